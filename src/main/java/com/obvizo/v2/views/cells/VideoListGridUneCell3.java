/*
 * Shows one video as a grid cell whose thumbnail box keeps the size set by the inflated layout,
 * with no size computed in code. Constructors inflate the cell layout into the view found as
 * R.id.container. initUI styles the text and can reveal the thumbnail and one badge. refresh fills
 * them from a GBVideo. initUI must run before refresh, since mTitle is assigned only there.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBVideo;

public class VideoListGridUneCell3 extends CommonSpacedCell {
	
	private TextView mTitle;
	private TextView mSubtitle;
	public ImageView mIcon;
	private TextView mDuration;
	private String mSectionId;
	
	public VideoListGridUneCell3(Context context) {
		super(context);
		// Relies on the superclass constructor having already added a view with id container.
		ViewGroup vg = (ViewGroup)findViewById(R.id.container);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.article_list_grid_une_cell3, vg, true);
	}
	
	public VideoListGridUneCell3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewGroup vg = (ViewGroup)findViewById(R.id.container);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.article_list_grid_une_cell3, vg, true);
	}
	
	public VideoListGridUneCell3(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewGroup vg = (ViewGroup)findViewById(R.id.container);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.article_list_grid_une_cell3, vg, true);
	}
	
	/**
	 * Parameter order differs from the other grid cells: backgroundColor comes before
	 * cesureOffset, and spaceHeight sits near the end, so callers must match this list.
	 */
	public void initUI(
			Context c,
			final boolean showInfos,
			final boolean showSummary,
			final boolean showThumb,
			final Typeface titleTypeface,
			final int titleSize,
			final int titleColor,
			final Typeface subtitleTypeface,
			final int subtitleSize,
			final int subtitleColor,
			final int backgroundColor,
			final int cesureOffset,
        	final int borderColor,
        	final SettingsConstants.SeparatorType separatorType, 
            final int separatorColor, 
            final SettingsConstants.VideoItem videoItem, 
            final String sectionId,
            final int spaceHeight,
			boolean isRtl) {
		
		
		// spaceHeight is passed through as the last argument, where the full-width cell passes 0.
		super.initUI(c, borderColor, separatorType, separatorColor, sectionId, backgroundColor, spaceHeight);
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
		// Without showThumb, mIcon and mDuration stay null, and refresh then skips the image and
		// the duration.
		if(showThumb) {
			findViewById(R.id.rlIcon).setVisibility(View.VISIBLE);
			mIcon = (ImageView)findViewById(R.id.imgview);
			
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
        // Throws ClassCastException when item is not a GBVideo.
        GBVideo video = (GBVideo)item;
		mTitle.setText(video.getTitle());
		if (mSubtitle != null)
			mSubtitle.setText(video.formatSubtitle(mSectionId));
		if (mIcon != null) {
			// Loads the regular thumbnail and passes defaultIcon along to DataManager.
			DataManager.instance().loadItemImage(video.getThumbnail(), mIcon, defaultIcon);
			if(mDuration != null)
				mDuration.setText(video.getDuration());
		}
	}
}
