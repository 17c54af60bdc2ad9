/*
 * Extends NewSearchListAdapter and draws every row itself. The header cell sits at view type 0,
 * the fragment's own search bar at position 1 while search is on, and an ArticleListGridUneCell1
 * for each item after them. The cells are fed from the fragment's item list, with the section's
 * default thumbnail loaded once at construction.
 */
package com.obvizo.v2.adapters;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.SearchMulticatListFragment;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.ArticleListGridUneCell1;

/**
 * One article per row with its large visual, after the header and the optional search bar.
 */
public class ArticlesListVisuelsAdapter extends NewSearchListAdapter {

    private final Bitmap mDefaultIcon;

    public ArticlesListVisuelsAdapter(SearchMulticatListFragment searchMulticatList, String sectionId) {
        super(searchMulticatList, sectionId);
        mDefaultIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId));
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        boolean search = mSearchMulticatListFragment.mSearchEnabled;
        if (getItemViewType(position) == 0) {
            // The header is built once by createAndParamFirstCell and reused as the list recycles
            // it.
            return v != null ? v : createAndParamFirstCell();
        }
        if (search && position == 1) {
            // The fragment's own search bar view is returned, not a cell of this adapter.
            return mSearchMulticatListFragment.mSearchLL;
        }
        // Built and styled once from the section's settings, then only refreshed. Example: without
        // search, position 1 shows item 0; with search, position 2 does, since the header and the
        // bar take two rows.
        if (v == null) {
            v = new ArticleListGridUneCell1(mContext);
            ((ArticleListGridUneCell1) v).initUI(mContext, Settings.getGbsettingsSectionsShowinfos(mSectionId),
                    Settings.getGbsettingsSectionsShowsummary(mSectionId), Settings.getGbsettingsSectionsShowthumb(mSectionId),
                    Settings.getGbsettingsSectionsCesuresummary(mSectionId),
                    DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId)),
                    Settings.getGbsettingsSectionsTitlefontSize(mSectionId), Settings.getGbsettingsSectionsTitlefontColor(mSectionId),
                    DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionId)),
                    Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId), Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId),
                    UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId), Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId)),
                    Settings.getGbsettingsSectionsBordercolor(mSectionId), Settings.getGbsettingsSectionsSeparatortype(mSectionId),
                    Settings.getGbsettingsSectionsSeparatorcolor(mSectionId), mSectionId, Settings.getGbsettingsSectionsIsrtl(mSectionId));
        }
        ((ArticleListGridUneCell1) v).refresh(mSearchMulticatListFragment.getmItemsList().get(position - (search ? 2 : 1)), mDefaultIcon);
        return v;
    }
}
