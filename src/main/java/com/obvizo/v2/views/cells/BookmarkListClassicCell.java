/*
 * Renders one bookmarked item as a list row, with a title, an optional posted-on subtitle and a
 * thumbnail placed on the left or right. Photos, videos and sounds also get a type logo. The
 * adapter calls initUI once to pick the views and apply styling, then calls refresh each time the
 * row is bound to an item; refresh uses views that initUI binds, so initUI must run first. In edit
 * mode an overlay and a delete icon appear, and tapping the icon hands the current item and this
 * cell to the remove listener. For videos and sounds the cell asks the download manager whether
 * the item is queued and, if so, polls its progress on its own Timer every 800 ms, making view
 * changes through the owning activity's UI thread.
 */
package com.obvizo.v2.views.cells;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.adapters.BookmarkListClassicAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.downloads.GBDownloadManager;
import com.obvizo.v2.models.GBArticle;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBPhoto;
import com.obvizo.v2.models.GBSound;
import com.obvizo.v2.models.GBVideo;
import com.obvizo.v2.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * View corresponding to the bookmark list cell, using the Classics presenter (title + image or title + image + date). 
 *
 */
public class BookmarkListClassicCell extends CommonCell  
{
	
    /** The activity that owns this cell. */
	private Activity mCurrentActivity;
	
	
    // ///////////////////////////////////////////////////////////////////////
	// UI ATTRIBUTES
	// ///////////////////////////////////////////////////////////////////////
	
	protected boolean mShowInfos;
	
    protected int mCesureOffset;
    
	/**
	 * Dim layer over the row, visible in edit mode and while the item sits in the download queue.
	 */
	private View mOverlay;
	
	private ImageView mDeleteIcon;
	
	/**
	 * Thumbnail, type logo, download logo and their container; initUI binds each to its left or
	 * right variant from the layout, so they are null until initUI runs.
	 */
	public ImageView mIcon;
	public ImageView mIconLogo;
	public ImageView mIconDownloadLogo;
	public ViewGroup mIconContainer;
	    
	protected TextView mTitle;
	protected TextView mSubtitle;
	
	/**
	 * Read by manageDownloadUIWithItem and by the failed-download callback to put the overlay back
	 * to the edit-mode state.
	 */
	private boolean mIsEditMode = false;
	
	/**
	 * Item last passed to refresh, handed to the delete listener when the icon is tapped.
	 */
	private GBItem mItem;
	
	private TextView mDownloadText;
	private TextView mPercentTextview;
	private ProgressBar mProgressBar;
	
	/**
	 * Holds the download label, percentage text and progress bar; shown while the item's download
	 * reference is found in the queue.
	 */
	private ViewGroup mProgressContainer;
	
	// ///////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS
	// ///////////////////////////////////////////////////////////////////////
	/** Constructor for intern use only. */
    public BookmarkListClassicCell(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
        // mContent is set by the CommonCell constructor, so the bookmark layout can only be
        // inflated into it after super returns.
        LayoutInflater.from(context).inflate(R.layout.cell_bookmark_classic, mContent, true);
    }
    
