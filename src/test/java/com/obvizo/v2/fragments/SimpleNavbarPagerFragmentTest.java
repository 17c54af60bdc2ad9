/*
 * Opens section 8, whose subsections appear as a circle band, and checks that tapping the second
 * band item moves the pager to that page and the selection with it. It also checks that the navbar
 * keeps the section's title and that the subsection's items load. Before the section opens, the
 * navbar settings are changed in the loaded tree so the fragment reads a transparent effect at 0.6
 * opacity.
 */
package com.obvizo.v2.fragments;

import static com.obvizo.v2.TestSupport.idleUntil;
import static com.obvizo.v2.TestSupport.openSection;
import static com.obvizo.v2.TestSupport.page;
import static com.obvizo.v2.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.R;
import com.obvizo.v2.TestSupport;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.activities.HomeRootActivity;
import com.obvizo.v2.views.CircleBandItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleNavbarPagerFragmentTest {

    @Test
    public void circleBandSelectsTheSubsectionPage() throws Exception {
        TestSupport.startServer();
        ((ObjectNode) DataManager.instance().getSettings().at("/gbsettings/sections/8/navbar")).put("effect", "TRANSPARENT").put("opacity", 0.6);
        // The settings edit above must come after startServer resets the DataManager and before
        // this call, so the fragment reads the changed navbar.
        HomeRootActivity activity = openSection("8");
        SimpleNavbarPagerFragment pager = (SimpleNavbarPagerFragment) shown(activity);
        ViewGroup band = (ViewGroup) pager.getView().findViewById(R.id.category_band);
        // The band has one item per subsection: Culture at index 0, selected at first, and Sport
        // at index 1.
        assertEquals(2, band.getChildCount());
        CircleBandItem culture = (CircleBandItem) band.getChildAt(0);
        CircleBandItem sport = (CircleBandItem) band.getChildAt(1);
        assertEquals("Culture", culture.getText().toString());
        assertTrue(culture.isSelected());

        // After the tap, page() waits until the pager's current page has a view.
        sport.performClick();
        final SearchMulticatListFragment page = page(activity);
        // Pager index 1 is the Sport page.
        assertEquals(1, ((ViewPager) pager.getView().findViewById(R.id.section_pager)).getCurrentItem());
        assertTrue(sport.isSelected());
        assertFalse(culture.isSelected());
        // With a band, the navbar keeps the section's title: the band names the subsection.
        assertEquals("Magazine", ((TextView) pager.mNavbar.getTitle()).getText().toString());
        // The section's navbar effect shows its background at the set opacity.
        assertEquals(0.6f, pager.mNavbar.getBackgroundImage().getAlpha(), 0.001f);
        // Items arrive after the page is shown, so they are awaited. 211 is the first Sport item.
        idleUntil(() -> !page.getmItemsList().isEmpty());
        assertEquals("211", page.getmItemsList().get(0).getId());
    }
}
