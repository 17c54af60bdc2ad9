/*
 * Displays a single featured article in one list cell: a title, an optional line below it and an
 * image loaded from the article's large thumbnail. Each constructor inflates the article layout
 * into the container view. initUI styles the views and stores the display flags once, and refresh
 * binds an article each time the cell is used. initUI must run before refresh, because the view
 * fields are only looked up there.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBArticle;
import com.obvizo.v2.models.GBItem;

public class ArticleListGridUneCell1 extends CommonSpacedCell {

	private boolean mShowInfos;
	private boolean mShowSummary;
	private int mCesureOffset;
	private String mSectionId;
	
    public ImageView mIcon;
	private TextView mTitle;
    private TextView mSubtitle;
    
	public ArticleListGridUneCell1(Context context) {
		super(context);

    	// The layout is inflated after super(...) returns, into the view with id container that is
    	// present in the hierarchy by then.
    	ViewGroup vg = (ViewGroup) findViewById(R.id.container);
    	LayoutInflater.from(context).inflate(R.layout.article_list_grid_une_cell1, vg, true);
	}
	public ArticleListGridUneCell1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

    	ViewGroup vg = (ViewGroup) findViewById(R.id.container);
    	LayoutInflater.from(context).inflate(R.layout.article_list_grid_une_cell1, vg, true);
	}
	public ArticleListGridUneCell1(Context context, AttributeSet attrs) {
		super(context, attrs);

    	ViewGroup vg = (ViewGroup) findViewById(R.id.container);
    	LayoutInflater.from(context).inflate(R.layout.article_list_grid_une_cell1, vg, true);
	}
	
	public void initUI(Context c, boolean showInfos, boolean showSummary, boolean showThumb, int cesureOffset, Typeface titleFont, int titleTextSize, int titleTextColor, Typeface subtitleFont, int subTitleTextSize, int subtitleTextColor, int dividerColor, int borderColor, SettingsConstants.SeparatorType divider, int separatorColor , String sectionId, boolean isRtl) {
		// dividerColor fills the superclass slot where ArticleListGridUneCell3 passes its title
		// background. The trailing 0 sits where that class passes its space height.
		super.initUI(c, borderColor, divider, separatorColor, sectionId, dividerColor, 0);

		mSectionId = sectionId;
		mTitle = (TextView) findViewById(R.id.titre);
		// This single view carries either the info line or the summary, whichever refresh picks.
		mSubtitle = (TextView) findViewById(R.id.subtitle_bas);
		mIcon = (ImageView) findViewById(R.id.thumb);
		
		mShowInfos = showInfos;
		mShowSummary = showSummary;
		mCesureOffset = cesureOffset;

		if (isRtl) {
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
		}
		
		mTitle.setTextColor(titleTextColor);
		mTitle.setTypeface(titleFont);
		mTitle.setTextSize(titleTextSize);
		
		mSubtitle.setTextColor(subtitleTextColor);
		mSubtitle.setTypeface(subtitleFont);
		mSubtitle.setTextSize(subTitleTextSize);
		
		mIcon.setVisibility(showThumb ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * item must be a non-null GBArticle, since the cast and getTitle run without any check. With
	 * both flags true the info line is shown; with both false the subtitle is GONE.
	 */
	public void refresh(final GBItem item, final Bitmap defaultIcon) {
		final GBArticle article = (GBArticle)item;	
		mTitle.setText(article.getTitle());
		
		if (mShowInfos) {
			mSubtitle.setText(article.formatSubtitle(mSectionId));
			mSubtitle.setVisibility(View.VISIBLE);
		}
		else if (mShowSummary) {
			mSubtitle.setText(article.getSummaryWithCesure(mCesureOffset));
			mSubtitle.setVisibility(View.VISIBLE);
		}
		else {
			mSubtitle.setVisibility(View.GONE);
		}

		// Uses the large thumbnail, while the two-article cells load getThumbnail.
		DataManager.instance().loadItemImage(article.getLargeThumbnail(), mIcon, defaultIcon);
	}
}
