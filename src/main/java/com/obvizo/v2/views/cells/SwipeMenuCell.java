/*
 * Draws one entry of a swipe-open menu that has an on look and an off look. setStillSelected
 * switches the title color, icon and background image together. initUI stores the colors and
 * backgrounds and shows the off state. refresh stores the title and icons but does not redraw the
 * icon, so new icons appear on the next setStillSelected call. In right-to-left mode the title is
 * padded from the right so it stays inside the part of the screen the drawer covers.
 */
package com.obvizo.v2.views.cells;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.utils.UiUtils;

public class SwipeMenuCell extends CommonCell {
	
	private TextView mTitle;
	private ImageView mIcon;
	
	private int mTitleColorOn;
	private int mTitleColorOff;

	private Drawable mIconOn;
	private Drawable mIconOff;
	
	private Drawable mBackgroundOn;
	private Drawable mBackgroundOff;
	
	private ImageView mBackground;

	
	public SwipeMenuCell(Context context) {
		super(context);
		
		ViewGroup content = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.drawer_cell, content, true);
	}

	@SuppressLint("NewApi")
	public void initUI(Context context, Drawable iconOn, Drawable iconOff, 
            String title, int titleColorOn, int titleColorOff, int fontSize, Typeface titleTypeface,
            Drawable backgroundOn, Drawable backgroundOff, int borderColor, int separatorColor, SettingsConstants.SeparatorType separatorType) {

        super.initUI(context, borderColor, separatorType, separatorColor);

        mBackground = (ImageView) findViewById(R.id.cell_background);
				
		mIcon = (ImageView) findViewById(R.id.icon);
		mTitle = (TextView) findViewById(R.id.elements_title);

		mTitleColorOn = titleColorOn;
		mTitleColorOff = titleColorOff;
		
		mBackgroundOn = backgroundOn;
		mBackgroundOff = backgroundOff;

		mTitle.setTypeface(titleTypeface);
		mTitle.setTextSize(fontSize);
		mTitle.setText(title);
		
		if (Settings.getGbsettingsIsrtl()) {
			mTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

			// drawerWidth is compared directly with screen pixels. Example: on a 1080 px screen
			// with -1, the drawer is (int)(1080 * 0.8) = 864 px, so the right padding is 216 px
			// plus small_padding.
			int drawerWidth = Settings.getGbsettingsRootMenuWidth();
			int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
			
			// -1 means automatic width: 80% of the screen
			if (drawerWidth == -1) {
				drawerWidth = (int) (screenWidth * 0.8);
			}
			
			mTitle.setPadding(0, 0, screenWidth - drawerWidth + getContext().getResources().getDimensionPixelOffset(R.dimen.small_padding), 0);
		}
		
		// Shows the off state right after the colors and backgrounds are stored. It needs mIcon,
		// mTitle and mBackground, which were looked up above.
		setStillSelected(false);
		
		// -1 means the default cell height
		int height = Settings.getGbsettingsRootMenuCellheight();
		// A custom height is given in dp, converted to pixels and set on the background image
		// view. FIT_XY stretches the background image to fill that height.
		if ( height != -1) {
			height = UiUtils.convertDpToPixel(height, context);
			mBackground.getLayoutParams().height = height;
			mBackground.setScaleType(ImageView.ScaleType.FIT_XY);
		} 
	}
	
	/**
	 * Stores both icons without redrawing; they take effect the next time setStillSelected runs.
	 */
	public void refresh(String title, Drawable iconOn, Drawable iconOff) {
		mTitle.setText(title);
		mIconOn = iconOn;
		mIconOff = iconOff;
	}
	
	/**
	 * Uses whatever drawables were last stored. A null icon or background clears that image.
	 */
	public void setStillSelected(boolean selected) {
		if (selected) {
			mIcon.setImageDrawable(mIconOn);
			mTitle.setTextColor(mTitleColorOn);
			mBackground.setImageDrawable(mBackgroundOn);
		}
		else {
			mIcon.setImageDrawable(mIconOff);
			mTitle.setTextColor(mTitleColorOff);		
			mBackground.setImageDrawable(mBackgroundOff);
		}
	}

	public SwipeMenuCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		ViewGroup content = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.drawer_cell, content, true);		
	}

	public SwipeMenuCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		ViewGroup content = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.drawer_cell, content, true);		
	}
	

}
