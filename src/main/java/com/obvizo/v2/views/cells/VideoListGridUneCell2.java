/*
 * Lays out two videos side by side in one grid row. The outer cell builds a horizontal
 * LinearLayout and adds it to the container view. That layout holds a left InnerCell, a spacer as
 * wide as spaceHeight and a right InnerCell, both inner cells with weight 1. Styling, borders and
 * clicks live on the inner cells, and the outer row only forwards showBorders and refresh to them.
 * initUI must run before showBorders or refresh, as both read leftCell and rightCell, which only
 * initUI creates.
 */
package com.obvizo.v2.views.cells;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.adapters.VideosListGridUneAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBVideo;

public class VideoListGridUneCell2 extends CommonSpacedCell {
	
	private InnerCell leftCell;
	private InnerCell rightCell;
	private String mSectionId;
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public VideoListGridUneCell2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public VideoListGridUneCell2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public VideoListGridUneCell2(Context context) {
		super(context);
	}
	
	public void initUI(
			Context c,
			boolean showInfos,
			boolean showSummary,
			boolean showThumb,
			final int cesureOffset,
			Typeface titleTypeface,
			final int titleSize,
			final int titleColor,
			Typeface subtitleTypeface,
			final int subtitleSize,
			final int subtitleColor,
			final int backgroundColor,
        	final int borderColor,
        	final SettingsConstants.SeparatorType separatorType, 
            final int separatorColor, 
            final int spaceHeight,
            final SettingsConstants.VideoItem videoItem, 
            final int paddingHorizontal,
            final VideosListGridUneAdapter.GridUneListener listener,
			final String sectionId,
			boolean isRtl) {
		
		// The outer row gets border colour 0, a PLAIN separator of colour 0 and background 0,
		// keeping only the spaceHeight gap; each InnerCell draws its own borders and background.
		super.initUI(c, 0, SettingsConstants.SeparatorType.PLAIN, 0, sectionId, 0, spaceHeight);
		
		mSectionId = sectionId;
		LinearLayout ll = new LinearLayout(c);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		
		leftCell = new InnerCell(c);
		
		// The 1 and 2 passed here are the realPosition values the inner cells report to
		// listener.onClickItem when tapped.
		leftCell.initUI(c, showInfos, showSummary, showThumb, cesureOffset, titleTypeface, titleSize, titleColor,
				subtitleTypeface, subtitleSize, subtitleColor, backgroundColor, borderColor, separatorType, separatorColor, videoItem, paddingHorizontal, listener, 1, isRtl);
		
		// Width WRAP_CONTENT with weight 1 on both cells makes them share equally the width left
		// over after their content and the spacer.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		leftCell.setLayoutParams(llp);
		leftCell.addCommonPadding();
		ll.addView(leftCell);
		
		// spacer between the two cells
		View v = new View(c);
		// The gap between the cells reuses as its width the same spaceHeight handed to
		// super.initUI.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(spaceHeight, LinearLayout.LayoutParams.MATCH_PARENT);
		v.setLayoutParams(lp);
		ll.addView(v);
		
		rightCell = new InnerCell(c);
		rightCell.initUI(c, showInfos, showSummary, showThumb, cesureOffset, titleTypeface, titleSize, titleColor,
				subtitleTypeface, subtitleSize, subtitleColor, backgroundColor, borderColor, separatorType, separatorColor, videoItem, 
				paddingHorizontal, listener, 2, isRtl);
		
		LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		rightCell.setLayoutParams(rlp);
		rightCell.addCommonPadding();
		ll.addView(rightCell);
		
		// The view found as R.id.container must be a RelativeLayout, or this cast throws
		// ClassCastException.
		RelativeLayout r = (RelativeLayout)findViewById(R.id.container);
		r.addView(ll);
		
		// Transparent, so the gaps between and around the inner cells show what lies behind the
		// row.
		this.setBackgroundColor(Color.TRANSPARENT);
	}
	
	@Override
	public void showBorders(boolean left, boolean top, boolean right, boolean bottom) {
		leftCell.showBorders(left, top, right, bottom);
		rightCell.showBorders(left, top, right, bottom);
	}
	
	public void refresh(GBVideo video1, GBVideo video2, Bitmap defaultIcon) {
		leftCell.refresh(video1, defaultIcon, mSectionId);
		
		// With no second video the right cell is not refreshed and keeps whatever it showed
		// before.
		if (video2 != null)
			rightCell.refresh(video2, defaultIcon, mSectionId);
	}
	
