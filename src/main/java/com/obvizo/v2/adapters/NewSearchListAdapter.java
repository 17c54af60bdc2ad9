/*
 * Base for list adapters that draw from a SearchMulticatListFragment, where rows come from the
 * fragment's item list and the fragment's mSearchEnabled flag decides whether a search row follows
 * the header. Row count, row types and the header view are worked out here from the fragment's
 * live state on every call. Subclasses supply getView and usually use createAndParamFirstCell for
 * row 0.
 */
package com.obvizo.v2.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.obvizo.v2.R;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchMulticatListFragment;
import com.obvizo.v2.utils.Utils;

public abstract class NewSearchListAdapter extends BaseAdapter {

    protected Context mContext;
    protected SearchMulticatListFragment mSearchMulticatListFragment;
    protected String mSectionId;
    
    public NewSearchListAdapter(SearchMulticatListFragment searchMulticatList, String sectionId) {
        mContext = searchMulticatList.getActivity();
        mSearchMulticatListFragment = searchMulticatList;
        mSectionId = sectionId;
    }
    
    @Override
    public int getCount() {
        // One row per item plus the header, and one more for the search row when search is on, so
        // 3 items give 5 rows.
        int c = mSearchMulticatListFragment.getmItemsList().size() + 1;
        c += mSearchMulticatListFragment.mSearchEnabled ? 1 : 0;
        return c;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    
    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header. With search on, position 1 is type 1 (the search row) and later
        // rows are type 2. Without search, every non-header row is type 1, so a subclass must also
        // check mSearchEnabled before treating type 1 as the search row.
        int typePosition = 1;
        
        if (position == 0) {
            typePosition = 0;
        } else {
            typePosition = mSearchMulticatListFragment.mSearchEnabled &&
                            position != 1 ? 2 : 1;
        }
        
        return typePosition;
    }
    
    @Override
    public int getViewTypeCount() {
        // Must cover the largest type returned above: 0 to 2 with search, 0 to 1 without.
        return mSearchMulticatListFragment.mSearchEnabled ? 3 : 2;
    }
    
    @Override
    public Object getItem(int position) {
        return null;
    }

    
    /**
     * Sizes the fragment's own header view to full width and the navigation bar height. The same
     * view instance is returned rather than a new one.
     */
    protected View createAndParamFirstCell() {
        View v = mSearchMulticatListFragment.mFirstCell;

        // initHeight
        Resources res = mContext.getResources();
        int headerHeight = res.getDimensionPixelSize(R.dimen.navbar_height);
        if (Utils.hasKitkat_API19()) {
            headerHeight = res.getDimensionPixelSize(R.dimen.navbar_height_after_kitkat);
        }

        SettingsConstants.CategoryTemplate tmpl = Settings.getGbsettingsSectionsCategoriesTemplate(mSectionId);
        // The band or pager strip height is added only when subsections are enabled and there is
        // more than one. Other templates add nothing.
        if (Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId) && Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1) {
            if (tmpl == SettingsConstants.CategoryTemplate.CIRCLEBAND) {
               headerHeight += res.getDimensionPixelSize(R.dimen.navbar_band_height);
            } else if (tmpl == SettingsConstants.CategoryTemplate.PAGER) {
               headerHeight += res.getDimensionPixelSize(R.dimen.navbar_pager_height);
            }
        }

        v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerHeight));
        
        return v;
    }
    

}
