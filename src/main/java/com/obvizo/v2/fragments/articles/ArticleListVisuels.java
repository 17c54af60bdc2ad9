/*
 * Shows a section's articles in a pull-to-refresh list with a visuals adapter, with top and bottom
 * insets taken from the section's settings. onCreateView builds the list and requests the first
 * page from DataManager. The itemsRetrieved and itemsNotRetrieved callbacks keep the shared item
 * list and the pull layout's state in step. A tap is handled inline: it picks the detail activity
 * from the section's template and passes every loaded item id along with the tapped index.
 */
package com.obvizo.v2.fragments.articles;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import com.obvizo.v2.adapters.ArticlesListVisuelsAdapter;
import com.obvizo.v2.adapters.GoneFishingAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchMulticatListFragment;
import com.obvizo.v2.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.views.PullToRefreshLayout;

import java.util.ArrayList;

public class ArticleListVisuels extends SearchMulticatListFragment {
	static final String TAG = ArticleListVisuels.class.getSimpleName();
	private ArticlesListVisuelsAdapter adapter;
	private ListView articlesList;
	private PullToRefreshLayout pullLayout;

	// constructor must be public, because the framework re-creates the
	// instance
	public ArticleListVisuels() {

	}

	public ArticleListVisuels(String pSectionId, int pSubsectionIndex) {
		super(pSectionId, pSubsectionIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View inflatedView = super.onCreateView(inflater, container, savedInstanceState);

        inflater.inflate(R.layout.fragment_articles_container, getContentView(), true);

		
		
		// With search on, no extra section margin is added on top; otherwise the section's
		// configured top margin is used.
		int lMarginTopPlus;
		if(mSearchEnabled){
		lMarginTopPlus = 0;
		}else{
		lMarginTopPlus =Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
		}
		
		
		// For example, a navbar inset of 56 plus a section margin of 10 gives 66 for both the
		// sliding zone and the list's top padding.
		int slidingZoneHeight = ((SimpleNavbarPagerFragment) getParentFragment()).mNavbar.getMarginTopPlus()+lMarginTopPlus;
		int slidingZoneBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
		
		View firstView = mSearchEnabled?
                mSearchLL :
                mFirstCell;


		pullLayout = (PullToRefreshLayout) inflatedView.findViewById(R.id.ptr_layout);
		articlesList = (ListView) pullLayout.initUI(getActivity(), this, PullToRefreshLayout.AbsListViewType.LISTVIEW, slidingZoneHeight,
                mUnderNavbar, firstView,
                mCategoryTemplate,
                mSectionId, (SimpleNavbarPagerFragment)getParentFragment(), this
        );
		// A fully transparent divider hides the line between rows.
		articlesList.setDivider(new ColorDrawable(0x00000000));
		articlesList.setPadding(0, slidingZoneHeight, 0, slidingZoneBottom);
		adapter = new ArticlesListVisuelsAdapter(this, mSectionId);

		articlesList.setAdapter(adapter);

        // The search bar stays hidden until itemsRetrieved shows it after the first page.
        if(mSearchEnabled) mSearchLL.setVisibility(View.GONE);
        articlesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                // Header rows are skipped: two with search, one without. With search on, pos 4
                // becomes item 2. Unlike the slideshow list, no adapter count is added.
                int position;
                if(mSearchEnabled) position =  pos - 2;
                else position =  pos -1;


				SettingsConstants.TemplateType template = Settings.getGbsettingsSectionDetailTemplate(mSectionId);
				Intent intent;
				if (template == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBARUP)
					intent = new Intent(getActivity(), ArticleDetailToolbarUpActivity.class);
				else if(template == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_SWIPE)
					intent = new Intent(getActivity(), ArticleDetailToolbarSwipeActivity.class);
				else if(template == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_ANDROID)
					intent = new Intent(getActivity(), ArticleDetailToolbarAndroidActivity.class);
				else
					intent = new Intent(getActivity(), ArticleDetailClassicActivity.class);

				// The ids are copied in list order so that selectedItem points into this same
				// list.
				int size = getmItemsList().size();
        		ArrayList<String> items = new ArrayList<String>(size);

        		for (int i = 0; i < size; i++) {
        			items.add(getmItemsList().get(i).getId());
        		}


        		intent.putStringArrayListExtra("items", items);
        		intent.putExtra("subsectionIndex", mSubsectionIndex);
        		intent.putExtra("selectedItem", position);
        		intent.putExtra("sectionIndex", mSectionId);
				
				Activity activity = getActivity();
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);

			
			}
		});

		// The page is delivered asynchronously to itemsRetrieved or itemsNotRetrieved.
		DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, true);

		return inflatedView;
	}


	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {

        // Restores the real adapter if the gone-fishing view had replaced it, so the notify below
        // updates the real rows.
        if (articlesList.getAdapter() instanceof GoneFishingAdapter) {
            unlockFromGoneFishing(articlesList, adapter);
        }

		// A refresh replaces the items, a load-more result is appended, and any other result that
		// is not load-more replaces them.
		if(pullLayout.isPtrRefreshed()){
			pullLayout.hidePullToRefresh(true);
			getmItemsList().clear();
		}else if(pullLayout.isRtlmRefreshed()){
			pullLayout.hideReleaseToLoadMore();
		}else if(!itemsContainer.isRTLM){
			getmItemsList().clear();
		}

		mNextPage = itemsContainer.nextPage;
		// Load-more is disabled once there is no next page.
		pullLayout.setNoMore(mNextPage == null);
		getmItemsList().addAll(itemsContainer.items);

		((BaseAdapter) articlesList.getAdapter()).notifyDataSetChanged();

        // After a non-load-more page with search on, the search bar is shown and the list scrolls
        // so row 1 sits getCategoryOffset() pixels from the top.
        if(!itemsContainer.isRTLM
                && mSearchEnabled
                ) {
            mSearchLL.setVisibility(View.VISIBLE);
            articlesList.setSelectionFromTop(1, getCategoryOffset());
        }
	}

	@Override
	public void itemsNotRetrieved() {
		// Closes whichever refresh indicator was active; false marks the pull-to-refresh as
		// failed.
		if(pullLayout.isPtrRefreshed()){
			pullLayout.hidePullToRefresh(false);
		}else if(pullLayout.isRtlmRefreshed()){
			pullLayout.hideReleaseToLoadMore();
		}

        // A deactivated app stops paging and shows the gone-fishing display instead of the list.
        if(DataManager.instance().isAppDeactivate()) {
            pullLayout.setNoMore(true);
            processGoneFishing(articlesList);
        }
	}

}
