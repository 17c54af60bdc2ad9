/*
 * Holds what the list pages share: the category template, read before the view is built; the
 * requests for a first page on a pull and for a next page at the end of the list; and the swap
 * between the list's own adapter and the gone-fishing adapter. Subclasses must keep a reference to
 * their adapter, because the list drops it while the gone-fishing adapter is set.
 */
package com.obvizo.v2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obvizo.v2.adapters.GoneFishingAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.views.PullToRefreshLayout;

/**
 * A list page of a section's pager. Its items come from DataManager into itemsRetrieved: a pull
 * asks for the first page again, the end of the list for nextPage. While the app is deactivated
 * the list shows the "gone fishing" cell instead of its adapter.
 */
public abstract class SimpleNavbarListFragment extends SectionFragment
        implements IDataManager.ItemsListener, PullToRefreshLayout.OnRefreshListener {

    protected SettingsConstants.CategoryTemplate mCategoryTemplate;
    protected String nextPage;

    public SimpleNavbarListFragment() {
    }

    public SimpleNavbarListFragment(String sectionId, int subsectionIndex) {
        super(sectionId, subsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before super so that it is already set when subclasses, after their own super call,
        // pass it to the pull layout.
        mCategoryTemplate = Settings.getGbsettingsSectionsCategoriesTemplate(mSectionId);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onRefresh() {
        // Asks for the first page again; the answer reaches itemsRetrieved just as the first load
        // did.
        DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, true);
    }

    @Override
    public void onLoadMore() {
        // nextPage is not assigned here; SearchMulticatListFragment overrides this method to use
        // its own mNextPage.
        DataManager.instance().getItems(this, null, nextPage, 0, false, false, true);
    }

    protected void processGoneFishing(ListView list) {
        list.setAdapter(new GoneFishingAdapter(getActivity(), mSectionId, list));
    }

    /** Gives the list its adapter back, when it shows the "gone fishing" cell. */
    protected void unlockFromGoneFishing(ListView list, ListAdapter adapter) {
        // Only a gone-fishing adapter is replaced, so calling this while the real adapter is set
        // does nothing.
        if (list.getAdapter() instanceof GoneFishingAdapter) {
            list.setAdapter(adapter);
        }
    }
}
