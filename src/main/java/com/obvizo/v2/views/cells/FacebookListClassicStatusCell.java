/*
 * Shows a text status post as a list row: author name, an age string, the status text and the
 * author's thumbnail. The constructors inflate the row layout into the base cell's
 * separatorsummaryview container. initUI finds and styles the child views, and refresh fills them
 * from a GBStatus, so initUI has to be called first or refresh meets null fields.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBStatus;

public class FacebookListClassicStatusCell extends CommonSpacedCell
{
	private TextView mAuthor;
	private TextView mAgo;
	private TextView mContent;

	public ImageView mFacebookThumb;
	
	public FacebookListClassicStatusCell(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		// The container belongs to the view built by the super constructor, so super must run
		// first; the inflated layout is attached as its child.
		ViewGroup container = (ViewGroup) findViewById(R.id.separatorsummaryview);
		LayoutInflater.from(context).inflate(R.layout.tps_cell_facebookstatuses_classic, container, true);
	}

	public FacebookListClassicStatusCell(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		ViewGroup container = (ViewGroup) findViewById(R.id.separatorsummaryview);
		LayoutInflater.from(context).inflate(R.layout.tps_cell_facebookstatuses_classic, container, true);
	}

	public FacebookListClassicStatusCell(Context context)
	{
		super(context);

		ViewGroup container = (ViewGroup) findViewById(R.id.separatorsummaryview);
		LayoutInflater.from(context).inflate(R.layout.tps_cell_facebookstatuses_classic, container, true);
	}
	
	public void initUI(Context c, Bitmap icon, Typeface titleTypeface, int titleSize, int titleColor, Typeface subtitleTypeface, int subtitleSize,
			int subtitleColor, Typeface textTypeface, int textSize, int textColor, int backgroundColor, int borderColor, SettingsConstants.SeparatorType divider, int separatorColor, int marginTop, String sectionId, boolean isRtl)
	{
		super.initUI(c, borderColor, divider, separatorColor, sectionId, backgroundColor, marginTop);

		this.setCellRootBackgroundColor(backgroundColor);

		// The thumbnail is found by the same tph_image_author id used in the photo and video rows,
		// unlike the tps_ ids below.
		mFacebookThumb = (ImageView) findViewById(R.id.tph_image_author);
		mAuthor = (TextView) findViewById(R.id.tps_authorname);
		mAgo = (TextView) findViewById(R.id.tps_ago);
		mContent = (TextView) findViewById(R.id.tps_content);

		mAuthor.setTextColor(titleColor);
		mAuthor.setTypeface(titleTypeface);
		mAuthor.setTextSize(titleSize);
		mAgo.setTextColor(subtitleColor);
		mAgo.setTypeface(subtitleTypeface);
		mAgo.setTextSize(subtitleSize);
		mContent.setTextColor(textColor);
		mContent.setTypeface(textTypeface);
		mContent.setTextSize(textSize);
		// Only the status text turns right-aligned for isRtl; the author and age views keep their
		// layout gravity.
		if (isRtl)
			mContent.setGravity(Gravity.RIGHT);
	}
	
	public void refresh(GBStatus status, String facebookThumbUrl)
	{
		mAuthor.setText(status.getAuthor());
		mAgo.setText(status.getAgoString());
		mContent.setText(status.getContent());
		
		// Only the author thumbnail is loaded, with null as the third argument, because a status
		// row has no picture of its own.
		DataManager.instance().loadItemImage(facebookThumbUrl, mFacebookThumb, null);
	}
}
