/*
 * Drives the page screen opened from the first row of the More tab's list, checking its cover
 * header, its item rows, the pull-to-refresh and scroll behaviour that moves the cover, the like
 * button and video taps. setUp starts the test server and the app, opens the page and waits for
 * its items, so every test shares the same fragment, list and loaded items through the fields.
 * Adapter position 0 is the header spacer and position 1 the page info row, so item i is drawn at
 * position i + 2.
 */
package com.obvizo.v2.fragments.facebook;

import static com.obvizo.v2.TestSupport.drag;
import static com.obvizo.v2.TestSupport.idle;
import static com.obvizo.v2.TestSupport.idleUntil;
import static com.obvizo.v2.TestSupport.page;
import static com.obvizo.v2.TestSupport.shown;
import static com.obvizo.v2.TestSupport.startApp;
import static com.obvizo.v2.TestSupport.tapTab;
import static com.obvizo.v2.TestSupport.text;
import static com.obvizo.v2.TestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.R;
import com.obvizo.v2.TestSupport;
import com.obvizo.v2.activities.CustomBrowserActivity;
import com.obvizo.v2.activities.RootActivity;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.models.GBFacebookPageinfo;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBVideo;
import com.obvizo.v2.views.PullToRefreshLayout;
import com.obvizo.v2.views.cells.FacebookListClassicPhotoCell;
import com.obvizo.v2.views.cells.FacebookListClassicStatusCell;
import com.obvizo.v2.views.cells.FacebookListClassicVideoCell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookListCoverTest {

    private RootActivity activity;
    private FacebookListCover page;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // Started before the app so the page's requests have something to answer them.
        TestSupport.startServer();
        activity = startApp();
        tapTab(activity, "More");
        ListView others = (ListView) shown(activity).getView().findViewById(R.id.fragment_other_list);
        // Clicking the first row of the More tab's list opens the page under test, which
        // page(activity) then returns.
        others.performItemClick(others.getChildAt(0), 0, 0);
        page = page(activity);
        // Items arrive asynchronously, so without this wait the row checks would see an empty
        // adapter.
        idleUntil(() -> !page.getmListItems().isEmpty());
        list = views(page.getView(), ListView.class).get(0);
    }

    /**
     * Builds a new row for an adapter position with no view to recycle, so the row is never one of
     * the list's laid-out children.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void coverShowsThePageAndFollowsPullAndScroll() throws Exception {
        // The cover is a view of the fragment itself, not a list row, which is why its position is
        // compared with the list's spacer.
        View cover = page.getView().findViewById(R.id.fragment_pullrefresh_first_cell);
        assertNotNull(text(cover, "Demo Page"));
        assertNotNull(text(cover, "Media / News"));
        final ImageView thumb = (ImageView) cover.findViewById(R.id.tph_image_author);
        final ImageView image = (ImageView) cover.findViewById(R.id.image);
        // Both pictures load asynchronously and only have drawables once their loads complete.
        idleUntil(() -> thumb.getDrawable() != null && image.getDrawable() != null);

        // Expected cell class for each of the first four items in order. For example, item 3 is
        // drawn at position 5 and must be a video cell.
        Class<?>[] cells = {FacebookListClassicStatusCell.class, FacebookListClassicPhotoCell.class,
                FacebookListClassicStatusCell.class, FacebookListClassicVideoCell.class};
        for (int i = 0; i < cells.length; i++) {
            GBItem item = page.getmListItems().get(i);
            View row = row(i + 2);
            assertEquals(cells[i], row.getClass());
            assertNotNull(text(row, item.getAuthor()));
            assertNotNull(text(row, item.getAgoString()));
            // The photo cell at i == 1 shows the item's title, while the status and video cells
            // show its content.
            assertNotNull(text(row, i == 1 ? item.getTitle() : item.getContent()));
        }

        PullToRefreshLayout pull = (PullToRefreshLayout) list.getParent();
        // A drag long enough to start a refresh.
        drag(pull, 100, 300, 320, 500, 700);
        View blur = cover.findViewById(R.id.imageblur);
        // While refreshing, the cover is pushed down with the list and its blur overlay is fully
        // opaque.
        assertTrue(pull.isPtrRefreshed());
        assertTrue(cover.getTop() > 0);
        assertEquals(1f, blur.getAlpha(), 0);
        // Once the refresh ends, the cover returns to top 0 and the blur is cleared.
        idleUntil(() -> !pull.isPtrRefreshed());
        assertEquals(0, cover.getTop());
        assertEquals(0f, blur.getAlpha(), 0);

        // The cover ends where the list's header spacer does, as the list scrolls over it.
        View spacer = list.getChildAt(0);
        assertEquals(list.getTop() + spacer.getBottom(), cover.getBottom());
        list.scrollListBy(100);
        assertEquals(list.getTop() + spacer.getBottom(), cover.getBottom());
        // Selecting item 4 scrolls the spacer out of view. The cover hides only after later layout
        // passes, hence the wait rather than an immediate check.
        list.setSelection(4);
        idleUntil(() -> cover.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void aDragDownOnAScrolledListScrollsItBackToItsTop() throws Exception {
        View cover = page.getView().findViewById(R.id.fragment_pullrefresh_first_cell);
        View spacer = list.getChildAt(0);
        // The cover is gone, the header row still partly on screen.
        list.scrollListBy(cover.getHeight() + spacer.getHeight() / 2);
        assertEquals(View.INVISIBLE, cover.getVisibility());
        // The spacer is still partly shown, so position 0 stays the first visible one.
        assertEquals(0, list.getFirstVisiblePosition());

        PullToRefreshLayout pull = (PullToRefreshLayout) list.getParent();
        // A downward drag on a list that is not at its top scrolls it back instead of starting a
        // refresh.
        drag(pull, 100, 100, 120, 300, 500, 700);
        assertFalse(pull.isPtrRefreshed());
        // Lets the scroll-back finish. After that, the spacer's top equals the list's padding,
        // meaning the list is at its top and the cover is shown and aligned again.
        idle();
        assertEquals(list.getPaddingTop(), spacer.getTop());
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertEquals(list.getTop() + spacer.getBottom(), cover.getBottom());
    }

    @Test
    public void likeButtonOpensThePageInItsAppOrTheBrowser() throws Exception {
        View infos = row(1);
        assertNotNull(text(infos, "1234"));
        assertNotNull(text(infos, Languages.getLikeThis()));
        Button like = (Button) infos.findViewById(R.id.tps_followbutton);
        assertEquals(Languages.getLike(), like.getText().toString());

        // With activity checking on, starting an intent that nothing resolves fails, so the
        // handlers registered below decide which URL the click can open.
        shadowOf(activity.getApplication()).checkActivities(true);
        String web = "https://www.facebook.com/1234567890";
        String app = "fb://profile/1234567890";
        // On the first pass only the web URL resolves, so the click opens it. On the second pass
        // the app URL also resolves and the click opens that instead, so the app link wins
        // whenever it can be handled.
        for (String url : new String[] {web, app}) {
            ResolveInfo handler = new ResolveInfo();
            handler.activityInfo = new ActivityInfo();
            handler.activityInfo.packageName = url;
            handler.activityInfo.name = "Viewer";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), handler);
            like.performClick();
            assertEquals(url, shadowOf(activity).getNextStartedActivity().getDataString());
        }

        ObjectMapper json = new ObjectMapper();
        // Page info whose URL scheme is an http address on the test server. With it, the rebuilt
        // info row's button opens the in-app browser instead.
        page.setmPageInfos(new GBFacebookPageinfo(json.readTree("{\"urlScheme\":\"http://localhost:8089/facebook/page\"}")));
        row(1).findViewById(R.id.tps_followbutton).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomBrowserActivity.class.getName(), browser.getComponent().getClassName());
        // Starting the browser with that intent checks that its web view loads the address it was
        // given.
        Activity shown = Robolectric.buildActivity(CustomBrowserActivity.class, browser).setup().get();
        WebView webView = views(shown.getWindow().getDecorView(), WebView.class).get(0);
        assertEquals("http://localhost:8089/facebook/page", shadowOf(webView).getLastLoadedUrl());

        // Page info holding only a like count and no link leaves nothing to open, so the button is
        // GONE.
        page.setmPageInfos(new GBFacebookPageinfo(json.readTree("{\"nbLikes\":3}")));
        assertEquals(View.GONE, row(1).findViewById(R.id.tps_followbutton).getVisibility());
    }

    @Test
    public void tappingAVideosPictureOpensTheVideo() throws Exception {
        // Finds the first video item. If no item is a video, this fails with an index error.
        int i = 0;
        while (!(page.getmListItems().get(i) instanceof GBVideo)) {
            i++;
        }
        // The video row is at i + 2. Tapping its picture starts an ACTION_VIEW intent on the
        // item's video URL.
        row(i + 2).findViewById(R.id.tpv_image).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(((GBVideo) page.getmListItems().get(i)).getVideoUrl(), open.getDataString());
    }
}
