/*
 * Tests the section 6 photo list, whose rows each carry a hidden toolbar. Tapping a row's icon
 * shows that row's toolbar and hides any other, and the favourite, share and comment buttons are
 * followed through to their effects and activities. setUp waits for all six items and for the list
 * to lay out rows past the header, because row reads laid-out children rather than adapter-built
 * views and so reflects what the list really shows. button finds a toolbar item by its type and
 * returns the image that takes the click.
 */
package com.obvizo.v2.fragments.photos;

import static com.obvizo.v2.TestSupport.idleUntil;
import static com.obvizo.v2.TestSupport.openSection;
import static com.obvizo.v2.TestSupport.page;
import static com.obvizo.v2.TestSupport.text;
import static com.obvizo.v2.TestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.TestSupport;
import com.obvizo.v2.activities.CommentListActivity;
import com.obvizo.v2.activities.HomeRootActivity;
import com.obvizo.v2.activities.SharingManagerActivity;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.models.GBPhoto;
import com.obvizo.v2.views.ClassicToolbarItem;
import com.obvizo.v2.views.CommonToolbarItem;
import com.obvizo.v2.views.PhotoListInstagramNewToolbar;
import com.obvizo.v2.views.cells.PhotoListInstagramCell;
import com.obvizo.v2.views.cells.PhotoListInstagramNewCell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h1200dp")
public class PhotoListInstagramTest {

    private HomeRootActivity activity;
    private PhotoListInstagram page;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        activity = openSection("6");
        page = page(activity);
        idleUntil(() -> page.getmItemsList().size() == 6);
        list = views(page.getView(), ListView.class).get(0);
        // More than two children means the header and at least the rows at positions 1 and 2 are
        // laid out.
        idleUntil(() -> list.getChildCount() > 2);
    }

    private PhotoListInstagramNewCell row(int position) {
        // Turns an adapter position into a child index by subtracting the first visible position.
        // This works only while that position is on screen. Position 1 is the first photo, since 0
        // is the header.
        return (PhotoListInstagramNewCell) list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static View button(View cell, CommonToolbarItem.ItemType type) {
        for (ClassicToolbarItem item : views(cell, ClassicToolbarItem.class)) {
            if (item.getType() == type) {
                return item.findViewById(R.id.navbartoolbarimg);
            }
        }
        // Fails the test if the cell has no item of that type.
        throw new AssertionError("no " + type + " button");
    }

    @Test
    public void aTapShowsTheToolbarOfOneRowAtATime() throws Exception {
        GBPhoto first = (GBPhoto) page.getmItemsList().get(0);
        assertNotNull(text(row(1), first.getTitle()));
        assertNotNull(text(row(1), first.getAgoString()));
        View toolbar1 = row(1).findViewById(R.id.toolbar);
        // A row's toolbar starts hidden.
        assertEquals(View.INVISIBLE, toolbar1.getVisibility());

        row(1).findViewById(R.id.icon).performClick();
        assertEquals(View.VISIBLE, toolbar1.getVisibility());
        row(2).findViewById(R.id.icon).performClick();
        // Runs the looper so any posted hide of row 1's toolbar has taken effect before the check.
        TestSupport.idle();
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.toolbar).getVisibility());
        // A second tap on the same icon hides its toolbar again.
        row(2).findViewById(R.id.icon).performClick();
        assertEquals(View.INVISIBLE, row(2).findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void toolbarFavoritesSharesAndComments() throws Exception {
        GBPhoto first = (GBPhoto) page.getmItemsList().get(0);
        row(1).findViewById(R.id.icon).performClick();
        View favorite = button(row(1), CommonToolbarItem.ItemType.FAVORITE);
        favorite.performClick();
        // The favourite is stored in DataManager and the button's parent item shows its selected
        // state.
        assertTrue(DataManager.instance().isFavorite(first));
        assertTrue(((View) favorite.getParent()).isSelected());
        // The stats manager keeps the event as one string that starts with favorite and ends with
        // the photo URL.
        assertTrue(GBApplication.mStatsManager.getEvents().contains("favorite 6 401 " + first.getUrlPhoto()));
        // Tapping again removes the favourite and clears the selected state.
        favorite.performClick();
        assertFalse(DataManager.instance().isFavorite(first));
        assertFalse(((View) favorite.getParent()).isSelected());

        button(row(1), CommonToolbarItem.ItemType.SHARE).performClick();
        Intent sharing = shadowOf(activity).getNextStartedActivity();
        // Share goes through SharingManagerActivity, which starts a chooser wrapping a send intent
        // whose text is the content, a newline, then the URL.
        Activity sharer = Robolectric.buildActivity(SharingManagerActivity.class, sharing).setup().get();
        Intent chooser = shadowOf(sharer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(first.getContent() + "\n" + first.getUrl(), send.getStringExtra(Intent.EXTRA_TEXT));

        button(row(1), CommonToolbarItem.ItemType.COMMENT).performClick();
        final CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        final ListView commentList = (ListView) comments.findViewById(R.id.comments_list);
        // The photo's comments load from the server. Each is numbered from "1. ".
        idleUntil(() -> commentList.getAdapter().getCount() == 3);
        assertNotNull(text(commentList.getAdapter().getView(0, null, commentList), "1. "));
        assertNotNull(text(commentList.getAdapter().getView(2, null, commentList), "3. "));

        // Sending with no text posts nothing, so the count stays at 3 after the looper runs.
        comments.findViewById(R.id.comment_send).performClick();
        TestSupport.idle();
        assertEquals(3, commentList.getAdapter().getCount());
        ((EditText) comments.findViewById(R.id.comment_text)).setText("Lovely light");
        comments.findViewById(R.id.comment_send).performClick();
        // With text entered, the send adds a fourth comment numbered "4. ".
        idleUntil(() -> commentList.getAdapter().getCount() == 4);
        assertNotNull(text(commentList.getAdapter().getView(3, null, commentList), "4. "));
        assertNotNull(text(commentList.getAdapter().getView(3, null, commentList), "Lovely light"));
    }

    @Test
    public void olderCellCommentsOnItsPhoto() {
        // The older cell, built by hand and refreshed with the second photo in section 6, is given
        // a new toolbar. Its comment button must pass that photo's comments URL and title as
        // extras.
        PhotoListInstagramCell cell = new PhotoListInstagramCell(activity);
        GBPhoto second = (GBPhoto) page.getmItemsList().get(1);
        cell.refresh(second, activity, "6");
        PhotoListInstagramNewToolbar toolbar = new PhotoListInstagramNewToolbar(activity, null);
        toolbar.initUI(activity, "6", cell);
        button(toolbar, CommonToolbarItem.ItemType.COMMENT).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(second.getCommentsUrl(), intent.getStringExtra("commentsUrl"));
        assertEquals(second.getTitle(), intent.getStringExtra("title"));
    }
}
