/*
 * Checks the node screens that list sections. On the root activity, a grid shows a cover cell for
 * the first target and then cells pairing two targets each. In section 7, a list shows one row per
 * target. launch builds an activity and waits until its shown fragment has a view. openedSection
 * takes the intent that a tap started, launches it as a HomeRootActivity and checks that the
 * navbar title matches the section's setting, returning the section id for the test to compare.
 */
package com.obvizo.v2.fragments.nodes;

import static com.obvizo.v2.TestSupport.idleUntil;
import static com.obvizo.v2.TestSupport.openSection;
import static com.obvizo.v2.TestSupport.shown;
import static com.obvizo.v2.TestSupport.text;
import static com.obvizo.v2.TestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.R;
import com.obvizo.v2.TestSupport;
import com.obvizo.v2.activities.HomeRootActivity;
import com.obvizo.v2.activities.RootActivity;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.SimpleNavbarFragment;
import com.obvizo.v2.views.cells.NodeListUneGridCell;
import com.obvizo.v2.views.cells.NodeListUneGridCoverCell;
import com.obvizo.v2.views.cells.NodeListUneGridSubCell;
import com.obvizo.v2.views.cells.NodeListVisuelsCell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NodeScreensTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    /**
     * The intent may be null, as for the root activity.
     */
    private static <A extends FragmentActivity> A launch(Class<A> type, Intent intent) throws Exception {
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        // shown(activity) is null until the fragment is added, so both parts are checked before
        // the view is used.
        idleUntil(() -> shown(activity) != null && shown(activity).getView() != null);
        return activity;
    }

    /** The next activity started by the tap opens the section, as HomeRootActivity shows it. */
    private static String openedSection(FragmentActivity from) throws Exception {
        // Taking the next started intent removes it from the queue, so each call checks only the
        // latest tap.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(HomeRootActivity.class.getName(), next.getComponent().getClassName());
        String sectionId = next.getStringExtra("sectionId");
        HomeRootActivity home = launch(HomeRootActivity.class, next);
        assertEquals(Settings.getGbsettingsSectionsNavbarTitle(sectionId),
                ((SimpleNavbarFragment) shown(home)).mNavbar.getTitle().getText().toString());
        return sectionId;
    }

    @Test
    public void uneGridShowsTheCoverThenPairsAndOpensTheTappedSection() throws Exception {
        RootActivity activity = launch(RootActivity.class, null);
        ListView list = views(shown(activity).getView(), ListView.class).get(0);
        ListAdapter adapter = list.getAdapter();
        // The header at 0, the cover at 1, then the three other targets paired two per row: 1 + 1
        // + ceil(3 / 2) = 4.
        assertEquals(4, adapter.getCount());

        NodeListUneGridCoverCell cover = (NodeListUneGridCoverCell) adapter.getView(1, null, list);
        assertNotNull(text(cover, "News"));
        assertNotNull(text(cover, "Today's headlines"));
        // The bottom third of the background is blurred: where the picture's circle meets its
        // ground, the colours mix.
        Bitmap original = DataManager.instance().getSettingsBitmap("images/node_1.png");
        // Compared against the unblurred settings bitmap at the same coordinates.
        Bitmap shownBackground = ((BitmapDrawable) ((ImageView) cover.findViewById(R.id.background)).getDrawable()).getBitmap();
        int edgeY = 190;
        // The first colour change on the row marks where the picture's shape meets its ground, the
        // place where blurring changes the pixel.
        int edgeX = findEdge(original, edgeY);
        assertNotEquals(original.getPixel(edgeX, edgeY), shownBackground.getPixel(edgeX, edgeY));
        // A row above the blurred band keeps its pixels unchanged.
        int topEdgeX = findEdge(original, 90);
        assertEquals(original.getPixel(topEdgeX, 90), shownBackground.getPixel(topEdgeX, 90));

        NodeListUneGridCell pair = (NodeListUneGridCell) adapter.getView(2, null, list);
        assertNotNull(text(pair, "Videos"));
        assertNotNull(text(pair, "Instagram"));
        NodeListUneGridCell last = (NodeListUneGridCell) adapter.getView(3, null, list);
        assertNotNull(text(last, "Magazine"));
        // With an odd number of targets, the last pair cell has no right half to show.
        assertEquals(View.GONE, last.findViewById(R.id.dx_layout).getVisibility());

        NodeListUneGridSubCell videos = (NodeListUneGridSubCell) ((ViewGroup) pair.findViewById(R.id.sx_layout)).getChildAt(0);
        videos.findViewById(R.id.background).performClick();
        // The left sub cell of the first pair opens section 4, and the cover opens section 1.
        assertEquals("4", openedSection(activity));
        cover.findViewById(R.id.background).performClick();
        assertEquals("1", openedSection(activity));
    }

    @Test
    public void aGridWithNoTargetsShowsOnlyItsHeader() throws Exception {
        ((ObjectNode) DataManager.instance().getSettings().at("/gbsettings/sections/3")).putArray("targets");
        RootActivity activity = launch(RootActivity.class, null);
        assertEquals(1, views(shown(activity).getView(), ListView.class).get(0).getAdapter().getCount());
    }

    /**
     * Returns the first x from 1 whose pixel differs from its left neighbour. For a row coloured
     * A, A, B it returns 2. A row of one colour fails the test.
     */
    private static int findEdge(Bitmap bitmap, int y) {
        for (int x = 1; x < bitmap.getWidth(); x++) {
            if (bitmap.getPixel(x, y) != bitmap.getPixel(x - 1, y)) {
                return x;
            }
        }
        throw new AssertionError("no edge on row " + y);
    }

    @Test
    public void visuelsShowOneRowPerTargetAndOpenTheTappedSection() throws Exception {
        HomeRootActivity activity = openSection("7");
        assertEquals("Guide", ((NodeListVisuels) shown(activity)).mNavbar.getTitle().getText().toString());
        ListView list = views(shown(activity).getView(), ListView.class).get(0);
        String[] titles = {"Photos", "Facebook", "Magazine"};
        // One row per target plus the header at position 0.
        assertEquals(titles.length + 1, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            View row = list.getAdapter().getView(i + 1, null, list);
            assertNotNull(text(row, titles[i]));
            assertNotNull(((ImageView) row.findViewById(R.id.background)).getDrawable());
        }
        // A row that showed no background shows the next one it is reused for.
        NodeListVisuelsCell reused = (NodeListVisuelsCell) list.getAdapter().getView(1, null, list);
        reused.refresh("Photos", "");
        list.getAdapter().getView(2, reused, list);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.background).getVisibility());
        // Position 3 is the third target, which opens section 8.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        assertEquals("8", openedSection(activity));
    }
}
