/*
 * Renders one video as a compact row in one of two modes chosen at construction. In picture mode
 * the title and subtitle get coloured background spans and a thumbnail is loaded. In colour mode
 * the icon view only gets a background colour. initUI looks up and styles the views, then
 * instantiatePictureModeCell or instantiateColorModeCell fills them. In picture mode the cell
 * listens to its text views' measurements and copies each reported height onto a matching
 * background view.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBVideo;
import com.obvizo.v2.views.MeasurableTextView;

public class VideoListMinimalCell extends CommonCell implements MeasurableTextView.OnMeasureListener {
	
	protected MeasurableTextView mTitle;
	protected MeasurableTextView mSubtitle;
	public ImageView mIcon;
	protected boolean mShowInfos;
	protected boolean mShowSummary;
	protected int mCesureOffset;
	
	/**
	 * Background views for the title and subtitle in picture mode, null until
	 * instantiatePictureModeCell looks them up.
	 */
	private View mTitleFakeView;
	private View mSubtitleFakeView;
	
	/**
	 * Colour of the 2x2 bitmap handed to the image loader in picture mode.
	 */
	private int mListBackgroundColor;
	private String mSectionId;
	
	/**
	 * Inflates no layout of its own, unlike the two-argument constructor.
	 */
	public VideoListMinimalCell(Context context) {
		super(context);
	}
	
	public VideoListMinimalCell(Context context, CommonConstants.MinimalMode pictureMode) {
		super(context);
		// PICTURE selects the first layout; any other mode, null included, selects the second.
		int layoutId = (pictureMode == CommonConstants.MinimalMode.PICTURE) ? R.layout.article_list_minimal_cell1 : R.layout.article_list_minimal_cell2;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(layoutId, mContent, true);
	}

	public void initUI(
			Context c,
			boolean showInfos,
			boolean showSummary,
			boolean showThumb,
			Typeface titleTypeface,
			int titleSize,
			int titleColor,
			boolean uppercase,
			Typeface subtitleTypeface,
			int subtitleSize,
			int subtitleColor,
			int backgroundColor,
			int cesureOffset,
        	final int borderColor,
        	final SettingsConstants.SeparatorType separatorType, 
            final int separatorColor, 
            final String sectionId,
            final int listBackgroundColor) {
		
		super.initUI(c, borderColor, separatorType, separatorColor, sectionId, backgroundColor);
		
		disableCellMargins();
		
		mSectionId = sectionId;
		mTitle = (MeasurableTextView)findViewById(R.id.single_line_title);
		mSubtitle = (MeasurableTextView)findViewById(R.id.single_line_subtitle);
		mIcon = (ImageView)findViewById(R.id.single_line_thumbnail);
		
		mShowInfos = showInfos;
		mShowSummary = showSummary;
		mCesureOffset = cesureOffset;
		
		// With showThumb false, the icon keeps the visibility its layout gives it.
		if (showThumb)
			mIcon.setVisibility(VISIBLE);
		
		mTitle.setTextColor(titleColor);
		mTitle.setTypeface(titleTypeface);
		mTitle.setTextSize(titleSize);
		
		mSubtitle.setTextColor(subtitleColor);
		mSubtitle.setTypeface(subtitleTypeface);
		mSubtitle.setTextSize(subtitleSize);
		
		mListBackgroundColor = listBackgroundColor;
	}
	
	public void instantiatePictureModeCell(GBVideo video, Bitmap defaultIcon, boolean uppercase, int titleBackgroundColor, int subtitleBackgroundColor) {
		mTitleFakeView = findViewById(R.id.single_line_title_off);
		mSubtitleFakeView = findViewById(R.id.single_line_subtitle_off);
		mTitleFakeView.setBackgroundColor(titleBackgroundColor);
		mSubtitleFakeView.setBackgroundColor(subtitleBackgroundColor);
		
		// Once registered, every measurement resizes the matching background view through
		// onMeasuredHeight.
		mTitle.setOnMeasureListener(this);
		mSubtitle.setOnMeasureListener(this);
		
		String articleTitle;
		if (uppercase)
			articleTitle = video.getTitle().toUpperCase();
		else
			articleTitle = video.getTitle();
		
		// The BackgroundColorSpan spans the full length, colouring behind every character of the
		// title.
		Spannable titleToSpan = Spannable.Factory.getInstance().newSpannable(articleTitle);
		titleToSpan.setSpan(new BackgroundColorSpan(titleBackgroundColor), 0, titleToSpan.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTitle.setText(titleToSpan);
		
		// When mShowInfos is on but the formatted subtitle is empty, neither view's visibility is
		// touched, so both keep their earlier state; when it is off, both become INVISIBLE and
		// keep their space.
		if (mShowInfos) {
			// Newlines become spaces so the subtitle renders as one run of text.
			Spannable subtitleToSpan = Spannable.Factory.getInstance().newSpannable(video.formatSubtitle(mSectionId).replace("\n", " "));
			// an empty subtitle is not shown
			if (subtitleToSpan != null && subtitleToSpan.length() != 0)
			{
				subtitleToSpan.setSpan(new BackgroundColorSpan(subtitleBackgroundColor), 0, subtitleToSpan.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mSubtitle.setText(subtitleToSpan);
				mSubtitle.setVisibility(VISIBLE);
				mSubtitleFakeView.setVisibility(VISIBLE);
			}
		} else {
			mSubtitle.setVisibility(INVISIBLE);
			mSubtitleFakeView.setVisibility(INVISIBLE);
		}
		
		// placeholder filled with the list background color
		Bitmap mutableBitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		// Paints the 2x2 bitmap with mListBackgroundColor and passes it to loadItemImage where the
		// grid cells pass defaultIcon.
		Canvas canvas = new Canvas(mutableBitmap);
		Drawable drawable = new ColorDrawable(mListBackgroundColor);
		drawable.setBounds(0, 0, 2, 2);
		drawable.draw(canvas);
		DataManager.instance().loadItemImage(video.getOriginalThumbnail(), mIcon, mutableBitmap);
	}
	
	public void instantiateColorModeCell(GBVideo video, boolean uppercase, int backgroundColor) {	
		String articleTitle;
		if (uppercase)
			articleTitle = video.getTitle().toUpperCase();
		else
			articleTitle = video.getTitle();
		
		mTitle.setText(articleTitle);
		if (mShowInfos) {
			// Here the subtitle becomes GONE when infos are hidden, freeing its space, where
			// picture mode uses INVISIBLE.
			mSubtitle.setText(video.formatSubtitle(mSectionId));
			mSubtitle.setVisibility(VISIBLE);
		} else
			mSubtitle.setVisibility(GONE);
		
		// In colour mode the icon view shows only this colour and no image is loaded.
		mIcon.setBackgroundColor(backgroundColor);
	}
	
	/**
	 * Matches viewId against the title and subtitle ids and resizes the matching background view,
	 * ignoring any other id. Both background views must already have been looked up by
	 * instantiatePictureModeCell and must hold LinearLayout.LayoutParams.
	 */
	private void setFakeViewHeight(int viewId, int newHeight) {
		if (viewId == mTitle.getId()) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitleFakeView.getLayoutParams();
			// Equal heights are skipped because setLayoutParams requests a new layout and this
			// runs from a measure callback; a title measured at 48 px twice sets the height only
			// once.
			if (params.height != newHeight) {
				params.height = newHeight;
				mTitleFakeView.setLayoutParams(params);
			}
		} else if (viewId == mSubtitle.getId()) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSubtitleFakeView.getLayoutParams();
			if (params.height != newHeight) {
				params.height = newHeight;
				mSubtitleFakeView.setLayoutParams(params);
			}
		}
	}

	@Override
	public void onMeasuredHeight(int measuredHeight, int viewId) {
		setFakeViewHeight(viewId, measuredHeight);
	}
}
