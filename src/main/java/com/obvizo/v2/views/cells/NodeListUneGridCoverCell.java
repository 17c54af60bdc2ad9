/*
 * Cover-style list row: a background image with a tinted overlay strip, a title, a subtitle and an
 * icon. initUI binds the views, styles the text, fixes the blur band to the bottom third of the
 * background, and sizes the overlay and the icon height from that fraction. refresh fills in the
 * text and images, scales the icon to the fixed height while keeping its aspect ratio, and makes a
 * tap on the background open HomeRootActivity for the target section. initUI must run before
 * refresh, because it sets the view fields, the activity and the blur values.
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
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.utils.Utils;

public class NodeListUneGridCoverCell extends CommonCell{

	private ImageView icon;
	private TextView title;
	private ImageView background;
	private TextView subTitle;
	private Activity activity;

	/**
	 * Icon height in px, set in initUI to half of the overlay strip's height.
	 */
	private int newHeightImage;
	private View overlay;
	private double blurXInitPerc;
	/**
	 * Fractions of the background image that describe the blurred band. Together with radiusBlur
	 * they are passed to DataManager.getSettingsDrawableWithBlur.
	 */
	private double blurYInitPerc;
	private double blurWidthPerc;
	private double blurHeightPerc;
	private int radiusBlur;
	
	
	
	
	public NodeListUneGridCoverCell(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.cell_node_une_grid_cover, mContent, true);
	}

	public NodeListUneGridCoverCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.cell_node_une_grid_cover, mContent, true);
	}

	public NodeListUneGridCoverCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.cell_node_une_grid_cover, mContent, true);
	}

	@SuppressLint("NewApi")
	public void refresh(String title, String subTitle, String imageUrlBackground, String imageUrl, int uneImageColor, String uneImageTexture, String target, boolean isLast) {
		this.title.setText(title);
		this.subTitle.setText(subTitle);

		// A null or empty background URL leaves the view's previous image in place.
		if(imageUrlBackground != null && !"".equals(imageUrlBackground))
			background.setImageDrawable(DataManager.instance().getSettingsDrawableWithBlur(imageUrlBackground, radiusBlur, blurXInitPerc, blurYInitPerc, blurWidthPerc, blurHeightPerc));

		if(imageUrl != null && !"".equals(imageUrl)){
			Drawable drawable = DataManager.instance().getSettingsDrawable(imageUrl);
			icon.setImageDrawable(drawable);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();
			float heightOriginal = drawable.getIntrinsicHeight();
			float widthOriginal = drawable.getIntrinsicWidth();
			layoutParams.height = newHeightImage;
			// The width keeps the drawable's aspect ratio at the fixed height. For example, a
			// 200×100 drawable with newHeightImage 60 gets 200 / 100 × 60 = 120 px.
			layoutParams.width = (int) (widthOriginal / heightOriginal * newHeightImage);
			// Only the start margin is set; the top, right and bottom margins become zero.
			layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.grid_une_margin_img), 0, 0, 0);
			icon.setLayoutParams(layoutParams);
			
			// Only with a texture is the composed bitmap set as the icon's background. Without
			// one, uneImageColor is not used.
			if((uneImageTexture != null) && (!"".equals(uneImageTexture))){

				Bitmap roundImage = DataManager.instance().getSettingsBitmap(imageUrl);
				Bitmap texture = DataManager.instance().getSettingsBitmap(uneImageTexture);
				Bitmap bitmap = UiUtils.createTexturedOrColoredBitmap(roundImage, texture, uneImageColor);
				Drawable d = new BitmapDrawable(getResources(), bitmap );
				// setBackground exists from API 16; older releases use setBackgroundDrawable,
				// which is why this method suppresses NewApi.
				if(Utils.hasJellyBean_API16())icon.setBackground(d);
				else icon.setBackgroundDrawable(d);
			}
		}
		
		// Each refresh installs a new listener that replaces the old one, so a tap uses the latest
		// target. The activity comes from initUI.
		background.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				
				// The target goes in the sectionId extra, and the new screen slides in from the
				// right.
				Intent intent = new Intent(activity, HomeRootActivity.class);
				intent.putExtra("sectionId", target);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				
			}
		});
		
	}
	

	public void initUI(Activity activity, Typeface titleTypeface, int titleSize, int titleColor, Typeface subTitleTypeface, int subTitleSize, int subTitleColor, int colorBlur, float opacityBlur, SettingsConstants.SeparatorType separatorType, int separatorcolor, boolean rtl) {
		
		
		super.initUI(activity, separatorcolor, separatorType, separatorcolor);
		this.activity = activity;
		
		title = (TextView)findViewById(R.id.title);
		subTitle = (TextView)findViewById(R.id.sub_title);
		icon = (ImageView)findViewById(R.id.iconimageview);
		background = (ImageView) findViewById(R.id.background);
		overlay = findViewById(R.id.overlay);
		
		// The blur band starts 67% down the image and covers the remaining 33% at full width, with
		// a radius of 20.
		blurXInitPerc = 0;
		blurYInitPerc = 0.67;
		blurWidthPerc = 1;
		blurHeightPerc = 0.33;
		radiusBlur = 20;
		
		title.setTextColor(titleColor);
		title.setTypeface(titleTypeface);
		title.setTextSize(titleSize);
		
		
		subTitle.setTextColor(subTitleColor);
		subTitle.setTypeface(subTitleTypeface);
		subTitle.setTextSize(subTitleSize);
		
		// RTL mode only right-aligns the two texts; the icon keeps its left margin.
		if(rtl){
			title.setGravity(Gravity.RIGHT);
			subTitle.setGravity(Gravity.RIGHT);
		}

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();
		// With a 300 px cover height, 0.33 × 300 × 0.5 = 49.5, truncated to 49 px.
		newHeightImage = (int) (blurHeightPerc * getResources().getDimension(R.dimen.grid_une_height_cover) * (0.5));
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		icon.setLayoutParams(layoutParams);	
		
		RelativeLayout.LayoutParams layoutParamsOver = (RelativeLayout.LayoutParams) overlay.getLayoutParams();
		// The overlay covers the same band as the blur (0.33 × cover height, e.g. 99 px for 300
		// px) and is tinted with colorBlur at opacityBlur.
		layoutParamsOver.height = (int) (blurHeightPerc * getResources().getDimension(R.dimen.grid_une_height_cover));
		overlay.setLayoutParams(layoutParamsOver);
		overlay.setBackgroundColor(UiUtils.addOpacity(colorBlur, opacityBlur));
	}
	
}
