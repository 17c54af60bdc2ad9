/*
 * Shows a Twitter profile header with a picture, a user name, tweet/follower/following counts and
 * a follow button. initUI looks up the views and builds state-list drawables, so the button's icon
 * and background follow its selected state. It also styles the texts and starts the button in the
 * not-following look. A click runs a two-step exchange with TwitterSharer: isFollowing asks for
 * the current relation, the isFollow callback hands it to setFollow, and followSuccessful redraws
 * the button. isFollowInSetting keeps requests from overlapping. The container and its top margin
 * can be read from outside.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.sharing.TwitterSharer;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.RoundedImageView;

public class TwitterListBannerCoverCell extends CommonCell implements TwitterSharer.TwitterFollowListener, TwitterSharer.TwitterSharerListener {

	private static final String TAG = TwitterListBannerCoverCell.class.getSimpleName();
	
	
	public TwitterListBannerCoverCell(Context context) {
		super(context);
		ViewGroup content = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.twitter_list_tweets_cover, content, true);
	}

	public TwitterListBannerCoverCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewGroup content = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.twitter_list_tweets_cover, content, true);
	}

	public TwitterListBannerCoverCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewGroup content = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.twitter_list_tweets_cover, content, true);
	}

	/**
	 * Follow-button colors kept from initUI. setTwitterButtonUIState reads the two text colors
	 * each time the state changes.
	 */
	private int mOffBorderColor;
	private int mOffTextColor;
	private int mOnBackgroundColor;
	private int mOnTextColor;

	
	private TextView followButton;
	
	private RelativeLayout container;
	
	/**
	 * The account the follow button acts on, set at the start of initUI.
	 */
	private String screenNameTarget;
	/**
	 * twitterFollowingClick sets this flag, and isFollowError, followSuccessful and followError
	 * clear it. isFollow leaves it set, because the setFollow request it starts is still pending.
	 */
	private boolean isFollowInSetting = false;
	public void initUI(Context context, int bgColor, String profilePictureUrl, float radius, String userName, int userNameColor, Typeface userNameTypeface, 
			int userNameSize, String tweetCountString, String followersCountString, String followingCountString, int infosColor, Typeface infosTypeface, 
			int infosSize, int followOffBorderColor, int followOffBackgroundColor, int followOffTextColor, int followOnBackgroundColor,
			int followOnTextColor, String screenNameString){

		this.screenNameTarget = screenNameString;
		
		
		RoundedImageView  profilePicture  = (RoundedImageView) findViewById(R.id.banner_profile_picture);
		TextView username 	  	   	   		     = (TextView) findViewById(R.id.username);
		TextView go_tweets_count   		     = (TextView) findViewById(R.id.go_tweets_count);
		TextView go_tweets_string  		     = (TextView) findViewById(R.id.go_tweets_count_string);
		TextView go_followers_count  		 = (TextView) findViewById(R.id.go_followers_count);
		TextView go_followers_string 		 = (TextView) findViewById(R.id.go_followers_count_string);
		TextView go_following_count    		 = (TextView) findViewById(R.id.go_following_count);
		TextView go_following_string   		 = (TextView) findViewById(R.id.go_following_count_string);
		container = (RelativeLayout) findViewById(R.id.parallax_container);
	
		
		// Clipping keeps whatever the container's children draw within the container's bounds.
		container.setClipChildren(true);
		
		setBackgroundColor(bgColor);
		
		// Twitter follow button UI
		mOffBorderColor = followOffBorderColor;
		mOffTextColor   = followOffTextColor;
		mOnBackgroundColor = followOnBackgroundColor;
		mOnTextColor = followOnTextColor;
		
		followButton = (TextView) findViewById(R.id.follow_btn_twitter);
		followButton.setTypeface(userNameTypeface);
		
		int padding = getResources().getDimensionPixelSize(R.dimen.small_padding);
		// The icon is the well_done_picture_size dimension minus small_padding on each side.
		// Example: 48 px and 8 px give a 32 px icon.
		int drawableSize = getResources().getDimensionPixelSize(R.dimen.well_done_picture_size) - (padding*2);
				
		// Both button icons are recolored resource bitmaps: the plain one with the off text color,
		// the selected one with the on text color. This way the icon matches the text in each
		// state.
		Drawable normalDrawable  = new BitmapDrawable(getResources(), UiUtils.createTexturedOrColoredBitmap(
				     DataManager.instance().getBitmapFromResources(R.drawable.twitter), null, mOffTextColor));

		Drawable selectedDrawable = new BitmapDrawable(getResources(), UiUtils.createTexturedOrColoredBitmap(
				     DataManager.instance().getBitmapFromResources(R.drawable.twitter_selected), null, mOnTextColor));

			
		StateListDrawable stateListDrawable = new StateListDrawable();
	    // A negative attribute matches when the view is not selected. So the two entries cover
	    // both states and never overlap.
	    stateListDrawable.addState(new int[] { -android.R.attr.state_selected}, normalDrawable );
	    stateListDrawable.addState(new int[] { android.R.attr.state_selected }, selectedDrawable);
        // setCompoundDrawables uses the bounds already set on the drawable, unlike the
        // WithIntrinsicBounds variant. setBounds therefore has to come first.
        stateListDrawable.setBounds(0, 0, drawableSize, drawableSize);
        followButton.setCompoundDrawables(stateListDrawable, null, null, null);
      

        StateListDrawable backgroundStateListDrawable = new StateListDrawable();
	    // In the off state the background is the colorized button shape, tinted with
	    // followOffBackgroundColor. In the selected state it is a flat fill of mOnBackgroundColor.
	    Drawable normalDrawableBackground = getResources().getDrawable(R.drawable.small_button_bg_colorized);
	    normalDrawableBackground.setColorFilter(followOffBackgroundColor, PorterDuff.Mode.MULTIPLY);
		backgroundStateListDrawable.addState(new int[] { -android.R.attr.state_selected}, normalDrawableBackground);
		backgroundStateListDrawable.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(mOnBackgroundColor));
		
		followButton.setBackgroundDrawable(backgroundStateListDrawable);
		
		// A fixed 16 sp that does not depend on the size parameters.
		followButton.setTextSize(16f);
		followButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				twitterFollowingClick();		
			}
		});
		
		username.setText(userName);
		username.setTextSize(userNameSize);
		username.setTextColor(userNameColor);
		username.setTypeface(userNameTypeface);

		go_tweets_count.setText(tweetCountString); 
		// Counts are drawn 5 sp larger than their labels. Example: infosSize 12 gives 17 sp counts
		// and 12 sp labels.
		go_tweets_count.setTextSize(infosSize + 5);
		go_tweets_count.setTextColor(infosColor);
		go_tweets_count.setTypeface(infosTypeface);
		
		go_tweets_string.setText(Languages.getTweetsString()); 
		go_tweets_string.setTextSize(infosSize);
		go_tweets_string.setTextColor(infosColor);
		go_tweets_string.setTypeface(infosTypeface);
		
		go_followers_count.setText(followersCountString); 
		go_followers_count.setTextSize(infosSize + 5);
		go_followers_count.setTextColor(infosColor);
		go_followers_count.setTypeface(infosTypeface);
		
		go_followers_string.setText(Languages.getFollowers()); 
		go_followers_string.setTextSize(infosSize);
		go_followers_string.setTextColor(infosColor);
		go_followers_string.setTypeface(infosTypeface);
		
		go_following_count.setText(followingCountString); 
		go_following_count.setTextColor(infosColor);
		go_following_count.setTextSize(infosSize + 5);
		go_following_count.setTypeface(infosTypeface);
		
		go_following_string.setText(Languages.getFollowing()); 
		go_following_string.setTextSize(infosSize);
		go_following_string.setTextColor(infosColor);
		go_following_string.setTypeface(infosTypeface);

		profilePicture.setImageRadius(radius);
		DataManager.instance().loadItemImage(profilePictureUrl, profilePicture, null);

		
		// The same go_base_padding value is used for the cell padding and the container's top
		// margin. getContainerTopMargin reads it again, so the two stay equal.
		int top = getResources().getDimensionPixelSize(R.dimen.go_base_padding);
		setCustomPadding(top, 0, top, top);
		
		RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
		containerLayoutParams.topMargin = top;
		container.setLayoutParams(containerLayoutParams);

		// Starts in the not-following look. The actual relation is only learned during a click.
		setTwitterButtonUIState(false);

	}	
	
	/**
	 * Changes the text, the text color and the selected flag together. setSelected switches both
	 * state-list drawables built in initUI.
	 */
	private void setTwitterButtonUIState(boolean followState){
		if (followState){
			followButton.setText(Languages.getFollowing().toUpperCase());
			followButton.setTextColor(mOnTextColor);
			followButton.setSelected(true);
		}else{
			followButton.setText(Languages.getFollow().toUpperCase());
			followButton.setTextColor(mOffTextColor);
			followButton.setSelected(false);
		}
	}
	
	@Override
	public void tweetSuccessful() {
		// don't care on this cell
	}
	
	@Override
	public void tweetError() {
		// don't care on this cell
	}

	
	// --------- Follow Twitter -----------
	private void twitterFollowingClick() {
		// isFollowInSetting drops repeated clicks while a request is in progress. The answer,
		// success or error, clears it.
		if (!isFollowInSetting){
			GBLog.i(TAG, "twitterFollowing click");
			isFollowInSetting = true;
			// This cell is passed as the listener for the answer.
			TwitterSharer.getInstance().isFollowing(getContext(), screenNameTarget, this);
		}
	}
	
	/**
	 * Second step of a click: the queried state goes unchanged to setFollow. The result arrives in
	 * followSuccessful or followError.
	 */
	@Override
	public void isFollow(boolean isFollow) {
		GBLog.i(TAG, "twitterFollowing");
		TwitterSharer.getInstance().setFollow(getContext(), screenNameTarget, this, isFollow);
	}

	@Override
	public void isFollowError(Exception e) {
		if (e != null){
			GBLog.i(TAG, "isFollowError " + e.getMessage());
		}else{
			GBLog.i(TAG, "isFollowError ");
		}
		// Clearing the flag lets the next click start a new query.
		isFollowInSetting = false;
	}

	@Override
	public void followSuccessful(boolean isFollow) {
		GBLog.i(TAG, "followSuccessful");
		// The button takes the state reported in the callback instead of toggling locally.
		setTwitterButtonUIState(isFollow);
		isFollowInSetting = false;

	}

	@Override
	public void followError(Exception e) {
		if (e != null){
			GBLog.i(TAG, "followError " + e.getMessage());
		}else{
			GBLog.i(TAG, "followError ");
		}
		isFollowInSetting = false;
	}

	public View getContainer() {
		return container;
	}

	/**
	 * Reads the dimension again instead of the container's layout params. It gives the value that
	 * initUI set as topMargin.
	 */
	public int getContainerTopMargin() {
	    return getResources().getDimensionPixelSize(R.dimen.go_base_padding);
    }
}
