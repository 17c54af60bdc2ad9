/*
 * Draws a Facebook page's list under its cover from state held by the FacebookListCover fragment.
 * The page infos, the feed items and the type numbering are all read from the fragment on every
 * call, so the adapter keeps no copy of the data. The constructor reads the section's fonts,
 * sizes, colors, divider and direction once and hands the same values to every cell. Until the
 * page infos arrive only the spacer row exists. After that, getView builds or reuses one cell
 * class per kind and refreshes it with the item and the page's thumbnail.
 */
package com.obvizo.v2.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.facebook.FacebookListCover;
import com.obvizo.v2.models.GBFacebookPageinfo;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBPhoto;
import com.obvizo.v2.models.GBStatus;
import com.obvizo.v2.models.GBVideo;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.utils.Utils;
import com.obvizo.v2.views.cells.FacebookListClassicPhotoCell;
import com.obvizo.v2.views.cells.FacebookListClassicStatusCell;
import com.obvizo.v2.views.cells.FacebookListClassicVideoCell;
import com.obvizo.v2.views.cells.FacebookListCoverPageInfosCell2;

/**
 * The rows of a Facebook page under its cover: the header spacer at 0, the page's infos at 1 once
 * they have come, then one row per status, photo or video of the feed. An item's view type follows
 * the fragment's numbering of the feed's types (status, photo and video: 1 to 3).
 */
public class FacebookListCoverAdapter extends BaseAdapter {

    private final FacebookListCover mFragment;
    private final Activity mActivity;
    private final String mSectionId;

    /**
     * These style fields are final and read once in the constructor, so a later settings change
     * shows only in a new adapter.
     */
    private final Bitmap mDefaultIcon;
    private final Typeface mTitleTypeface;
    private final int mTitleSize;
    private final int mTitleColor;
    private final Typeface mSubtitleTypeface;
    private final int mSubtitleSize;
    private final int mSubtitleColor;
    private final Typeface mTextTypeface;
    private final int mTextSize;
    private final int mTextColor;
    private final int mCellBackgroundColor;
    private final int mBorderColor;
    private final SettingsConstants.SeparatorType mDividerType;
    private final int mDividerColor;
    private final boolean mIsRtl;

