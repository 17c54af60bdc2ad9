/*
 * Builds a section's top navigation bar from per-section settings: a background image and colour,
 * a text or image title, left and right button containers, and a status-bar strip above them. Each
 * constructor inflates the navbar layout, and initUI must then run with the Activity, since it
 * finds the child views and stores the activity, section id, heights and effect that later calls
 * read. Afterwards, callers add buttons or a toolbar, refresh the title when the sub-section
 * changes, and call checkNavBarLayout with a reference bottom to recolour the strip and hide or
 * show the bar.
 */
package com.obvizo.v2.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.utils.Utils;
import com.nineoldandroids.view.ViewHelper;

public class CommonNavbar extends RelativeLayout {

	private static final String TAG = CommonNavbar.class.getSimpleName();

	// Attributes
	private LinearLayout mButtonsLeftContainer;
	private LinearLayout mButtonsRightContainer;
	private ImageView mBackground;
	private TextView mTitle;
	private ImageView mTitleImage;
	private String mSectionId;
	/**
	 * Only stored and returned by setIsVisible and getIsVisible; nothing in this class changes
	 * view visibility from it.
	 */
	private boolean navBarIsVisible = true;
	private Activity activity;
	private RelativeLayout statusBar;
	private RelativeLayout container;
	/**
	 * Becomes true only through setStatusBarTransparent, which initUI reaches on API 19 and later;
	 * nothing here sets it back to false.
	 */
	private boolean isStatusBarTransparent = false;
	/**
	 * These heights come from dimension resources in initUI, so they are 0 before it runs, and
	 * getNavBarHeight then returns 0.
	 */
	private int navbarHeight;
	private int navbarPlusStatusBarHeight;
	private int statusBarHeight;
	private int colorDefault = 0xf7f7f7;
	private float opacityDefault = 0.7f;
	private String backgroundImage;
	private boolean isImage = false;
	/**
	 * Public and read by setStatusBarColor; initUI loads it from settings, and setNavbarEffect
	 * replaces it.
	 */
	public SettingsConstants.NavbarEffect mNavbarEffect = SettingsConstants.NavbarEffect.NONE;
	private boolean titleVisible = true;
	private boolean titleImageVisible;
	private int backgroundColor;
	private RelativeLayout mainContainer;

