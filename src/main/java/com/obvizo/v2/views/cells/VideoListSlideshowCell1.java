/*
 * Shows a swipeable slideshow of video items with a row of dot indicators, and passes taps on the
 * slideshow to a listener along with the index of the page on screen. Each constructor inflates
 * the slideshow layout into the base cell's header group. initUI must run before refresh: it finds
 * the pager and dot container, sizes the pager, and reads the section's dot colors. refresh builds
 * one dot per item and gives the items to the adapter. Page changes go through setSelection, which
 * keeps currentIndex and the dot colors in step, and onPagerClick reports that same index.
 */
package com.obvizo.v2.views.cells;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.adapters.VideosListSlideShowCellAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.CustomViewPager;

import java.util.List;

public class VideoListSlideshowCell1 extends CommonCell implements CustomViewPager.OnPagerListener {

	private CustomViewPager pager;
	private VideosListSlideShowCellAdapter pageAdapter;
	private ViewGroup mContainer;
	private int mOnColor, mOffColor;
	private int mDotSpacing, mDotDiameter;
	private SlideshowListener listener;
	/**
	 * Shared by setSelection, refresh and onPagerClick, and kept across refreshes. If it is at or
	 * beyond the new dot count, every dot gets the off color.
	 */
	public int currentIndex = 0;
	private FragmentManager mFragmentManager;

	public VideoListSlideshowCell1(Context context) {
		super(context);
		ViewGroup rl = (ViewGroup) this.findViewById(R.id.commoncell_header_rl_header);
		// Attaching at once (true) puts the pager and dot views in the hierarchy, so the
		// findViewById calls in initUI can find them.
		LayoutInflater.from(context).inflate(R.layout.cell_video_slideshow1,rl, true);
	}

	public VideoListSlideshowCell1(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		ViewGroup rl = (ViewGroup) this.findViewById(R.id.commoncell_header_rl_header);
		LayoutInflater.from(context).inflate(R.layout.cell_video_slideshow1,rl, true);
	}

	public VideoListSlideshowCell1(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewGroup rl = (ViewGroup) this.findViewById(R.id.commoncell_header_rl_header);
		LayoutInflater.from(context).inflate(R.layout.cell_video_slideshow1,rl, true);
	}

	public void initUI(Context context, String pSectionId, Activity activity,
			int borderColor, SettingsConstants.SeparatorType divider, int separatorColor,
			boolean isUne, SlideshowListener pListener, FragmentManager pFragmentManager, SettingsConstants.VideoItem pVideoItem, int margin, int backgroundColor) {

		super.initUI(context, borderColor, divider, separatorColor, pSectionId, backgroundColor);
		disableCellMargins();

		Resources res = GBApplication.getAppResources();
		mDotSpacing = res.getDimensionPixelOffset(R.dimen.pic_article_dotspacing);
		mDotDiameter = res.getDimensionPixelOffset(R.dimen.pic_article_dotdiameter);

		mFragmentManager = pFragmentManager;

		pager = (CustomViewPager) findViewById(R.id.cell_article_pic_pager);
		// The slide fills the screen width minus the margin on each side, and its height is 0.5625
		// (9/16) of that width. For example, a 1080 px screen with margin 20 gives 1040 × 585.
		int slideW = res.getDisplayMetrics().widthPixels - 2 * margin; // Set full width
		float slideH = slideW * 0.5625f;
		pager.setLayoutParams(new RelativeLayout.LayoutParams(slideW,(int)slideH));
		
		// This cell receives the pager's click, scroll and fling callbacks; only the click does
		// anything.
		pager.setOnPagerListener(this);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps currentIndex on the visible page, so a later tap reports the right item.
				setSelection(position);					
			}
		});

		listener = pListener;

		// The adapter starts empty; its items only arrive in refresh.
		pageAdapter = new VideosListSlideShowCellAdapter(mFragmentManager,pSectionId);
		pager.setAdapter(pageAdapter);

		mOnColor = Settings.getGbsettingsSectionsPagercolor(pSectionId);
		mOffColor = Settings.getGbsettingsSectionsPageroffcolor(pSectionId);
		// The off color is the pager's off color with the section's opacity applied, so inactive
		// dots look fainter.
		mOffColor = UiUtils.addOpacity(mOffColor, Settings.getGbsettingsSectionsPageropacity(pSectionId));

		// Dots added to this container in refresh use LinearLayout params to match this cast.
		mContainer = (LinearLayout) findViewById(R.id.cell_article_pic_dots);
	}

	/**
	 * Recharge les infos de la cellules :
	 * - Parcours la liste des vidéos pour les ajouter dans l'adapter + dots
	 */
	public void refresh(List<GBItem> pItems, Bitmap defaultIcon, Activity activity) {

		mContainer.removeAllViews();
		// Each dot is a square ImageView, mDotDiameter on a side, with mDotSpacing to its right.
		// An empty list leaves no dots.
		for(int i=0 ; i<pItems.size() ; i++){
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mDotDiameter,mDotDiameter);
			lp.setMargins(0, 0, mDotSpacing, 0);

			ImageView iv = new ImageView(getContext());
			iv.setLayoutParams(lp);
			// Each dot gets its own ShapeDrawable, so setSelection can color it through its Paint
			// without affecting the others.
			ShapeDrawable dot_off = new ShapeDrawable(new OvalShape());
			dot_off.setIntrinsicHeight(mDotDiameter);
			dot_off.setIntrinsicWidth(mDotDiameter);
			iv.setImageDrawable(dot_off);
			mContainer.addView(iv);
		}

		// Colors the new dots using the index kept from before the refresh.
		setSelection(currentIndex);

		pageAdapter.refresh(pItems);
		// Tells the pager that the adapter's item count and pages have changed.
		pageAdapter.notifyDataSetChanged();

	}

	/**
	 * Activate a specific dot (and deactivate the others)
	 * @param newIndex
	 */
	public void setSelection(int newIndex) {

		currentIndex = newIndex;

		// Assumes every child is an ImageView holding a ShapeDrawable, as refresh creates them.
		for(int i=0 ; i< mContainer.getChildCount() ; i++){
			ImageView iv = (ImageView) mContainer.getChildAt(i);
			ShapeDrawable dot = (ShapeDrawable) iv.getDrawable();

			int itemColor = (i == currentIndex)? mOnColor : mOffColor;

			dot.getPaint().setColor(itemColor);
			// Changing the Paint color does not redraw on its own, so the view is invalidated.
			iv.invalidate();			
		}
	}

	/**
	 * Redirige le click de la viewpager vers le listener
	 */
	@Override
	public void onPagerClick() {
		// Assumes initUI supplied a listener.
		listener.onClickItem(currentIndex);
	}

	@Override
	public void onScroll(float dX) {}
	@Override
	public void onFling(float velocityX) {}

	/**
	 * Interface that handle a slideshow click event
	 *
	 */
	public interface SlideshowListener {
		public void onClickItem(int pPosition);
	}
}
