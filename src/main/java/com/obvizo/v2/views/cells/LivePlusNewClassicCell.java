/*
 * Live-stream cell whose constructors only create the RelativeLayout. initUI inflates the content
 * into this view, tints the play button, loading spinner and progress circle from one foreground
 * colour, and fills in duration and artwork when an item is given. refreshUI maps playback state
 * to three looks: playing (circle spinning, button selected), loading (button disabled, spinner
 * visible) and idle. initUI must run before getPlayButton, refreshUI or stopSpinning, since these
 * fields stay null until then.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.adapters.LiveplusNewClassicInfosCellAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.models.GBLivePlus;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.utils.Utils;
import com.obvizo.v2.views.RoundedImageView;
import com.obvizo.v2.views.SCProgressCircle;

public class LivePlusNewClassicCell extends RelativeLayout {

	/**
	 * These three view fields are assigned only in initUI.
	 */
	SCProgressCircle mProgressCircle;
	ImageButton playButton;
	ProgressBar loadingIndicator;

	public LivePlusNewClassicCell(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public LivePlusNewClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LivePlusNewClassicCell(Context context) {
		super(context);
	}

	public void initUI(int iconBackgroundColor, int iconForegroundColor,
			int countColor, int countSize, Typeface countTypeface,
			GBLivePlus singleItem, LiveplusNewClassicInfosCellAdapter adapter,
			String imageUrl) {
		
		//Inflate the cell
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflating with attachToRoot true makes the layout's children children of this cell, so
		// the findViewById calls below resolve.
		inflater.inflate(R.layout.cell_live_plus_newclassic_infos, this, true);
		
		//Set the background color of the icon container
		View imageContainer = findViewById(R.id.image_container);
		imageContainer.setBackgroundColor(iconBackgroundColor);
		
		//Set the color of the play & loading icons
		playButton = (ImageButton)findViewById(R.id.live_plus_play);
		playButton.setColorFilter(iconForegroundColor, PorterDuff.Mode.MULTIPLY);

		mProgressCircle = (SCProgressCircle) findViewById(R.id.progressCircle);
		
		loadingIndicator = (ProgressBar)findViewById(R.id.loading_indicator);
		// mutate() gives this spinner its own drawable state, so the colour filter does not tint
		// other views that share the drawable loaded from resources.
		loadingIndicator.getIndeterminateDrawable().mutate()
			.setColorFilter(iconForegroundColor, PorterDuff.Mode.MULTIPLY);
		
		
		//Go with a %opacity of the foreground color for the circles
		int smallCircleColor = UiUtils.addOpacity(iconForegroundColor, 0.15f);
		// Both rings are the foreground colour with opacity factors 0.15 and 0.4 passed to
		// addOpacity, and the foreground itself is the circle's third colour.
		int largeCircleColor = UiUtils.addOpacity(iconForegroundColor, 0.4f);
		mProgressCircle.initUI(smallCircleColor, largeCircleColor, iconForegroundColor, getResources().getDimensionPixelSize(R.dimen.livepl_newclassic_circle_thickness));

		//Live+ New Classic layout must be reduced if screen is not large enough
		boolean needClassicLightSmallDesign = false;
		DisplayMetrics dMetrics = getResources().getDisplayMetrics();
		float density = dMetrics.density;
		// Screen height is converted to dp. For example, 1920 px at density 3.0 gives 640 dp, and
		// 800 px at density 1.5 gives 533 dp, just above the threshold.
		int dpHeight = (int) (dMetrics.heightPixels / density);
		// Below 530 dp, the small variant shrinks the progress circle height, and later the
		// artwork, to the same small dimension.
		if (dpHeight < 530) {
			needClassicLightSmallDesign = true;
			int height = getResources().getDimensionPixelSize(R.dimen.cell_livenewclassiclight_height_small);
			RelativeLayout.LayoutParams lnc = (RelativeLayout.LayoutParams) mProgressCircle.getLayoutParams();
			lnc.height = height;
			mProgressCircle.setLayoutParams(lnc);
		}
		
		// When there is no item, the duration text and artwork keep their layout defaults.
		if (singleItem != null) {
			TextView textView = (TextView) findViewById(R.id.live_plus_duration);
			// The duration goes through Utils.secondsToTimer, so getDuration is treated as
			// seconds.
			textView.setText(Utils.secondsToTimer(singleItem.getDuration()));
			textView.setTextColor(countColor);
			textView.setTypeface(countTypeface);
			textView.setTextSize(countSize);

			RoundedImageView image = (RoundedImageView) findViewById(R.id.live_plus_lwtp_image);
			image.setImageRadius(1.0f);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			if (needClassicLightSmallDesign) {
				int imageSize = getResources().getDimensionPixelSize(R.dimen.cell_livenewclassiclight_height_small);
				RelativeLayout.LayoutParams rml = (RelativeLayout.LayoutParams) image.getLayoutParams();
				rml.height = imageSize;
				rml.width = imageSize;
				image.setLayoutParams(rml);
			}
			
			DataManager.instance().loadItemImage(singleItem.getSongImage(), image,
					DataManager.instance().getSettingsBitmap(imageUrl), true, false, false);
		}
	}

	public View getPlayButton() {
		return playButton;
	}

	/**
	 * Spinning starts only if the circle is not already spinning, so repeated "playing" refreshes
	 * don't restart it. The loading flag only matters when not playing.
	 */
	public void refreshUI(boolean isPlaying, boolean loading) {
		if (isPlaying) {
			if (!mProgressCircle.isSpinning()) {
				mProgressCircle.spin();
			}
			playButton.setSelected(true);
			playButton.setEnabled(true);
			loadingIndicator.setVisibility(View.INVISIBLE);
		} 
		else {
			mProgressCircle.stopSpinning();
			playButton.setSelected(false);
			if(loading){
				playButton.setEnabled(false);
				loadingIndicator.setVisibility(View.VISIBLE);
			}
			else{
				playButton.setEnabled(true);
				loadingIndicator.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Stops the circle without changing the button or loading indicator, unlike refreshUI.
	 */
	public void stopSpinning() {
		mProgressCircle.stopSpinning();
		
	}
	
}
