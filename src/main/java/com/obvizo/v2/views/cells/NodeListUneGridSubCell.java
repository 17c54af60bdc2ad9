/*
 * Shows one grid tile: a background image with a blurred bottom band, an overlay and info strip
 * sized to that band, a title, and an optional icon scaled to half the band's height that can be
 * textured or coloured. initUI must run before refresh, because it looks up the child views that
 * refresh uses. It also fixes the blur band at the lower 30% of the tile and derives the icon and
 * strip heights from the tile height dimension. refresh fills the views from URLs resolved through
 * DataManager. It also makes a tap on the background open HomeRootActivity for the given target,
 * using the activity passed to initUI.
 */
package com.obvizo.v2.views.cells;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.HomeRootActivity;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.utils.Utils;

public class NodeListUneGridSubCell extends RelativeLayout {
	
	private TextView title;
	private ImageView background, image;
	private View overlay;
	/**
	 * Set by initUI. The click handler uses it to start the section screen and set the transition,
	 * so initUI must have run before the tile is tapped.
	 */
	private Activity activity;
	
	// Blur
	private double blurXInitPerc;
	/**
	 * initUI sets the blur region as fractions of the background image: x from 0 and y from 0.7,
	 * with full width and 0.3 height. That blurs the lower 30%.
	 */
	private double blurYInitPerc;
	private double blurWidthPerc;
	private double blurHeightPerc;
	private int radiusBlur;
	/**
	 * Tile height in pixels, taken from the node_une_grid_cell_height dimension. The info strip,
	 * overlay and icon heights are all derived from it.
	 */
	private int heightCell;

	public NodeListUneGridSubCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.cell_node_list_une_grid_subcell,this,true);
	}

	public NodeListUneGridSubCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.cell_node_list_une_grid_subcell, this,true);
	}

	public NodeListUneGridSubCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.cell_node_list_une_grid_subcell,this,true);
	}
	
	/**
	 * Icon height in pixels, half the blurred band's height. initUI sets it and refresh reads it.
	 */
	private int newHeightIcon;
	
	@SuppressLint("NewApi")
	public void refresh(final String titleS, final String backgroundUrl, final String iconUrl, final int uneImageColor, final String texture, final String target) {
		title.setText(titleS);
		// A null or empty background URL leaves the image view unchanged, so a reused tile keeps
		// the drawable it already had.
		if (backgroundUrl != null && !"".equals(backgroundUrl)){
			Drawable bmp = DataManager.instance().getSettingsDrawableWithBlur(backgroundUrl, radiusBlur, blurXInitPerc, blurYInitPerc, 
					blurWidthPerc, blurHeightPerc);
			background.setImageDrawable(bmp);
		}
		if (iconUrl != null && !"".equals(iconUrl)){
			Drawable dr = DataManager.instance().getSettingsDrawable(iconUrl);
			
			image.setImageDrawable(dr);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
			// The width keeps the drawable's aspect ratio at the fixed height. For example, a
			// 200×100 icon with newHeightIcon 45 gets a width of 200/100×45 = 90.
			float heightOriginal = dr. getIntrinsicHeight();
			float widthOriginal = dr.getIntrinsicWidth();
			params.height = newHeightIcon;
			params.width = (int) (widthOriginal / heightOriginal * newHeightIcon);
			image.setLayoutParams(params);
			
			// With a texture, the icon and texture bitmaps are combined with uneImageColor. The
			// result becomes the image view's background, behind the icon drawable set above.
			if (texture != null && !"".equals(texture)){
				Bitmap bmpIcon = DataManager.instance().getSettingsBitmap(iconUrl);
				Bitmap bmpTexture = DataManager.instance().getSettingsBitmap(texture);
				Bitmap bmp = UiUtils.createTexturedOrColoredBitmap(bmpIcon, bmpTexture, uneImageColor);
				Drawable bmpDrawable = new BitmapDrawable(getResources(), bmp);
				// setBackground was added in API level 16; the other branch uses
				// setBackgroundDrawable instead.
				if (Utils.hasJellyBean_API16()) {
					image.setBackground(bmpDrawable);
				}
				else {
					image.setBackgroundDrawable(bmpDrawable);
				}
			}
				
		}
		// Each refresh replaces the listener, so a tap opens the target passed in the latest call.
		background.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				Intent intent = new Intent(activity, HomeRootActivity.class);
				// The target passed to refresh travels as the "sectionId" extra.
				intent.putExtra("sectionId", target);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
		
	}
	
	public void initUI(Activity a, Typeface titleFont, int titleFontSize, int titleFontColor,
			int blurBackgroundColor, float blurBackgroundAlpha, boolean isRtl) {
		activity = a;
		title = (TextView)findViewById(R.id.title);
		image = (ImageView)findViewById(R.id.image);
		background = (ImageView)findViewById(R.id.background);
		overlay = findViewById(R.id.overlay);
		RelativeLayout infosContainer = (RelativeLayout) findViewById(R.id.infosContainer);
		blurXInitPerc=0;
		blurYInitPerc=0.7;
		blurWidthPerc=1;
		blurHeightPerc=0.3;
		radiusBlur=20;
		heightCell=getResources().getDimensionPixelSize(R.dimen.node_une_grid_cell_height);
		
		title.setTextColor(titleFontColor);
		title.setTypeface(titleFont);
		title.setTextSize(titleFontSize);
		// Only right-to-left changes the gravity; otherwise the title keeps the layout's gravity.
		if (isRtl) title.setGravity(Gravity.RIGHT);

		image.setAdjustViewBounds(true);
		// Worked numbers: with a 300 px tile, the band is 0.3×300 = 90 px. The info strip and
		// overlay are therefore 90 px high and the icon is 45 px.
		newHeightIcon=(int) (heightCell*blurHeightPerc/2);
		RelativeLayout.LayoutParams infosParams = (RelativeLayout.LayoutParams) infosContainer.getLayoutParams();
		infosParams.height=(int)(heightCell*blurHeightPerc);
		infosContainer.setLayoutParams(infosParams);
		RelativeLayout.LayoutParams overlayParams = (RelativeLayout.LayoutParams) overlay.getLayoutParams();
		overlayParams.height=(int)(heightCell*blurHeightPerc);
		overlay.setLayoutParams(overlayParams);
		// The overlay tints the band with blurBackgroundColor at blurBackgroundAlpha, combined
		// through UiUtils.addOpacity.
		overlay.setBackgroundColor(UiUtils.addOpacity(blurBackgroundColor, blurBackgroundAlpha));

	}

}
