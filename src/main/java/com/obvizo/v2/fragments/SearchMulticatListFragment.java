/*
 * Adds a search bar and an item store to the section lists. onCreateView builds the bar, and both
 * its keyboard action and its button send the trimmed query to search, which asks DataManager for
 * the section URL with a "q" parameter. Every answer (first page, refresh, next page or search)
 * reaches the subclass's itemsRetrieved or itemsNotRetrieved, which pass it to showItems or
 * showFailure here. showItems keeps mItemsList, which the subclasses read through getmItemsList,
 * and mNextPage, which onLoadMore requests next. The bar stays hidden until a first page has been
 * shown.
 */
package com.obvizo.v2.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.views.PullToRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * A list page that keeps its items and next page, with a search bar (list row 1, when the section
 * enables search) whose query asks the server for the matching items.
 */
public abstract class SearchMulticatListFragment extends SimpleNavbarListFragment {

    /**
     * Read from the section settings in onCreateView; subclasses use it to choose the bar or
     * mFirstCell as the list header.
     */
    public boolean mSearchEnabled;
    public View mSearchLL;
    /**
     * Set from every answer; null means the last page is shown, and that turns load-more off.
     */
    protected String mNextPage;
    /**
     * Final, so getmItemsList always returns the same list, which showItems clears and refills in
     * place.
     */
    private final ArrayList<GBItem> mItemsList = new ArrayList<GBItem>();

    public SearchMulticatListFragment() {
    }

    public SearchMulticatListFragment(String sectionId, int subsectionIndex) {
        super(sectionId, subsectionIndex);
    }

    public ArrayList<GBItem> getmItemsList() {
        return mItemsList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super runs first because it creates the content view that the bar is inflated against;
        // mSectionId is already set by onCreate.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        mSearchEnabled = Settings.getGbsettingsSectionsSearchEnabled(mSectionId);
        // The content view is passed only for the layout params, and the bar is not attached to
        // it; the subclass places the bar as the list header.
        mSearchLL = inflater.inflate(R.layout.search_bar, getContentView(), false);
        final EditText query = (EditText) mSearchLL.findViewById(R.id.search_query);
        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action runs the query, not only the search key, and returning true
                // consumes it.
                search(query.getText().toString().trim());
                return true;
            }
        });
        mSearchLL.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(query.getText().toString().trim());
            }
        });
        return rootView;
    }

    /** The section's items matching the query, all of them when it is empty. */
    protected void search(String query) {
        String url = Settings.getGbsettingsSectionsUrl(mSectionId, mSubsectionIndex);
        try {
            // An empty query uses the section URL unchanged; otherwise q is appended with "&" when
            // the URL already has a query part. For example, "items?cat=2" with "red car" gives
            // "items?cat=2&q=red+car".
            String searchUrl = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + "q=" + URLEncoder.encode(query, "UTF-8");
            DataManager.instance().getItems(this, searchUrl, null, 0, false, false, true);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onLoadMore() {
        // Replaces the parent's load-more so that it uses mNextPage, the page stored by showItems,
        // instead of the parent's nextPage field.
        DataManager.instance().getItems(this, null, mNextPage, 0, false, false, true);
    }

    /**
     * Shows an answer as the article and photo lists do: a refresh or a first page replaces the
     * items, a next page adds to them; after a first page the search bar shows.
     */
    protected void showItems(IDataManager.ItemsContainer container, ListView list, PullToRefreshLayout pullLayout, ListAdapter adapter) {
        // The real adapter is restored first, so the notify below reaches it and not the
        // gone-fishing adapter.
        unlockFromGoneFishing(list, adapter);
        // The order matters. A pull refresh replaces the items and a release-to-load-more appends
        // them. An answer with no gesture replaces them unless it is marked isRTLM, in which case
        // it appends.
        if (pullLayout.isPtrRefreshed()) {
            pullLayout.hidePullToRefresh(true);
            mItemsList.clear();
        } else if (pullLayout.isRtlmRefreshed()) {
            pullLayout.hideReleaseToLoadMore();
        } else if (!container.isRTLM) {
            mItemsList.clear();
        }
        mNextPage = container.nextPage;
        // Load-more stays possible only while the server names a next page.
        pullLayout.setNoMore(mNextPage == null);
        mItemsList.addAll(container.items);
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        // This happens only after a replacing page; a next page leaves the scroll position as it
        // is.
        if (!container.isRTLM && mSearchEnabled) {
            mSearchLL.setVisibility(View.VISIBLE);
            // Scrolls so that row 1, the bar, sits just below the first row.
            list.setSelectionFromTop(1, getCategoryOffset());
        }
    }

    /** A failed answer ends the refresh or load-more; while the app is deactivated, it goes fishing. */
    protected void showFailure(ListView list, PullToRefreshLayout pullLayout) {
        if (pullLayout.isPtrRefreshed()) {
            pullLayout.hidePullToRefresh(false);
        } else if (pullLayout.isRtlmRefreshed()) {
            pullLayout.hideReleaseToLoadMore();
        }
        if (DataManager.instance().isAppDeactivate()) {
            pullLayout.setNoMore(true);
            processGoneFishing(list);
        }
    }

    /**
     * The list offset that puts row 1 (the search bar) right under the navbar and its band: under
     * the first row and, once that row is in the list, the divider below it, so the list rests at its top.
     */
    protected int getCategoryOffset() {
        // Until mFirstCell is placed in a ListView, its parent is something else or null and only
        // its height counts. For example, a height of 120 and a divider of 2 give 122.
        ViewParent list = mFirstCell.getParent();
        return mFirstCell.getHeight() + (list instanceof ListView ? ((ListView) list).getDividerHeight() : 0);
    }

    /** The search bar sits flush on the first row. */
    protected void removeSearchViewMargin() {
        // Only the top padding is cleared; the other three sides keep their values.
        mSearchLL.setPadding(mSearchLL.getPaddingLeft(), 0, mSearchLL.getPaddingRight(), mSearchLL.getPaddingBottom());
    }
}
