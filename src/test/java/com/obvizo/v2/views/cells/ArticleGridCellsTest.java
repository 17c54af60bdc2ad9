/*
 * Exercises the article grid cells directly, without an adapter. Each test builds a cell in a bare
 * activity, configures it through initUI, fills it with one or two parsed articles and reads its
 * views back. The two-article cells report taps through a listener that appends positions to taps,
 * so the order of clicks and refreshes decides the expected list. Thumbnails come from the test
 * server started in setUp and replace the DEFAULT placeholder later, which is why image checks
 * poll with idleUntil.
 */
package com.obvizo.v2.views.cells;

import static com.obvizo.v2.TestSupport.idleUntil;
import static com.obvizo.v2.views.cells.Cells.DEFAULT;
import static com.obvizo.v2.views.cells.Cells.TF;
import static com.obvizo.v2.views.cells.Cells.item;
import static com.obvizo.v2.views.cells.Cells.showsServedImage;
import static com.obvizo.v2.views.cells.Cells.text;
import static com.obvizo.v2.views.cells.Cells.visibility;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.TestSupport;
import com.obvizo.v2.adapters.VideosListGridUneAdapter;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBArticle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArticleGridCellsTest {

    private static final SettingsConstants.SeparatorType PLAIN = SettingsConstants.SeparatorType.PLAIN;

    private final GBArticle first = item("{'id':'101','type':'article','title':'Harbour walkway','author':'Anna Berg','date':1773500000,"
            + "'summary':'A path will link the ferry quay to the old town.','thumbnail':'/images/a101.png','largeThumbnail':'/images/a101-large.png'}");
    private final GBArticle second = item("{'id':'102','type':'article','title':'Night trains','summary':'Late services run again.','thumbnail':'/images/a102.png'}");
    /**
     * JUnit builds a new instance per test, so taps starts empty in every test.
     */
    private final List<Integer> taps = new ArrayList<Integer>();
    /**
     * Records each reported position in the order the taps happen.
     */
    private final VideosListGridUneAdapter.GridUneListener listener = taps::add;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        activity = Cells.activity();
    }

    /** The left tile, the spacer and the right tile of a two-article row. */
    private static ViewGroup row(View cell) {
        // Index 1 is the spacer, so the tiles are always read as children 0 and 2.
        return (ViewGroup) ((ViewGroup) cell.findViewById(R.id.container)).getChildAt(0);
    }

    @Test
    public void gridCell2TilesShowTheirArticlesAndReportTheirPositions() throws Exception {
        ArticleListGridCell2 cell = new ArticleListGridCell2(activity);
        cell.initUI(activity, true, true, true, 0, TF, 16, Color.BLACK, TF, 12, Color.GRAY, Color.WHITE, Color.LTGRAY, PLAIN, Color.LTGRAY,
                8, listener, "1", false);
        // The last two numbers are the positions the left and right tiles report when tapped.
        cell.refresh(first, second, DEFAULT, 4, 5);
        final View left = row(cell).getChildAt(0);
        View right = row(cell).getChildAt(2);

        assertEquals("Harbour walkway", text(left, R.id.titre));
        assertEquals(first.formatSubtitle("1"), text(left, R.id.info));
        assertEquals(View.GONE, visibility(left, R.id.subtitle));
        assertEquals("Night trains", text(right, R.id.titre));
        // The thumbnail loads in the background; the check waits until a bitmap other than DEFAULT
        // is set.
        idleUntil(() -> showsServedImage((ImageView) left.findViewById(R.id.thumb), true));

        right.performClick();
        // Reusing the cell with a single article moves second into the left tile and hides the
        // right one, and the left tile must now report 6, not 4.
        cell.refresh(second, null, DEFAULT, 6, 7);
        left.performClick();
        // 5 comes from the right tap before the refresh, 6 from the left tap after it.
        assertEquals(List.of(5, 6), taps);
        assertEquals("Night trains", text(left, R.id.titre));
        assertEquals(View.INVISIBLE, right.getVisibility());
    }

    @Test
    public void uneCellsShowInfosOrSummaryAsConfigured() throws Exception {
        final ArticleListGridUneCell1 one = new ArticleListGridUneCell1(activity);
        one.initUI(activity, false, true, true, 20, TF, 16, Color.BLACK, TF, 12, Color.GRAY, Color.WHITE, Color.LTGRAY, PLAIN, Color.LTGRAY, "1", false);
        one.refresh(first, DEFAULT);
        assertEquals("Harbour walkway", text(one, R.id.titre));
        // The summary is cut with the same 20 passed to initUI.
        assertEquals(first.getSummaryWithCesure(20), text(one, R.id.subtitle_bas));
        assertEquals(View.VISIBLE, visibility(one, R.id.subtitle_bas));
        idleUntil(() -> showsServedImage(one.mIcon, true));

        ArticleListGridUneCell3 three = new ArticleListGridUneCell3(activity);
        three.initUI(activity, true, true, false, TF, 16, Color.BLACK, TF, 12, Color.GRAY, Color.WHITE, 0, Color.LTGRAY, PLAIN, Color.LTGRAY, "1", 8, false);
        three.refresh(first, DEFAULT);
        assertEquals(first.formatSubtitle("1"), text(three, R.id.info));
        assertEquals(View.GONE, visibility(three, R.id.thumb));

        ArticleListGridUneCell2 two = new ArticleListGridUneCell2(activity);
        two.initUI(activity, false, false, true, 0, TF, 16, Color.BLACK, TF, 12, Color.GRAY, Color.WHITE, Color.LTGRAY, PLAIN, Color.LTGRAY,
                8, listener, "1", false);
        // With the right slot null, the left tile is the only one left to tap.
        two.refresh(second, null, DEFAULT);
        View left = row(two).getChildAt(0);
        assertEquals("Night trains", text(left, R.id.titre));
        assertEquals(View.GONE, visibility(left, R.id.subtitle_bas));
        assertEquals(View.INVISIBLE, row(two).getChildAt(2).getVisibility());
        left.performClick();
        // Here the left tile reports 1, although refresh took no positions.
        assertEquals(List.of(1), taps);
    }
}
