/*
 * Shows one submission service (photo, video or article) as a list row, and opens
 * SubmitDetailClassicActivity when the row is tapped. initUI chooses the title and instruction
 * text from serviceType, and tints the service icon read from settings.
 * setUpTheRightOnClickListener is a separate call and sends the service type and section index
 * that initUI stored, so it belongs after initUI. The instruction shown comes from a Settings
 * lookup for the section and service, which also receives the language-based instruction string.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.activities.SubmitDetailClassicActivity;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.UiUtils;

public class SubmitListClassicCell extends CommonCell {
	
	private String TAG = getClass().getSimpleName();

	public SubmitListClassicCell(Context context) {
		super(context);
		
		ViewGroup content = (ViewGroup) findViewById(R.id.cell_content);
		// This is the only constructor. Without a (Context, AttributeSet) constructor, the cell
		// can only be created in code and not inflated from XML.
		LayoutInflater.from(context).inflate(R.layout.submit_classic_cell, content, true);
	}

	private ImageView mIcon;
	private TextView mTitle;
	private TextView mInstructions;
	/**
	 * Set by initUI, and read by getServiceType and by the click handler.
	 */
	private String mServiceType;

	/**
	 * Holds initUI's sectionIndex argument, which is sent to the detail activity as the
	 * sectionIndex extra.
	 */
	private String mSectionId;
	
	public void initUI(Context c, Typeface titleFont, int titleSize, int titleColor, 
			Typeface dataFont, int dataSize, int dataColor, int bgColor, int borderColor,
			String serviceType, SettingsConstants.SeparatorType separatorType, int separatorColor, String sectionIndex,
			int serviceIndex, Bitmap iconTexture, int iconColor, boolean isrtl) {
		
		super.initUI(c, borderColor, separatorType, separatorColor);
		
		mTitle = (TextView) findViewById(R.id.elements_title);
		mInstructions = (TextView) findViewById(R.id.elements_instructions);
		mIcon = (ImageView) findViewById(R.id.icon);
		
		setBackgroundColor(bgColor);

		mTitle.setTextColor(titleColor);
		mTitle.setTypeface(titleFont);
		mTitle.setTextSize(titleSize);
		
		mInstructions.setTextColor(dataColor);
		mInstructions.setTypeface(dataFont);
		mInstructions.setTextSize(dataSize);
		
		mSectionId  = sectionIndex;

		
		// For right-to-left, both text views and their enclosing LinearLayout are right-aligned.
		// Otherwise they keep the gravity from the layout.
		if (isrtl) {
			mTitle.setGravity(Gravity.RIGHT);
			mInstructions.setGravity(Gravity.RIGHT);
			((LinearLayout)findViewById(R.id.ll_instructions)).setGravity(Gravity.RIGHT);
		}
		
		Bitmap baseIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsServicesIconImageurl(sectionIndex, serviceIndex));
		// If no icon bitmap is found in settings, the icon is GONE rather than shown empty.
		// Otherwise createTexturedOrColoredBitmap combines the bitmap with iconTexture or
		// iconColor.
		if (baseIcon != null) {
			mIcon.setImageDrawable(new BitmapDrawable(GBApplication.getAppResources(), UiUtils.createTexturedOrColoredBitmap(baseIcon, iconTexture, iconColor)));
		} else {
			mIcon.setVisibility(View.GONE);
		}

		mServiceType = serviceType;
		
		// serviceType must not be null, because contentEquals is called on it. Matching is exact
		// and case-sensitive, so "Photo" fits no branch. In that case the title is not set here,
		// the instruction string stays empty, and only a warning is logged.
		String instructionString = "";
		if (serviceType.contentEquals("photo")){
			mTitle.setText(Languages.getSubmitPhoto());
			instructionString = Languages.getUsePhotoInstructions();
		} else if (serviceType.contentEquals("video")){
			mTitle.setText(Languages.getSubmitVideo());
			instructionString = Languages.getUseVideoInstructions();
		} else if (serviceType.contentEquals("article")){
			mTitle.setText(Languages.getSubmitText());
			instructionString = Languages.getWriteTextInApp();
		}else {
			GBLog.w(TAG, "can't catch the submission type");
		}
		
		mInstructions.setText(Settings.getGbsettingsSectionsServicesDescription(sectionIndex, serviceIndex, instructionString));
	}
	
	public String getServiceType() {
		return mServiceType;
	}
	
	public void setUpTheRightOnClickListener() {
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			    // The extras are read when the click happens, so they reflect the most recent
			    // initUI call.
			    Intent intent = new Intent(getContext(), SubmitDetailClassicActivity.class);
			    intent.putExtra("submitServiceType", mServiceType);
			    intent.putExtra("sectionIndex", mSectionId);
			    getContext().startActivity(intent);
			}
		});
	}
	
	
}
