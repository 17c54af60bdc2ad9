/*
 * Shows the details part of a page header: a text line, the like count, a fixed like phrase and a
 * like button. The constructors inflate the layout into the base container, and initUI finds and
 * styles the views and sets the fixed phrase. refresh fills the text and count, then either shows
 * the button with a click handler for the page URL or hides it. initUI must run before refresh,
 * since refresh writes to the views found there.
 */
package com.obvizo.v2.views.cells;

import android.content.ActivityNotFoundException;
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.CustomBrowserActivity;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBFacebookPageinfo;
import com.obvizo.v2.utils.GBLog;

public class FacebookListCoverPageInfosCell2 extends CommonSpacedCell
{
	private final static String TAG = FacebookListCoverPageInfosCell2.class.getSimpleName();
	
	/**
	 * Scales the like count's text size relative to the other text, so textSize 10 sets the count
	 * to 18. The field is static and not final, so every instance shares one value.
	 */
	private static float TEXT_MULTIPLIER = 1.8f;
	
	private TextView mPageLink;
	private TextView mNbLikes;
	private TextView mLikeString;

	private Button mLikeButton;
	
	private RelativeLayout detailContainer;

	public FacebookListCoverPageInfosCell2(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		ViewGroup container = (ViewGroup) findViewById(R.id.separatorsummaryview);
		LayoutInflater.from(context).inflate(R.layout.tps_cell_facebookpageinfos2_cover, container, true);
	}

	public FacebookListCoverPageInfosCell2(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		ViewGroup container = (ViewGroup) findViewById(R.id.separatorsummaryview);
		LayoutInflater.from(context).inflate(R.layout.tps_cell_facebookpageinfos2_cover, container, true);
	}

	public FacebookListCoverPageInfosCell2(Context context)
	{
		super(context);

		ViewGroup container = (ViewGroup) findViewById(R.id.separatorsummaryview);
		LayoutInflater.from(context).inflate(R.layout.tps_cell_facebookpageinfos2_cover, container, true);
	}

	public void initUI(Context c, Bitmap icon, Typeface titleTypeface, int titleSize, int titleColor, Typeface subtitleTypeface, int subtitleSize,
			int subtitleColor, Typeface textTypeface, int textSize, int textColor, int backgroundColor, int borderColor, SettingsConstants.SeparatorType divider, int separatorColor, int marginTop, String sectionId, boolean isRtl)
	{
		super.initUI(c, borderColor, divider, separatorColor, sectionId, backgroundColor, marginTop);
		
		GBLog.i(TAG, "init");

		mPageLink = (TextView) findViewById(R.id.tps_statusupdatecount);
		mNbLikes = (TextView) findViewById(R.id.tps_facebooknbfollowers);
		mLikeString = (TextView) findViewById(R.id.tps_facebookfollowing);
		mLikeButton = (Button) findViewById(R.id.tps_followbutton);
		
		detailContainer = (RelativeLayout) findViewById(R.id.detailscontainer);

		mPageLink.setTextColor(subtitleColor);
		mPageLink.setTypeface(subtitleTypeface);
		mPageLink.setTextSize(subtitleSize);
		if (isRtl)
			mPageLink.setGravity(Gravity.RIGHT);

		mNbLikes.setTextColor(textColor);
		mNbLikes.setTypeface(textTypeface);
		mNbLikes.setTextSize(textSize*TEXT_MULTIPLIER);
		
		mLikeString.setTextColor(textColor);
		mLikeString.setTypeface(textTypeface);
		mLikeString.setTextSize(textSize);
		// The like phrase is set once here, because refresh never changes it.
		mLikeString.setText(Languages.getLikeThis());
	}

	public void refresh(GBFacebookPageinfo infos, String facebookThumbUrl, String facebookCoverUrl)
	{
		GBLog.i(TAG, "refresh");
		
		mPageLink.setText(infos.getContent());
		// The count is shown as the String.valueOf text of the page's like number, with no
		// grouping or abbreviation.
		mNbLikes.setText(String.valueOf(infos.getNbLikes()));
		
		final String likeUrl = infos.getUrlScheme();

		// With a null or empty URL the button is hidden, as the layout starts it.
		if (likeUrl!=null && likeUrl.length()>0)
		{
			mLikeButton.setText(Languages.getLike());
			mLikeButton.setVisibility(View.VISIBLE);
			// Each refresh replaces the listener with a new one that captures this call's likeUrl,
			// so a reused cell opens its latest page.
			mLikeButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (likeUrl.startsWith("fb://profile"))
					{
						// Try to open facebook native app
						try {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(likeUrl));
						    v.getContext().startActivity(browserIntent);
						}// Exception thrown means that facebook native app is probably not installed -> use web site instead
						catch (ActivityNotFoundException xc)
						{
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(likeUrl.replace("fb://profile", "https://www.facebook.com")));
						    v.getContext().startActivity(browserIntent);
						}
					}
					else
					{
						Intent browserIntent = new Intent(v.getContext(), CustomBrowserActivity.class);
						browserIntent.putExtra("url", likeUrl);
						v.getContext().startActivity(browserIntent);
					}
				}
			});
		}
		else
		{
			mLikeButton.setVisibility(View.GONE);
		}
	}
	
	public View getDetailContainer()
	{
		return detailContainer;
	}
}
