/*
 * Renders a list row with two articles side by side. Each article sits in an InnerCell that
 * inflates its own layout and draws its own borders. initUI creates both halves with the same
 * styling, puts a spacer of spacingBetween between them and places the row in the cell's
 * container. refresh then binds one article to each half. initUI must come before refresh or
 * showBorders, which use the halves it creates. A tap reports a fixed slot number, 1 for the left
 * half and 2 for the right, rather than a list index.
 */
package com.obvizo.v2.views.cells;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.adapters.VideosListGridUneAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBArticle;

public class ArticleListGridUneCell2 extends CommonSpacedCell {

	private String mSectionId;
	private InnerCell leftCell;
	private InnerCell rightCell;
	
	public ArticleListGridUneCell2(Context context) {
		super(context);
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ArticleListGridUneCell2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public ArticleListGridUneCell2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void initUI(Context c, boolean showInfos, boolean showSummary, boolean showThumb, int cesureOffset, Typeface titleFont, int titleTextSize, int titleTextColor, Typeface subtitleFont, int subTitleTextSize, int subtitleTextColor, int dividerColor, int borderColor, SettingsConstants.SeparatorType divider, int separatorColor , int spacingBetween, VideosListGridUneAdapter.GridUneListener pListener,  String sectionId, boolean isRtl) {
		// The row itself gets no border and zero colours. spacingBetween is passed as the last
		// argument, the slot where ArticleListGridUneCell3 passes its space height.
		super.initUI(c, 0, SettingsConstants.SeparatorType.PLAIN, 0, sectionId, 0, spacingBetween);
		
		LinearLayout ll = new LinearLayout(c);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		
		mSectionId = sectionId;
		
		leftCell = new InnerCell(c);
		// The constant 1 is the value this half reports on click; the right half gets 2.
		leftCell.initUI(c, showInfos, showSummary, showThumb, cesureOffset, titleFont, titleTextSize, titleTextColor, subtitleFont, subTitleTextSize, subtitleTextColor, dividerColor, borderColor, divider, separatorColor, pListener, 1, isRtl);
		// With equal weights, the width left after the spacer and the content is split evenly
		// between the two halves.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,1.0f);
		
		leftCell.setLayoutParams(llp);
		// Each half applies the common padding itself, so both are inset alike.
		leftCell.addCommonPadding();
		ll.addView(leftCell);
		
		View spacer = new View(c);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(spacingBetween, LayoutParams.MATCH_PARENT);
		spacer.setLayoutParams(lp);
		ll.addView(spacer);
		
		rightCell = new InnerCell(c);
		rightCell.initUI(c, showInfos, showSummary, showThumb, cesureOffset, titleFont, titleTextSize, titleTextColor, subtitleFont, subTitleTextSize, subtitleTextColor, dividerColor, borderColor, divider, separatorColor, pListener, 2, isRtl);
		LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,1.0f);
		rightCell.setLayoutParams(rlp);
		rightCell.addCommonPadding();
		ll.addView(rightCell);
		
		// The cast requires the view with id container to be a RelativeLayout.
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.container);
		rl.addView(ll);
		
		setBackgroundColor(Color.TRANSPARENT);
	}
	
	@Override
	public void showBorders(boolean l, boolean t, boolean r, boolean b) {
		leftCell.showBorders(l, t, r, b);
		rightCell.showBorders(l, t, r, b);
	}
	
	/**
	 * A null article hides its half but keeps its space. No position is passed, because each half
	 * reports its fixed slot.
	 */
	public void refresh(final GBArticle article1, final GBArticle article2, final Bitmap defaultIcon) {
		leftCell.refresh(article1, defaultIcon, mSectionId);
		rightCell.refresh(article2, defaultIcon, mSectionId);
	}
	
	/**
	 * Static nested class, so it holds no reference to the row. It is configured through
	 * CommonCell.initUI with a border colour, separator type and separator colour, and inflates
	 * article_list_grid_une_cell2 into its container.
	 */
	public static class InnerCell extends CommonCell {
		
		private boolean mShowInfos;
		private boolean mShowSummary;
		private int mCesureOffset;
		
	    public ImageView mIcon;
		private TextView mTitle;
	    private TextView mSubtitle;
	    
		public InnerCell(Context context) {
			super(context);
			
			ViewGroup vg = (ViewGroup) findViewById(R.id.container);
	    	LayoutInflater.from(context).inflate(R.layout.article_list_grid_une_cell2, vg, true);
		}
		public InnerCell(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			
			ViewGroup vg = (ViewGroup) findViewById(R.id.container);
	    	LayoutInflater.from(context).inflate(R.layout.article_list_grid_une_cell2, vg, true);
		}
		public InnerCell(Context context, AttributeSet attrs) {
			super(context, attrs);
			
			ViewGroup vg = (ViewGroup) findViewById(R.id.container);
	    	LayoutInflater.from(context).inflate(R.layout.article_list_grid_une_cell2, vg, true);
		}
		
		public void initUI(Context c, boolean showInfos, boolean showSummary, boolean showThumb, int cesureOffset, Typeface titleFont, int titleTextSize, int titleTextColor, Typeface subtitleFont, int subTitleTextSize, int subtitleTextColor, int dividerColor, int borderColor, SettingsConstants.SeparatorType divider, int separatorColor, final VideosListGridUneAdapter.GridUneListener pListener, final int realPosition, boolean isRtl) {
			super.initUI(c, borderColor, divider, separatorColor);
			// Borders start on for all four sides. The outer row can change them afterwards
			// through showBorders.
			showBorders(true, true, true, true);
			
			mTitle = (TextView) findViewById(R.id.titre);
			mSubtitle = (TextView) findViewById(R.id.subtitle_bas);
			mIcon = (ImageView) findViewById(R.id.thumb);
			
			mShowInfos = showInfos;
			mShowSummary = showSummary;
			mCesureOffset = cesureOffset;
			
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
			
			mIcon.setVisibility(showThumb ? View.VISIBLE : View.GONE);
			// dividerColor becomes the background of the whole half.
			setBackgroundColor(dividerColor);
			
			// realPosition is captured when the listener is created, so it never changes with the
			// article that is bound.
			setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pListener.onClickItem(realPosition);
				}
			});
		}
		
		public void refresh(final GBArticle article, final Bitmap defaultIcon, String sectId) {
			// INVISIBLE keeps the slot, so the other half keeps its width.
			if(article == null) {
				setVisibility(View.INVISIBLE);
			} else {
				setVisibility(View.VISIBLE);
				mTitle.setText(article.getTitle());
				
				// The info line takes precedence over the summary. With neither flag set, the
				// subtitle is GONE.
				if (mShowInfos) {
					mSubtitle.setText(article.formatSubtitle(sectId));
					mSubtitle.setVisibility(View.VISIBLE);
				}
				else if (mShowSummary) {
					mSubtitle.setText(article.getSummaryWithCesure(mCesureOffset));
					mSubtitle.setVisibility(View.VISIBLE);
				}
				else {
					mSubtitle.setVisibility(View.GONE);
				}
				
				DataManager.instance().loadItemImage(article.getThumbnail(), mIcon, defaultIcon);
			}
		}
	}
}
