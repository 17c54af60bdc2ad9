/*
 * Builds the list for a section that shows its targets as one large cover row followed by a
 * two-column grid. Row 0 is the fragment's header view, row 1 shows target 0 in a cover cell, and
 * each later row shows two consecutive targets starting at target 1. Each target uses the section
 * background image at the same index. Fonts, colors, overlay, separator and RTL settings are read
 * once in the constructor and handed to each cell as it is created, so getView only refreshes
 * content. getCount, getItemViewType and getView share one row-to-target mapping and have to
 * change together.
 */
package com.obvizo.v2.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SimpleNavbarFragment;
import com.obvizo.v2.utils.Utils;
import com.obvizo.v2.views.cells.NodeListUneGridCell;
import com.obvizo.v2.views.cells.NodeListUneGridCoverCell;

public class NodeListUneGridAdapter extends BaseAdapter {

    private SimpleNavbarFragment mFragment;
    private Activity activity;
    
    private Typeface mUneTitleTypeface;
    private int mUneTitleSize;
    private int mUneTitleColor;
    
    private Typeface mTitleTypeface;
    private int mTitleSize;
    private int mTitleColor;
    private Typeface mSubTitleTypeface;
    private int mSubTitleSize;
    private int mSubTitleColor;
    
    private int colorBlur; 
    private float opacityBlur;
    
    private int mSeparatorColor;
    private SettingsConstants.SeparatorType mSeparatorType;
    
    private String[] listTarget;
    private String[] listImageUrl;
    
    private boolean mIsRtl;

    private int marginList;

    /**
     * All section settings are read here once. The background URL array is sized by its own count
     * but indexed by target index in getView, so it needs at least as many entries as there are
     * targets.
     */
    public NodeListUneGridAdapter(Activity activity, String sectionId, SimpleNavbarFragment fragment) {
        mFragment = fragment;
        this.activity = activity;

        mUneTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsUnefontFonttype(sectionId));
        mUneTitleSize = Settings.getGbsettingsSectionsUnefontSize(sectionId);
        mUneTitleColor = Settings.getGbsettingsSectionsUnefontColor(sectionId);
        
        mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontFonttype(sectionId));
        mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(sectionId);
        mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(sectionId);
        mSubTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontFonttype(sectionId));
        mSubTitleSize = Settings.getGbsettingsSectionsSubtitlefontSize(sectionId);
        mSubTitleColor = Settings.getGbsettingsSectionsSubtitlefontColor(sectionId);
        
        colorBlur = Settings.getGbsettingsSectionsOverlayColor(sectionId);
        opacityBlur = Settings.getGbsettingsSectionsOverlayOpacity(sectionId);
        
        mSeparatorColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionId);
        mSeparatorType = Settings.getGbsettingsSectionsSeparatortype(sectionId);
        
        listTarget = Settings.getGbsettingsSectionsTargets(sectionId);
        int listImageUrlCount = Settings.getGbsettingsSectionBackgroundImagesCount(sectionId);
        listImageUrl = new String[listImageUrlCount];
        for (int i = 0; i < listImageUrlCount; i++) {
            listImageUrl[i] = Settings.getGbsettingsSectionBackgroundImagesUrl(sectionId, i);
        }
        
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);
    }

    @Override
    public int getCount() {
        // Header plus cover plus one row per pair after the first target. With 5 targets, 5/2+2 =
        // 4 rows: header, cover 0, pairs 1–2 and 3–4. With 4 targets it is also 4 rows, the last
        // holding only target 3. With no targets, or an empty list of them, only the header
        // remains.
        return (listTarget != null && listTarget.length > 0 ? listTarget.length / 2 + 1 + 1 : 1);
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
    	
    	// The header is the fragment's own view. Its height is set only when a fresh view is
    	// requested, because a recycled header already carries these layout params.
    	if (getItemViewType(position) == 0) {
            if(v == null){
                v = mFragment.mFirstCell;
                
                
                // initHeight
                Resources res = activity.getResources();
                // The header is shorter than the navigation bar by node_une_grid_header_offset.
                // When Utils.hasKitkat_API19() is true, the post-KitKat navbar dimension replaces
                // the base one, with the same offset subtracted.
                int headerHeight = res.getDimensionPixelSize(R.dimen.navbar_height) - res.getDimensionPixelOffset(R.dimen.node_une_grid_header_offset);
                if (Utils.hasKitkat_API19()) {
                    headerHeight = res.getDimensionPixelSize(R.dimen.navbar_height_after_kitkat) - res.getDimensionPixelOffset(R.dimen.node_une_grid_header_offset);
                }
                
                v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerHeight));
            }
        } else {
            
            if (getItemViewType(position) == 1) {
                if (v == null) {
                    v = initCellCover();
                }
            } else {
                if (v == null) {
                    // A recycled view always comes back for the same type, so a cell built full width
                    // (the single-target last row) keeps fitting the rows it is reused for.
                    boolean isFullWidth = getItemViewType(position) == 2;
                    v = initCell(isFullWidth);
                }
            }
            
            // Position 1 maps to item 0. Grid row r (1 or more) starts at target 2r - 1, so row 1
            // holds targets 1 and 2 and row 2 holds targets 3 and 4.
            int itemPosition = position - 1;
    
            if (v instanceof NodeListUneGridCoverCell) {
                // Cover cells are only created for type 1, which is position 1, so this reads
                // target 0 and background 0. The fourth border flag is set only when grid rows
                // follow, that is when getCount() is above 2.
                String target = listTarget[itemPosition == 0 ? 0 : itemPosition * 2 - 1];
                String imageUrlBackground = listImageUrl[itemPosition == 0 ? 0 : itemPosition * 2 - 1];
                String title = Settings.getGbsettingsSectionsTitle(target);
                String subtitle = Settings.getGbsettingsSectionsSubTitle(target);
                String imageUrl = Settings.getGbsettingsSectionsIconImageImageUrl(target);
                int uneImageColor = Settings.getGbsettingsSectionsIconNormalcolor(target);
                String uneImageTexture = Settings.getGbsettingsSectionsIconNormaltextureImageurl(target);
                ((NodeListUneGridCoverCell)v).refresh(title, subtitle, 
                        imageUrlBackground, imageUrl, uneImageColor, uneImageTexture, target, itemPosition != 0);
                ((NodeListUneGridCoverCell)v).showBorders(false, false, false, itemPosition == 0 && getCount() > 2);
            }
            
            // Grid rows always get the second border flag. The fourth flag is set on every row
            // except the last.
            if (v instanceof NodeListUneGridCell) {
                int pos = itemPosition * 2 - 1;
                String target1 = listTarget[pos];
                String title1 = Settings.getGbsettingsSectionsTitle(target1);
                String imageUrlBackground1 = listImageUrl[pos];
                String imageUrl1 = Settings.getGbsettingsSectionsIconImageImageUrl(target1);
                int uneImageColor1 = Settings.getGbsettingsSectionsIconNormalcolor(target1);
                String uneImageTexture1 = Settings.getGbsettingsSectionsIconNormaltextureImageurl(target1);
                
                int pos2 = pos + 1;
                String target2 = null;
                String title2 = null;
                String imageUrlBackground2 = null;
                String imageUrl2 = null;
                int uneImageColor2 = 0;
                String uneImageTexture2 = null;
                // Type 2 is the last row of an even-length list and holds only one target. Reading
                // pos2 there would go past the array (4 targets: row 3 gives pos 3 and pos2 4), so
                // the second slot stays null and 0.
                if (getItemViewType(position) != 2) {
                    target2 = listTarget[pos2];
                    title2 = Settings.getGbsettingsSectionsTitle(target2);
                    imageUrlBackground2 = listImageUrl[pos2];
                    imageUrl2 = Settings.getGbsettingsSectionsIconImageImageUrl(target2);
                    uneImageColor2 = Settings.getGbsettingsSectionsIconNormalcolor(target2);
                    uneImageTexture2 = Settings.getGbsettingsSectionsIconNormaltextureImageurl(target2);
                }
                
                ((NodeListUneGridCell)v).refresh(title1, imageUrlBackground1, imageUrl1, uneImageColor1, uneImageTexture1,
                        title2, imageUrlBackground2, imageUrl2, uneImageColor2, uneImageTexture2,
                        target1, target2);
                ((NodeListUneGridCell)v).showBorders(false, true, false, position != getCount() - 1);
            }
        }
    	
        return v;
    }
    
   

    /**
     * Cover cells take the une font for their title plus the subtitle font. Grid cells from
     * initCell take only the title font and are told whether to span full width.
     */
    private View initCellCover() {
        NodeListUneGridCoverCell cell = new NodeListUneGridCoverCell(activity);
        cell.initUI(activity, mUneTitleTypeface, mUneTitleSize, mUneTitleColor, 
                mSubTitleTypeface, mSubTitleSize, mSubTitleColor, 
                colorBlur, opacityBlur, mSeparatorType, mSeparatorColor, mIsRtl);
        return cell;
    }
    
    private View initCell(boolean isFullWidth) {
        NodeListUneGridCell cell = new NodeListUneGridCell(activity);
        cell.initUI(activity, mTitleTypeface, mTitleSize, mTitleColor, marginList, 
                colorBlur, opacityBlur, mSeparatorType, mSeparatorColor, isFullWidth, mIsRtl);
        return cell;
    }

    /**
     * Type 0 is the header and type 1 is the cover at position 1. Type 2 is the single-target last
     * row when the target count is even, and type 3 is any other two-target row. With 4 targets,
     * positions 0 to 3 give types 0, 1, 3, 2; with 5 targets they give 0, 1, 3, 3.
     */
    @Override
    public int getItemViewType(int position) {
        int typePosition = 1;
        
        if (position == 0) {
            typePosition = 0;
        } else {
            typePosition = (listTarget != null && position - 1 != 0) ? 
                    (((listTarget.length % 2 == 0 && position == getCount() - 1) ? 2 : 3)) : 1;
        }
        
        return typePosition;
    }

    @Override
    public int getViewTypeCount() {
        // Types run from 0 to 3, so four recycling pools are declared even when a list uses fewer
        // of them.
        return 4;
    }
}
