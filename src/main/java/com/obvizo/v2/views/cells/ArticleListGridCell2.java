/*
 * Renders one list row that shows two articles side by side. initUI builds the row once. It sizes
 * the row, creates two InnerCell halves with the same styling and a fixed-width spacer between
 * them, and attaches them to the cell's container view. refresh then binds a pair of articles to
 * the halves. initUI has to run before refresh or showBorders, because the halves are created
 * there. Each half stores the position it was last given, so a tap on either half reports the
 * index of the article it currently shows.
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
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.adapters.VideosListGridUneAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBArticle;

public class ArticleListGridCell2 extends CommonCell {

	/**
	 * Kept from initUI so that refresh can pass the section to each half, where it is used to
	 * format the info line.
	 */
	private String mSectionId;
	private InnerCell leftCell;
	private InnerCell rightCell;
	
	public ArticleListGridCell2(Context context) {
		super(context);
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ArticleListGridCell2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public ArticleListGridCell2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void initUI(Context c, boolean showInfos, boolean showSummary, boolean showThumb, int cesureOffset, Typeface titleFont, int titleTextSize, int titleTextColor, Typeface subtitleFont, int subTitleTextSize, int subtitleTextColor, int dividerColor, int borderColor, SettingsConstants.SeparatorType divider, int separatorColor , int spacingBetween, VideosListGridUneAdapter.GridUneListener pListener,  String sectionId, boolean isRtl) {
		// The outer cell gets no border, a plain separator and zero colours. Each half draws its
		// own borders and background instead.
		super.initUI(c, 0, SettingsConstants.SeparatorType.PLAIN, 0, sectionId, 0);
		mSectionId = sectionId;
		// the cell height depends on whether thumbnails are shown
		int cellHeight = c.getResources().getDimensionPixelSize(showThumb ? R.dimen.grid_cell_height_thumb : R.dimen.grid_cell_height_no_thumb);
		// AbsListView.LayoutParams ties the row to an adapter-backed list or grid: the row fills
		// the width and has the fixed height chosen above.
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellHeight));
		
		LinearLayout ll = new LinearLayout(c);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		
		
		leftCell = new InnerCell(c);
		leftCell.initUI(c, showInfos, showSummary, showThumb, cesureOffset, titleFont, titleTextSize, titleTextColor, subtitleFont, subTitleTextSize, subtitleTextColor, dividerColor, borderColor, divider, separatorColor, pListener, isRtl);
		// Both halves carry weight 1.0 with WRAP_CONTENT width, so the width left over after
		// measuring the spacer and their content is split evenly between them.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,1.0f);
		leftCell.setLayoutParams(llp);
		ll.addView(leftCell);
		
		View spacer = new View(c);
		// The spacer is spacingBetween wide, the same value used below as bottom padding, so the
		// horizontal and vertical gaps between articles match.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(spacingBetween, LayoutParams.MATCH_PARENT);
		spacer.setLayoutParams(lp);
		ll.addView(spacer);
		
		rightCell = new InnerCell(c);
		rightCell.initUI(c, showInfos, showSummary, showThumb, cesureOffset, titleFont, titleTextSize, titleTextColor, subtitleFont, subTitleTextSize, subtitleTextColor, dividerColor, borderColor, divider, separatorColor, pListener, isRtl);
		LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,1.0f);
		rightCell.setLayoutParams(rlp);
		ll.addView(rightCell);
		
		// The row is hosted in the view with id container found in this cell's hierarchy. The cast
		// requires that view to be a RelativeLayout.
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.container);
		rl.addView(ll);
		
		setBackgroundColor(Color.TRANSPARENT);
		// Bottom padding leaves a gap of spacingBetween before the next row of the list.
		setPadding(0, 0, 0, spacingBetween);
	}
	
	@Override
	public void showBorders(boolean l, boolean t, boolean r, boolean b) {
		leftCell.showBorders(l, t, r, b);
		rightCell.showBorders(l, t, r, b);
	}
	
	/**
	 * Either article may be null, and that half then turns invisible. leftPosition and
	 * rightPosition are stored by the halves and reported when they are tapped.
	 */
	public void refresh(final GBArticle article1, final GBArticle article2, final Bitmap defaultIcon, int leftPosition, int rightPosition) {
		
		leftCell.refresh(article1, defaultIcon, leftPosition, mSectionId);
		rightCell.refresh(article2, defaultIcon, rightPosition, mSectionId);
	}
	
	/**
	 * Non-static inner class, so each half holds a reference to its outer row. Its views come from
	 * article_list_grid_cell2_inner, which is inflated into the half itself.
	 */
	public class InnerCell extends RelativeLayout {
		
		private boolean mShowInfos;
		private boolean mShowSummary;
		private int mCesureOffset;
		
	    public ImageView mIcon;
		private TextView mTitle;
	    private TextView mInfo;
	    private TextView mSubtitle;
	    
	    /**
	     * Written by refresh and read on click. It stays 0 until the first refresh with a non-null
	     * article.
	     */
	    private int mPosition;
	    
		public InnerCell(Context context) {
			super(context);
	      
			LayoutInflater.from(context).inflate(R.layout.article_list_grid_cell2_inner, this, true);
			
		}
				
		public void initUI(Context c, boolean showInfos, boolean showSummary, boolean showThumb, int cesureOffset, Typeface titleFont, int titleTextSize, int titleTextColor, Typeface subtitleFont, int subTitleTextSize, int subtitleTextColor, int dividerColor, int borderColor, SettingsConstants.SeparatorType divider, int separatorColor, final VideosListGridUneAdapter.GridUneListener pListener, boolean isRtl) {
			
			mTitle = (TextView) findViewById(R.id.titre);
			mInfo = (TextView) findViewById(R.id.info);
			mSubtitle = (TextView) findViewById(R.id.subtitle);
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
			
			mInfo.setTextColor(subtitleTextColor);
			mInfo.setTypeface(subtitleFont);
			mInfo.setTextSize(subTitleTextSize);
			
			if (isRtl) {
				mTitle.setGravity(Gravity.RIGHT);
				mSubtitle.setGravity(Gravity.RIGHT);
				mInfo.setGravity(Gravity.RIGHT);
			}
			
			mIcon.setVisibility(showThumb ? View.VISIBLE : View.GONE);
			findViewById(R.id.subcontainer).setBackgroundColor(dividerColor);
		
			
			// The listener reads mPosition when the tap happens rather than capturing a value
			// here, so a recycled row reports the index bound by its latest refresh.
			setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pListener.onClickItem(mPosition);
				}
			});
			
			findViewById(R.id.bordure_left).setBackgroundColor(borderColor);
			findViewById(R.id.bordure_top).setBackgroundColor(borderColor);
			findViewById(R.id.bordure_bottom).setBackgroundColor(borderColor);
			findViewById(R.id.bordure_right).setBackgroundColor(borderColor);
		}
		
		public void refresh(final GBArticle article, final Bitmap defaultIcon, final int position, String sectId) {
			// INVISIBLE rather than GONE keeps this half's slot, so the other half does not
			// stretch across the row. mPosition keeps its previous value in this case.
			if(article == null) {
				setVisibility(View.INVISIBLE);
			} else {
				setVisibility(View.VISIBLE);
				mPosition = position;
				mTitle.setText(article.getTitle());
				
				// The info line wins over the summary: with both flags true, only mInfo shows.
				// Each branch hides the other text view, so a recycled cell drops its previous
				// mode.
				if (mShowInfos) {
					mInfo.setText(article.formatSubtitle(sectId));
					mInfo.setVisibility(View.VISIBLE);
					mSubtitle.setVisibility(View.GONE);
				}
				else if (mShowSummary) {
					mSubtitle.setText(article.getSummaryWithCesure(mCesureOffset));
					mSubtitle.setVisibility(View.VISIBLE);
					mInfo.setVisibility(View.GONE);
				}
				else {
					mInfo.setVisibility(View.GONE);
					mSubtitle.setVisibility(View.GONE);
				}

				DataManager.instance().loadItemImage(article.getThumbnail(), mIcon, defaultIcon);
			}
		}
		
		public void showBorders(boolean l, boolean t, boolean r, boolean b) {
		}
	}

}
