/*
 * Shows a photo section's items in a ListView inside the pull layout. onCreateView builds the list
 * with the search bar or mFirstCell as header, sets a PhotoListInstagramAdapter and asks
 * DataManager for the first page. Answers go to showItems and showFailure in
 * SearchMulticatListFragment, which fill the shared item list.
 */
package com.obvizo.v2.fragments.photos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obvizo.v2.R;
import com.obvizo.v2.adapters.PhotoListInstagramAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.fragments.SearchMulticatListFragment;
import com.obvizo.v2.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.views.PullToRefreshLayout;

/**
 * A photo section as a list of large photos, each with its toolbar.
 */
public class PhotoListInstagram extends SearchMulticatListFragment {

    private ListView photosList;
    private PhotoListInstagramAdapter adapter;
    private PullToRefreshLayout pullLayout;

    public PhotoListInstagram() {
    }

    public PhotoListInstagram(String pSectionId, int pSubsectionIndex) {
        super(pSectionId, pSubsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.fragment_standard_list, getContentView(), true);

        // The page must be created through SimpleNavbarPagerFragment's child manager, or this cast
        // fails.
        SimpleNavbarPagerFragment pager = (SimpleNavbarPagerFragment) getParentFragment();
        int marginTop = pager.mNavbar.getMarginTopPlus();
        pullLayout = (PullToRefreshLayout) rootView.findViewById(R.id.gestures_listView_pullToRefresh);
        // initUI returns the list it made; the header row is the search bar only when search is
        // on.
        photosList = (ListView) pullLayout.initUI(getActivity(), this, PullToRefreshLayout.AbsListViewType.LISTVIEW, marginTop,
                mUnderNavbar, mSearchEnabled ? mSearchLL : mFirstCell, mCategoryTemplate, mSectionId, pager, this);
        // Top padding equal to the navbar value makes the first rows start below the navbar while
        // the list scrolls under it.
        photosList.setPadding(0, marginTop, 0, 0);
        adapter = new PhotoListInstagramAdapter(this, getActivity(), mSectionId);
        photosList.setAdapter(adapter);
        // Hidden until the first page arrives and showItems shows it.
        if (mSearchEnabled) mSearchLL.setVisibility(View.GONE);

        // Requested last, so the list and adapter exist by the time the answer reaches
        // itemsRetrieved.
        DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, true);
        return rootView;
    }

    public ListView getInstagramListView() {
        return photosList;
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {
        showItems(container, photosList, pullLayout, adapter);
    }

    @Override
    public void itemsNotRetrieved() {
        showFailure(photosList, pullLayout);
    }
}
