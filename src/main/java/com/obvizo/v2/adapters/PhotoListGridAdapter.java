/*
 * Shows a photo section as a grid of four photos per row, under the fragment's header and, when
 * search is on, its search bar. Row positions and types come from NewSearchListAdapter. This class
 * adds its own row count, builds PhotoListClassicCell rows with the section's background, border
 * and default thumbnail, and gives each row a sublist of the fragment's items. Taps on a photo
 * come back through onClickPhoto and are passed to the fragment.
 */
package com.obvizo.v2.adapters;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.SearchMulticatListFragment;
import com.obvizo.v2.fragments.photos.PhotoListGrid;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.CommonCell;
import com.obvizo.v2.views.cells.PhotoListClassicCell;

public class PhotoListGridAdapter extends NewSearchListAdapter implements PhotoListClassicCell.PhotoClickListener {

   
   private int mCellBackgroundColor;
   
   private Bitmap mDefaultIcon;
   
   private int mBorderColor;
   
    public PhotoListGridAdapter(SearchMulticatListFragment searchMulticatList, String sectionId, int defaultTopMargin){
       super(searchMulticatList, sectionId);

       
       // The section's list opacity is folded into the background color once here, before the
       // color goes to every cell.
       mCellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(sectionId);
       float opacity = Settings.getGbsettingsSectionsListbackgroundopacity(sectionId);
       mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, opacity);
       
       mDefaultIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId));
       
       mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionId);
    }
    
    
    @Override
    public int getCount() {
       // Rows are the header, the search row if enabled, and one row per started group of four
       // photos. For example, 9 photos give ceil(2.25 + 1) = 4 rows without search and 5 with it.
       // No photos leave only the header, plus the search row if enabled.
       return mSearchMulticatListFragment.mSearchEnabled ? (int) Math.ceil((float)mSearchMulticatListFragment.getmItemsList().size() / 4 + 2) :(int) Math.ceil((float) mSearchMulticatListFragment.getmItemsList().size() / 4 + 1);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }
    
    
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
    
    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }
    
    
    @Override
    public View getView(int position, View v, ViewGroup parent) {
       
       if (getItemViewType(position) == 0) {
          if (v == null) {
            v = createAndParamFirstCell();
         }
      } else {
          // mSearchEnabled is checked together with type 1, because without search type 1 is a
          // photo row rather than the search bar.
          if (mSearchMulticatListFragment.mSearchEnabled && getItemViewType(position) == 1) {
              if (v == null) {
                 v = mSearchMulticatListFragment.mSearchLL;
              }
          } else {
              if (v == null) {
                 v = new PhotoListClassicCell(mContext);
                 ((PhotoListClassicCell)v).initUI(mContext, this, mCellBackgroundColor, mBorderColor);
              }

              // The photo row index skips the header and, when shown, the search row.
              int cellulePhotosPosition = 0;
              if (mSearchMulticatListFragment.mSearchEnabled) {
                 cellulePhotosPosition = position - 2;
              } else {
                 cellulePhotosPosition = position - 1;
              }

              // Only the first photo row gets top padding. Every row keeps side and bottom
              // padding.
              int commonPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.cell_padding);
              ((PhotoListClassicCell) v).setCustomPadding(commonPadding, cellulePhotosPosition == 0 ? commonPadding : 0, commonPadding, commonPadding);

              GBLog.d(null, "! POSITION = " + cellulePhotosPosition);
              ((CommonCell)v).showBorders(true, cellulePhotosPosition == 0, true, position == getCount() - 1);

              int from, to;

              // Row r covers photos 4r to 4r+3. The end index is clamped, so the last row may be
              // short: with 9 photos, row 2 takes the sublist 8..9.
              from = cellulePhotosPosition * 4;
              to = from + 4;

              if (mSearchMulticatListFragment.getmItemsList().size() <= to) {
                 to = mSearchMulticatListFragment.getmItemsList().size();
              }

              ((PhotoListClassicCell) v).refresh(mSearchMulticatListFragment.getmItemsList().subList(from, to), mDefaultIcon, cellulePhotosPosition);
           }
        }

        return v;
     }

   
    /**
     * The fragment given to the constructor must be a PhotoListGrid, or this cast throws on the
     * first tap.
     */
    @Override
    public void onClickPhoto(int position) {
        ((PhotoListGrid)mSearchMulticatListFragment).clickPhoto(position);
    }
    
}