	/**
	 * One half of the row: it inflates its own layout into mContent and carries the borders,
	 * background, click handling and thumbnail.
	 */
	public static class InnerCell extends CommonCell {
		private TextView mTitle;
		private TextView mSubtitle;
		public ImageView mIcon;		
		private TextView mDuration;
		private View rlIcon;
		
		public InnerCell(Context context) {
			super(context);
			LayoutInflater inflater = LayoutInflater.from(context);
			inflater.inflate(R.layout.article_list_grid_une_cell2, mContent, true);
		}
		
		
		public InnerCell(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			LayoutInflater inflater = LayoutInflater.from(context);
			inflater.inflate(R.layout.article_list_grid_une_cell2, mContent, true);
		}
		
		
		public InnerCell(Context context, AttributeSet attrs) {
			super(context, attrs);
			LayoutInflater inflater = LayoutInflater.from(context);
			inflater.inflate(R.layout.article_list_grid_une_cell2, mContent, true);
		}
		
		public void initUI(
				Context c,
				final boolean showInfos,
				final boolean showSummary,
				final boolean showThumb,
				final int cesureOffset,
				final Typeface titleTypeface,
				final int titleSize,
				final int titleColor,
				final Typeface subtitleTypeface,
				final int subtitleSize,
				final int subtitleColor,
				final int backgroundColor,
	        	final int borderColor,
	        	final SettingsConstants.SeparatorType separatorType, 
	            final int separatorColor, 
	            final SettingsConstants.VideoItem videoItem, 
	            final int paddingHorizontal, 
	            final VideosListGridUneAdapter.GridUneListener listener,
	            final int realPosition,
				boolean isRtl) {
			
			// All four borders are shown right away; the outer row's showBorders can change them
			// later.
			super.initUI(c, borderColor, separatorType, separatorColor);
			this.showBorders(true, true, true, true);
	
			mTitle = (TextView)findViewById(R.id.title);
			mSubtitle = (TextView)findViewById(R.id.subtitle);
			mTitle.setTextColor(titleColor);
			mTitle.setTypeface(titleTypeface);
			mTitle.setTextSize(titleSize);
			
			mSubtitle.setTextColor(subtitleColor);
			mSubtitle.setTypeface(subtitleTypeface);
			mSubtitle.setTextSize(subtitleSize);
			
			if(isRtl)
			{
				mTitle.setGravity(Gravity.RIGHT);
				mSubtitle.setGravity(Gravity.RIGHT);
			}
			
			// Each tap reports the fixed realPosition given at setup, which the outer row sets to
			// 1 or 2.
			this.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClickItem(realPosition);
				}
			});
			
			this.setBackgroundColor(backgroundColor);
			
			if(showThumb)
			{	
				rlIcon = findViewById(R.id.rlIcon);
				Resources res = GBApplication.getAppResources();
				int smallPadding = res.getDimensionPixelSize(R.dimen.padding_cell_left_right);
				
				// half of the available width, 16:9 thumbnail
				int width = res.getDisplayMetrics().widthPixels - 
							(smallPadding + paddingHorizontal) * 3;
				// Three paddings of smallPadding + paddingHorizontal come off the screen width,
				// then one more smallPadding, and the rest is halved: with 1080 px,
				// paddingHorizontal 20 and smallPadding 16, (1080 - 108 - 16) / 2 = 478 px wide
				// and 478 * 0.5625 = 268 px high after truncation.
				width = (width - smallPadding)/ 2;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, (int) (width * 0.5625f));
				rlIcon.setLayoutParams(params);
				
				rlIcon.setVisibility(View.VISIBLE);
				mIcon = (ImageView)findViewById(R.id.imgview);
					
				// At most one badge: duration text, camera icon, or play icon for any other value.
				switch (videoItem) {
				case DURATION:
					mDuration = (TextView)findViewById(R.id.duration);
					mDuration.setVisibility(View.VISIBLE);
					break;
				case CAMERA:
					findViewById(R.id.camera).setVisibility(VISIBLE);
					break;
				default:
					findViewById(R.id.play).setVisibility(VISIBLE);
					break;
				}
			}
		}
		
		public void refresh(GBVideo video, Bitmap defaultIcon, String sectionId) {
			mTitle.setText(video.getTitle());
			if (mSubtitle != null)
				mSubtitle.setText(video.formatSubtitle(sectionId));
			// mIcon is assigned only when showThumb was set, so without thumbnails no image is
			// loaded; this cell uses the regular thumbnail, not the large one.
			if (mIcon != null) {
				DataManager.instance().loadItemImage(video.getThumbnail(), mIcon, defaultIcon);
				if(mDuration != null)
					mDuration.setText(video.getDuration());
			}
		}
	}
}
