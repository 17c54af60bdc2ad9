/*
 * Builds three children in drawing order: the pull indicator, the list over it, and the load-more
 * indicator along the bottom over the list. Touches pass through onInterceptTouchEvent, which
 * takes over the gesture once startsPull sees a downward drag at the list's top; onTouchEvent then
 * moves the list by half the finger's travel, and release chooses between a refresh and snapping
 * back. The scroll listener asks for the next page and keeps the navbar effect in step.
 * mPtrRefreshed and mRtlmRefreshed mark a refresh and a page load in progress, block each other's
 * start, and are cleared only by hidePullToRefresh and hideReleaseToLoadMore.
 */
package com.obvizo.v2.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.v2.R;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SimpleNavbarFragment;

/**
 * Creates the list of a section screen and drives it. Pulling the list down from its top past
 * getPullToRefreshHeight() and releasing asks the listener to refresh, until hidePullToRefresh;
 * reaching the end of the list asks it for the next page, until hideReleaseToLoadMore, while
 * setNoMore(false). While the list scrolls, a HIDE navbar hides once the header view has left it.
 */
public class PullToRefreshLayout extends RelativeLayout {

    public enum AbsListViewType {
        LISTVIEW
    }

    /** What a list screen does when the user asks for fresh items or for the next page. */
    public interface OnRefreshListener {
        public void onRefresh();

        public void onLoadMore();
    }

    /** Follows the pull, for a screen whose header image moves with it. */
    public interface HeaderListener {
        public void onPullMoveExpand(float currentY, float moveDelta);

        public void onPullUpExpand(float currentY);

        public void onPullUpExpandWithRefreshing(float currentY);

        public void onFinishLoading();

