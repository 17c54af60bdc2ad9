/*
 * Shows a photo section as a feed with one photo per row, under the fragment's header and, when
 * search is on, its search bar. It takes row types and the header from NewSearchListAdapter and
 * builds PhotoListInstagramNewCell rows with fonts, colors and spacing read once from Settings.
 * Each row is refreshed with its GBPhoto. The adapter also records the list position whose toolbar
 * is open, so every refresh can tell its cell whether to show that toolbar.
 */
package com.obvizo.v2.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.photos.PhotoListInstagram;
import com.obvizo.v2.models.GBPhoto;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.CommonSpacedCell;
import com.obvizo.v2.views.cells.PhotoListInstagramNewCell;

public class PhotoListInstagramAdapter extends NewSearchListAdapter {

    private final PhotoListInstagram photoListInstagram;
    private Context context;

    private int mCellBackgroundColor;

    private Bitmap mDefaultIcon;

    private int mBorderColor;


    private int mTitleSize;
    private int mTitleColor;
    private String mTitleFontUrl;
    private int mDateSize;
    private int mDateColor;
    private String mDateFontUrl;
    private boolean mIsRtl = false;

    private String mSectionId;

    /**
     * -1 means no toolbar is open. Otherwise this is a list position that includes the header and
     * search row, compared in getView against the raw position.
     */
    private int mToolbarShownAtIndex = -1;

    /**
     * Pixel gap between cells, read once from resources and handed to each new cell.
     */
    private int mSpace = 0;

    public PhotoListInstagramAdapter(PhotoListInstagram photoListInstagram, Context context, String sectionId) {
        super(photoListInstagram, sectionId);

        this.photoListInstagram = photoListInstagram;

        this.context = context;

        mCellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(sectionId);
        float opacity = Settings.getGbsettingsSectionsListbackgroundopacity(sectionId);
        mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, opacity);

        mDefaultIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId));

        mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionId);

        mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(sectionId);
        mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(sectionId);
        mTitleFontUrl = Settings.getGbsettingsSectionsTitlefontUrl(sectionId);

        mDateSize = Settings.getGbsettingsSectionsDatefontSize(sectionId);
        mDateColor = Settings.getGbsettingsSectionsDatefontColor(sectionId);
        mDateFontUrl = Settings.getGbsettingsSectionsDatefontUrl(sectionId);

        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);

        mSpace = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.instagram_cell_space);

        mSectionId = sectionId;
    }

    @Override
    public int getCount() {

        int nbItems = photoListInstagram.getmItemsList().size();
        // One row per photo plus the header, and one more for the search row when enabled, so 10
        // photos give 11 or 12 rows.
        return mSearchMulticatListFragment.mSearchEnabled ? (nbItems + 2) : (nbItems + 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        if (getItemViewType(position) == 0) {
            if (v == null) {
                v = createAndParamFirstCell();
            }
        } else {
            if (mSearchMulticatListFragment.mSearchEnabled && getItemViewType(position) == 1) {
                if (v == null) {
                    v = mSearchMulticatListFragment.mSearchLL;
                }
            } else {
                if (v == null) {
                    v = new PhotoListInstagramNewCell(context);

                    ((PhotoListInstagramNewCell) v).initUI(context, mCellBackgroundColor, mBorderColor, mTitleColor, mTitleSize, mTitleFontUrl, mDateColor, mDateSize, mDateFontUrl, mSectionId, mIsRtl, this, mSpace);

                }

                // Subtracting the header and search row gives the photo index, and items must be
                // GBPhoto for the cast below. The first photo gets the second border flag and no
                // top space. The last photo gets the fourth border flag.
                int cellulePhotosPosition = 0;
                if (mSearchMulticatListFragment.mSearchEnabled) {
                    cellulePhotosPosition = position - 2;
                } else {
                    cellulePhotosPosition = position - 1;
                }

                ((CommonSpacedCell) v).showBorders(true, cellulePhotosPosition == 0, true, cellulePhotosPosition == photoListInstagram.getmItemsList().size() - 1);
                ((CommonSpacedCell) v).showTopSpace(cellulePhotosPosition != 0);

                ((PhotoListInstagramNewCell) v).refresh((GBPhoto) photoListInstagram.getmItemsList().get(cellulePhotosPosition), mDefaultIcon, photoListInstagram.getActivity(), position, mToolbarShownAtIndex == position);

            }
        }

        return v;
    }


    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Tell the adapter a new toolbar is currently shown
     */
    public void setToolbarShownIndex(int position) {
        // Takes a list position, not a photo index. Setting -1 matches the no-toolbar value that
        // checkToolbarIsNotAlreadyShown skips.
        mToolbarShownAtIndex = position;
    }

    /**
     * Does nothing while no toolbar index is recorded. Otherwise it compares the index with the
     * first and last visible positions and, when the test passes, calls notifyDataSetChanged so
     * visible rows are rebuilt and re-read the toolbar flag. The recorded index is left as it is.
     */
    public void checkToolbarIsNotAlreadyShown() {

        int firstVisibleIndex = photoListInstagram.getInstagramListView().getFirstVisiblePosition();
        int lastVisibleIndex = photoListInstagram.getInstagramListView().getLastVisiblePosition();

        if (mToolbarShownAtIndex != -1 && (mToolbarShownAtIndex < lastVisibleIndex || mToolbarShownAtIndex > firstVisibleIndex)) {

            notifyDataSetChanged();
        }

    }

}
