/*
 * Extends VideosListSlideshowAdapter, which lays out the header, the optional search bar and the
 * slideshow, and takes over only the article rows after the slideshow. Those rows are
 * ArticleListGridUneCell3 cells, styled once from the section's settings and refreshed with the
 * items past the ones the slideshow shows. The section's default thumbnail is loaded once at
 * construction.
 */
package com.obvizo.v2.adapters;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.SearchMulticatListFragment;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.ArticleListGridUneCell3;

/**
 * The video slideshow list for articles: the header, the optional search bar and the slideshow of
 * the first items as in VideosListSlideshowAdapter, then one article row per item after them.
 */
public class ArticlesListSlideshowAdapter extends VideosListSlideshowAdapter {

    private final Bitmap mDefaultIcon;

    public ArticlesListSlideshowAdapter(SearchMulticatListFragment searchMulticatList, String sectionId, FragmentManager fragmentManager) {
        super(searchMulticatList, sectionId, fragmentManager);
        mDefaultIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The article rows have view type 2, or 3 when the search bar adds a row; every other type
        // is drawn by the parent.
        boolean search = mSearchMulticatListFragment.mSearchEnabled;
        if (getItemViewType(position) != (search ? 3 : 2)) {
            return super.getView(position, convertView, parent);
        }
        // Built and styled once, then only refreshed when recycled. Example without search and a
        // slideshow of 5 items: position 2 gives positionItems 1 and list index 5 + 1 - 1 = 5, the
        // first item past the slideshow. With search on, position 3 gives the same index.
        if (convertView == null) {
            convertView = new ArticleListGridUneCell3(mContext);
            ((ArticleListGridUneCell3) convertView).initUI(mContext, Settings.getGbsettingsSectionsShowinfos(mSectionId),
                    Settings.getGbsettingsSectionsShowsummary(mSectionId), Settings.getGbsettingsSectionsShowthumb(mSectionId),
                    DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId)),
                    Settings.getGbsettingsSectionsTitlefontSize(mSectionId), Settings.getGbsettingsSectionsTitlefontColor(mSectionId),
                    DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionId)),
                    Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId), Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId),
                    UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId), Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId)),
                    Settings.getGbsettingsSectionsCesuresummary(mSectionId), Settings.getGbsettingsSectionsBordercolor(mSectionId),
                    Settings.getGbsettingsSectionsSeparatortype(mSectionId), Settings.getGbsettingsSectionsSeparatorcolor(mSectionId),
                    mSectionId, 0, Settings.getGbsettingsSectionsIsrtl(mSectionId));
        }
        // The rows continue after the slideshow's items.
        int positionItems = position - (search ? 2 : 1);
        ((ArticleListGridUneCell3) convertView).refresh(mSearchMulticatListFragment.getmItemsList().get(getCountSlideShow() + positionItems - 1), mDefaultIcon);
        return convertView;
    }
}
