/*
 * Shows one video as a list row: a title, an optional subtitle, and an optional thumbnail on the
 * left or right with one of three video markers. The constructors inflate the layout into the base
 * cell's header group. initUI chooses views from its flags and keeps references only to those it
 * uses. refresh fills whichever references are set, so the showInfos, showThumb and videoItem
 * choices decide what it writes. initUI must run before refresh because mTitle is only assigned
 * there.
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

public class VideoListSlideshowCell2 extends CommonCell {

	public VideoListSlideshowCell2(Context pContext) {
		super(pContext);
		ViewGroup rl = (ViewGroup) findViewById(R.id.commoncell_header_rl_header);
		LayoutInflater.from(pContext).inflate(R.layout.cell_video_slideshow2, rl, true);
	}

	public VideoListSlideshowCell2(Context pContext, AttributeSet attrs,
			int defStyle) {
		super(pContext, attrs, defStyle);
		ViewGroup rl = (ViewGroup) findViewById(R.id.commoncell_header_rl_header);
		LayoutInflater.from(pContext).inflate(R.layout.cell_video_slideshow2, rl, true);
	}

		public VideoListSlideshowCell2(Context pContext, AttributeSet attrs) {
		super(pContext, attrs);
		ViewGroup rl = (ViewGroup) findViewById(R.id.commoncell_header_rl_header);
		LayoutInflater.from(pContext).inflate(R.layout.cell_video_slideshow2, rl, true);
	}

	private String mSectionId;
	private TextView mTitle, mSubtitle, mDuration;
	/**
	 * Stays null unless initUI ran with showThumb true.
	 */
	public ImageView mIcon;

	public void initUI(Context context, boolean showInfos, boolean showSummary, boolean showThumb, Typeface titleTypeface, int titleSize,
			int titleColor, Typeface subtitleTypeface, int subtitleSize,
			int subtitleColor, int backgroundColor, 
			SettingsConstants.ThumbFormat thumbFormat, SettingsConstants.ThumbPosition thumbPosition,
			int dividerOffset, int borderColor, SettingsConstants.SeparatorType divider,
			int separatorColor, SettingsConstants.VideoItem videoItem, String sectionId, boolean isRtl) {

		super.initUI(context, borderColor, divider, separatorColor, sectionId, backgroundColor);
		addCommonPadding();
		disableCellMargins();

		// Kept for formatting the subtitle in refresh.
		mSectionId = sectionId;

		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitle.setTextColor(titleColor);
		mTitle.setTypeface(titleTypeface);
		mTitle.setTextSize(titleSize);
		if(isRtl) {
			mTitle.setGravity(Gravity.RIGHT);
		}

		// With showInfos false, mSubtitle stays null and refresh leaves the subtitle alone.
		if(showInfos) {
			mSubtitle = (TextView) findViewById(R.id.tv_subtitle);
			mSubtitle.setTextColor(subtitleColor);
			mSubtitle.setTypeface(subtitleTypeface);
			mSubtitle.setTextSize(subtitleSize);
			if(isRtl) {
				mSubtitle.setGravity(Gravity.RIGHT);
			}
		}

		if(showThumb) {
			// Only LEFT selects the left views; any other position selects the right ones.
			mIcon = (thumbPosition == SettingsConstants.ThumbPosition.LEFT) ? (ImageView) findViewById(R.id.iv_icon_left):(ImageView) findViewById(R.id.iv_icon_right);

			View rl_icon = findViewById((thumbPosition == SettingsConstants.ThumbPosition.LEFT) ? R.id.rl_icon_left:R.id.rl_icon_right);
			rl_icon.setVisibility(View.VISIBLE);

			ViewGroup.LayoutParams params = rl_icon.getLayoutParams();
			// SQUARE uses the square width dimension for both sides. Any other format keeps the
			// size the layout gave.
			switch (thumbFormat) {
			case SQUARE:
				params.width = getResources().getDimensionPixelSize(R.dimen.cell_thumb_square_small_width);
				params.height = getResources().getDimensionPixelSize(R.dimen.cell_thumb_square_small_width);
				break;

			case WIDE:
				params.width = getResources().getDimensionPixelSize(R.dimen.cell_thumb_wide_small_width);
				params.height = getResources().getDimensionPixelSize(R.dimen.cell_thumb_wide_small_height);
				break;

			default:
				break;
			}
			rl_icon.setLayoutParams(params);

			// Video play icon
			switch (videoItem) {
				// Markers are only set up when a thumbnail is shown. Only DURATION keeps a
				// reference, and any value other than CAMERA or DURATION shows the play icon.
				case CAMERA: 
					findViewById((thumbPosition == SettingsConstants.ThumbPosition.LEFT) ? R.id.ll_cam_left : R.id.ll_cam_right).setVisibility(View.VISIBLE); 
					break;
				case DURATION:
					mDuration = (TextView) findViewById((thumbPosition == SettingsConstants.ThumbPosition.LEFT) ? R.id.ll_time_left : R.id.ll_time_right);
					mDuration.setVisibility(View.VISIBLE);
					break;
				default:
					findViewById((thumbPosition == SettingsConstants.ThumbPosition.LEFT) ? R.id.rl_icon_play : R.id.rl_icon_play_right).setVisibility(View.VISIBLE);
					break;
			}

		}
	}

	public void refresh(GBItem pItem, Bitmap pIcon) {
		// The cast throws if the item is not a GBVideo.
		GBVideo video = (GBVideo) pItem;

		mTitle.setText(video.getTitle());

		if(mSubtitle != null)
			mSubtitle.setText(video.formatSubtitle(mSectionId));

		if(mIcon != null){
			// Loads the video thumbnail into the side chosen in initUI, passing pIcon along.
			DataManager.instance().loadItemImage(video.getThumbnail(), mIcon, pIcon);
			// mDuration can only be set when a thumbnail is shown, so this check sits inside the
			// icon check.
			if (mDuration != null) {
				mDuration.setText(video.getDuration());
			}
		}
	}
}
