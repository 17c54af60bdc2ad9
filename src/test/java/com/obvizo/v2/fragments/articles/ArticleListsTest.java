/*
 * Drives the article list screens against the demo server. It covers the slideshow list of section
 * 1, links inside an article, the large-visual list of section 8, pull-to-refresh and loading the
 * next page at the end of the list, search, and the deactivated state. Each test opens a section
 * or the app, finds the pager's current SearchMulticatListFragment and its first ListView, and
 * checks the Intents the list starts instead of following them. A detail activity is built from an
 * Intent only when its content matters. The fields keep the current activity, page and list so the
 * helpers share them.
 */
package com.obvizo.v2.fragments.articles;

import static com.obvizo.v2.TestSupport.drag;
import static com.obvizo.v2.TestSupport.idleUntil;
import static com.obvizo.v2.TestSupport.openSection;
import static com.obvizo.v2.TestSupport.page;
import static com.obvizo.v2.TestSupport.startApp;
import static com.obvizo.v2.TestSupport.tapTab;
import static com.obvizo.v2.TestSupport.text;
import static com.obvizo.v2.TestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.TestSupport;
import com.obvizo.v2.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.activities.CustomBrowserActivity;
import com.obvizo.v2.adapters.GoneFishingAdapter;
import com.obvizo.v2.fragments.SearchMulticatListFragment;
import com.obvizo.v2.views.CustomViewPager;
import com.obvizo.v2.views.PullToRefreshLayout;
import com.obvizo.v2.views.cells.ArticleListGridUneCell1;
import com.obvizo.v2.views.cells.ArticleListGridUneCell3;
import com.obvizo.v2.views.cells.VideoListSlideshowCell1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.DemoServer;

@RunWith(RobolectricTestRunner.class)
public class ArticleListsTest {

    private Activity activity;
    private SearchMulticatListFragment page;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    /** Opens the section and waits until its list holds the first page. */
    private void open(String sectionId) throws Exception {
        // The list is looked up only after items have arrived, as the first visible ListView under
        // the page.
        activity = openSection(sectionId);
        page = page((FragmentActivity) activity);
        idleUntil(() -> !page.getmItemsList().isEmpty());
        list = views(page.getView(), ListView.class).get(0);
    }

    private Intent tapRow(int position) {
        // The row is built from the adapter rather than taken from the laid-out children.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // getNextStartedActivity also removes the Intent, so each started Intent is read once, and
        // null means the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void waitFor(int items) throws Exception {
        // The wait covers both the item count and isRtlmRefreshed turning false, so the next step
        // never starts while a next-page load is still running.
        idleUntil(() -> page.getmItemsList().size() == items && !((PullToRefreshLayout) list.getParent()).isRtlmRefreshed());
    }

    @Test
    public void slideshowListOpensTheTappedArticle() throws Exception {
        open("1");
        assertEquals(10, page.getmItemsList().size());
        // Row 2 is a slideshow with three dots, one for each of its three slides.
        VideoListSlideshowCell1 slideshow = (VideoListSlideshowCell1) list.getAdapter().getView(2, null, list);
        assertEquals(3, ((LinearLayout) slideshow.findViewById(R.id.cell_article_pic_dots)).getChildCount());
        ArticleListGridUneCell3 row = (ArticleListGridUneCell3) list.getAdapter().getView(3, null, list);
        assertNotNull(text(row, page.getmItemsList().get(3).getTitle()));

        CustomViewPager slides = views(list, CustomViewPager.class).get(0);
        assertEquals(3, slides.getAdapter().getCount());
        // A drag with one y is a down and an up at the same point, so this is a tap at (50, 50) on
        // the first slide, which opens its article at index 0.
        drag(slides, 50, 50);
        Intent slide = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailClassicActivity.class.getName(), slide.getComponent().getClassName());
        assertEquals(0, slide.getIntExtra("selectedItem", -1));

