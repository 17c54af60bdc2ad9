/*
 * Shows a video post as a list row: author name, age string, text, the author's thumbnail, and a
 * preview image that opens the video URL when tapped. The constructors inflate the row layout into
 * the base container. initUI finds and styles the views and installs the tap handler, and refresh
 * fills the views and stores the URL that the handler reads. initUI must be called before refresh.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBVideo;
import com.obvizo.v2.views.AspectRatioImageView;

public class FacebookListClassicVideoCell extends CommonSpacedCell
{
	private TextView mAuthor;
	private TextView mAgo;
	private TextView mContent;

	public ImageView mFacebookThumb;
	
	public AspectRatioImageView mImage;
	
	/**
	 * The preview's click listener reads this at tap time, so each refresh changes where the next
	 * tap goes without a new listener.
	 */
	private String urlVideo;

	public FacebookListClassicVideoCell(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		ViewGroup container = (ViewGroup) findViewById(R.id.separatorsummaryview);
		LayoutInflater.from(context).inflate(R.layout.tpv_cell_facebookvideos_classic, container, true);
	}

	public FacebookListClassicVideoCell(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		ViewGroup container = (ViewGroup) findViewById(R.id.separatorsummaryview);
		LayoutInflater.from(context).inflate(R.layout.tpv_cell_facebookvideos_classic, container, true);
	}

	public FacebookListClassicVideoCell(Context context)
	{
		super(context);

		ViewGroup container = (ViewGroup) findViewById(R.id.separatorsummaryview);
		LayoutInflater.from(context).inflate(R.layout.tpv_cell_facebookvideos_classic, container, true);
	}
	
	public void initUI(final Context c, Bitmap icon, Typeface titleTypeface, int titleSize, int titleColor, Typeface subtitleTypeface, int subtitleSize,
			int subtitleColor, Typeface textTypeface, int textSize, int textColor, int backgroundColor, int borderColor, SettingsConstants.SeparatorType divider, int separatorColor, int marginTop, String sectionId, boolean isRtl)
	{
		super.initUI(c, borderColor, divider, separatorColor, sectionId, backgroundColor, marginTop);

		this.setCellRootBackgroundColor(backgroundColor);

		mFacebookThumb = (ImageView) findViewById(R.id.tph_image_author);
		
		mAuthor = (TextView) findViewById(R.id.tpv_authorname);
		mAgo = (TextView) findViewById(R.id.tpv_ago);
		mImage = (AspectRatioImageView) findViewById(R.id.tpv_image);
		mContent = (TextView) findViewById(R.id.tpv_content);

		mImage.setAllowStretch(false);
		mImage.setMinWidth(GBApplication.getAppResources().getDimensionPixelSize(R.dimen.listphotos_defaultphoto_minwidth)); // same min width as the default photo in photo lists

		mImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (urlVideo != null && urlVideo.length()>0 && (urlVideo.startsWith("http://") || urlVideo.startsWith("https://")))
				{
				    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlVideo));
				    c.startActivity(browserIntent);
				}
			}
		});
		
		mAuthor.setTextColor(titleColor);
		mAuthor.setTypeface(titleTypeface);
		mAuthor.setTextSize(titleSize);
		mAgo.setTextColor(subtitleColor);
		mAgo.setTypeface(subtitleTypeface);
		mAgo.setTextSize(subtitleSize);
		mContent.setTextColor(textColor);
		mContent.setTypeface(textTypeface);
		mContent.setTextSize(textSize);
		// Right gravity applies only to the text view, and only when isRtl is set.
		if (isRtl)
			mContent.setGravity(Gravity.RIGHT);
	}
	
	public void refresh(GBVideo video, Bitmap defaultImage, String facebookThumbUrl)
	{
		mAuthor.setText(video.getAuthor());
		mAgo.setText(video.getAgoString());
		mContent.setText(video.getContent());
		
		DataManager.instance().loadItemImage(facebookThumbUrl, mFacebookThumb, null);
		
		// Unlike the thumbnail load, the preview load passes defaultImage as the third argument.
		DataManager.instance().loadItemImage(video.getImage(), mImage, defaultImage);
		
		// Until the first refresh there is no URL, so taps are ignored.
		urlVideo = video.getVideoUrl();
	}	
}