	public CommonNavbar(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.navbar_classic, this, true);
	}

	public CommonNavbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.navbar_classic, this, true);
	}

	public CommonNavbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.navbar_classic, this, true);
	}

	public void initUI(Activity activity, String sectionId, int currentSubSectionIndex) {
		initUI(activity, sectionId, currentSubSectionIndex, SettingsConstants.CategoryTemplate.NONE);
	}

	public void setIsVisible(boolean visible) {
		navBarIsVisible = visible;
	}

	public boolean getIsVisible() {
		return navBarIsVisible;
	}

	/**
	 * Must run before most other methods: it stores the activity used by addLeftButton and
	 * setStatusBarTransparent and looks up every child view the other methods touch. The steps run
	 * in order: views, background image by navbar type, text or image title, background drawable
	 * and effect, then the status bar.
	 */
	@SuppressLint("NewApi")
	public void initUI(Activity act, String sectionId, int currentSubSectionIndex, SettingsConstants.CategoryTemplate template) {
		this.activity = act;
		mSectionId = sectionId;
		titleVisible = true;
		GBLog.i(TAG, "initUI");

		// Get reference to views
		mBackground = (ImageView) findViewById(R.id.navbarbackground);
		mTitle = (TextView) findViewById(R.id.navbartitle);
		mTitleImage = (ImageView) findViewById(R.id.navbartitleimage);
		mButtonsLeftContainer = (LinearLayout) findViewById(R.id.buttonsLeftContainer);
		mButtonsRightContainer = (LinearLayout) findViewById(R.id.buttonsRightContainer);
		mainContainer = (RelativeLayout) findViewById(R.id.mainNavbarContainerNoTransparency);
		container = (RelativeLayout) findViewById(R.id.container);
		statusBar = (RelativeLayout) findViewById(R.id.statusBar);

		// Set the background image according to the navbar type
		SettingsConstants.NavbarType mode = Settings.getGbsettingsSectionsNavbarType(sectionId);
		backgroundColor = Settings.getGbsettingsSectionsNavbarBackgroundcolor(sectionId);
		navbarHeight = getResources().getDimensionPixelSize(R.dimen.navbar_height);
		statusBarHeight = getResources().getDimensionPixelSize(R.dimen.status_bar_height);
		// For example, a 48 px navbar and a 24 px status bar give 72 px, the height used for the
		// main container and left buttons once the status bar is transparent.
		navbarPlusStatusBarHeight = navbarHeight + statusBarHeight;
		mNavbarEffect = Settings.getGbsettingsSectionsNavbarEffect(sectionId);

		// Types other than the three listed leave whatever image the layout already defines.
		switch (mode) {
		case APPLE:
			mBackground.setImageResource(R.drawable.navbar_bureau);
			break;
		case LINEAR:
			mBackground.setImageResource(R.drawable.navbar_chat);
			break;
		case RADIAL:
			mBackground.setImageResource(R.drawable.navbar_radial);
			break;

		default:
			break;
		}

		// Set title or image title
		String imageTitle = Settings.getGbsettingsSectionsNavbarTitleimageImageUrl(sectionId);
		// A null or empty URL selects the text title; INVISIBLE rather than GONE keeps the hidden
		// view's space in the layout.
		if (imageTitle == null || "".equals(imageTitle)) { // There is no image
															// title, we display
															// the title
			titleImageVisible = false;
			mTitle.setVisibility(View.VISIBLE);
			mTitleImage.setVisibility(View.INVISIBLE);

			int color = Settings.getGbsettingsSectionsNavbarTitlefontColor(sectionId);
			String navbarTitlefont = Settings.getGbsettingsSectionsNavbarTitlefontUrl(sectionId);
			int navbarTitleSize = Settings.getGbsettingsSectionsNavbarTitlefontSize(sectionId);
			int navbarShadowColor = Settings.getGbsettingsSectionsNavbarTitlefontShadowColor(sectionId);
			float navbarShadowLeft = Settings.getGbsettingsSectionsNavbarTitlefontShadowOrientationleft(sectionId);
			float navbarShadowTop = Settings.getGbsettingsSectionsNavbarTitlefontShadowOrientationtop(sectionId);
			float navbarShadowSize = Settings.getGbsettingsSectionsNavbarTitlefontShadowSize(sectionId);

			mTitle.setTypeface(DataManager.instance().getTypeface(navbarTitlefont));
			mTitle.setTextColor(color);
			mTitle.setTextSize(navbarTitleSize);
			mTitle.setShadowLayer(navbarShadowSize, navbarShadowLeft, navbarShadowTop, navbarShadowColor);

			// The sub-section title is used only when the template is not CIRCLEBAND, sub-sections
			// are enabled, there is more than one, and an index was given. For example, three
			// sub-sections with index 2 show sub-section 2's title, while index -1 falls back to
			// the section's navbar title.
			String title = "";

			// Set the title
			if ((Settings.getGbsettingsSectionsCategoriesTemplate(sectionId) != SettingsConstants.CategoryTemplate.CIRCLEBAND)
					&& Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId)
					&& Settings.getGbsettingsSectionsSubsectionsCount(sectionId) > 1 && currentSubSectionIndex != -1) {
				title = Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, currentSubSectionIndex);
			} else {
				title = Settings.getGbsettingsSectionsNavbarTitle(sectionId);
			}
			mTitle.setText(title);
		} else { // There is an image title, we display it and we don't display
					// the title
			titleImageVisible = true;
			mTitle.setVisibility(View.INVISIBLE);
			mTitleImage.setVisibility(View.VISIBLE);

			Drawable dr = DataManager.instance().getSettingsDrawable(imageTitle);
			mTitleImage.setImageDrawable(dr);
		}

		// From KitKat on, the navbar background also covers the status bar
		if (Utils.hasKitkat_API19()) {
			// On API 19 and later, the main container keeps its layout height here, because
			// setStatusBar below enlarges it to navbar plus status-bar height.
			GBLog.i(TAG, "isImage");
			isImage = true;
			backgroundImage = Settings.getGbsettingsSectionsNavbarEffectbackgroundimageImageUrl(sectionId);
			GBLog.i(TAG, "backgroundImage " + backgroundImage);
			// setBackground exists only from API 16, so older versions pass the same drawable to
			// setBackgroundDrawable.
			if (Utils.hasJellyBean_API16()) {
				mBackground.setBackground(DataManager.getDefaultDrawableResized(backgroundImage, backgroundColor, 0, 0, 640, 88));
			} else {
				mBackground.setBackgroundDrawable(DataManager.getDefaultDrawableResized(backgroundImage, backgroundColor, 0, 0, 640, 88));
			}
			setNavbarEffect(Settings.getGbsettingsSectionsNavbarEffect(sectionId), sectionId);
		} else {
			// Below API 19, the container is fixed to the navbar height alone, and the background
			// drawable is requested with a different fourth argument than in the branch above.
			RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) mainContainer.getLayoutParams();
			params.height = navbarHeight;
			mainContainer.setLayoutParams(params);

			GBLog.i(TAG, "isImage");
			isImage = true;
			backgroundImage = Settings.getGbsettingsSectionsNavbarEffectbackgroundimageImageUrl(sectionId);
			GBLog.i(TAG, "backgroundImage " + backgroundImage);
			if (Utils.hasJellyBean_API16()) {
				mBackground.setBackground(DataManager.getDefaultDrawableResized(backgroundImage, backgroundColor, 0, 40, 640, 88));
			} else {
				mBackground.setBackgroundDrawable(DataManager.getDefaultDrawableResized(backgroundImage, backgroundColor, 0, 40, 640, 88));
			}
			setNavbarEffect(Settings.getGbsettingsSectionsNavbarEffect(sectionId), sectionId);
		}
		setStatusBar(statusBar);
	}

	/**
	 * On API 19 and later, marks the status bar transparent and enlarges the main container; below
	 * that, GONE removes the status strip so it takes no layout space.
	 */
	public void setStatusBar(RelativeLayout mStatusBar) {

		if (Utils.hasKitkat_API19()) {
			setStatusBarTransparent();
		} else {
			statusBar.setVisibility(View.GONE);
		}

	}

	private void setStatusBarTransparent() {
		GBLog.i(TAG, "setStatusBarTransparent");
		isStatusBarTransparent = true;
		setTranslucentStatus(activity, true);
		// isStatusBarTransparent is set first because getNavBarHeight and getMarginTopPlus read it.
		setLayoutParams();
	}

	private void setLayoutParams() {
		GBLog.i(TAG, "setLayoutParams");
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) mainContainer.getLayoutParams();
		params.height = navbarPlusStatusBarHeight;
		mainContainer.setLayoutParams(params);
		statusBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Acts only when the status bar is transparent and the effect is HIDE: the strip is shown,
	 * filled with the section's content colour at the navbar opacity.
	 */
	public void setStatusBarColor() {
		GBLog.i(TAG, "setStatusBarColor");
		if (isStatusBarTransparent) {
			int color = getStatusBarColor();
			switch (mNavbarEffect) {
			case HIDE:
				statusBar.setVisibility(View.VISIBLE);
				statusBar.setBackgroundColor(UiUtils.addOpacity(color, getOpacity()));
				break;

			default:
				break;
			}
		}
	}

	/**
	 * A fallback chain in which 0 counts as unset: the list background colour, then the section
	 * background colour, then colorDefault.
	 */
	private int getStatusBarColor() {
		int color = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);
		if (color == 0) {
			color = Settings.getGbsettingsSectionsBackgroundcolor(mSectionId);
		}
		if (color == 0) {
			color = colorDefault;
		}
		return color;
	}

	private float getOpacity() {
		float opacity = Settings.getGbsettingsSectionsNavbarOpacity(mSectionId);
		if (opacity == 0.7f) {
			opacity = opacityDefault;
		}
		return opacity;
	}

	/**
	 * INVISIBLE keeps the strip's space, so the navbar height does not change when the colour is
	 * removed.
	 */
	public void restoreStatusBarColor() {
		GBLog.i(TAG, "restoreStatusBarColor");
		if (isStatusBarTransparent) {
			statusBar.setVisibility(View.INVISIBLE);
		}
	}

	@SuppressLint("InlinedApi")
	private void setTranslucentStatus(Activity act, boolean on) {
	}

	/** ACTIONS **/
	public void addRightButton(CommonNavbarButton b, OnClickListener l) {
		// Buttons are appended in call order, and the listener is set on the button, not on the
		// container.
		mButtonsRightContainer.addView(b);
		b.setOnClickListener(l);
	}

	public void removeRightButtons() {
		mButtonsRightContainer.removeAllViews();
	}

	/**
	 * Requires initUI to have run, since it reads the activity and the navbar height, and requires
	 * the button and its children to carry RelativeLayout.LayoutParams. For example, a 100 px wide
	 * button becomes 150 px, and its height becomes the full navbar height, including the strip
	 * when that is transparent.
	 */
	public void addLeftButton(CommonNavbarButton b, OnClickListener l) {
		float howBigger = 1.5f;

		// Increase width
		RelativeLayout.LayoutParams navbarParams = (RelativeLayout.LayoutParams) b.getLayoutParams();
		navbarParams.width = (int) (navbarParams.width * howBigger);
		navbarParams.height = this.getNavBarHeight();
		b.setLayoutParams(navbarParams);

		// Only ImageView children are resized and pinned to the left; other children get their own
		// params set back unchanged.
		for (int i = 0; i < b.getChildCount(); i++) {
			View child = b.getChildAt(i);

			// Set the size of the childs

			int imgWidth = activity.getResources().getDimensionPixelOffset(R.dimen.navbar_button_actionbar_width);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child.getLayoutParams();

			if (child instanceof ImageView) {
				params.width = imgWidth;
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			}

			// set the new params
			child.setLayoutParams(params);
		}
		mButtonsLeftContainer.addView(b);
		b.setOnClickListener(l);
	}

	public void removeLeftButtons() {
		mButtonsLeftContainer.removeAllViews();
	}

	/**
	 * The toolbar goes into the right container after any right buttons, and GONE frees the space
	 * of a hidden title.
	 */
	public void addToolbar(AbstractToolbar toolbar, boolean titleVisible, boolean titleImageVisible) {
		GBLog.i(TAG, "addToolbar titleVisible " + (titleVisible ? "true" : "false"));
		GBLog.i(TAG, "addToolbar titleImageVisible " + (titleImageVisible ? "true" : "false"));
		this.titleVisible = titleVisible;
		this.titleImageVisible = titleImageVisible;

		mTitle.setVisibility(this.titleVisible ? VISIBLE : GONE);
		mTitleImage.setVisibility(this.titleImageVisible ? VISIBLE : GONE);
		mButtonsRightContainer.addView(toolbar);
	}

	public TextView getTitle() {
		return mTitle;
	}

	public ImageView getTitleImage() {
		return mTitleImage;
	}

	public void refreshNavbarTitle(String sectionId, int indexSubSection) {
		GBLog.i(TAG, "refreshNavbarTitle");

		// isShown is also false when the navbar or an ancestor is hidden, so in that case the text
		// title is updated even in image-title mode.
		if (!mTitleImage.isShown()) {
			if ((Settings.getGbsettingsSectionsCategoriesTemplate(sectionId) != SettingsConstants.CategoryTemplate.CIRCLEBAND)
					&& (Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId)) && (indexSubSection != -1)
					&& Settings.getGbsettingsSectionsSubsectionsCount(sectionId) > 1) {
				// LOGO_CATEGORIES shows the section title for index 0 and the sub-section title
				// otherwise, CATEGORIES_ONLY always shows the sub-section title, and any other
				// value shows the section title.
				switch (Settings.getGbsettingsSectionsCategoriesNavbartitle(sectionId)) {
				case LOGO_CATEGORIES:
					if (indexSubSection == 0) {
						mTitle.setText(Settings.getGbsettingsSectionsNavbarTitle(sectionId));
					} else {
						mTitle.setText(Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, indexSubSection)); // title
					}

					break;
				case CATEGORIES_ONLY:
					mTitle.setText(Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, indexSubSection)); // title
					break;
				default:
					mTitle.setText(Settings.getGbsettingsSectionsNavbarTitle(sectionId));
					break;
				}
			} else {
				mTitle.setText(Settings.getGbsettingsSectionsNavbarTitle(sectionId));
			}

		}
	}

	/**
	 * Returning true keeps touches on the bar from reaching views drawn beneath it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Consume all touch events
		return true;
	}

	/**
	 * set the effect of the navbar
	 * 
	 * @param navbarEffect
	 * @param sectionId
	 */
	public void setNavbarEffect(SettingsConstants.NavbarEffect navbarEffect, String sectionId) {
		// Only TRANSPARENT changes the view, setting the background image's alpha to the section
		// opacity through ViewHelper. The opacity is read with the mSectionId saved by initUI, not
		// with the sectionId argument.
		mNavbarEffect = navbarEffect;
		switch (mNavbarEffect) {
		case TRANSPARENT:
			float opacity = Settings.getGbsettingsSectionsNavbarOpacity(mSectionId);
			ViewHelper.setAlpha(mBackground, opacity);
			break;

		default:
			break;
		}

	}

	public View getContainer() {
		return container;
	}

	/**
	 * Hides the title container and both button containers together; INVISIBLE keeps their layout
	 * space.
	 */
	public void setContainerVisible(boolean visible) {
		GBLog.i(TAG, "setContainerVisible visible " + (visible ? "true" : "false"));
		int visibility = visible ? View.VISIBLE : View.INVISIBLE;
		container.setVisibility(visibility);
		mButtonsLeftContainer.setVisibility(visibility);
		mButtonsRightContainer.setVisibility(visibility);
	}

	public View getStatusBar() {
		return statusBar;
	}

	public ImageView getBackgroundImage() {
		return mBackground;
	}

	public ViewGroup getMainNavBarContainer() {
		return mainContainer;
	}

	public boolean isStatusBarTransparent() {
		return isStatusBarTransparent;
	}

	/**
	 * For example, with a 48 px bar and a 24 px status strip this returns 72 when transparent and
	 * 48 otherwise; getMarginTopPlus returns the matching 24 or 0.
	 */
	public int getNavBarHeight() {
		return isStatusBarTransparent ? navbarPlusStatusBarHeight : navbarHeight;
	}

	public int getMarginTopPlus() {
		return isStatusBarTransparent ? statusBarHeight : 0;
	}

	public void forceNavBarLayoutInvisible() {
		setContainerVisible(false);
		getBackgroundImage().setVisibility(View.INVISIBLE);
	}

	public void forceNavBarLayoutVisible() {
		setContainerVisible(true);
		getBackgroundImage().setVisibility(View.VISIBLE);
	}

	/**
	 * The two thresholds act independently. With a 24 px status bar, refBottom 30 restores the
	 * strip and shows the bar, 10 calls setStatusBarColor and shows the bar, and -5 calls
	 * setStatusBarColor and hides the bar contents and background.
	 */
	public void checkNavBarLayout(int refBottom) {
		GBLog.i(TAG, "checkNavBarLayout ");
		if (refBottom <= statusBarHeight) {
			setStatusBarColor();
		} else {
			restoreStatusBarColor();
		}
		if (refBottom < 0) {
			GBLog.i(TAG, "refBottom INVISIBLE " + refBottom);
			forceNavBarLayoutInvisible();
		} else {
			GBLog.i(TAG, "refBottom VISIBLE " + refBottom);
			forceNavBarLayoutVisible();
		}
	}

	/**
	 * Each child of the title container scales about its horizontal centre and bottom edge. Its
	 * alpha runs between the same start and end values, so scaling from 1 to 0 also fades it out.
	 */
	public void setAspectScaleAnim(float startScale, float endScale) {

		for (int i = 0; i < container.getChildCount(); i++) {

			View item = container.getChildAt(i);

			AnimationSet animationSet = new AnimationSet(true);

			Animation scaleanim = new ScaleAnimation(startScale, endScale, startScale, endScale, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 1.0f);
			animationSet.addAnimation(scaleanim);

			Animation alphaanim = new AlphaAnimation(startScale, endScale);
			animationSet.addAnimation(alphaanim);

			setAnim(animationSet, 0, item);
		}
	}

	/**
	 * A duration of 0 with fill-after makes the view jump to the animation's end state and hold it
	 * after the animation finishes.
	 */
	private void setAnim(Animation anim, int animationDuration, View view) {
		anim.setFillEnabled(true);
		anim.setFillAfter(true);
		anim.setDuration(animationDuration);

		view.startAnimation(anim);
	}
}