        // Row 4 opens the detail with every id of the list, index 4 where id 105 sits, and the
        // section as sectionIndex.
        Intent detail = tapRow(4);
        assertEquals(4, detail.getIntExtra("selectedItem", -1));
        assertEquals("105", detail.getStringArrayListExtra("items").get(4));
        assertEquals("1", detail.getStringExtra("sectionIndex"));
        Activity shown = Robolectric.buildActivity(ArticleDetailClassicActivity.class, detail).setup().get();
        assertNotNull(text(shown.getWindow().getDecorView(), page.getmItemsList().get(4).getTitle()));
        // Html.fromHtml(...).toString() drops the markup, so the content is matched as plain text.
        assertNotNull(text(shown.getWindow().getDecorView(), Html.fromHtml(page.getmItemsList().get(4).getContent()).toString()));
    }

    @Test
    public void aLinkOfAnArticleOpensTheLinkedArticleOrThePage() throws Exception {
        // This test enters through the launcher and the News tab instead of opening the section
        // directly.
        activity = startApp();
        tapTab((FragmentActivity) activity, "News");
        page = page((FragmentActivity) activity);
        idleUntil(() -> !page.getmItemsList().isEmpty());
        list = views(page.getView(), ListView.class).get(0);
        final Activity article = Robolectric.buildActivity(ArticleDetailClassicActivity.class, tapRow(3)).setup().get();
        TextView content = (TextView) article.findViewById(R.id.article_content);
        // Of the article's clickable spans, links[0] leads to another article and links[1] to a
        // page that opens in the in-app browser.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);

        links[0].onClick(content);
        // The link is resolved asynchronously, so the test waits with peek, which leaves the
        // Intent in place, and only then takes it.
        idleUntil(() -> shadowOf(article).peekNextStartedActivity() != null);
        Intent linked = shadowOf(article).getNextStartedActivity();
        assertEquals(ArticleDetailClassicActivity.class.getName(), linked.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(ArticleDetailClassicActivity.class, linked).setup().get();
        assertNotNull(text(shown.getWindow().getDecorView(), "Night trains return to the northern line"));

        links[1].onClick(content);
        idleUntil(() -> shadowOf(article).peekNextStartedActivity() != null);
        Intent browser = shadowOf(article).getNextStartedActivity();
        assertEquals(CustomBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://localhost:8089/news/storm-map", browser.getStringExtra("url"));
    }

    @Test
    public void visuelsListShowsLargeVisualsAndOpensTheTemplatesDetail() throws Exception {
        open("8");
        // Adapter row 2 shows item 1, so rows here run one ahead of item indexes. That is why
        // tapping row 2 sends selectedItem 1.
        ArticleListGridUneCell1 row = (ArticleListGridUneCell1) list.getAdapter().getView(2, null, list);
        assertNotNull(text(row, page.getmItemsList().get(1).getTitle()));
        final ImageView visual = (ImageView) row.findViewById(R.id.thumb);
        // The test waits until a 400-pixel-wide bitmap has replaced the image that was set first.
        idleUntil(() -> ((BitmapDrawable) visual.getDrawable()).getBitmap().getWidth() == 400);

        Intent detail = tapRow(2);
        // Section 8 opens its details in a different activity from section 1.
        assertEquals(ArticleDetailToolbarUpActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("selectedItem", -1));
        assertEquals(page.getmItemsList().get(1).getId(), detail.getStringArrayListExtra("items").get(1));
    }

    @Test
    public void pullRefreshesAndTheEndLoadsTheNextPage() throws Exception {
        open("1");
        // Selecting the last row brings the list to its end, which loads the next page: 10 plus 4
        // items, ending with 114.
        list.setSelection(list.getAdapter().getCount() - 1);
        waitFor(14);
        assertEquals("114", page.getmItemsList().get(13).getId());
        // Going back to the top and down to the end again must not start another load, because the
        // last page has no next page.
        list.setSelection(0);
        list.setSelection(list.getAdapter().getCount() - 1);
        TestSupport.idle();
        assertFalse(((PullToRefreshLayout) list.getParent()).isRtlmRefreshed());

        list.setSelection(0);
        idleUntil(() -> list.getFirstVisiblePosition() == 0);
        // The pull starts from the top of the list: the finger goes down on the refresh layout at
        // y 300 and is dragged down to 700.
        drag((View) list.getParent(), 100, 300, 320, 500, 700);
        // The refresh flag is set as soon as the pull ends, before any answer arrives.
        assertTrue(((PullToRefreshLayout) list.getParent()).isPtrRefreshed());
        // The refresh replaces the 14 items with the ten of the first page.
        waitFor(10);
        assertFalse(((PullToRefreshLayout) list.getParent()).isPtrRefreshed());

        DemoServer.stop();
        try {
            // With the server down, a refresh fails: the flag clears, the ten items stay, and a
            // toast reports the failure.
            TestSupport.idle();
            drag((View) list.getParent(), 100, 300, 320, 500, 700);
            assertTrue(((PullToRefreshLayout) list.getParent()).isPtrRefreshed());
            idleUntil(() -> !((PullToRefreshLayout) list.getParent()).isPtrRefreshed());
            assertEquals(10, page.getmItemsList().size());
            assertEquals(activity.getString(R.string.refresh_failed), ShadowToast.getTextOfLatestToast());
        } finally {
            DemoServer.start(TestSupport.PORT);
        }
    }

    @Test
    public void searchShowsTheMatchingItems() throws Exception {
        open("1");
        assertEquals(View.VISIBLE, page.mSearchLL.getVisibility());
        ((EditText) page.mSearchLL.findViewById(R.id.search_query)).setText("harbour");
        page.mSearchLL.findViewById(R.id.search_button).performClick();
        // Searching for "harbour" gives items 101 and 105, in that order.
        waitFor(2);
        assertEquals("101", page.getmItemsList().get(0).getId());
        assertEquals("105", page.getmItemsList().get(1).getId());

        ((EditText) page.mSearchLL.findViewById(R.id.search_query)).setText("zebra");
        page.mSearchLL.findViewById(R.id.search_button).performClick();
        // A search with no match empties the list, and the adapter then has no rows.
        waitFor(0);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void deactivatedAppGoesFishingUntilARefreshSucceeds() throws Exception {
        // The server starts deactivated, so the first request fails and the list ends up with a
        // GoneFishingAdapter.
        DemoServer.setDeactivated(true);
        activity = openSection("1");
        page = page((FragmentActivity) activity);
        list = views(page.getView(), ListView.class).get(0);
        idleUntil(() -> list.getAdapter() instanceof GoneFishingAdapter);
        // Its row is disabled, so tapping it starts nothing and tapRow returns null.
        assertFalse(list.getAdapter().isEnabled(0));
        ImageView image = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.tps_nointernetview_image);
        assertNotNull(image.getDrawable());
        assertNull(tapRow(0));

        DemoServer.setDeactivated(false);
        // After reactivation, a pull reloads the section and the normal adapter returns with ten
        // rows.
        drag((View) list.getParent(), 100, 300, 320, 500, 700);
        waitFor(10);
        assertFalse(list.getAdapter() instanceof GoneFishingAdapter);
        assertEquals(10, list.getAdapter().getCount());
    }
}
