/*
 * Shows a photo post as a list row: author name, an age string, a caption, the author's thumbnail
 * and the photo. The constructors inflate the row layout into the base cell's separatorsummaryview
 * container. initUI then finds and styles the child views, and refresh fills them from a GBPhoto.
 * initUI must run before refresh, because the view fields stay null until initUI looks them up.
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
import com.obvizo.v2.models.GBPhoto;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.views.AspectRatioImageView;

public class FacebookListClassicPhotoCell extends CommonSpacedCell
{
	private TextView mAuthor;
	private TextView mAgo;
	public TextView mTitle;
	
	public ImageView mFacebookThumb;
	public AspectRatioImageView mPhoto;
	
	public FacebookListClassicPhotoCell(Context context, AttributeSet attrs, int defStyle)
	{
		// Each constructor runs the matching super constructor first, because the
		// separatorsummaryview container is looked up on the view built there. Passing true
		// attaches the inflated layout as that container's child.
		super(context, attrs, defStyle);

		ViewGroup container = (ViewGroup) findViewById(R.id.separatorsummaryview);
		LayoutInflater.from(context).inflate(R.layout.tph_cell_facebookphotos_classic, container, true);
	}

	public FacebookListClassicPhotoCell(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		ViewGroup container = (ViewGroup) findViewById(R.id.separatorsummaryview);
		LayoutInflater.from(context).inflate(R.layout.tph_cell_facebookphotos_classic, container, true);
	}

	public FacebookListClassicPhotoCell(Context context)
	{
		super(context);

		ViewGroup container = (ViewGroup) findViewById(R.id.separatorsummaryview);
		LayoutInflater.from(context).inflate(R.layout.tph_cell_facebookphotos_classic, container, true);
	}
	
	public void initUI(Context c, Typeface titleTypeface, int titleSize, int titleColor, Typeface subtitleTypeface, int subtitleSize,
			int subtitleColor, Typeface textTypeface, int textSize, int textColor, int backgroundColor, int borderColor, SettingsConstants.SeparatorType divider, int separatorColor, int spaceHeight, String sectionId, boolean isRtl)
	{
		super.initUI(c, borderColor, divider, separatorColor, sectionId, backgroundColor, spaceHeight);

		this.setCellRootBackgroundColor(backgroundColor);

		// These lookups work only after the constructor's inflation has added the row's children.
		// A cast fails if the layout uses another view class for one of these ids.
		mAuthor = (TextView) findViewById(R.id.tph_authorname);
		mFacebookThumb = (ImageView) findViewById(R.id.tph_image_author);
		
		mAgo = (TextView) findViewById(R.id.tph_ago);
		mPhoto = (AspectRatioImageView) findViewById(R.id.tph_image);
		
		mTitle = (TextView) findViewById(R.id.tph_content);

		mAuthor.setTextColor(titleColor);
		mAuthor.setTypeface(titleTypeface);
		mAuthor.setTextSize(titleSize);
		mAgo.setTextColor(subtitleColor);
		mAgo.setTypeface(subtitleTypeface);
		mAgo.setTextSize(subtitleSize);
		mTitle.setTextColor(textColor);
		mTitle.setTypeface(textTypeface);
		mTitle.setTextSize(textSize);
		// Right gravity goes only to the caption and only when isRtl is true; the author and age
		// views keep the gravity set in the layout.
		if (isRtl)
			mTitle.setGravity(Gravity.RIGHT);
	}
	
	public void refresh(GBPhoto photo, Bitmap defaultPhotoIcon, String facebookThumbUrl)
	{
		mAuthor.setText(photo.getAuthor());
		mAgo.setText(photo.getAgoString());
		mTitle.setText(photo.getTitle());
		
		// The thumbnail load passes null as the third argument, while the photo load passes
		// defaultPhotoIcon there, so only the photo load is given a bitmap.
		DataManager.instance().loadItemImage(facebookThumbUrl, mFacebookThumb, null);
		DataManager.instance().loadItemImage(photo.getUrlPhoto(), mPhoto, defaultPhotoIcon);
		GBLog.d(null, "URL PHOTO = " + photo.getUrlPhoto());
	}
}
