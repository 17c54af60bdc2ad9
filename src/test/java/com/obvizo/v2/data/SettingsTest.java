/*
 * Reads values through the static getters of Settings and checks how they are converted. Colours
 * come back as ints, opacities as floats, and root, template and category types as enums.
 * Subsection titles and URLs are read by index, and margins come back in pixels.
 * absentKeysReadAsUnset pins what each getter returns when a key is missing or the section is
 * unknown.
 */
package com.obvizo.v2.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.obvizo.v2.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        // Only the DataManager is reset, and no demo server is started for these reads.
        TestSupport.newDataManager();
    }

    @Test
    public void sectionValuesComeFromSettingsJson() {
        assertEquals(Color.BLACK, Settings.getGbsettingsSectionsListbackgroundcolor("2"));
        assertEquals(0.9f, Settings.getGbsettingsSectionsListbackgroundopacity("2"), 0.001f);
        // This colour int is black with an alpha of 0x33, about 20% opacity.
        assertEquals(0x33000000, Settings.getGbsettingsSectionsNavbarTitlefontShadowColor("1"));
        assertEquals(SettingsConstants.RootType.TABBAR_CLASSIC, Settings.getGbsettingsRootType());
        // Targets keep the order given in the settings, so section 3 comes first.
        assertArrayEquals(new String[] {"3", "1", "2", "4", "5", "6", "7", "8"}, Settings.getGbsettingsRootTargets());
        assertEquals(SettingsConstants.TemplateType.PHOTO_LIST_GRID, Settings.getGbsettingsSectionsTemplate("2"));
        assertEquals(SettingsConstants.CategoryTemplate.CIRCLEBAND, Settings.getGbsettingsSectionsCategoriesTemplate("8"));
        // Subsections are picked by zero-based index: index 1 of section 8 is Sport, with its own
        // items URL.
        assertEquals("Sport", Settings.getGbsettingsSectionsSubsectionsTitle("8", 1));
        assertEquals("/apiv3/items/sport", Settings.getGbsettingsSectionsUrl("8", 1));
        assertEquals("/apiv3/items/news", Settings.getGbsettingsSectionsUrl("1", 0));
        assertEquals(4, Settings.getGbsettingsSectionBackgroundImagesCount("3"));
        assertTrue(Settings.getGbsettingsSectionsSearchEnabled("1"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void marginsAreGivenInPixels() {
        // At xhdpi one dp is two pixels. The boolean chooses between the two margins, and both are
        // returned as pixel values.
        assertEquals(16, Settings.getGbsettingsSectionsMarginTop("8", true));
        assertEquals(8, Settings.getGbsettingsSectionsMarginTop("8", false));
    }

    @Test
    public void absentKeysReadAsUnset() {
        // Missing values read as a zero colour, full opacity 1, null strings and arrays, and false
        // for flags.
        assertEquals(0, Settings.getGbsettingsSectionsPagercolor("2"));
        assertEquals(1f, Settings.getGbsettingsSectionsPageropacity("2"), 0f);
        assertNull(Settings.getGbsettingsSectionsNavbarTitleimageImageUrl("2"));
        assertNull(Settings.getGbsettingsSectionDetailTemplate("1"));
        assertNull(Settings.getGbsettingsSectionsTargets("1"));
        assertNull(Settings.getGbsettingsSectionsType("99"));
        assertFalse(Settings.getGbsettingsSectionsSaveimageenabled("1"));
        // A cell height of -1 means no height is set.
        assertEquals(-1, Settings.getGbsettingsRootMenuCellheight());
        assertEquals(SettingsConstants.NavbarEffect.NONE, Settings.getGbsettingsSectionsNavbarEffect("99"));
        // The third argument is returned when the service has no description.
        assertEquals("fallback", Settings.getGbsettingsSectionsServicesDescription("1", 0, "fallback"));
    }
}
