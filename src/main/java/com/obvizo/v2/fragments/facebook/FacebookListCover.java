/*
 * Shows a section's item list below a header cell that holds a cover image, a thumbnail and page
 * info, and drives that header from list scrolling and from pull gestures. onCreateView builds the
 * list inside a PullToRefreshLayout, pads it by the header height and asks DataManager for items;
 * itemsRetrieved or itemsNotRetrieved then update the list, the type map and the header.
 * onListScroll turns the top row's position into a scroll offset for setAnimationScrollingList,
 * which shrinks the header and moves its images at a quarter rate. The HeaderListener callbacks
 * move the header down while pulling, fade in a blurred image, scale the backgrounds and animate
 * everything back on release. All of these read firstCellHeight, navbarHeight and screenWidth, so
 * onCreateView must run before any of them.
 */
package com.obvizo.v2.fragments.facebook;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.adapters.FacebookListCoverAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SimpleNavbarListFragment;
import com.obvizo.v2.models.GBFacebookPageinfo;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.utils.Utils;
import com.obvizo.v2.views.PullToRefreshLayout;
import com.obvizo.v2.views.cells.FacebookListCoverPageInfosCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 *  Facebook page feed with a cover header
 */
public class FacebookListCover extends SimpleNavbarListFragment implements PullToRefreshLayout.HeaderListener {
    static final String TAG = FacebookListCover.class.getSimpleName();

    private ListView facebookList;
    private FacebookListCoverAdapter adapter;

    /**
     * Items from the latest loads. itemsRetrieved clears it before a first load or a
     * pull-to-refresh, and appends to it after a load-more.
     */
    private ArrayList<GBItem> mListItems = new ArrayList<GBItem>(0);
    /**
     * Maps each item type to a number from 1, in order of first appearance in mListItems; rebuilt
     * from scratch on every retrieval.
     */
    private Map<String, Integer> itemsTypes = new HashMap<String, Integer>(0);
    /**
     * Page info from the last retrieved container; null before the first result, which
     * initFirstCell tolerates by passing null URLs.
     */
    private GBFacebookPageinfo mPageInfos = null;

    private FacebookListCoverPageInfosCell firstCell;
    /**
     * Full header height in pixels; also the list's top padding and the divisor for every pull
     * ratio below.
     */
    private int firstCellHeight;
    private int heightIcon;

    private PullToRefreshLayout pullLayout;
    /**
     * Set while the header is being pulled; cleared in onFinishLoading and, on API 11 and up, when
     * the pull-up translation ends.
     */
    private boolean isPulling = false;
    /**
     * Multiplier for the blur fade. With 5 and firstCellHeight 300, the blur is fully opaque once
     * currentY reaches 60.
     */
    private float opacityIntensity = 5;

    /**
     * Height of the navbar, picked per API level; used as the list's negative top margin and as
     * the header's offset while refreshing.
     */
    private int navbarHeight;
    private int screenWidth;

    /**
     * Public no-argument constructor, which the framework needs to recreate fragments.
     */
    public FacebookListCover() {

    }

    public FacebookListCover(String sectionId, int subsectionIndex) {
        super(sectionId, subsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        inflater.inflate(R.layout.fragment_facebook_cover, getContentView(), true);

        firstCell = (FacebookListCoverPageInfosCell) v.findViewById(R.id.fragment_pullrefresh_first_cell);

        int listMarginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
        View underNavBarRef = mFirstCell;

        navbarHeight = getResources().getDimensionPixelSize(R.dimen.navbar_height);
        // API 19 and above use a separate navbar height dimension, which replaces the one read
        // above.
        if (Utils.hasKitkat_API19()) {
            navbarHeight = getResources().getDimensionPixelSize(R.dimen.navbar_height_after_kitkat);
        }

        firstCellHeight = getResources().getDimensionPixelSize(R.dimen.facebook_cover_height);
        heightIcon = getResources().getDimensionPixelSize(R.dimen.facebook_cover_icon_size);
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        pullLayout = (PullToRefreshLayout) v.findViewById(R.id.fragment_pullrefresh_layout);
        // The LISTVIEW type is requested, so the returned view is cast to ListView; the header
        // height and bottom margin are handed over for the pull handling.
        facebookList = (ListView) pullLayout.initUIwithHeader(getActivity(), this, PullToRefreshLayout.AbsListViewType.LISTVIEW, firstCellHeight, listMarginBottom, mUnderNavbar,
                underNavBarRef, mCategoryTemplate, mSectionId, this);
        pullLayout.setIsImageUnderNavBar(true);
        pullLayout.setOnHeaderListener(this);

        facebookList.setDivider(new ColorDrawable(Color.TRANSPARENT));

        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) facebookList.getLayoutParams();
        // The negative top margin pulls the list up by the navbar height so it starts under the
        // navbar.
        lp.setMargins(0, -navbarHeight, 0, 0);

        // Top padding reserves the header's height, so at rest the first row sits just below the
        // header and onListScroll computes an offset of 0.
        facebookList.setPadding(0, firstCellHeight, 0, listMarginBottom);

        adapter = new FacebookListCoverAdapter(this, getActivity(), mSectionId);
        facebookList.setAdapter(adapter);

        // This fragment is passed as the receiver, so the outcome comes back through
        // itemsRetrieved or itemsNotRetrieved.
        DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, true);

