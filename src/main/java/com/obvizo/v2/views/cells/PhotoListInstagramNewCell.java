/*
 * Shows one photo in a spaced feed cell with a title, a relative date, and a share, comment and
 * favorite toolbar that appears over the photo when the photo is tapped. initUI must run before
 * refresh: it looks up and styles the views, routes the toolbar's clicks back to this cell and
 * keeps the adapter. The adapter holds the index of the cell whose toolbar is shown. A tap either
 * clears that index with -1, or calls checkToolbarIsNotAlreadyShown and then records this cell's
 * position. refresh binds a recycled cell to a photo and applies the toolbar state it is given,
 * without animation.
 */
package com.obvizo.v2.views.cells;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.activities.CommentListActivity;
import com.obvizo.v2.activities.SharingManagerActivity;
import com.obvizo.v2.adapters.PhotoListInstagramAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBPhoto;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.views.AbstractToolbar;
import com.obvizo.v2.views.CommonToolbarItem;
import com.obvizo.v2.views.PhotoListInstagramNewToolbar;
import com.obvizo.v2.views.SquareImageView;

public class PhotoListInstagramNewCell extends CommonSpacedCell implements AbstractToolbar.CommonToolbarListener {

	public PhotoListInstagramNewCell(Context context) {
		super(context);
		ViewGroup vg = (ViewGroup)findViewById(R.id.content);
		LayoutInflater.from(context).inflate(R.layout.cell_photo_list_instagram_new,vg, true);
	}

