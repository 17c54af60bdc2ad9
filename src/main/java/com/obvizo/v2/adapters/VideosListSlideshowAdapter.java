/*
 * Builds the rows of a video section list. The first row is a cell made by the inherited
 * createAndParamFirstCell. It is optionally followed by the fragment's search bar, then one
 * slideshow row holding the first items (at most three), then one plain row per remaining item.
 * All cell styling is read from the section's settings once, in the constructor, and handed to
 * each new cell. getCount, getItemViewType and getView share one position layout, which shifts by
 * one row when the fragment's search flag is set, so the three must change together. Cells are
 * created only when no recycled view is passed, and every getView call refreshes slideshow and
 * plain rows with the current items.
 */
package com.obvizo.v2.adapters;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchMulticatListFragment;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.VideoListSlideshowCell1;
import com.obvizo.v2.views.cells.VideoListSlideshowCell2;

/**
 * Relies on the inherited mSearchMulticatListFragment, mContext and mSectionId fields; the
 * fragment's item list is read live on every count and view request rather than copied.
 */
public class VideosListSlideshowAdapter extends NewSearchListAdapter {

    // private fields
    private boolean mShowInfos;
    private boolean mShowSummary;
    private boolean mShowThumb;
    private Typeface mTitleTypeface;
    private int mTitleSize;
    private int mTitleColor;
    private Typeface mSubtitleTypeface;
    private int mSubtitleSize;
    private int mSubtitleColor;
    private int mCellBackgroundColor;
    private SettingsConstants.ThumbFormat mThumbFormat;
    private SettingsConstants.ThumbPosition mThumbPosition;
    private Bitmap mDefaultIcon;
    private int mCesureOffset;
    private int mBorderColor;
    private SettingsConstants.SeparatorType mDividerType;
    private int mDividerColor;
    private SettingsConstants.VideoItem mVideoItem;
    private int mMarginLeft;
    /**
     * Starts as false but is always replaced by the section's setting at the end of the
     * constructor.
     */
    private boolean mIsRtl = false;
    private FragmentManager mFragmentManager;

    // fields for the slideshow
    private final int MAX_ARTICLES_IN_SLIDESHOW = 3;

    /**
     * Every style value is fetched here once per adapter, so all cells built later share them, and
     * settings changed afterwards are not seen until a new adapter is made.
     */
    public VideosListSlideshowAdapter(
            SearchMulticatListFragment searchMulticatList, String sectionId,
            FragmentManager pFragmentManager) {

        super(searchMulticatList, sectionId);
        mFragmentManager = pFragmentManager;
        mSectionId = sectionId;

        // graphics parameters of the choosen cell
        mShowInfos = Settings.getGbsettingsSectionsShowinfos(sectionId);
        mShowSummary = Settings.getGbsettingsSectionsShowsummary(sectionId);
        mShowThumb = Settings.getGbsettingsSectionsShowthumb(sectionId);
        mTitleTypeface = DataManager.instance()
                .getTypeface(
                        Settings.getGbsettingsSectionsTitlefontUrl(sectionId));
        mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(sectionId);
        mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(sectionId);
        mSubtitleTypeface = DataManager.instance().getTypeface(
                Settings.getGbsettingsSectionsSubtitlefontUrl(sectionId));
        mSubtitleSize = Settings
                .getGbsettingsSectionsSubtitlefontSize(sectionId);
        mSubtitleColor = Settings
                .getGbsettingsSectionsSubtitlefontColor(sectionId);

        mCellBackgroundColor = Settings
                .getGbsettingsSectionsListbackgroundcolor(sectionId);
        // The opacity is folded into the background color, so cells receive a single color value
        // with the alpha already applied.
        float opacity = Settings
                .getGbsettingsSectionsListbackgroundopacity(sectionId);
        mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor,
                opacity);

        mThumbFormat = Settings.getGbsettingsSectionsThumbformat(sectionId);
        mThumbPosition = Settings.getGbsettingsSectionsThumbposition(sectionId);

