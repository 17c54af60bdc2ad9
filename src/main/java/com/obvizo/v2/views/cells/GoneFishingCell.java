/*
 * Shows a full-height placeholder cell with one image taken from settings, filling the list area
 * with the background color. The constructors inflate its layout into the inherited mContent view.
 * Each initUI overload sets a plain separator, common padding and the image. It then gives
 * mContent a minimum height, taken from a parent view in the first overload and from the screen in
 * the second.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.utils.Utils;

public class GoneFishingCell extends CommonCell
{
	public ImageView mIcon;
	
	public GoneFishingCell(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		LayoutInflater.from(context).inflate(R.layout.tps_cell_no_connection, mContent, true);
	}

	public GoneFishingCell(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.tps_cell_no_connection, mContent, true);
	}

	public GoneFishingCell(Context context)
	{
		super(context);

		LayoutInflater.from(context).inflate(R.layout.tps_cell_no_connection, mContent, true);
	}
	
	public void initUI(Context c, int backgroundColor, int borderColor, String sectionId, ViewGroup parent)
	{
		super.initUI(c, borderColor, SettingsConstants.SeparatorType.PLAIN, 0, sectionId, backgroundColor);

		addCommonPadding();

		mIcon = (ImageView) findViewById(R.id.tps_nointernetview_image);
		
		String goneFishingImage = Settings.getDisabledimageImageurl();
		// The image comes from the URL in Settings, turned into a drawable by
		// DataManager.getDefaultDrawable with 0 as its second argument.
		mIcon.setImageDrawable(DataManager.getDefaultDrawable(goneFishingImage, 0));
		// getMeasuredHeight returns 0 if the parent has not been measured yet, and the minimum
		// height then has no effect.
		mContent.setMinimumHeight(parent.getMeasuredHeight()); // fill the parent's height so the background color covers it
		mContent.setBackgroundColor(backgroundColor);
		
	}
	
	public void initUI(Context c, int backgroundColor, int borderColor, String sectionID)
	{
		super.initUI(c, borderColor, SettingsConstants.SeparatorType.PLAIN, 0, sectionID, backgroundColor);

		addCommonPadding();

		mIcon = (ImageView) findViewById(R.id.tps_nointernetview_image);
		
		String goneFishingImage = Settings.getDisabledimageImageurl();
		mIcon.setImageDrawable(DataManager.getDefaultDrawable(goneFishingImage, 0));
		mContent.setMinimumHeight(UiUtils.getScreenDimensions(c).y - c.getResources().getDimensionPixelSize(R.dimen.gbactionbar_normal_with_shadow)); // fill the screen height below the action bar
		// On API 19 and above the first value is replaced. With a 1920-pixel screen and a
		// 168-pixel bar, the minimum height becomes 1752.
		if (Utils.hasKitkat_API19())
			mContent.setMinimumHeight(UiUtils.getScreenDimensions(c).y - c.getResources().getDimensionPixelSize(R.dimen.gbactionbar_normal)); // on API 19+ subtract the action bar height without its shadow
		
		mContent.setBackgroundColor(backgroundColor);
		
	}
}
