/*
 * Checks the launcher activity against the demo server. At start it shows five titled tabs with
 * top icons and only the first selected, and the first section opens as a grid. Tapping Videos
 * opens a pager with that title, and More lists the remaining sections, whose third row opens the
 * Guide section. setUp gives each test a fresh server, DataManager and app, and the tab waits come
 * from TestSupport.
 */
package com.obvizo.v2.activities;

import static com.obvizo.v2.TestSupport.idleUntil;
import static com.obvizo.v2.TestSupport.startApp;
import static com.obvizo.v2.TestSupport.tapTab;
import static com.obvizo.v2.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.TestSupport;
import com.obvizo.v2.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.fragments.nodes.NodeListUneGrid;
import com.obvizo.v2.fragments.nodes.NodeListVisuels;
import com.obvizo.v2.fragments.other.TabbarRootOtherList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RootActivityTest {

    private RootActivity activity;

    /**
     * This is the same lookup as TestSupport.shown, bound to this test's activity so the wait
     * lambdas can call it without arguments.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        activity = startApp();
    }

    @Test
    public void startShowsTheTabsAndTheFirstSection() {
        ViewGroup tabbar = (ViewGroup) activity.findViewById(R.id.tabbar);
        String[] titles = {"Discover", "News", "Photos", "Videos", "More"};
        assertEquals(titles.length, tabbar.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            TextView tab = (TextView) tabbar.getChildAt(i);
            assertEquals(titles[i], tab.getText().toString());
            // Index 1 of getCompoundDrawables is the top drawable, so every tab must show an icon
            // above its title.
            assertNotNull(tab.getCompoundDrawables()[1]);
            // Only index 0, the Discover tab, is selected at start.
            assertEquals(i == 0, tab.isSelected());
        }
        assertTrue(shown() instanceof NodeListUneGrid);
        assertNotNull(text(shown().getView(), "Today's headlines"));
    }

    @Test
    public void tabsShowTheirSectionsAndTheOtherTabListsTheRest() throws Exception {
        tapTab(activity, "Videos");
        assertTrue(shown() instanceof SimpleNavbarPagerFragment);
        // The title is read from the pager's navbar field, which shows the section named by the
        // tapped tab.
        assertEquals("Videos", ((SimpleNavbarPagerFragment) shown()).mNavbar.getTitle().getText().toString());
        assertTrue(text(activity.findViewById(R.id.tabbar), "Videos").isSelected());

        tapTab(activity, "More");
        assertTrue(shown() instanceof TabbarRootOtherList);
        ListView others = (ListView) shown().getView().findViewById(R.id.fragment_other_list);
        // Eight root targets with four section tabs leave four sections for this list.
        assertEquals(4, others.getAdapter().getCount());
        String[] titles = {"Facebook", "Instagram", "Guide", "Magazine"};
        for (int i = 0; i < titles.length; i++) {
            // Each row is built from the adapter with no view to reuse, so the check does not
            // depend on which rows the list has laid out.
            ViewGroup row = (ViewGroup) others.getAdapter().getView(i, null, others);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.elements_title)).getText().toString());
            assertNotNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());
        }

        // Position 2 is the Guide row, and 2 is also passed as its id.
        others.performItemClick(others.getChildAt(2), 2, 2);
        // The test waits for both the Guide fragment type and its view before searching for the
        // title.
        idleUntil(() -> shown() instanceof NodeListVisuels && shown().getView() != null);
        assertNotNull(text(shown().getView(), "Guide"));
    }
}
