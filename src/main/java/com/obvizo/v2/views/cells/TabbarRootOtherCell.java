/*
 * A tab-bar cell that shows an icon and a title. The constructors place the tabbar_other_cell
 * layout in CommonCell's content area. initUI applies the base border and separator styling,
 * common padding and text style. refresh sets the title and icon, both on first setup and on later
 * updates.
 */
package com.obvizo.v2.views.cells;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.SettingsConstants;

public class TabbarRootOtherCell extends CommonCell {
	
	private TextView mTitle;
	private ImageView mIcon;
    
	public TabbarRootOtherCell(Context context) {
		super(context);
		
		// CommonCell's constructor must already provide cell_content, which receives the inflated
		// layout.
		ViewGroup content = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.tabbar_other_cell, content, true);
	}

	@SuppressLint("NewApi")
	public void initUI(Context c, Drawable icon, String title, int textColor, int fontSize, Typeface typeface, 
			int dividerColor, SettingsConstants.SeparatorType dividerType, int dividerMarginLeft, int dividerMarginTop, 
			int dividerMarginRight, int dividerMarginBottom, int borderColor, SettingsConstants.SeparatorType separatorType, int separatorColor) {
		
		super.initUI(c, borderColor, separatorType, separatorColor);
		

		addCommonPadding();

		mIcon = (ImageView) findViewById(R.id.icon);
		mTitle = (TextView) findViewById(R.id.elements_title);
		
		mTitle.setTypeface(typeface);
		mTitle.setTextSize(fontSize);
		mTitle.setTextColor(textColor);

		// initUI reuses refresh for the first content, so this call must come after the view
		// lookups above.
		refresh(title, icon);

	}
	
	/**
	 * Writes to views that only initUI looks up, so initUI must have run before this is called.
	 */
	public void refresh(String title, Drawable icon) {
		mTitle.setText(title);
		mIcon.setImageDrawable(icon);
	}

	public TabbarRootOtherCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		ViewGroup content = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.tabbar_other_cell, content, true);
	}

	public TabbarRootOtherCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		ViewGroup content = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.tabbar_other_cell, content, true);
	}

}
