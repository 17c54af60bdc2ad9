/*
 * Shows one video as a full-width grid cell. The constructors inflate the cell layout into
 * mContent. initUI styles the title and subtitle and, when thumbnails are on, sizes the thumbnail
 * box and reveals one badge. refresh then fills the views from a GBVideo. initUI must run before
 * refresh, since refresh writes to mTitle, which only initUI assigns; rlIcon and mDuration stay
 * null unless initUI set them up, and refresh relies on those nulls to skip the image load and the
 * duration text.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBVideo;
import com.obvizo.v2.utils.GBLog;

public class VideoListGridUneCell1 extends CommonSpacedCell {
	
	private TextView mTitle;
	private TextView mSubtitle;
	public ImageView mIcon;
	private TextView mDuration;
	private View rlIcon;
	/**
	 * Kept from initUI so refresh can format the subtitle for the same section.
	 */
	private String mSectionId;
	
	public VideoListGridUneCell1(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.article_list_grid_une_cell1, mContent, true);
	}
	
	public VideoListGridUneCell1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.article_list_grid_une_cell1, mContent, true);
	}
	
	public VideoListGridUneCell1(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.article_list_grid_une_cell1, mContent, true);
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
			final String sectionId,
			boolean isRtl) {
		
		// The trailing 0 sits where VideoListGridUneCell2 and VideoListGridUneCell3 pass a
		// spaceHeight.
		super.initUI(c, borderColor, separatorType, separatorColor, sectionId, backgroundColor, 0);
		this.addCommonPadding();
		mSectionId = sectionId;
		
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
		if(showThumb)
		{		
			rlIcon = findViewById(R.id.rlIcon);
			Resources res = GBApplication.getAppResources();
			// 16:9 thumbnail spanning the screen width minus the horizontal paddings
			int iconWidth = res.getDisplayMetrics().widthPixels - 
							(paddingHorizontal + res.getDimensionPixelSize(R.dimen.padding_cell_left_right)) * 2;
			// Height is 9/16 of the width: on a 1080 px screen with paddingHorizontal 20 and a 16
			// px padding_cell_left_right, the width is 1080 - (20 + 16) * 2 = 1008 and the height
			// 1008 * 0.5625 = 567.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconWidth, (int) (iconWidth * 0.5625f));
			rlIcon.setLayoutParams(params);
		
			rlIcon.setVisibility(View.VISIBLE);
			mIcon = (ImageView)findViewById(R.id.imgview);
			
			// At most one badge is shown: the duration label, the camera icon, or the play icon
			// for any other VideoItem value; mDuration is assigned only in the DURATION case.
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
	
	public void refresh(GBItem item, Bitmap defaultIcon) {
        // Throws ClassCastException if item is not a GBVideo.
        GBVideo video = (GBVideo)item;
		
		mTitle.setText(video.getTitle());
		if (mSubtitle != null)
			mSubtitle.setText(video.formatSubtitle(mSectionId));
		// rlIcon is non-null only when initUI ran with showThumb, so cells without thumbnails
		// never start an image load; this cell loads the large thumbnail.
		if (rlIcon != null) {
		    GBLog.d(null, "rlIcon = " + rlIcon.getWidth() + "/" +rlIcon.getHeight());
			DataManager.instance().loadItemImage(video.getLargeThumbnail(), mIcon, defaultIcon);
			if(mDuration != null)
				mDuration.setText(video.getDuration());
		}
	}
}
