/*
 * Displays one article in a single cell with a title, an optional line of text and a thumbnail.
 * The constructors inflate the layout into the container view. initUI passes border, separator,
 * title background and spacing to the superclass and styles the text views, and refresh binds an
 * article. initUI has to run before refresh, because the view fields are assigned there.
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

public class ArticleListGridUneCell3 extends CommonSpacedCell {

	private boolean mShowInfos;
	private boolean mShowSummary;
	private int mCesureOffset;
	private String mSectionId;
	
    public ImageView mIcon;
	private TextView mTitle;
    private TextView mSubtitle;
    
	public ArticleListGridUneCell3(Context context) {
		super(context);

    	ViewGroup vg = (ViewGroup) findViewById(R.id.container);
    	LayoutInflater.from(context).inflate(R.layout.article_list_grid_une_cell3, vg, true);
	}
	public ArticleListGridUneCell3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

    	ViewGroup vg = (ViewGroup) findViewById(R.id.container);
    	LayoutInflater.from(context).inflate(R.layout.article_list_grid_une_cell3, vg, true);
	}
	public ArticleListGridUneCell3(Context context, AttributeSet attrs) {
		super(context, attrs);

    	ViewGroup vg = (ViewGroup) findViewById(R.id.container);
    	LayoutInflater.from(context).inflate(R.layout.article_list_grid_une_cell3, vg, true);
	}
	
	/**
	 * The argument order differs from the other cells: cesureOffset comes after
	 * titleBackgroundColor, and spaceHeight comes after sectionId. A call copied from another
	 * cell's argument list will not match.
	 */
	public void initUI(Context c, boolean showInfos, boolean showSummary, boolean showThumb, Typeface titleFont, int titleTextSize, int titleTextColor, Typeface subtitleFont, int subTitleTextSize, int subtitleTextColor, int titleBackgroundColor, int cesureOffset, int borderColor, SettingsConstants.SeparatorType divider, int separatorColor, String sectionId, int spaceHeight, boolean isRtl) {
		super.initUI(c, borderColor, divider, separatorColor, sectionId, titleBackgroundColor, spaceHeight);

		mSectionId = sectionId;
		mTitle = (TextView) findViewById(R.id.titre);
		// The optional line lives in the view with id info, not in subtitle_bas as in
		// ArticleListGridUneCell1.
		mSubtitle = (TextView) findViewById(R.id.info);
		mIcon = (ImageView) findViewById(R.id.thumb);
		mIcon.setVisibility(View.VISIBLE);
		
		mShowInfos = showInfos;
		mShowSummary = showSummary;
		mCesureOffset = cesureOffset;
		
		mIcon.setVisibility(showThumb ? View.VISIBLE : View.GONE);
		mTitle.setTextColor(titleTextColor);
		mTitle.setTypeface(titleFont);
		mTitle.setTextSize(titleTextSize);
		
		mSubtitle.setTextColor(subtitleTextColor);
		mSubtitle.setTypeface(subtitleFont);
		mSubtitle.setTextSize(subTitleTextSize);
		
		if (isRtl) {
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
		}
	}
	
	/**
	 * item must be a non-null GBArticle, since there is no null branch. When both flags are set
	 * the info line wins; when neither is set the line is GONE.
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

		// Loads the regular thumbnail, not the large one that ArticleListGridUneCell1 uses.
		DataManager.instance().loadItemImage(article.getThumbnail(), mIcon, defaultIcon);
	}
}
