/*
 * Side-menu cell that inflates its own layout into CommonCell's root container on construction.
 * initUI binds the icon, title and background views and stores paired on/off icons, backgrounds
 * and title colours. setStillSelected shows one set or the other. refresh replaces the title text
 * at once but only stores the new icon pair, so the new icons appear on the next setStillSelected
 * call. initUI must run before refresh or setStillSelected, because the view fields are only
 * assigned there.
 */
package com.obvizo.v2.views.cells;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.utils.UiUtils;

public class LittleSwipeMenuCell extends CommonCell {

	/**
	 * Paired states read by setStillSelected: the On values are shown when the cell is selected
	 * and the Off values otherwise.
	 */
	private Drawable mBackgroundOn;
	private Drawable mBackgroundOff;
	private Drawable mIconOn;
	private Drawable mIconOff;
	private int mTitleColorOn;
	private int mTitleColorOff;
	
	private ImageView mIcon;
	private TextView mTitle;
	private ImageView mBackground;

	@SuppressLint("NewApi")
	public void initUI(Context context, Drawable iconOn, Drawable iconOff, String title, int titleColorOn, int titleColorOff, int titleSize,  Typeface typeface, Drawable backgroundOn, Drawable backgroundOff, int borderColor, int separatorColor, SettingsConstants.SeparatorType separatorType, boolean withText) {

		// CommonCell applies the border and separator styling before this cell configures its own
		// views.
		super.initUI(context, borderColor, separatorType, separatorColor);
		
		mBackground = (ImageView)findViewById(R.id.background);
		
		mIcon = (ImageView)findViewById(R.id.iconimageview);
		mIcon.setAdjustViewBounds(true);
		
		mTitle= (TextView)findViewById(R.id.title);
		
		mTitleColorOn = titleColorOn;
		mTitleColorOff = titleColorOff;
		
		mBackgroundOn = backgroundOn;
		mBackgroundOff = backgroundOff;
		
		mIconOn = iconOn;
		mIconOff = iconOff;
		
		mTitle.setTypeface(typeface);
		mTitle.setTextSize(titleSize);
		mTitle.setText(title);
		
		// A configured height of -1 keeps the layout's own background height. Any other value is
		// taken as dp: 48 dp on a density-2 screen becomes 96 px, and FIT_XY stretches the
		// background to fill it.
		int height = Settings.getGbsettingsRootLittlemenuCellheight();
		if(height != -1){
			height = UiUtils.convertDpToPixel(height, context);
			mBackground.getLayoutParams().height = height;
			mBackground.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		
		// With text, the icon is capped at the text-mode maximum. Without text, the title is
		// removed from layout (GONE) and the icon is capped at the no-text maximum.
		if(withText){
			int size = getResources().getDimensionPixelSize(R.dimen.littlemenu_icon_maxsize_textmode);
			mIcon.setMaxHeight(size);
			mIcon.setMaxWidth(size);
			mTitle.setVisibility(View.VISIBLE);
		}
		else{
			int size = getResources().getDimensionPixelSize(R.dimen.littlemenu_icon_maxsize_notextmode);
			mIcon.setMaxHeight(size);
			mIcon.setMaxWidth(size);
			mTitle.setVisibility(View.GONE);
		}
		
		// The cell always starts unselected, with the icons given here until a refresh stores new
		// ones.
		setStillSelected(false);
	}

	/**
	 * Only the title changes immediately; the icon view keeps its current drawable until
	 * setStillSelected is called again.
	 */
	public void refresh(String title , Drawable iconOn, Drawable iconOff) {
		mTitle.setText(title);
		mIconOn = iconOn;
		mIconOff = iconOff;
	}

	
	public void setStillSelected(boolean selected) {
		if(selected){
			mIcon.setImageDrawable(mIconOn);
			mTitle.setTextColor(mTitleColorOn);
			mBackground.setImageDrawable(mBackgroundOn);
		}
		else{
			mIcon.setImageDrawable(mIconOff);
			mTitle.setTextColor(mTitleColorOff);
			mBackground.setImageDrawable(mBackgroundOff);
		}
		
	}
	
	public LittleSwipeMenuCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LittleSwipeMenuCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LittleSwipeMenuCell(Context context) {
		super(context);
		init(context);
	}


	/**
	 * All three constructors call this. The R.id.root container is looked up after the superclass
	 * constructor has run, and the menu layout is inflated into it.
	 */
	private void init(Context context) {

		//Get the reference to the layout root element
		ViewGroup root = (ViewGroup) findViewById(R.id.root);

		//Inflate the new layout
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.swipe_left_menu_cell, root, true);
	}

}
