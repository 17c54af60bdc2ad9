/*
 * Covers the remaining cells: the home grid cell reading its look from the settings tree, the two
 * swipe menu cells switching with selection, category and map rows, the Pinterest photo cell and
 * the live cell's player states. setUp and the After method both replace the DataManager, so
 * settings edited by one test never reach another. Most cells are built and configured directly;
 * only the Pinterest test starts the server, since its photo is fetched.
 */
package com.obvizo.v2.views.cells;

import static com.obvizo.v2.TestSupport.idleUntil;
import static com.obvizo.v2.views.cells.Cells.DEFAULT;
import static com.obvizo.v2.views.cells.Cells.TF;
import static com.obvizo.v2.views.cells.Cells.item;
import static com.obvizo.v2.views.cells.Cells.json;
import static com.obvizo.v2.views.cells.Cells.showsServedImage;
import static com.obvizo.v2.views.cells.Cells.text;
import static com.obvizo.v2.views.cells.Cells.visibility;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.R;
import com.obvizo.v2.TestSupport;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBLivePlus;
import com.obvizo.v2.models.GBPhoto;
import com.obvizo.v2.views.SCProgressCircle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuAndOtherCellsTest {

    private static final SettingsConstants.SeparatorType PLAIN = SettingsConstants.SeparatorType.PLAIN;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // A fresh DataManager gives every test the same settings.
        TestSupport.newDataManager();
        activity = Cells.activity();
    }

    @After
    public void forgetSettingsChanges() throws Exception {
        // The grid test writes into the settings tree in place, so it is reset after each test.
        TestSupport.newDataManager();
    }

    /** In its own sandbox (native graphics, to read the icon's colour): it must not start the server. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gridHomeCellShowsTheSectionsIconInItsColourAndItsTitle() {
        // The root grid settings set a text size of 14 and an icon colour for section 1, while
        // section 1's own grid settings set the text colour; the assertions check that each value
        // reaches the cell.
        JsonNode settings = DataManager.instance().getSettings();
        ((ObjectNode) settings.at("/gbsettings/root")).set("grid", json("{'textfont':{'size':14},'sectionparams':{'1':{'iconcolor':'#E53935'}}}"));
        ((ObjectNode) settings.at("/gbsettings/sections/1")).set("grid", json("{'textfont':{'color':'#1565C0'}}"));
        GridHomeCell cell = new GridHomeCell(activity);
        cell.initUI("1");
        TextView title = (TextView) cell.findViewById(R.id.grid_cell_title);
        assertEquals("News", title.getText().toString());
        assertEquals(Color.parseColor("#1565C0"), title.getCurrentTextColor());
        // 14 is in sp, so the expected pixel size is 14 times the scaled density.
        assertEquals(14f * activity.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.01f);
        Bitmap icon = ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.grid_cell_icon)).getDrawable()).getBitmap();
        // One pixel inside the icon must carry the configured colour, which can only be read in
        // native graphics mode.
        assertEquals(Color.parseColor("#E53935"), icon.getPixel(24, 24));
    }

    /**
     * Distinct drawable instances, so state() can tell them apart by identity.
     */
    private final Drawable iconOn = new ColorDrawable(Color.RED);
    private final Drawable iconOff = new ColorDrawable(Color.GRAY);
    private final Drawable backgroundOn = new ColorDrawable(Color.BLUE);
    private final Drawable backgroundOff = new ColorDrawable(Color.LTGRAY);

    /** The icon, title colour and background a menu cell shows, e.g. "on|-1|on". */
    private String state(View cell, int icon, int title, int background) {
        // The icon and background parts compare by identity with iconOn and backgroundOn; the
        // middle part is the raw colour int.
        return (((ImageView) cell.findViewById(icon)).getDrawable() == iconOn ? "on" : "off") + "|"
                + ((TextView) cell.findViewById(title)).getCurrentTextColor() + "|"
                + (((ImageView) cell.findViewById(background)).getDrawable() == backgroundOn ? "on" : "off");
    }

    @Test
    public void swipeMenuCellsSwitchIconColourAndBackgroundWithTheSelection() {
        SwipeMenuCell menu = new SwipeMenuCell(activity);
        menu.initUI(activity, iconOn, iconOff, "News", Color.WHITE, Color.BLACK, 16, TF, backgroundOn, backgroundOff,
                Color.LTGRAY, Color.LTGRAY, PLAIN);
        menu.refresh("Latest news", iconOn, iconOff);
        // Selection puts on the on icon, the first text colour and the on background; deselection
        // the off icon, the second colour and the off background.
        menu.setStillSelected(true);
        assertEquals("Latest news", text(menu, R.id.elements_title));
        assertEquals("on|" + Color.WHITE + "|on", state(menu, R.id.icon, R.id.elements_title, R.id.cell_background));
        menu.setStillSelected(false);
        assertEquals("off|" + Color.BLACK + "|off", state(menu, R.id.icon, R.id.elements_title, R.id.cell_background));

        LittleSwipeMenuCell little = new LittleSwipeMenuCell(activity);
        little.initUI(activity, iconOn, iconOff, "News", Color.WHITE, Color.BLACK, 12, TF, backgroundOn, backgroundOff,
                Color.LTGRAY, Color.LTGRAY, PLAIN, false);
        little.refresh("News", iconOn, iconOff);
        little.setStillSelected(true);
        assertEquals("on|" + Color.WHITE + "|on", state(little, R.id.iconimageview, R.id.title, R.id.background));
        // The small cell keeps its title hidden even while selected.
        assertEquals(View.GONE, visibility(little, R.id.title));
        little.setStillSelected(false);
        assertEquals("off|" + Color.BLACK + "|off", state(little, R.id.iconimageview, R.id.title, R.id.background));
    }

    @Test
    public void categoryAndMapsCellsAreListRows() {
        CategoryCell category = new CategoryCell(activity);
        // CategoryCell sets its own height from the dimension while it is constructed, with no
        // initUI call.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.category_cell_height), category.getLayoutParams().height);
        MapsListClassicCell maps = new MapsListClassicCell(activity);
        maps.initUI(activity, Color.RED, PLAIN, Color.LTGRAY);
        // The colour passed to initUI becomes the top border's background colour.
        assertEquals(Color.RED, ((ColorDrawable) maps.findViewById(R.id.border_top).getBackground()).getColor());
    }

    @Test
    public void pinterestCellShowsItsPhotoAndReportsItsPosition() throws Exception {
        TestSupport.startServer();
        final List<Integer> taps = new ArrayList<Integer>();
        final PhotoListPinterestCell cell = new PhotoListPinterestCell(activity);
        cell.initUI(activity, taps::add, Color.WHITE, Color.LTGRAY, 0);
        GBPhoto photo = item("{'id':'301','type':'photo','title':'Morning fog','photoImagePinterest':{'url':'/images/p301-pin.png'}}");
        // Refreshed twice with the same photo; the click must report the later position, 3.
        cell.refresh(photo, DEFAULT, 2);
        cell.refresh(photo, DEFAULT, 3);
        cell.img.performClick();
        assertEquals(List.of(3), taps);
        // The photo is set as the view's background, hence false.
        idleUntil(() -> showsServedImage(cell.img, false));
    }

    /** What the live cell shows, e.g. "spinning pause enabled" or "play disabled loading". */
    private static String live(LivePlusNewClassicCell cell) {
        View play = cell.getPlayButton();
        // Spinning comes from the progress circle, pause or play from the button's selected flag,
        // and loading from the indicator's visibility.
        return (((SCProgressCircle) cell.findViewById(R.id.progressCircle)).isSpinning() ? "spinning " : "")
                + (play.isSelected() ? "pause " : "play ") + (play.isEnabled() ? "enabled" : "disabled")
                + (visibility(cell, R.id.loading_indicator) == View.VISIBLE ? " loading" : "");
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void livePlusCellShowsDurationAndPlayingAndLoadingStates() {
        GBLivePlus live = item("{'id':'801','type':'liveplus','title':'Morning show','duration':125,'songImage':'/images/song.png'}");
        LivePlusNewClassicCell cell = new LivePlusNewClassicCell(activity);
        cell.initUI(Color.DKGRAY, Color.WHITE, Color.BLACK, 14, TF, live, null, "images/default_thumb.png");
        // 125 seconds shows as 2 minutes and 05 seconds.
        assertEquals("2:05", text(cell, R.id.live_plus_duration));
        // A screen under 530 dp high takes the small design: 64 dp, 128 px at xhdpi.
        assertEquals(128, cell.findViewById(R.id.progressCircle).getLayoutParams().height);
        assertEquals(128, cell.findViewById(R.id.live_plus_lwtp_image).getLayoutParams().width);
        assertEquals("play enabled", live(cell));
        // The first flag turns on spinning and pause, the second disables the button and shows the
        // loading indicator, and both false restore the starting state.
        cell.refreshUI(true, false);
        assertEquals("spinning pause enabled", live(cell));
        cell.refreshUI(false, true);
        assertEquals("play disabled loading", live(cell));
        cell.refreshUI(false, false);
        assertEquals("play enabled", live(cell));
    }
}