	public PhotoListInstagramNewCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewGroup vg = (ViewGroup)findViewById(R.id.content);
		LayoutInflater.from(context).inflate(R.layout.cell_photo_list_instagram_new,vg,true);
	}

	public PhotoListInstagramNewCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewGroup vg = (ViewGroup)findViewById(R.id.content);
		LayoutInflater.from(context).inflate(R.layout.cell_photo_list_instagram_new, vg,true);
	}

	/**
	 * List position of the bound photo, set by refresh and reported to the adapter when the
	 * toolbar is shown.
	 */
	private int myPosition = 0;
	
	private String mSectionId;
	private GBPhoto mCurrentPhoto;
	
	private SquareImageView mIcon;
	private TextView mTitle;
	private TextView mDate;
	private TextView mDescription;
	private PhotoListInstagramNewToolbar mToolbar;
	
	/**
	 * Adapter that records which position's toolbar is shown, so that state outlives a recycled
	 * cell.
	 */
	private PhotoListInstagramAdapter mAdapter;
	
	private Activity mActivity;
	
	public void initUI(Context c, int backgroundColor, int separatorColor, int titleFontColor, int titleFontSize, String titleFontUrl, int dateFontColor, int dateFontSize,
			String dateFontUrl, String sectionId, boolean isRtl, PhotoListInstagramAdapter adapter, int space) {
		super.initUI(c, separatorColor, SettingsConstants.SeparatorType.PLAIN, 0, space);
		mIcon = (SquareImageView) findViewById(R.id.icon);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setTextColor(titleFontColor);
		mTitle.setTextSize(titleFontSize);
		mTitle.setTypeface(DataManager.instance().getTypeface(titleFontUrl));
		mDate = (TextView) findViewById(R.id.date);
		mDate.setTextColor(dateFontColor);
		mDate.setTextSize(dateFontSize);
		mDate.setTypeface(DataManager.instance().getTypeface(dateFontUrl));
		mDescription = (TextView) findViewById(R.id.description);
		mToolbar = (PhotoListInstagramNewToolbar) findViewById(R.id.toolbar);
		mToolbar.initUI(c, sectionId, this);
		// The toolbar starts hidden until the photo is tapped or refresh is told it is shown.
		mToolbar.setVisibility(View.INVISIBLE);
		mAdapter = adapter;
		mIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the photo toggles the toolbar and keeps the adapter's index in step: -1
				// when hiding, this cell's position when showing.
				if (mToolbar.isShown()) {
					hideToolbar(true);
					mAdapter.setToolbarShownIndex(-1);
				}
				else {
					showToolbar(true);
					mAdapter.checkToolbarIsNotAlreadyShown();
					mAdapter.setToolbarShownIndex(myPosition);
				}
			}
		}); 
		if (isRtl) {
			mTitle.setGravity(Gravity.RIGHT);
			mDate.setGravity(Gravity.RIGHT);
		}
		setCellRootBackgroundColor(backgroundColor);
		mSectionId = sectionId;
	}
	
	public void refresh(GBPhoto photo, Bitmap defaultIcon, Activity activity, int cellPosition, boolean isToolbarShown) {
		mCurrentPhoto = photo;
		GBLog.d(null, "!!! " + mRefreshCount++);
		DataManager.instance().loadItemImage(mCurrentPhoto.getPhotoImage().getUrl(), mIcon, defaultIcon, false, true, false);
		// A null or empty title is hidden with GONE so it takes no space, and a later photo that
		// has a title makes it VISIBLE again.
		if (mCurrentPhoto.getTitle() == null || mCurrentPhoto.getTitle().length() == 0) {
			mTitle.setVisibility(View.GONE);
		}
		else {
			mTitle.setVisibility(View.VISIBLE);
			mTitle.setText(mCurrentPhoto.getTitle());
		}	
		mDate.setText(mCurrentPhoto.getAgoString());
		myPosition = cellPosition;
		mActivity = activity;
		
		// The favorite state is read from DataManager on every bind, because a recycled cell may
		// last have shown another photo.
		mToolbar.setFavoriteSelected(DataManager.instance().isFavorite(mCurrentPhoto));
		
		// Passing false applies the toolbar state without the fade.
		if (isToolbarShown)
			showToolbar(false);
		else
			hideToolbar(false);	
	}
	
    /**
     * Hides the toolbar and clears the dark filter on the photo. With doAnimation, it also plays a
     * 400 ms fade from full to zero alpha.
     */
    public void hideToolbar(boolean doAnimation) {
		mToolbar.setVisibility(View.INVISIBLE);
		if (doAnimation) {
			AlphaAnimation anim = new AlphaAnimation(1, 0);
			anim.setDuration(400);
			mToolbar.setAnimation(anim);
			anim.start();
		}
    	mIcon.setColorFilter(0);
    }
    
    private void showToolbar(boolean doAnimation) {
    	mToolbar.setVisibility(View.VISIBLE);
		if (doAnimation) {
			AlphaAnimation anim = new AlphaAnimation(0, 1);
			anim.setDuration(400);
			mToolbar.setAnimation(anim);
			anim.start();
		}
    	// Dims the photo under the visible toolbar with a translucent black colour filter, which
    	// hideToolbar clears with 0.
    	mIcon.setColorFilter(Color.parseColor("#77000000"));
    }
	
	@Override
	public void notifyToolbarButtonClicked(CommonToolbarItem item) {
		switch (item.getType()) {
		case SHARE:
			SharingManagerActivity.startActivity(mActivity, mSectionId, mCurrentPhoto.getContent(), mCurrentPhoto.getUrl(), mCurrentPhoto.getId());
			break;
		case COMMENT:
			CommentListActivity.startActivity(mActivity, mSectionId, mCurrentPhoto.getCommentsUrl(), mCurrentPhoto.getCommentsPostUrl(), mCurrentPhoto.getId(), mCurrentPhoto.getTitle());				
			break;
		case FAVORITE:
			// isSelected gives the state before this click: a selected button removes the
			// favorite, otherwise it is added and tracked. The button is then reset from
			// DataManager's stored state.
			if (item.isSelected()) {
				DataManager.instance().deleteFavorite(mCurrentPhoto);
			}
			else {
				DataManager.instance().addFavorite(mCurrentPhoto, mSectionId);
				GBApplication.mStatsManager.trackItemFavorite(mCurrentPhoto, mSectionId, mCurrentPhoto.getUrlPhoto());
			}
			item.setSelected(DataManager.instance().isFavorite(mCurrentPhoto));
			break;
		default:
			break;
		}
	}

	/**
	 * Counts refresh calls; the count is only written to the debug log.
	 */
	int mRefreshCount = 0;
	
}
