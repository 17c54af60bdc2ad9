/*
 * Shows a list cell whose title sits over a background image with a blurred, tinted bottom
 * quarter; the layout is inflated into CommonCell's mContent container. initUI must run before
 * refresh. It looks up the views, fixes the blur band at y 0.75 with height 0.25, stores the tint,
 * and sizes the title and overlay to a quarter of the node_list_cell_layout_height dimension.
 * refresh sets the text, loads the blurred background through DataManager and reapplies the tint.
 */
package com.obvizo.v2.views.cells;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.utils.UiUtils;

public class NodeListVisuelsCell extends CommonCell {
	
	private TextView title;
	private ImageView background;
	private View overlay;
	// Blur
	private double blurXInitPerc;
	/**
	 * initUI sets these fractions of the background image to a band starting at y 0.75 with height
	 * 0.25, so only the bottom quarter is blurred.
	 */
	private double blurYInitPerc;
	private double blurWidthPerc;
	private double blurHeightPerc;
	private int radiusBlur;
	
	/**
	 * Tint colour and alpha stored by initUI and applied to the overlay on every refresh.
	 */
	private int mBlurColor;
	private float mBlurOpacity;
	
	public NodeListVisuelsCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.cell_node_list_visuels,
				mContent, true);
	}

	public NodeListVisuelsCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.cell_node_list_visuels,
				mContent, true);
	}

	public NodeListVisuelsCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.cell_node_list_visuels,
				mContent, true);
	}
	
	@SuppressLint("NewApi")
	public void refresh(String titleS, String backgroundUrl) {
		title.setText(titleS);
		// A missing or empty URL makes the background INVISIBLE, which keeps its space in the
		// layout and stops a reused cell from showing an earlier image.
		if (backgroundUrl != null && !"".equals(backgroundUrl)){
			Drawable bmp = DataManager.instance().getSettingsDrawableWithBlur(backgroundUrl, radiusBlur, blurXInitPerc, blurYInitPerc, 
					blurWidthPerc, blurHeightPerc);
			background.setImageDrawable(bmp);
			background.setVisibility(View.VISIBLE);
		}
		else {
			background.setVisibility(View.INVISIBLE);
		}
		
		// UiUtils.addOpacity combines the stored colour and alpha into the overlay colour.
		overlay.setBackgroundColor(UiUtils.addOpacity(mBlurColor, mBlurOpacity));
	}

	public void initUI(Typeface titleFont, int titleFontSize, int titleFontColor,
			int blurBackgroundColor, float blurBackgroundAlpha, boolean isRtl) {
		title = (TextView)findViewById(R.id.title);
		background = (ImageView)findViewById(R.id.background);
		overlay = findViewById(R.id.overlay);
		if (isRtl) title.setGravity(Gravity.RIGHT);
		blurXInitPerc = 0;
		blurYInitPerc = 0.75;
		blurWidthPerc = 1;
		blurHeightPerc = 0.25;
		radiusBlur = 20;
		
		mBlurColor = blurBackgroundColor;
		mBlurOpacity = blurBackgroundAlpha;
		
		title.setTextColor(titleFontColor);
		title.setTypeface(titleFont);
		title.setTextSize(titleFontSize);
		
		RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
		// Worked numbers: a 200 px cell height dimension gives 200×0.25 = 50 px for the title and
		// the overlay, the same height as the blurred band.
		titleParams.height = (int) (getResources().getDimension(R.dimen.node_list_cell_layout_height) * blurHeightPerc);
		
		RelativeLayout.LayoutParams overlayParams = (RelativeLayout.LayoutParams) overlay.getLayoutParams();
		overlayParams.height = (int) (getResources().getDimension(R.dimen.node_list_cell_layout_height) * blurHeightPerc);

		overlay.setLayoutParams(overlayParams);
	}
}