    /**
     * Needs the fragment for all row data and the activity for building cells and reading
     * dimensions.
     */
    public FacebookListCoverAdapter(FacebookListCover fragment, Activity activity, String sectionId) {
        mFragment = fragment;
        mActivity = activity;
        mSectionId = sectionId;

        // Authors in the title font, the time since in the date font, texts in the subtitle font.
        DataManager data = DataManager.instance();
        mDefaultIcon = data.getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId));
        mTitleTypeface = data.getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(sectionId));
        mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(sectionId);
        mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(sectionId);
        mSubtitleTypeface = data.getTypeface(Settings.getGbsettingsSectionsDatefontUrl(sectionId));
        mSubtitleSize = Settings.getGbsettingsSectionsDatefontSize(sectionId);
        mSubtitleColor = Settings.getGbsettingsSectionsDatefontColor(sectionId);
        mTextTypeface = data.getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(sectionId));
        mTextSize = Settings.getGbsettingsSectionsSubtitlefontSize(sectionId);
        mTextColor = Settings.getGbsettingsSectionsSubtitlefontColor(sectionId);
        mCellBackgroundColor = UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(sectionId),
                Settings.getGbsettingsSectionsListbackgroundopacity(sectionId));
        mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionId);
        mDividerType = Settings.getGbsettingsSectionsSeparatortype(sectionId);
        mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionId);
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);
    }

    @Override
    public int getCount() {
        // Example: infos not yet loaded give 1, just the spacer; infos loaded with 3 feed items
        // give 5.
        return mFragment.getmPageInfos() == null ? 1 : mFragment.getmListItems().size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 are their own view types: the spacer and the page infos.
        if (position < 2) {
            return position;
        }
        // Feed rows shift the fragment's type number up by one, so status, photo and video,
        // numbered 1 to 3, become view types 2 to 4.
        return 1 + mFragment.getItemsTypes().get(mFragment.getmListItems().get(position - 2).getType());
    }

    @Override
    public int getViewTypeCount() {
        // Two fixed rows plus three feed kinds; every view type returned above must stay below
        // this count.
        return 2 + 3;
    }

    @Override
    public Object getItem(int position) {
        // Rows read their data from the fragment directly, so no item is exposed here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        if (position == 0) {
            // The spacer lies under the navbar, as the cover's top does.
            int height = mActivity.getResources().getDimensionPixelSize(
                    Utils.hasKitkat_API19() ? R.dimen.navbar_height_after_kitkat : R.dimen.navbar_height);
            // The fragment's own mFirstCell is resized and returned every time, never a recycled
            // view. Its height is the navbar dimension, using the KitKat one from API 19 up.
            mFragment.mFirstCell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            return mFragment.mFirstCell;
        }
        // Not null from here on, since getCount reaches past position 0 only once the infos exist.
        GBFacebookPageinfo infos = mFragment.getmPageInfos();
        if (position == 1) {
            // The infos cell is built and styled once, then refreshed with the page's thumbnail
            // and cover.
            if (v == null) {
                v = new FacebookListCoverPageInfosCell2(mActivity);
                ((FacebookListCoverPageInfosCell2) v).initUI(mActivity, mDefaultIcon, mTitleTypeface, mTitleSize, mTitleColor,
                        mSubtitleTypeface, mSubtitleSize, mSubtitleColor, mTextTypeface, mTextSize, mTextColor,
                        mCellBackgroundColor, mBorderColor, mDividerType, mDividerColor, 0, mSectionId, mIsRtl);
            }
            ((FacebookListCoverPageInfosCell2) v).refresh(infos, infos.getThumbnail(), infos.getCover());
            return v;
        }
        // A refresh may number the types anew, so a recycled row is kept only when it is of the item's kind.
        GBItem item = mFragment.getmListItems().get(position - 2);
        // Anything that is neither a photo nor a video is drawn as a status and must be a
        // GBStatus, or the cast fails.
        if (item instanceof GBPhoto) {
            if (!(v instanceof FacebookListClassicPhotoCell)) {
                v = new FacebookListClassicPhotoCell(mActivity);
                ((FacebookListClassicPhotoCell) v).initUI(mActivity, mTitleTypeface, mTitleSize, mTitleColor, mSubtitleTypeface,
                        mSubtitleSize, mSubtitleColor, mTextTypeface, mTextSize, mTextColor, mCellBackgroundColor,
                        mBorderColor, mDividerType, mDividerColor, 0, mSectionId, mIsRtl);
            }
            ((FacebookListClassicPhotoCell) v).refresh((GBPhoto) item, mDefaultIcon, infos.getThumbnail());
        } else if (item instanceof GBVideo) {
            // Each feed row gets the page's thumbnail alongside its item. Photo cells take the
            // default icon only at refresh, video cells at both init and refresh.
            if (!(v instanceof FacebookListClassicVideoCell)) {
                v = new FacebookListClassicVideoCell(mActivity);
                ((FacebookListClassicVideoCell) v).initUI(mActivity, mDefaultIcon, mTitleTypeface, mTitleSize, mTitleColor,
                        mSubtitleTypeface, mSubtitleSize, mSubtitleColor, mTextTypeface, mTextSize, mTextColor,
                        mCellBackgroundColor, mBorderColor, mDividerType, mDividerColor, 0, mSectionId, mIsRtl);
            }
            ((FacebookListClassicVideoCell) v).refresh((GBVideo) item, mDefaultIcon, infos.getThumbnail());
        } else {
            if (!(v instanceof FacebookListClassicStatusCell)) {
                v = new FacebookListClassicStatusCell(mActivity);
                ((FacebookListClassicStatusCell) v).initUI(mActivity, mDefaultIcon, mTitleTypeface, mTitleSize, mTitleColor,
                        mSubtitleTypeface, mSubtitleSize, mSubtitleColor, mTextTypeface, mTextSize, mTextColor,
                        mCellBackgroundColor, mBorderColor, mDividerType, mDividerColor, 0, mSectionId, mIsRtl);
            }
            ((FacebookListClassicStatusCell) v).refresh((GBStatus) item, infos.getThumbnail());
        }
        return v;
    }
}