    /** Constructor for intern use only. */
    public BookmarkListClassicCell(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cell_bookmark_classic, mContent, true);
    }
    
    /** Constructor for intern use only. */
    public BookmarkListClassicCell(Context context) 
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.cell_bookmark_classic, mContent, true);
    }

    /**
     * Initialization method of the cell view.
     */
    public void initUI(Activity context, boolean showInfos,
            boolean showThumb, Typeface titleTf, int titleSize, int titleColor,
            Typeface subtitleTf, int subtitleSize, int subtitleColor,
            int backgroundColor, SettingsConstants.ThumbFormat format, SettingsConstants.ThumbPosition position,
            int cesureOffset, int borderColor,
            SettingsConstants.SeparatorType separatorType, int separatorColor,
            boolean isRtlLanguage, final BookmarkListClassicAdapter.BookmarkRemoveItemListener listener)
    {
        // Binds the borders and divider from the frame CommonCell inflated and pads the content
        // container.
        super.initUI(context,
        				borderColor, 
        				separatorType, 
        				separatorColor);
        addCommonPadding();
        
        mCurrentActivity = context;

        mTitle = (TextView) findViewById(R.id.title);
        mSubtitle = (TextView) findViewById(R.id.subtitle);

        // LEFT selects the left-side thumbnail views; any other position selects the right-side
        // ones, and the views not chosen are left as the layout has them.
        mIcon = position == SettingsConstants.ThumbPosition.LEFT ? (ImageView) findViewById(R.id.thumb) : (ImageView) findViewById(R.id.right_thumb);
        mIconContainer = position == SettingsConstants.ThumbPosition.LEFT ? (ViewGroup) findViewById(R.id.thumb_layout_left) : (ViewGroup) findViewById(R.id.thumb_layout_right);
        mIconLogo = position == SettingsConstants.ThumbPosition.LEFT ? (ImageView) findViewById(R.id.thumb_logo_left) : (ImageView) findViewById(R.id.thumb_logo_right);
        mOverlay = findViewById(R.id.overlay);
        mIconDownloadLogo = position == SettingsConstants.ThumbPosition.LEFT ? (ImageView) findViewById(R.id.thumb_download_logo_left) : (ImageView) findViewById(R.id.thumb_download_logo_right);
        
        mProgressContainer = (ViewGroup)findViewById(R.id.progress_container);
        mPercentTextview = (TextView)findViewById(R.id.percent_textview);
        mDownloadText = (TextView)findViewById(R.id.download_textview);
        mProgressBar = (ProgressBar)findViewById(R.id.progressbar);
        
        mDeleteIcon = (ImageView)findViewById(R.id.delete_icon);
        // The listener is captured once; each tap passes whatever item the cell holds at that
        // moment, so a recycled cell reports its current item.
        mDeleteIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onDeleteTap(mItem, BookmarkListClassicCell.this);
			}
		});
        
        mShowInfos = showInfos;
        mCesureOffset = cesureOffset;

        setBackgroundColor(backgroundColor);

        // Only SQUARE and WIDE resize the container from dimension resources; other formats keep
        // the layout's size. When showThumb is false, this method leaves the container's
        // visibility unchanged.
        ViewGroup.LayoutParams params = mIconContainer.getLayoutParams();
        
        if (showThumb) {
            mIconContainer.setVisibility(View.VISIBLE);
            switch (format) {
                case SQUARE:
                    params.width = getResources().getDimensionPixelSize(R.dimen.view_size_squarethumb_width);
                    params.height = getResources().getDimensionPixelSize(R.dimen.view_size_squarethumb_height);
                    break;
                case WIDE:
                    params.width = getResources().getDimensionPixelSize(R.dimen.view_size_widethumb_width);
                    params.height = getResources().getDimensionPixelSize(R.dimen.view_size_widethumb_height);
                    break;
                default:
                    break; 
            }
            
            mIconContainer.setLayoutParams(params);
        }

        mTitle.setTextColor(titleColor);
        mTitle.setTypeface(titleTf);
        // TextView.setTextSize with a single value treats it as scaled pixels (sp).
        mTitle.setTextSize(titleSize);
        
        mSubtitle.setTextColor(subtitleColor);
        mSubtitle.setTypeface(subtitleTf);
        mSubtitle.setTextSize(subtitleSize);

        if (isRtlLanguage) {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }
        
        mDownloadText.setText(Languages.getDownloadInProgress());
    }   
    
    /**
     * Refresh of the cell view using new content.
     */
    public void refresh(GBItem item, Bitmap defaultBitmap, boolean isEditMode)
    {
    	// mIsEditMode must be stored before manageDownloadUIWithItem runs, since that method sets
    	// the overlay from it.
    	mIsEditMode = isEditMode;
    	mItem = item;
        //
        // Texts
        //
        mTitle.setText(item.getTitle());
        
        // Stays null for an item of none of the four handled types, and that null is what
        // loadItemImage then receives.
        String url = null;
		
		mOverlay.setVisibility(mIsEditMode ? View.VISIBLE: View.INVISIBLE);
		mDeleteIcon.setVisibility(isEditMode ? View.VISIBLE: View.INVISIBLE);
		// A recycled cell drops the previous item's type logo, download state and progress
		// polling; videos and sounds set theirs again below.
		mIconLogo.setImageDrawable(null);
		mIconDownloadLogo.setVisibility(View.INVISIBLE);
		mProgressContainer.setVisibility(View.INVISIBLE);
		// Cancelling drops the pending progress check left from the previous item; the cancelled
		// task stays in the Timer queue until purge removes it.
		if (mProgressTask != null)
			mProgressTask.cancel();
		
        // Articles get a thumbnail but no type logo and no download state.
        if (item instanceof GBArticle) {
            url = ((GBArticle) item).getThumbnail();
        }
        else if (item instanceof GBPhoto) {
            url = ((GBPhoto) item).getPhotoImage().getUrl();
    		mIconLogo.setImageResource(R.drawable.gb_bookmark_icon_photo);
        }
        else if (item instanceof GBVideo) {
            url = ((GBVideo) item).getThumbnail();
    		mIconLogo.setImageResource(R.drawable.gb_bookmark_icon_glyph_play);
    		manageDownloadUIWithItem(item);
        }
        else if (item instanceof GBSound) {
            url = ((GBSound) item).getSmallThumbnail();
    		mIconLogo.setImageResource(R.drawable.gb_bookmark_icon_sound);
    		manageDownloadUIWithItem(item);
        }
        
        
        // GONE rather than INVISIBLE, so the subtitle takes no space when infos are off.
        if (mShowInfos) {
            mSubtitle.setText(item.getPostedOnString());
            mSubtitle.setVisibility(View.VISIBLE);
        } else {
            mSubtitle.setVisibility(View.GONE);
        }
        
        DataManager.instance().loadItemImage(url, mIcon, defaultBitmap);
    }

    
    /**
     * Runs only on API 9 and above; on older versions the progress area and download logo stay as
     * refresh reset them. A reference of -1 means the item is not queued, and the overlay then
     * follows edit mode; otherwise the overlay and progress area are forced visible and polling
     * starts.
     */
    private void manageDownloadUIWithItem(GBItem item) {
    	if (Utils.hasGingerbread_API9()) {
    		// We check the download manager to check if (un)downloaded.
            long reference = GBDownloadManager.instance().getReferenceOfItemIfInQueue(item);
            if (reference != -1) {
            	mProgressContainer.setVisibility(View.VISIBLE);
            	mOverlay.setVisibility(View.VISIBLE);
            	refreshProgressBarWithDownloadReference(reference);
            }
            else {
            	mProgressContainer.setVisibility(View.INVISIBLE);
            	mOverlay.setVisibility(mIsEditMode ? View.VISIBLE: View.INVISIBLE);
            }
            
            // Update the logo.
            if (GBDownloadManager.instance().isItemDownloadedOrDownloading(item)) {
            	mIconDownloadLogo.setVisibility(View.VISIBLE);
            }
            else {
            	mIconDownloadLogo.setVisibility(View.INVISIBLE);
            }
    	}
    }
    
    /**
     * A java.util.Timer runs its tasks one after another on a single background thread of its own,
     * named "progress" here; each cell creates its own Timer.
     */
    private Timer mTimer = new Timer("progress"); 
    /** The next check of the download shown, cancelled when the cell is refreshed. */
    private TimerTask mProgressTask;
    /**
     * Polls the download's progress. A value of 100 means finished, -2 means failed, and -1 gives
     * nothing to show. Any other value is displayed, and the same check is scheduled again.
     * Polling ends when one of the first three values comes back, or when the cell is refreshed.
     */
    private void refreshProgressBarWithDownloadReference(final long reference) {
    	// The first call comes from refresh on the UI thread and later ones from the timer thread,
    	// which is why the view changes below go through runOnUiThread.
    	final int progress = GBDownloadManager.instance().getDownloadProgress(reference);
		
    	if (progress == GBDownloadManager.DONE) {
    		// Stop the reload timer.
    		mCurrentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mProgressContainer.setVisibility(View.INVISIBLE);
					mOverlay.setVisibility(View.INVISIBLE);
				}
			});
    		// Purge clears cancelled tasks from the queue; no new task is scheduled in this
    		// branch, so polling ends here.
    		mTimer.purge();
    	}
    	else if (progress == GBDownloadManager.FAILED) {
    		// Download error: stop the reload timer.
    		mCurrentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mProgressContainer.setVisibility(View.INVISIBLE);
		        	mOverlay.setVisibility(mIsEditMode ? View.VISIBLE: View.INVISIBLE);
				}
			});
    		mTimer.purge();
    	}
    	else if (progress != GBDownloadManager.NONE) {
    		mProgressBar.setProgress(progress);
    		
    		mCurrentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mPercentTextview.setText(progress + "%");
				}
			});
    		
    		TimerTask task = new TimerTask() {
				@Override
				public void run() {
					// Cancelled tasks are purged first, then the same reference is checked again
					// on the timer thread.
					mTimer.purge();
					refreshProgressBarWithDownloadReference(reference);
				}
			};
			
    		// Kept so the next refresh can cancel it; only the latest task is held.
    		mProgressTask = task;
    		// A one-shot 800 ms delay; repetition comes from each task scheduling the next.
    		mTimer.schedule(task, 800);
    	}
    }
}