        return v;
    }

    /**
     * scroll is how far the list has moved past its rest position. At or beyond the header height
     * the header is hidden; otherwise its height becomes firstCellHeight minus scroll. With
     * firstCellHeight 300 and scroll 100 the header spans 0 to 200, the main container -25 to 300
     * and both images 25 to 300.
     */
    public void setAnimationScrollingList(int scroll){
        int firstCellEndScroll = firstCellHeight;

        if (scroll >= firstCellEndScroll){
            firstCell.setVisibility(View.INVISIBLE);
        }
        else{
            firstCell.setVisibility(View.VISIBLE);
            int deltaScroll = -scroll + firstCellHeight;
            int width = getResources().getDisplayMetrics().widthPixels;
            firstCell.layout(0, 0, width, deltaScroll);
            if (firstCell.getBackgroundImage() != null){
                // Parallax: container and background images move at a quarter of the scroll
                firstCell.getMainContainer().layout(0, -scroll/4, width, deltaScroll+scroll);
                firstCell.getBackgroundImage().layout(0, scroll/4, width, deltaScroll+scroll);
                firstCell.getBackgroundImageBlur().layout(0, scroll/4, width, deltaScroll + scroll);
            }
        }

    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {
        GBLog.i(TAG, "itemsRetrieved ");

        unlockFromGoneFishing(facebookList, adapter);

        if (pullLayout.isPtrRefreshed())
        {
            pullLayout.hidePullToRefresh(true);
            getmListItems().clear();
        }
        else if (pullLayout.isRtlmRefreshed())
        {
            pullLayout.hideReleaseToLoadMore();
        }
        else
        {
            getmListItems().clear();
        }

        // A null next page marks the end, so load-more is switched off.
        nextPage = itemsContainer.nextPage;

        pullLayout.setNoMore(nextPage == null);

        getmListItems().addAll(itemsContainer.items);
        // The container's infos must be a GBFacebookPageinfo or null, or this cast throws.
        setmPageInfos((GBFacebookPageinfo) itemsContainer.infos);

        // Example: types a, b, a in that order give a:1 and b:2; a type keeps its number only
        // until the next retrieval rebuilds the map.
        int nbType = 1;
        getItemsTypes().clear();
        for (GBItem item : getmListItems()) {
            // Get type
            String type = item.getType();

            // If item type not in list, add it
            if (!getItemsTypes().containsKey(type)) {
                getItemsTypes().put(type, nbType);
                nbType++;
            }
        }

        // Log : sorted list of items types
        Set<String> sortedKeys = new TreeSet<String>();
        sortedKeys.addAll(getItemsTypes().keySet());
        for (String key : sortedKeys) {
            GBLog.d(TAG, key + ":" + getItemsTypes().get(key));
        }

        ((BaseAdapter) facebookList.getAdapter()).notifyDataSetChanged();

        // Runs after every retrieval, load-more included, so the header always reflects the latest
        // page info.
        initFirstCell();
    }

    /**
     * Builds the header's look from the section's banner settings, blending the background color
     * with its configured opacity, then fills it with page info and its thumbnail and cover URLs.
     * The height is reset to firstCellHeight with zero margins so the header matches the list's
     * top padding.
     */
    private void initFirstCell() {
        GBLog.i(TAG, "initFirstCell ");

        final Typeface titleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsBannerTextfontUrl(mSectionId));
        final int titleSize = Settings.getGbsettingsSectionsBannerTextfontSize(mSectionId);
        final int titleColor = Settings.getGbsettingsSectionsBannerTextfontColor(mSectionId);
        final Typeface categoriesTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionId));

        int cellBackgroundColor = Settings.getGbsettingsSectionsBannerBackgroundcolor(mSectionId);
        float opacity = Settings.getGbsettingsSectionsBannerBackgroundopacity(mSectionId);
        cellBackgroundColor = UiUtils.addOpacity(cellBackgroundColor, opacity);

        final Bitmap defaultThumb = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(mSectionId));

        int borderColor = Settings.getGbsettingsSectionsBordercolor(mSectionId);

        SettingsConstants.SeparatorType dividerType = Settings.getGbsettingsSectionsSeparatortype(mSectionId);
        int dividerColor = Settings.getGbsettingsSectionsSeparatorcolor(mSectionId);

        final boolean isRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId);

        firstCell.initUI(getActivity(), defaultThumb, titleTypeface, titleSize, titleColor, categoriesTypeface, cellBackgroundColor, borderColor, dividerType, dividerColor, isRtl);

        String facebookThumbUrl = (getmPageInfos() != null ? getmPageInfos().getThumbnail() : null);
        String facebookCoverUrl = (getmPageInfos() != null ? getmPageInfos().getCover() : null);
        firstCell.refresh(getmPageInfos(), facebookThumbUrl, facebookCoverUrl);

        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) firstCell.getLayoutParams();
        params.height = firstCellHeight;
        params.setMargins(0, 0, 0, 0);
        firstCell.setLayoutParams(params);
    }

    @Override
    public void itemsNotRetrieved() {
        if (pullLayout.isPtrRefreshed())
            pullLayout.hidePullToRefresh(false);
        else if (pullLayout.isRtlmRefreshed())
            pullLayout.hideReleaseToLoadMore();

        if(DataManager.instance().isAppDeactivate()) {
            pullLayout.setNoMore(true);
            processGoneFishing(facebookList);
        }
    }

    // Getter and Setter

    public ArrayList<GBItem> getmListItems() {
        return mListItems;
    }

    public GBFacebookPageinfo getmPageInfos() {
        return mPageInfos;
    }

    public void setmPageInfos(GBFacebookPageinfo mPageInfos) {
        this.mPageInfos = mPageInfos;
    }

    public Map<String, Integer> getItemsTypes() {
        return itemsTypes;
    }

    /**
     * PullToRefreshLayout.HeaderListener callbacks
     */

    @SuppressLint("NewApi")
    @Override
    public void onFinishLoading() {
        // Called when a refresh finishes: the header is laid back at the top with full height and
        // slides from the refresh height to 0 over 200 ms, with ObjectAnimator on API 11 and up
        // and a TranslateAnimation below that.
        int firstCellEndScroll = firstCellHeight;

        firstCell.layout(0, 0, screenWidth, firstCellEndScroll);

        if (Utils.hasHoneycomb_API11()){
            firstCell.clearAnimation();

            ObjectAnimator transAnimation = ObjectAnimator.ofFloat(firstCell, "translationY", pullLayout.getPullToRefreshHeight(), 0);
            transAnimation.setDuration(200);
            transAnimation.start();
        }
        else{

            final TranslateAnimation animList =  new TranslateAnimation(0, 0, pullLayout.getPullToRefreshHeight(), 0 );
            setAnim(animList, 200, firstCell);
        }

        isPulling = false;

        firstCell.setAlphaBlurImage(0);

        final AnimationSet setChild = new  AnimationSet(true);

        // With a refresh height of 150 and firstCellHeight 300, the backgrounds scale from 1.5
        // down to about 1.0033 around their centre; the clamps keep both ends at or above 1.
        float from = (1f + (float) pullLayout.getPullToRefreshHeight() / (firstCellHeight));
        float to = 1f + 1f / firstCellHeight;

        if (from < 1f)
            from = 1f;
        if (to < 1f)
            to = 1f;

        GBLog.i(TAG, "from " + from);
        GBLog.i(TAG, "to " + to);

        final Animation anim = new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        setChild.addAnimation(anim);
        // A duration of 0 with fill-after makes the end scale apply at once and stay.
        setAnim(setChild, 0, firstCell.getBackgroundImage());
        setAnim(setChild, 0, firstCell.getBackgroundImageBlur());
    }

    @Override
    public void onPullMoveExpand(float currentY, float moveDelta) {
        isPulling = true;

        GBLog.i(TAG, "currentY " + currentY);

        float opacity = (opacityIntensity * currentY/(firstCellHeight));
        if (opacity > 1f)
            opacity = 1f;
        if (opacity < 0f)
            opacity = 0f;

        firstCell.setAlphaBlurImage(opacity);

        // The header keeps its full height and moves down by currentY.
        int firstCellEndScroll = (int) (firstCellHeight + currentY);
        firstCell.layout(0, (int) currentY, screenWidth, firstCellEndScroll);

        final AnimationSet setChild = new  AnimationSet(true);
        float from = 1f + (currentY / (firstCellHeight));
        float to = 1f + ((currentY + moveDelta) / (firstCellHeight));

        // A negative currentY would shrink the image, so both scales are held at 1 or more.
        if (from < 1f)
            from = 1f;
        if (to < 1f)
            to = 1f;

        final Animation anim = new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        setChild.addAnimation(anim);
        setAnim(setChild, 0, firstCell.getBackgroundImage());
        setAnim(setChild, 0, firstCell.getBackgroundImageBlur());
    }

    @SuppressLint("NewApi")
    @Override
    public void onPullUpExpand(float currentY) {
        GBLog.i(TAG, "onPullUpExpand");

        int firstCellEndScroll = firstCellHeight;

        firstCell.layout(0, 0, screenWidth, firstCellEndScroll);

        if (Utils.hasHoneycomb_API11()){

            final ObjectAnimator transAnimation = ObjectAnimator.ofFloat(firstCell, "translationY", currentY, 0);
            transAnimation.setDuration(200);
            transAnimation.start();
            // Only the API 11 path clears isPulling, and only once the slide back has ended; the
            // older path leaves the flag as it is.
            transAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {
                    isPulling = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {}
            });
        }
        else{

            final TranslateAnimation animList =  new TranslateAnimation(0, 0, currentY, 0 );
            setAnim(animList, 200, firstCell);
        }


        firstCell.setAlphaBlurImage(0);

        final AnimationSet setChild = new  AnimationSet(true);

        float from = (1f + currentY / (firstCellHeight));
        float to = 1f + 1f / firstCellHeight;

        if (from < 1f)
            from = 1f;
        if (to < 1f)
            to = 1f;

        final Animation anim = new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        setChild.addAnimation(anim);
        setAnim(setChild, 0, firstCell.getBackgroundImage());
        setAnim(setChild, 0, firstCell.getBackgroundImageBlur());
    }

    @SuppressLint("NewApi")
    @Override
    public void onPullUpExpandWithRefreshing(float currentY) {
        int firstCellEndScroll = navbarHeight + firstCellHeight;

        firstCell.layout(0, navbarHeight, screenWidth, firstCellEndScroll);

        if (Utils.hasHoneycomb_API11()) {
            ObjectAnimator transAnimation = ObjectAnimator.ofFloat(firstCell, "translationY", currentY, pullLayout.getPullToRefreshHeight());
            transAnimation.setDuration(200);
            transAnimation.start();
        }
        else{

            final TranslateAnimation animList =  new TranslateAnimation(0, 0, currentY, pullLayout.getPullToRefreshHeight() );
            setAnim(animList, 200, firstCell);
        }

        // Keeps the blur at the opacity reached at currentY, clamped to 0 through 1, while the
        // refresh runs.
        float opacity = (opacityIntensity * currentY/(firstCellHeight));
        if (opacity > 1f)
            opacity = 1f;
        if (opacity < 0f)
            opacity = 0f;

        firstCell.setAlphaBlurImage(opacity);

        final AnimationSet setChild = new  AnimationSet(true);

        float from = (1f + currentY / (firstCellHeight));
        float to = 1f + 1f / firstCellHeight;

        if (from < 1f)
            from = 1f;
        if (to < 1f)
            to = 1f;

        final Animation anim = new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        setChild.addAnimation(anim);
        setAnim(setChild, 0, firstCell.getBackgroundImage());
        setAnim(setChild, 0, firstCell.getBackgroundImageBlur());
    }

    /**
     * Fill-after keeps the view at the animation's end state once it finishes; with duration 0
     * that end state applies at once. A null view is skipped.
     */
    private void setAnim(Animation anim, int animDuration, View view){
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        anim.setDuration(animDuration);
        if (view != null)
            view.startAnimation(anim);
    }

    @Override
    public void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only the first visible child is measured; with no child, as in an empty list, the header
        // is left unchanged.
        View c = facebookList.getChildAt(0);

        if (c != null){
            // Offset of the list's top row measured from where the cover starts. With
            // firstCellHeight 300 and a top row at -100 this gives 400.
            int scrollListY = -c.getTop() + firstCellHeight;

            // Past row 0 the child's height is added, which pushes the offset beyond the header
            // height. With firstVisibleItem 2, a top of -40, a height of 200 and firstCellHeight
            // 300, the offset is 540 and the header is hidden.
            if (firstVisibleItem != 0){
                scrollListY += c.getHeight();
            }

            GBLog.i(TAG, "scrollListY " + scrollListY);

            setAnimationScrollingList(scrollListY);
        }
        else{

            GBLog.i(TAG, " c NULL ");
        }

    }
}
