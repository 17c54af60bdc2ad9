/*
 * Shows a section's articles in a pull-to-refresh list driven by a slideshow adapter, and opens a
 * detail screen when a row is tapped. onCreateView builds the list inside the PullToRefreshLayout
 * and asks DataManager for the first page. DataManager answers through itemsRetrieved or
 * itemsNotRetrieved, which update the shared item list from getmItemsList() and the pull layout's
 * refresh and load-more state. A tapped row is turned into an item index and handed to
 * onClickItem, which starts the detail activity chosen by the section's template, passing every
 * loaded item id.
 */
package com.obvizo.v2.fragments.articles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarAndroidActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarSwipeActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.adapters.ArticlesListSlideshowAdapter;
import com.obvizo.v2.adapters.GoneFishingAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchMulticatListFragment;
import com.obvizo.v2.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.views.PullToRefreshLayout;
import com.obvizo.v2.views.cells.VideoListSlideshowCell1;

import java.util.ArrayList;

public class ArticleListSlideshow extends SearchMulticatListFragment implements VideoListSlideshowCell1.SlideshowListener {
    private ArticlesListSlideshowAdapter adapter;
    private ListView articlesList;
    private PullToRefreshLayout pullLayout;

    // constructor must be public, because the framework re-creates the
    // instance
    public ArticleListSlideshow() {

    }

    public ArticleListSlideshow(String pSectionId, int pSubsectionIndex) {
        super(pSectionId, pSubsectionIndex);
    }


    int nbTimes = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = super.onCreateView(inflater, container, savedInstanceState);

        inflater.inflate(R.layout.fragment_articles_container, getContentView(), true);

        // The top inset comes from the parent's navbar, so this fragment must be hosted by a
        // SimpleNavbarPagerFragment or the cast fails.
        int slidingZoneHeight = ((SimpleNavbarPagerFragment) getParentFragment()).mNavbar.getMarginTopPlus();
		int slidingZoneBottom = 0;
        
        removeSearchViewMargin();
        
        // The header handed to initUI is the search bar when search is on, otherwise the first
        // cell.
        View firstView = mSearchEnabled?
                mSearchLL :
                mFirstCell;

        pullLayout = (PullToRefreshLayout) inflatedView.findViewById(R.id.ptr_layout);
        articlesList = (ListView) pullLayout.initUI(getActivity(), this, PullToRefreshLayout.AbsListViewType.LISTVIEW, slidingZoneHeight,
                mUnderNavbar, firstView,
                mCategoryTemplate,
                mSectionId, (SimpleNavbarPagerFragment)getParentFragment(), this
                );
        // The top padding equals the navbar inset so the first row starts below the navbar; the
        // bottom padding stays 0.
        articlesList.setPadding(0, slidingZoneHeight, 0, slidingZoneBottom);

        adapter = new ArticlesListSlideshowAdapter(this, mSectionId, getChildFragmentManager());

        articlesList.setAdapter(adapter);

        // The search bar stays hidden until a first page arrives; itemsRetrieved makes it visible
        // again.
        if(mSearchEnabled) mSearchLL.setVisibility(View.GONE);
        articlesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if(!DataManager.instance().isAppDeactivate()) {
                    // List rows include header rows: two when search is on, one otherwise. For
                    // example, with search off a tap at pos 3 gives position 2.
                    int position = mSearchEnabled?
                            pos - 2
                            :
                            pos -1;
                    // The adapter's getCountSlideShow() value is added before indexing. With
                    // position 2 and a count of 4, onClickItem receives 4 + 2 - 1 = 5.
                    onClickItem(adapter.getCountSlideShow() + position - 1);
                }
            }
        });

        // The result comes back asynchronously through itemsRetrieved or itemsNotRetrieved.
        DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, true);

        return inflatedView;
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {

        // If a previous failure swapped in the gone-fishing adapter, the real adapter is restored
        // first so the notify below reaches it.
        if (articlesList.getAdapter() instanceof GoneFishingAdapter) {
            unlockFromGoneFishing(articlesList, adapter);
        }

        // A pull-to-refresh result replaces the list, a load-more result is appended, and any
        // other non-load-more result also replaces the list.
        if(pullLayout.isPtrRefreshed()){
            pullLayout.hidePullToRefresh(true);
            getmItemsList().clear();
        }else if(pullLayout.isRtlmRefreshed()){
            pullLayout.hideReleaseToLoadMore();
        }else if(!itemsContainer.isRTLM){
            getmItemsList().clear();
        }

        mNextPage = itemsContainer.nextPage;
        // A null next page disables further load-more.
        pullLayout.setNoMore(mNextPage == null);
        getmItemsList().addAll(itemsContainer.items);

        ((BaseAdapter) articlesList.getAdapter()).notifyDataSetChanged();

        // After a first or refreshed page with search on, the search bar is shown and row 1 is
        // placed getCategoryOffset() pixels from the top.
        if(!itemsContainer.isRTLM
                && mSearchEnabled
                ) {
            mSearchLL.setVisibility(View.VISIBLE);
            articlesList.setSelectionFromTop(1, getCategoryOffset());
        }
    }

    @Override
    public void itemsNotRetrieved() {
        // Passing false ends the pull-to-refresh as a failure.
        if(pullLayout.isPtrRefreshed()){
            pullLayout.hidePullToRefresh(false);
        }else if(pullLayout.isRtlmRefreshed()){
            pullLayout.hideReleaseToLoadMore();
        }
        // When the app is deactivated, load-more is stopped and the list is switched to the
        // gone-fishing display.
        if(DataManager.instance().isAppDeactivate()) {
            pullLayout.setNoMore(true);
            processGoneFishing(articlesList);
        }

    }

    @Override
    public void onClickItem(int position) {
        SettingsConstants.TemplateType template = Settings.getGbsettingsSectionDetailTemplate(mSectionId);
        Intent intent;
        if (template == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBARUP)
            intent = new Intent(getActivity(), ArticleDetailToolbarUpActivity.class);
        else if (template == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_SWIPE)
            intent = new Intent(getActivity(), ArticleDetailToolbarSwipeActivity.class);
        else if (template == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_ANDROID)
            intent = new Intent(getActivity(), ArticleDetailToolbarAndroidActivity.class);
        else
            intent = new Intent(getActivity(), ArticleDetailClassicActivity.class);


        // The ids are copied in list order, so selectedItem indexes into this same list in the
        // detail screen.
        int size = getmItemsList().size();
        ArrayList<String> items = new ArrayList<String>(size);

        for (int i = 0; i < size; i++) {
            items.add(getmItemsList().get(i).getId());
        }


        intent.putStringArrayListExtra("items", items);
        intent.putExtra("subsectionIndex", mSubsectionIndex);
        intent.putExtra("selectedItem", position);
        // The "sectionIndex" extra carries the section id string, not a numeric index.
        intent.putExtra("sectionIndex", mSectionId);

        Activity activity = getActivity();
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);

    }

}
