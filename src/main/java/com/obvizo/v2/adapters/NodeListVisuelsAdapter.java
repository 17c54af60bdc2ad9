/*
 * Lists a section's targets one per row below a header. Each row shows the target's title over the
 * section background image with the same index. Typeface, title size and color, overlay and RTL
 * flag are read once from Settings in the constructor and applied only when a cell is created.
 * getView then only refreshes the title and image on a new or recycled cell.
 */
package com.obvizo.v2.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.SimpleNavbarFragment;
import com.obvizo.v2.utils.Utils;
import com.obvizo.v2.views.cells.NodeListVisuelsCell;

public class NodeListVisuelsAdapter extends BaseAdapter {

    private SimpleNavbarFragment mFragment;
    private Context mContext;
    
    private Typeface mTitleTypeface;
    private int mTitleSize;
    private int mTitleColor;
    private int mBlurColor;
    private float mBlurOpacity;
    
    private String[] listTarget;
    private String[] listImageUrl;
    
    private boolean mIsRtl;
    
    public NodeListVisuelsAdapter(Context c, String sectionId, SimpleNavbarFragment fragment) {
        mContext = c;
        mFragment = fragment;

        mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(sectionId));
        mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(sectionId);
        mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(sectionId);
        mBlurColor = Settings.getGbsettingsSectionsOverlayColor(sectionId);
        mBlurOpacity = Settings.getGbsettingsSectionsOverlayOpacity(sectionId);
        
        listTarget = Settings.getGbsettingsSectionsTargets(sectionId);
        int listImageUrlCount = Settings.getGbsettingsSectionBackgroundImagesCount(sectionId);
        listImageUrl = new String[listImageUrlCount];
        for (int i = 0; i < listImageUrlCount; i++) {
            listImageUrl[i] = Settings.getGbsettingsSectionBackgroundImagesUrl(sectionId, i);
        }
        
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);
        
    }
    
    
    @Override
    public int getItemViewType(int position) {
        // There are only two kinds of row: the header at position 0 and target rows. Any recycled
        // non-header view is therefore a NodeListVisuelsCell.
        return position == 0 ? 0 : 1;
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }
    
    @Override
    public int getCount() {
        // One row per target plus the header, so 3 targets give 4 rows. A null target list leaves
        // the header alone.
        return (listTarget != null ? listTarget.length + 1 : 1);
    }

    @Override
    public String getItem(int position) {
        return (listTarget != null ? listTarget[position] : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
    	
    	if (getItemViewType(position) == 0) {
            if(v == null){
                v = mFragment.mFirstCell;
                
                // initHeight
                Resources res = mContext.getResources();
                // Unlike the une grid header, this one gets the full navigation bar height. The
                // post-KitKat dimension is used when Utils.hasKitkat_API19() is true.
                int headerHeight = res.getDimensionPixelSize(R.dimen.navbar_height) ;
                if (Utils.hasKitkat_API19()) {
                    headerHeight = res.getDimensionPixelSize(R.dimen.navbar_height_after_kitkat);
                }
                v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerHeight));
            }
        } else {
            // Rows are offset by the header, so position 1 shows target 0. The background list
            // must hold at least as many URLs as there are targets, or listImageUrl[pos] goes out
            // of bounds.
            int pos = position - 1;
            if(v == null){
                v = initCell(parent.getContext(), pos);
            }

            String target = listTarget[pos];
	        ((NodeListVisuelsCell)v).refresh(Settings.getGbsettingsSectionsTitle(target), listImageUrl[pos]);
	        // The target id is stored as the view's tag, replacing any tag left on a recycled
	        // view.
	        v.setTag(target);
        }

        return v;
    }
    
    private View initCell(Context context, int position) {
        NodeListVisuelsCell cell = new NodeListVisuelsCell(context);
        cell.initUI(mTitleTypeface, mTitleSize, mTitleColor, mBlurColor, mBlurOpacity, mIsRtl);
        return cell;
    }
}