        public void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private ListView mList;
    private TextView mPullIndicator;
    private TextView mLoadMoreIndicator;
    private OnRefreshListener mListener;
    private HeaderListener mHeaderListener;
    private CommonNavbar mNavbar;
    private Fragment mFragment;
    private View mUnderNavbarRef;
    private boolean mUnderNavbar;
    private boolean mHeaderImage;
    private boolean mNoRefresh;
    /**
     * True by default, so no page is requested until the caller sets it false.
     */
    private boolean mNoMore = true;
    /**
     * Set while a refresh runs, from a release past the threshold until hidePullToRefresh; it
     * blocks new pulls and page requests.
     */
    private boolean mPtrRefreshed;
    /**
     * Set while a page load runs, from reaching the end of the list until hideReleaseToLoadMore,
     * so only one request goes out per load.
     */
    private boolean mRtlmRefreshed;
    /**
     * Marks a pull gesture under way; it is reset on each down event and on release.
     */
    private boolean mPulling;
    /**
     * The y of the down event, the origin for both the touch slop test and the pull distance.
     */
    private float mDownY;
    /**
     * The current pull in pixels, half the finger's travel, kept to work out the delta and for
     * release.
     */
    private float mPull;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates the list. The caller sets its padding, so the sliding zone, the category template and
     * the header sizes need nothing more here.
     */
    public AbsListView initUI(Activity activity, OnRefreshListener listener, AbsListViewType type, int slidingZoneHeight,
            boolean underNavbar, View underNavbarRef, SettingsConstants.CategoryTemplate template, String sectionId,
            SimpleNavbarFragment navbarFragment, Fragment fragment) {
        mListener = listener;
        mUnderNavbar = underNavbar;
        mUnderNavbarRef = underNavbarRef;
        // navbarFragment must be non-null; its navbar drives the HIDE effect and gives the
        // indicator offset for header images.
        mNavbar = navbarFragment.mNavbar;
        mFragment = fragment;

        mPullIndicator = indicator(activity, R.string.pull_to_refresh, Settings.getGbsettingsSectionsSubtitlefontColor(sectionId));
        // The indicator is as tall as the refresh threshold and is added first, so the list added
        // next draws over it.
        addView(mPullIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, getPullToRefreshHeight()));
        mList = new ListView(activity);
        // A transparent cache colour hint keeps the list from painting a solid colour behind its
        // rows while it scrolls.
        mList.setCacheColorHint(Color.TRANSPARENT);
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mLoadMoreIndicator = indicator(activity, R.string.loading_more, Color.WHITE);
        mLoadMoreIndicator.setBackgroundColor(0x99000000);
        LayoutParams bottom = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Aligned to the bottom and added last, the load-more indicator draws over the list's last
        // rows.
        bottom.addRule(ALIGN_PARENT_BOTTOM);
        addView(mLoadMoreIndicator, bottom);

        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A page is requested when the last row is visible, paging is on and neither a
                // page load nor a refresh is running: with 20 rows, the first visible at 15 and 5
                // visible, 15 + 5 >= 20 asks. totalItemCount > 0 keeps an empty list from asking.
                if (!mNoMore && !mRtlmRefreshed && !mPtrRefreshed && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // The flag is set before the listener is called, so further scroll events
                    // during the load do not ask again.
                    mRtlmRefreshed = true;
                    mLoadMoreIndicator.setVisibility(VISIBLE);
                    mListener.onLoadMore();
                }
                if (mHeaderListener != null) {
                    mHeaderListener.onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Runs on every scroll callback so the navbar follows the header as it moves.
                applyNavbarEffect();
            }
        });
        return mList;
    }

    public AbsListView initUI(Activity activity, OnRefreshListener listener, AbsListViewType type, int slidingZoneHeight,
            boolean underNavbar, View underNavbarRef, SettingsConstants.CategoryTemplate template, String sectionId,
            SimpleNavbarFragment fragment) {
        // The one fragment is both the owner of the navbar and the page whose visibility gates the
        // navbar effect.
        return initUI(activity, listener, type, slidingZoneHeight, underNavbar, underNavbarRef, template, sectionId, fragment, fragment);
    }

    /** The list of a page whose header image (of headerHeight) lies under its pager's navbar. */
    public AbsListView initUIwithHeader(Activity activity, OnRefreshListener listener, AbsListViewType type, int headerHeight,
            int marginBottom, boolean underNavbar, View underNavbarRef, SettingsConstants.CategoryTemplate template,
            String sectionId, Fragment fragment) {
        // The parent fragment must be a SimpleNavbarFragment or the cast throws; the sliding zone
        // height passed on is 0.
        AbsListView list = initUI(activity, listener, type, 0, underNavbar, underNavbarRef, template, sectionId,
                (SimpleNavbarFragment) fragment.getParentFragment(), fragment);
        // The rows scroll up over the header image, out of the top padding that leaves room for it.
        list.setClipToPadding(false);
        // Only the touch handling reads this flag, so setting it after initUI is enough; the pull
        // indicator then sits below the navbar and follows the pull.
        mHeaderImage = true;
        return list;
    }

    private static TextView indicator(Context context, int text, int color) {
        TextView indicator = new TextView(context);
        indicator.setText(text);
        indicator.setTextColor(color);
        indicator.setGravity(Gravity.CENTER);
        // Both indicators start hidden; startsPull and the scroll listener show them.
        indicator.setVisibility(GONE);
        return indicator;
    }

    /** A HIDE navbar shows only while the header view is under it, for the page on screen. */
    private void applyNavbarEffect() {
        // mUnderNavbarRef and mFragment must be non-null whenever underNavbar is true and the
        // navbar effect is HIDE; getUserVisibleHint keeps a page that is off screen in a pager
        // from moving the shared navbar.
        if (mUnderNavbar && mNavbar != null && mNavbar.mNavbarEffect == SettingsConstants.NavbarEffect.HIDE
                && mFragment.getUserVisibleHint()) {
            // A header view scrolled out of the list is detached from it, so its parent is no
            // longer the list and -1 is passed; otherwise its bottom edge, in list coordinates, is
            // passed.
            mNavbar.checkNavBarLayout(mUnderNavbarRef.getParent() == mList ? mUnderNavbarRef.getBottom() : -1);
        }
    }

    public void setOnHeaderListener(HeaderListener listener) {
        mHeaderListener = listener;
    }

    /** Over an image, the pull indicator is written in white. */
    public void setIsImageUnderNavBar(boolean imageUnderNavBar) {
        if (imageUnderNavBar) {
            // Passing false leaves the colour as it is rather than restoring the subtitle colour,
            // and initUI must come first, because it creates the indicator.
            mPullIndicator.setTextColor(Color.WHITE);
        }
    }

    public int getPullToRefreshHeight() {
        // Read from resources on each call and rounded to whole pixels; the same value is the
        // indicator's height and the release threshold.
        return getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_height);
    }

    public void setNoRefresh(boolean noRefresh) {
        mNoRefresh = noRefresh;
    }

    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
    }

    public boolean isPtrRefreshed() {
        return mPtrRefreshed;
    }

    public boolean isRtlmRefreshed() {
        return mRtlmRefreshed;
    }

    /** Ends a refresh; a failed one says so. */
    public void hidePullToRefresh(boolean success) {
        // Clearing the flag allows new pulls and page requests again, and the list snaps back
        // without animation.
        mPtrRefreshed = false;
        mList.setTranslationY(0);
        mPullIndicator.setVisibility(GONE);
        if (!success) {
            Toast.makeText(getContext(), R.string.refresh_failed, Toast.LENGTH_SHORT).show();
        }
        if (mHeaderListener != null) {
            mHeaderListener.onFinishLoading();
        }
    }

    public void hideReleaseToLoadMore() {
        // Re-arms the end-of-list check, so the next time the last row shows another page is
        // requested.
        mRtlmRefreshed = false;
        mLoadMoreIndicator.setVisibility(GONE);
    }

    /** A drag down while the list is at its top (its first row at its top padding) starts a pull. */
    private boolean startsPull(MotionEvent event) {
        // When position 0 is first on screen, this child is the list's first row.
        View header = mList != null ? mList.getChildAt(0) : null;
        // A pull starts only when refresh is allowed and idle, the first row sits at or below the
        // top padding, and the finger has moved down further than the touch slop since the down
        // event; once mPulling is set these checks are skipped until the next down event.
        if (!mPulling && !mNoRefresh && !mPtrRefreshed && mList != null && mList.getFirstVisiblePosition() == 0
                && (header == null || header.getTop() >= mList.getPaddingTop())
                && event.getY() - mDownY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            mPulling = true;
            mPull = 0;
            // With a header image the indicator sits just under the navbar; otherwise it goes at
            // the bottom of the first row, or at the top padding for an empty list, in this
            // layout's coordinates.
            mPullIndicator.setY(mHeaderImage ? mNavbar.getNavBarHeight() : mList.getTop() + (header != null ? header.getBottom() : mList.getPaddingTop()));
            mPullIndicator.setText(R.string.pull_to_refresh);
            mPullIndicator.setVisibility(VISIBLE);
        }
        return mPulling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each new gesture records its start and clears any earlier pull before a child sees
            // the events.
            mDownY = event.getY();
            mPulling = false;
        }
        // Returning true on a move takes the gesture from the list, which gets a cancel while
        // later events come to onTouchEvent.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && startsPull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownY = event.getY();
            // Reached only when no child took the down event; returning true keeps the rest of the
            // gesture coming here unless refresh is off.
            return !mNoRefresh;
        case MotionEvent.ACTION_MOVE:
            if (startsPull(event)) {
                // The pull is half the finger's travel and never negative: 300 pixels down gives
                // 150, which against a threshold of 120 shows the release text, and moving back
                // above the down point holds it at 0.
                float pull = Math.max(0, (event.getY() - mDownY) / 2);
                // The change since the last move, passed to the header listener with the new pull.
                float delta = pull - mPull;
                mPull = pull;
                translate(pull);
                mPullIndicator.setText(pull >= getPullToRefreshHeight() ? R.string.release_to_refresh : R.string.pull_to_refresh);
                if (mHeaderListener != null) {
                    mHeaderListener.onPullMoveExpand(pull, delta);
                }
            }
            // Moves are always consumed, even before a pull starts.
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mPulling) {
                // A gesture that never started a pull ends without any change.
                release();
            }
            return true;
        default:
            return true;
        }
    }

    /** Moves the list down by the pull; a header image's indicator moves with it, below the navbar and over the image. */
    private void translate(float pull) {
        mList.setTranslationY(pull);
        if (mHeaderImage) {
            // Without a header image the indicator stays where startsPull placed it while the list
            // moves.
            mPullIndicator.setY(mNavbar.getNavBarHeight() + pull);
        }
    }

    /** Past the pull height, the list waits at that height while the listener refreshes. */
    private void release() {
        mPulling = false;
        // The pull at release is compared with the threshold: 150 against 120 refreshes, while 90
        // snaps back.
        if (mPull >= getPullToRefreshHeight()) {
            mPtrRefreshed = true;
            // The list rests at exactly the threshold height, not at the pulled distance, until
            // hidePullToRefresh resets it.
            translate(getPullToRefreshHeight());
            mPullIndicator.setText(R.string.refreshing);
            if (mHeaderListener != null) {
                // The header listener gets the pull as released, which can exceed the resting
                // height.
                mHeaderListener.onPullUpExpandWithRefreshing(mPull);
            }
            // mPtrRefreshed is already set, so pulls and page requests stay blocked while the
            // listener works.
            mListener.onRefresh();
        } else {
            mList.setTranslationY(0);
            mPullIndicator.setVisibility(GONE);
            if (mHeaderListener != null) {
                mHeaderListener.onPullUpExpand(mPull);
            }
        }
    }
}
