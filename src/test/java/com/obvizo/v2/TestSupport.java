/*
 * Helpers shared by the Robolectric tests. They restart the demo server, clear the DataManager
 * singleton, pump the main looper until a condition holds, find visible views and the shown
 * fragment, and drive the app by tapping tabs, opening sections and dragging. Most waits go
 * through idleUntil, which advances the looper's clock and also sleeps in real time so work
 * finished on other threads can post back. Every fragment helper reads R.id.content_frame, so the
 * activities are expected to host their screen there.
 */
package com.obvizo.v2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.v2.activities.HomeRootActivity;
import com.obvizo.v2.activities.RootActivity;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.fragments.SimpleNavbarPagerFragment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stubs.DemoServer;

/**
 * What the tests share: the stand-in server on the port of the settings' base URL, a fresh
 * DataManager, and waiting on the main looper for the server's answers.
 */
public class TestSupport {

    /**
     * The tests write their links against localhost on this port, so changing it means changing
     * those links as well.
     */
    public static final int PORT = 8089;

    /** Forgets the DataManager of the previous test, as a new start of the app does. */
    public static void newDataManager() throws Exception {
        // The static field is cleared by reflection, and set(null, null) works because the field
        // is static. If the field is renamed in DataManager, getDeclaredField throws
        // NoSuchFieldException.
        Field instance = DataManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Starts the server in its normal mode, with a new DataManager. */
    public static void startServer() throws Exception {
        DemoServer.start(PORT);
        // This is reset on every start because a test may leave the server deactivated.
        DemoServer.setDeactivated(false);
        newDataManager();
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after ten seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 1000 rounds of 10 ms of looper time plus a 10 ms sleep, which is
        // the ten-second limit in looper time. The condition is checked before each round, so a
        // condition that already holds returns without idling.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // The condition is checked once more because the loop can also end by running out of
        // rounds.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out waiting");
        }
    }

    /** Runs the main looper, and its clock, for a moment. */
    public static void idle() {
        // This takes a single 100 ms step with no real sleep, so it only runs work that is already
        // posted or falls due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The visible views of the type under root (root included), in drawing order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // Only this view's own visibility is tested. Because the walk stops at any INVISIBLE or
        // GONE group, that group's whole subtree is left out.
        if (root.getVisibility() != View.VISIBLE) {
            return found;
        }
        // Root is counted itself, and each parent comes before its children, which are visited in
        // index order.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The visible text view under root with this text, or null. */
    public static TextView text(View root, String text) {
        for (TextView view : views(root, TextView.class)) {
            // contentEquals compares characters with any CharSequence, so styled Spanned text
            // matches by its characters alone. When several views show the same text, the first
            // one in walk order is returned.
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    /** The fragment shown in the activity's content frame. */
    public static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Starts the app at its launcher activity, once its first section is shown. */
    public static RootActivity startApp() throws InterruptedException {
        final RootActivity activity = Robolectric.buildActivity(RootActivity.class).setup().get();
        // The test waits for the fragment's view as well, because a fragment can be attached
        // before its view is created.
        idleUntil(() -> shown(activity) != null && shown(activity).getView() != null);
        return activity;
    }

    /** Taps the tab with this title, once the screen it shows is made. */
    public static void tapTab(final FragmentActivity activity, String title) throws InterruptedException {
        // The fragment shown before the tap is kept so the wait can tell the new screen from the
        // old one by identity.
        final Fragment before = shown(activity);
        // Only texts inside the tab bar are searched, so a matching title in the content cannot be
        // tapped by mistake. If no tab has this title, text returns null and this call throws.
        text(activity.findViewById(R.id.tabbar), title).performClick();
        idleUntil(() -> shown(activity) != before && shown(activity).getView() != null);
    }

    /** Opens the section in HomeRootActivity, as a node screen does, once its screen is made. */
    public static HomeRootActivity openSection(String sectionId) throws InterruptedException {
        // The section is passed as the "sectionId" string extra, and the class name is resolved
        // from the package name.
        Intent intent = new Intent().setClassName("com.obvizo.v2", HomeRootActivity.class.getName()).putExtra("sectionId", sectionId);
        final HomeRootActivity activity = Robolectric.buildActivity(HomeRootActivity.class, intent).setup().get();
        idleUntil(() -> shown(activity) != null && shown(activity).getView() != null);
        return activity;
    }

    /** The page of the section's pager that is on screen, once it has a view. */
    public static <F extends Fragment> F page(final FragmentActivity activity) throws InterruptedException {
        // The pager fragment is awaited first, since the section's screen may not be the pager
        // yet.
        idleUntil(() -> shown(activity) instanceof SimpleNavbarPagerFragment);
        final SimpleNavbarPagerFragment pager = (SimpleNavbarPagerFragment) shown(activity);
        // The pager's child pages appear only after the pager has created them, so the test waits
        // a second time, for a current page with a view.
        idleUntil(() -> currentPage(pager) != null && currentPage(pager).getView() != null);
        // The cast is unchecked because of erasure, so a caller expecting the wrong page type gets
        // a ClassCastException at its own assignment rather than here.
        @SuppressWarnings("unchecked")
        F page = (F) currentPage(pager);
        return page;
    }

    private static Fragment currentPage(SimpleNavbarPagerFragment pager) {
        for (Fragment page : pager.getChildFragmentManager().getFragments()) {
            // The child fragment list can hold nulls. The first fragment whose user-visible hint
            // is set is taken as the current page.
            if (page != null && page.getUserVisibleHint()) {
                return page;
            }
        }
        return null;
    }

    /** A finger put down at (x, y) of the view, moved through the other y values, then lifted. */
    public static void drag(View view, float x, float... ys) {
        // All events share one down time, as one gesture requires, and each later event is stamped
        // 10 ms after the one before it.
        long down = SystemClock.uptimeMillis();
        // ys[0] is where the finger goes down, so at least one y is needed. For example, drag(v,
        // 100, 300, 320, 500, 700) goes down at y 300 at time 0, moves to 320, 500 and 700 at 10,
        // 20 and 30 ms, and lifts at 40 ms. With a single y the gesture is a tap at that point.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, x, ys[i], 0));
        }
        // The finger lifts at the last y, 10 ms times the number of ys after going down.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * ys.length, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
    }
}
