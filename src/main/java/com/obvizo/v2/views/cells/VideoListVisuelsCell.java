/*
 * Shows a video as a large 16:9 visual with a title, a tinted arrow, and one of three video
 * markers, in a spaced cell. The constructors inflate the layout into the base cell's header
 * group. initUI styles the title, tints the arrow to the background color, sizes the visual from
 * the screen width, and picks the marker. refresh then sets the title, loads the large thumbnail
 * and fills the duration if that marker was chosen, so initUI must run first.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBVideo;
import com.obvizo.v2.utils.UiUtils;

public class VideoListVisuelsCell extends CommonSpacedCell {

	public VideoListVisuelsCell(Context context) {
		super(context);
		ViewGroup rl = (ViewGroup)findViewById(R.id.commoncell_header_rl_header);
		LayoutInflater.from(context).inflate(R.layout.cell_video_visual,rl, true);
	}

	public VideoListVisuelsCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewGroup rl = (ViewGroup)findViewById(R.id.commoncell_header_rl_header);
		LayoutInflater.from(context).inflate(R.layout.cell_video_visual,rl, true);
	}

	public VideoListVisuelsCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewGroup rl = (ViewGroup)findViewById(R.id.commoncell_header_rl_header);
		LayoutInflater.from(context).inflate(R.layout.cell_video_visual,rl, true);
	}

	private TextView mTitle, mDuration;
	private View rlIcon;
	public ImageView mIcon;

	public void initUI(Context pContext,  Typeface pTitleTypeface, int pTitleSize, int pTitleColor, int pBackColor, int pBorderColor, SettingsConstants.SeparatorType pSeparatorType, int pSeparatorColor, SettingsConstants.VideoItem pVideoItem, int margin, String sectionId, boolean isRtl, int margin2) {

		// margin2 goes to the spaced base cell, while margin only sets the visual's width below.
		super.initUI(pContext, pBorderColor, pSeparatorType, pSeparatorColor, sectionId, pBackColor, margin2);

		// Title
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitle.setTextColor(pTitleColor);
		mTitle.setTypeface(pTitleTypeface);
		mTitle.setTextSize(pTitleSize);
		// Same color used to tint the arrow, so the title and arrow match.
		mTitle.setBackgroundColor(pBackColor);
		if(isRtl) {
			mTitle.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		}

		// Arrow
		ImageView arrow = (ImageView) findViewById(R.id.cell_video_visuel_arrow);
		Bitmap arrowImage = DataManager.instance().getBitmapFromResources(R.drawable.art_pointeur);
		arrow.setImageBitmap(UiUtils.createColoredBitmap(arrowImage, pBackColor));

		// RelativeLayout
		rlIcon = findViewById(R.id.rl_icon);

		Resources res = GBApplication.getAppResources();

		// The visual uses the screen width minus margin on each side at a 9:16 height ratio. For
		// example, 720 px with margin 10 gives 700 × 393 after truncation.
		int slideW = res.getDisplayMetrics().widthPixels - 2 * margin;
		float slideH = slideW * 0.5625f;

		// Replaces the layout's params with this fixed pixel size.
		rlIcon.setLayoutParams(new RelativeLayout.LayoutParams(slideW,(int)slideH));
		rlIcon.setVisibility(View.VISIBLE);

		mIcon = (ImageView) findViewById(R.id.iv_icon);

		// Only DURATION keeps a reference for refresh; any value other than CAMERA or DURATION
		// shows the play icon.
		switch (pVideoItem) {
		case CAMERA: 
			findViewById(R.id.ll_cam).setVisibility(View.VISIBLE); 
			break;

		case DURATION:
			mDuration = (TextView) findViewById(R.id.ll_time);
			mDuration.setVisibility(View.VISIBLE);
			break;

		default:
			findViewById(R.id.rl_icon_play).setVisibility(View.VISIBLE);
			break;
		}
	}

	public void refresh(GBItem pVideo, Bitmap pIcon) {

		// Throws if the item is not a GBVideo.
		GBVideo video = (GBVideo) pVideo;

		mTitle.setText(video.getTitle());

		// initUI always sets mIcon, so this only skips loading when refresh runs before initUI.
		if(mIcon != null){
			// Uses the large thumbnail, unlike the smaller cells, with the flags as given.
			DataManager.instance().loadItemImage(video.getLargeThumbnail(), mIcon, pIcon, false, true, false);
			if (mDuration != null) {
				mDuration.setText(video.getDuration());
			}
		}
	}
}
