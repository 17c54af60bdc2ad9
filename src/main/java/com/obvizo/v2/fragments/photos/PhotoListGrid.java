/*
 * Lists a section's photos for one subsection and opens the detail screen for a tapped picture.
 * onCreateView lays out the list inside a PullToRefreshLayout, attaches a PhotoListGridAdapter and
 * asks DataManager for items. Results arrive in itemsRetrieved, which merges them into the
 * inherited items list according to the kind of refresh in progress, or in itemsNotRetrieved.
 * clickPhoto hands the whole list and the tapped index to PhotoDetailActivity. The fragment must
 * sit inside a SimpleNavbarPagerFragment, whose navbar supplies extra top margin.
 */
package com.obvizo.v2.fragments.photos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.PhotoDetailActivity;
import com.obvizo.v2.adapters.GoneFishingAdapter;
import com.obvizo.v2.adapters.PhotoListGridAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.SearchMulticatListFragment;
import com.obvizo.v2.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.views.PullToRefreshLayout;

public class PhotoListGrid extends SearchMulticatListFragment {
	static final String TAG = PhotoListGrid.class.getSimpleName();
	private ListView photosList;

	private PhotoListGridAdapter adapter;

	private PullToRefreshLayout pullLayout;

	public PhotoListGrid(String pSectionId, int pSubsectionIndex) {
		super(pSectionId, pSubsectionIndex);
	}

	public PhotoListGrid() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);

		inflater.inflate(R.layout.fragment_standard_list, getContentView(), true);

		// The section's own top margin applies only when search is off; the navbar's extra margin
		// is always added. For example, a section margin of 10 and a navbar extra of 48 give 58,
		// or just 48 with search on.
		int marginTop = 0;
		if (!mSearchEnabled) {
			marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
		}
		// get the top margin of any linked navbar
		marginTop += ((SimpleNavbarPagerFragment) getParentFragment()).mNavbar.getMarginTopPlus();
		int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);

		// With search on, the search bar serves as the anchor and stays hidden until a first load
		// or refresh has arrived.
		View underNavbarRef = (mSearchEnabled) ? mSearchLL : mFirstCell;
		if (mSearchEnabled) {
			// Hide the search bar
			mSearchLL.setVisibility(View.GONE);
		}

		int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
		int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);

		pullLayout = (PullToRefreshLayout) rootView.findViewById(R.id.gestures_listView_pullToRefresh);
		photosList = (ListView) pullLayout.initUI(getActivity(), this,  PullToRefreshLayout.AbsListViewType.LISTVIEW, marginTop , mUnderNavbar, 
				underNavbarRef, mCategoryTemplate, mSectionId, (SimpleNavbarPagerFragment) getParentFragment(), this);

		// The list's params must be RelativeLayout params. Side margins go on the list, while top
		// and bottom spacing are applied as padding.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)photosList.getLayoutParams();
		lp.setMargins(marginLeft, 0, marginRight, 0);

		photosList.setPadding(0, marginTop, 0, marginBottom);
	
		adapter = new PhotoListGridAdapter(this, mSectionId, marginTop);
		photosList.setAdapter(adapter);
		// This fragment is the receiver, so the outcome comes back through itemsRetrieved or
		// itemsNotRetrieved.
		DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, true);
		return rootView;
	}

	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer container) {
		// A Gone Fishing adapter swapped in by an earlier failure is replaced by the real adapter
		// before new items are shown.
		if (photosList.getAdapter() instanceof GoneFishingAdapter) {
			unlockFromGoneFishing(photosList, adapter);
		}

		// Pull-to-refresh replaces the list and load-more appends to it. Any other delivery, such
		// as the first load, also replaces it.
		if (pullLayout.isPtrRefreshed()) {
			pullLayout.hidePullToRefresh(true);
			// The data are sync therefore we must clear the list
			getmItemsList().clear();
		} else if (pullLayout.isRtlmRefreshed()) {
			pullLayout.hideReleaseToLoadMore();
		} else {
			getmItemsList().clear();
		}

		// A null next page ends paging, so load-more is turned off.
		mNextPage = container.nextPage;
		pullLayout.setNoMore(mNextPage == null);
		getmItemsList().addAll(container.items);

		((BaseAdapter) photosList.getAdapter()).notifyDataSetChanged();

		// After a result that is not from load-more, with search on, the search bar reappears and
		// the list scrolls so row 1 sits getCategoryOffset() pixels from the top.
		if (!container.isRTLM) {
			if (mSearchEnabled) {
				mSearchLL.setVisibility(View.VISIBLE);
				photosList.setSelectionFromTop(1, getCategoryOffset());
			}
		}
	}

	@Override
	public void itemsNotRetrieved() {
		// Whichever indicator was running is dismissed, and the items already shown are kept.
		if (pullLayout.isPtrRefreshed()) {
			pullLayout.hidePullToRefresh(false);
		} else if (pullLayout.isRtlmRefreshed()) {
			pullLayout.hideReleaseToLoadMore();
		}

		// If the application has been deactivated, show the "Gone fishing" page
		if (DataManager.instance().isAppDeactivate()) {
			// Disable the load more view
			pullLayout.setNoMore(true);
			// And finally, we show gone fishing
			processGoneFishing(photosList);
		}
	}

	/**
	 * Starts the PhotoDetail activity when the user clicked on a picture
	 * 
	 * @param position index of the clicked picture in the items list
	 */
	public void clickPhoto(int position) {
		Intent intent = new Intent(getActivity(), PhotoDetailActivity.class);
		// The full loaded list and the tapped index go along; the sectionIndex extra carries the
		// section id string.
		intent.putParcelableArrayListExtra("items", getmItemsList());
		intent.putExtra("selectedItem", position);
		intent.putExtra("sectionIndex", mSectionId);
		Activity parentActivity = getActivity();
		parentActivity.startActivity(intent);
		parentActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

}
