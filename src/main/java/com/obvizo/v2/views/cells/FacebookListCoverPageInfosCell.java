/*
 * Shows a page header cell with a cover image, a second copy of the cover in a separate view whose
 * alpha can change, the page thumbnail, the bold page title and its categories. The constructors
 * inflate the layout into the base container, and initUI finds and styles the views. refresh sets
 * the text, loads the three images and then makes the second cover view fully transparent. The
 * getters hand out the inner views and setAlphaBlurImage sets that view's alpha, so callers can
 * change the cell's look after refresh.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBFacebookPageinfo;
import com.nineoldandroids.view.ViewHelper;

public class FacebookListCoverPageInfosCell extends CommonSpacedCell
{
	private TextView mAuthor;
	private TextView mCategories;

	public ImageView mFacebookThumb;
	public ImageView mFacebookCover;
	public ImageView mFacebookCoverBlur;
	private RelativeLayout mainContainer;

	private LinearLayout textContainer;
	private RelativeLayout container2;

	public FacebookListCoverPageInfosCell(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		ViewGroup container = (ViewGroup) findViewById(R.id.separatorsummaryview);
		LayoutInflater.from(context).inflate(R.layout.tps_cell_facebookpageinfos_cover, container, true);
	}

	public FacebookListCoverPageInfosCell(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		ViewGroup container = (ViewGroup) findViewById(R.id.separatorsummaryview);
		LayoutInflater.from(context).inflate(R.layout.tps_cell_facebookpageinfos_cover, container, true);
	}

	public FacebookListCoverPageInfosCell(Context context)
	{
		super(context);

		ViewGroup container = (ViewGroup) findViewById(R.id.separatorsummaryview);
		LayoutInflater.from(context).inflate(R.layout.tps_cell_facebookpageinfos_cover, container, true);
	}

	public void initUI(Context c, Bitmap icon, Typeface titleTypeface, int titleSize, int titleColor, Typeface categoriesTypeface, int backgroundColor, int borderColor, SettingsConstants.SeparatorType divider, int separatorColor, boolean isRtl)
	{
		// This base initUI overload takes only the border, divider, separator color and 0, unlike
		// the sectioned calls in the list rows.
		super.initUI(c, borderColor, divider, separatorColor, 0);

		this.setCellRootBackgroundColor(backgroundColor);

		mFacebookThumb = (ImageView) findViewById(R.id.tph_image_author);
		mFacebookCover = (ImageView) findViewById(R.id.image);
		mFacebookCoverBlur = (ImageView) findViewById(R.id.imageblur);

		mAuthor = (TextView) findViewById(R.id.authorname);
		mCategories = (TextView) findViewById(R.id.categories);
		
		mainContainer = (RelativeLayout) findViewById(R.id.separatorsummaryview2);
		textContainer = (LinearLayout) findViewById(R.id.textcontainer);
		container2 = (RelativeLayout) findViewById(R.id.container2);
		
		// Children of the main container are clipped to its bounds, so content moved or scaled
		// past its edges is not drawn outside it.
		mainContainer.setClipChildren(true);
		
		mAuthor.setTextColor(titleColor);
		mAuthor.setTypeface(titleTypeface, Typeface.BOLD);
		// The title and categories sizes come from dimension resources, not from the arguments.
		// The title is also drawn bold on top of titleTypeface.
		mAuthor.setTextSize(getResources().getDimensionPixelSize(R.dimen.tps_facebookpageinfos_cover_title_size));

		mCategories.setTextColor(titleColor);
		mCategories.setTypeface(categoriesTypeface);
		mCategories.setTextSize(getResources().getDimensionPixelSize(R.dimen.tps_facebookpageinfos_cover_categories_size));
	}

	public void refresh(GBFacebookPageinfo infos, String facebookThumbUrl, String facebookCoverUrl)
	{
		mAuthor.setText(infos.getTitle());
		mCategories.setText(infos.getCategories());

		DataManager.instance().loadItemImage(facebookThumbUrl, mFacebookThumb, null);
		DataManager.instance().loadItemImage(facebookCoverUrl, mFacebookCover, null);
		// The same cover URL loads into both cover views; only the second load passes the extra
		// flags false, true, true.
		DataManager.instance().loadItemImage(facebookCoverUrl, mFacebookCoverBlur, null, false, true, true);

		// At alpha 0 the second cover view stays invisible until a caller raises it through
		// setAlphaBlurImage.
		this.setAlphaBlurImage(0);
	}
	
	public void setAlphaBlurImage(float alpha)
	{
		// Before initUI this view is still null, so the call does nothing instead of throwing.
		if (mFacebookCoverBlur!=null)
		{
        	ViewHelper.setAlpha(mFacebookCoverBlur, alpha);
        }
	}
	
	public View getBackgroundImage()
	{
		return mFacebookCover;
	}
	
	public View getBackgroundImageBlur()
	{
		return mFacebookCoverBlur;
	}
	
	public View getMainContainer()
	{
		return mainContainer;
	}
	
	public View getTextContainer()
	{
		return textContainer;
	}
	
	public View getIcon()
	{
		return mFacebookThumb;
	}
	
	public View getContainer2()
	{
		return container2;
	}
}