        mDefaultIcon = DataManager.instance().getSettingsBitmap(
                Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId));
        mCesureOffset = Settings.getGbsettingsSectionsCesuresummary(sectionId);

        // mSectionId was just assigned from sectionId, so this reads the same section as the
        // lookups around it.
        mBorderColor = Settings.getGbsettingsSectionsBordercolor(mSectionId);
        mDividerType = Settings.getGbsettingsSectionsSeparatortype(sectionId);
        mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionId);
        mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
        // Only the slideshow cell receives this margin; plain rows are built without it.
        mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);

        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);
    }

    // Get the number of cells in the listView
    @Override
    public int getCount() {
        // Worked counts without search: 5 items give 1 + (5 - 3) + 1 = 4 rows (first cell,
        // slideshow, two plain rows), and 1 or 2 items give 2 rows (first cell plus a slideshow
        // holding all of them).
        int nbCellsNext = mSearchMulticatListFragment.getmItemsList().size();

        int nbCells = 1;
        // With 0 items this gives -1. The search cell raises that to 0, and the max
        // below clamps the no-search case to 0, so an empty list shows no cells.
        if (nbCellsNext == 0 || nbCellsNext >= MAX_ARTICLES_IN_SLIDESHOW) {
            nbCells = nbCells + (nbCellsNext - MAX_ARTICLES_IN_SLIDESHOW) + 1;
        }
        else {
            nbCells = nbCells + 1;
        }
        if (mSearchMulticatListFragment.mSearchEnabled) {
            // One more cell if we display search bar
            nbCells = nbCells + 1;
        }

        return Math.max(nbCells, 0);
    }

    /**
     * Number of items the slideshow shows: the item count capped at MAX_ARTICLES_IN_SLIDESHOW, so
     * 2 for two items and 3 for ten. getView also uses it as the offset of the first plain row's
     * item.
     */
    public int getCountSlideShow() {
        return (Math.min(mSearchMulticatListFragment.getmItemsList().size(),
                MAX_ARTICLES_IN_SLIDESHOW));
    }

    // Get the type of the view to be effectively displayed
    @Override
    public int getItemViewType(int position) {
        // Type numbers mean different rows in the two layouts. With search, 1 is the search bar, 2
        // the slideshow and 3 a plain row. Without search, 1 is the slideshow and 2 a plain row.
        // Views are recycled by type, so each row only gets back a view of its own kind.
        int retval;
        if (position == 0) {
            // First cell
            retval = 0;
        }
        else {
            if (mSearchMulticatListFragment.mSearchEnabled) {
                // One more cell if we display search bar
                switch (position) {
                    case 1:
                        retval = 1;
                        break;
                    case 2:
                        retval = 2;
                        break;
                    default:
                        retval = 3;
                        break;
                }
            }
            else {
                switch (position) {
                    case 1:
                        retval = 1;
                        break;
                    default:
                        retval = 2;
                        break;
                }
            }
        }
        return retval;
    }

    // Get the number of cells that can be managed by the adapter
    @Override
    public int getViewTypeCount() {
        // The total must exceed the largest value getItemViewType returns, which is 3 when the
        // search bar is shown.
        return super.getViewTypeCount() + 1;
    }

    // Get the view instantiation
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the position of the article in the bdd
        int positionItems;
        // positionItems is the row's distance from the slideshow row: 0 for the slideshow itself,
        // 1 for the first plain row, and so on.
        if (mSearchMulticatListFragment.mSearchEnabled) {
            positionItems = position - 2;
        }
        else {
            positionItems = position - 1;
        }

        // A new view is built only when convertView is null. A recycled view is kept as it is,
        // because its type matches this row, and it is refreshed with data further down.
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = createAndParamFirstCell();
            }
        }
        else if (mSearchMulticatListFragment.mSearchEnabled) {
            if (convertView == null) {
                if (position == 1) { // Pos 1 = search bar
                    // The fragment's own search layout instance is returned, so the same view
                    // object serves this row every time it is shown.
                    convertView = mSearchMulticatListFragment.mSearchLL;
                }
                else if (position == 2) { // Pos 2 = slideshow
                    convertView = initCellSlideshow(positionItems);
                }
                else { // Anything above
                    convertView = initOtherCells();
                }
            }
        }
        else if (convertView == null) {
            if (position == 1) { // Pos 1 = slideshow
                convertView = initCellSlideshow(positionItems);
            }
            else { // Anything above
                convertView = initOtherCells();
            }
        }

        // The refresh runs for new and recycled views alike. The slideshow receives subList(0,
        // getCountSlideShow()), a view onto the fragment's list. A plain row shows item
        // getCountSlideShow() + positionItems - 1; with 5 items and no search, position 2 gives
        // positionItems 1 and item 3. On a plain row the divider is hidden, and the fourth
        // showBorders flag is set, only when that item is the last in the list.
        if (convertView instanceof VideoListSlideshowCell1) {
            ((VideoListSlideshowCell1) convertView)
                    .refresh(mSearchMulticatListFragment
                            .getmItemsList()
                            .subList(
                                    0,
                                    getCountSlideShow()),
                            mDefaultIcon,
                            mSearchMulticatListFragment.getActivity());

            ((VideoListSlideshowCell1) convertView)
                    .showDivider(positionItems != mSearchMulticatListFragment
                            .getmItemsList().size() - 1);
        }
        else if (convertView instanceof VideoListSlideshowCell2) {
            ((VideoListSlideshowCell2) convertView).refresh(
                    mSearchMulticatListFragment.getmItemsList().get(
                            getCountSlideShow() + positionItems - 1),
                    mDefaultIcon);
            ((VideoListSlideshowCell2) convertView)
                    .showDivider(getCountSlideShow() + positionItems - 1 != mSearchMulticatListFragment
                            .getmItemsList().size() - 1);

            ((VideoListSlideshowCell2) convertView).showBorders(true, false,
                    true, getCountSlideShow() + positionItems - 1
                            == mSearchMulticatListFragment.getmItemsList()
                            .size() - 1);
        }

        return convertView;
    }

    /**
     * Creates a plain row cell styled from the constructor's fields; its item content is filled in
     * afterwards by getView.
     */
    private View initOtherCells() {
        View convertView;
        convertView = new VideoListSlideshowCell2(mContext);

        ((VideoListSlideshowCell2) convertView).initUI(mContext, mShowInfos,
                mShowSummary, mShowThumb, mTitleTypeface, mTitleSize,
                mTitleColor, mSubtitleTypeface, mSubtitleSize, mSubtitleColor,
                mCellBackgroundColor, mThumbFormat, mThumbPosition, mCesureOffset, mBorderColor,
                mDividerType, mDividerColor, mVideoItem, mSectionId, mIsRtl);
        return convertView;
    }

    /**
     * Creates the slideshow cell. The fragment is cast to
     * VideoListSlideshowCell1.SlideshowListener, so it must implement that interface or this
     * throws ClassCastException.
     */
    private View initCellSlideshow(int position) {
        View convertView;
        convertView = new VideoListSlideshowCell1(mContext);

        ((VideoListSlideshowCell1) convertView).initUI(mContext, mSectionId,
                mSearchMulticatListFragment.getActivity(), mBorderColor,
                mDividerType, mDividerColor,
                true,
                ((VideoListSlideshowCell1.SlideshowListener) mSearchMulticatListFragment),
                mFragmentManager, mVideoItem, mMarginLeft, mCellBackgroundColor);
        // A border color of 0 turns all four border flags off; any other color turns on the first
        // three and leaves the fourth off.
        if (mBorderColor == 0) {
            ((VideoListSlideshowCell1) convertView).showBorders(false, false,
                    false, false);
        }
        else {
            ((VideoListSlideshowCell1) convertView).showBorders(true, true,
                    true, false);
        }
        return convertView;
    }

}
