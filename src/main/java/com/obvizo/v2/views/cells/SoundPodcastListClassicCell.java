/*
 * Shows one sound entry in a list. Each constructor places the sound_podcasts_classic_cell layout
 * inside the cell_content container that CommonCell provides. initUI then looks up the views and
 * applies the styling once, and refresh fills them from an item each time the cell shows new data.
 * refresh uses mTitle, mSubtitle, mIcon and mIsPlayingIcon, which only initUI assigns, so initUI
 * has to run first. The playing marker is shown by asking SoundManager whether the sound's stream
 * URL is playing.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import com.obvizo.v2.models.GBSound;
import com.obvizo.v2.utils.media.SoundManager;

public class SoundPodcastListClassicCell extends CommonCell {

	public SoundPodcastListClassicCell(Context context) {
		super(context);
		
		// cell_content must already exist once super(context) returns. The layout is attached to
		// it (attachToRoot true), so its views can later be found from this cell with
		// findViewById.
		ViewGroup content = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.sound_podcasts_classic_cell, content, true);
	}

	public SoundPodcastListClassicCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		ViewGroup content = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.sound_podcasts_classic_cell, content, true);
	}

	public SoundPodcastListClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		ViewGroup content = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.sound_podcasts_classic_cell, content, true);
	}

	protected TextView mTitle;
	protected TextView mSubtitle;

    public ViewGroup mIconContainer;
	public ImageView mIcon;
    protected int mCesureOffset;
	
	/**
	 * Kept from initUI so that refresh knows whether to fill the subtitle or hide it.
	 */
	protected boolean mShowInfos;
	
	private ImageView mIsPlayingIcon;

	/**
	 * Section index kept from initUI and handed to formatSubtitle on every refresh.
	 */
	private String mSectionIndex;

	public void initUI(Context c, boolean showInfos, boolean showThumb, Typeface titlesFont, int titlesSize,
			int titlesColor, Typeface subtitlesFont, int subtitlesSize, int subtitlesColor, int bgColor, SettingsConstants.ThumbFormat thumbFormat,
			SettingsConstants.ThumbPosition thumbPosition, int cesureOffset, int borderColor, SettingsConstants.SeparatorType separatorType, int separatorColor,
			String sectionIndex, int isPlayingIconBgColor, int isPlayingIconColor, boolean isRtl) {
		super.initUI(c, borderColor, separatorType, separatorColor, sectionIndex, bgColor);

		mSectionIndex = sectionIndex;
		
		mTitle = (TextView) findViewById(R.id.elements_title);
		mSubtitle = (TextView) findViewById(R.id.elements_subtitle);

		
		if (isRtl) {
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
		}
		
		// The layout holds two thumbnail slots. LEFT selects thumb_left and icon_left_container,
		// and any other position selects the right pair. The slot not chosen is not touched here.
		mIcon = (thumbPosition == SettingsConstants.ThumbPosition.LEFT) ? (ImageView) findViewById(R.id.thumb_left) : (ImageView) findViewById(R.id.thumb_right);
		mIconContainer = (thumbPosition == SettingsConstants.ThumbPosition.LEFT) ? (ViewGroup) findViewById(R.id.icon_left_container) : (ViewGroup) findViewById(R.id.icon_right_container);
		mIcon.setVisibility(View.VISIBLE);

        mIsPlayingIcon = (ImageView) findViewById(R.id.is_playing_image);

		
		Drawable is_playing_bg = getResources().getDrawable(R.drawable.play_icon_bg);
		// MULTIPLY tints the drawable by multiplying each pixel with isPlayingIconBgColor. White
		// areas take the given color, and transparent areas stay transparent because alpha is
		// multiplied too.
		is_playing_bg.setColorFilter(isPlayingIconBgColor, PorterDuff.Mode.MULTIPLY);
		mIsPlayingIcon.setBackgroundDrawable(is_playing_bg);
		
		Drawable play_icon = getResources().getDrawable(R.drawable.play_icon);
		play_icon.setColorFilter(isPlayingIconColor, PorterDuff.Mode.MULTIPLY);
		mIsPlayingIcon.setImageDrawable(play_icon);

        mShowInfos = showInfos;
        mCesureOffset = cesureOffset;
		
		ViewGroup.LayoutParams params = mIcon.getLayoutParams();

		// Only SQUARE and WIDE resize the thumbnail; any other format keeps the size set in the
		// layout. The sizes are dimension resources converted to whole pixels.
		if (showThumb) {
			switch (thumbFormat) {
			case SQUARE:
				params.width = getResources().getDimensionPixelSize(R.dimen.thumb_small_square);
				params.height = getResources().getDimensionPixelSize(R.dimen.thumb_small_square_height);
				break;
			case WIDE:
				params.width = getResources().getDimensionPixelSize(R.dimen.thumb_small_wide);
				params.height = getResources().getDimensionPixelSize(R.dimen.thumb_small_wide_height);
				break;
			default :
				break;
			}

			mIcon.setLayoutParams(params);
			mIconContainer.setVisibility(View.VISIBLE);
		} else {
			// GONE removes the whole thumbnail slot from the layout, so the text can use that
			// space.
			mIconContainer.setVisibility(View.GONE);
		}

		mTitle.setTextColor(titlesColor);
		mTitle.setTypeface(titlesFont);
		// With a single argument, setTextSize reads the value as scaled pixels (sp).
		mTitle.setTextSize(titlesSize);
		
		mSubtitle.setTextColor(subtitlesColor);
		mSubtitle.setTypeface(subtitlesFont);
		mSubtitle.setTextSize(subtitlesSize);

	}

    public void refresh(GBItem item, Bitmap smallDefaultIcon){
        // The cast throws ClassCastException when the item is not a GBSound.
        GBSound sound = (GBSound) item;

        mTitle.setText(sound.getTitle());

        // With infos off, the subtitle is GONE and takes no space in the row.
        if (mShowInfos) {
            mSubtitle.setText(sound.formatSubtitle(mSectionIndex));
            mSubtitle.setVisibility(View.VISIBLE);
        } else {
            mSubtitle.setVisibility(View.GONE);
        }

		// Loads the thumbnail into mIcon and passes smallDefaultIcon to loadItemImage as its
		// default image.
		DataManager.instance().loadItemImage(sound.getThumbnail(), mIcon, smallDefaultIcon);
		// INVISIBLE keeps the marker's space, unlike GONE, so the row's layout does not shift when
		// playback starts or stops.
		mIsPlayingIcon.setVisibility(SoundManager.instance().isPlaying(sound.getStreamUrl()) ? View.VISIBLE : View.INVISIBLE);
    }

}
