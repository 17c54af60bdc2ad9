/*
 * Tests DataManager against the demo server: paged section items, how failures and deactivation
 * are reported, the item cache, favorites kept across instances, and item images that show a
 * default first. Requests answer asynchronously, so each goes through a Listener that records the
 * container or the failure and is awaited with idleUntil. setUp restarts the server in normal mode
 * and clears the singleton, so each test starts from a new DataManager.
 */
package com.obvizo.v2.data;

import static com.obvizo.v2.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.obvizo.v2.TestSupport;
import com.obvizo.v2.models.GBArticle;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBPhoto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.DemoServer;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    /** Records what the DataManager answers. */
    static class Listener implements IDataManager.ItemsListener {
        /**
         * container stays null until items arrive. A request is over once either container or
         * failed is set.
         */
        IDataManager.ItemsContainer container;
        boolean failed;

        @Override
        public void itemsRetrieved(IDataManager.ItemsContainer container) {
            this.container = container;
        }

        @Override
        public void itemsNotRetrieved() {
            failed = true;
        }

        boolean answered() {
            return container != null || failed;
        }
    }

    private Listener firstPage(String sectionId) throws Exception {
        Listener listener = new Listener();
        // Page 0 of the section is requested by its id, and the answer is awaited through the
        // listener.
        DataManager.instance().getItems(listener, sectionId, 0, true);
        idleUntil(listener::answered);
        return listener;
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void itemsArePagedFromTheServer() throws Exception {
        Listener first = firstPage("1");
        // The first page of section 1 has ten items. The first is the article 101, and since more
        // pages follow, nextPage is set.
        assertEquals(10, first.container.items.size());
        assertTrue(first.container.items.get(0) instanceof GBArticle);
        assertEquals("101", first.container.items.get(0).getId());
        assertFalse(first.container.isRTLM);
        assertNotNull(first.container.nextPage);

        Listener next = new Listener();
        // The follow-up request passes the nextPage value from the first answer, with no section
        // id.
        DataManager.instance().getItems(next, null, first.container.nextPage, 0, false, false, true);
        idleUntil(next::answered);
        // Ids 111 to 114 make four items, 14 in all. On this last page isRTLM is true and there is
        // no nextPage.
        assertEquals(4, next.container.items.size());
        assertEquals("111", next.container.items.get(0).getId());
        assertTrue(next.container.isRTLM);
        assertNull(next.container.nextPage);

        // Section 2 serves photos, so its first item is a GBPhoto.
        assertTrue(firstPage("2").container.items.get(0) instanceof GBPhoto);
    }

    @Test
    public void failuresAndDeactivationAreReported() throws Exception {
        DemoServer.setDeactivated(true);
        // While the server is deactivated the request fails, and the manager records the
        // deactivation.
        assertTrue(firstPage("1").failed);
        assertTrue(DataManager.instance().isAppDeactivate());

        DemoServer.setDeactivated(false);
        // After reactivation, the next successful answer clears the flag.
        assertEquals(10, firstPage("1").container.items.size());
        assertFalse(DataManager.instance().isAppDeactivate());

        // With the server stopped the request also fails, but the flag stays false: being
        // unreachable is not reported as deactivation.
        DemoServer.stop();
        try {
            assertTrue(firstPage("1").failed);
            assertFalse(DataManager.instance().isAppDeactivate());
        } finally {
            // The server is restarted in finally so that later tests find it on its port even if
            // an assertion above fails.
            DemoServer.start(TestSupport.PORT);
        }
    }

    @Test
    public void loadedItemsAreCached() throws Exception {
        firstPage("1");
        // Ids are returned in the order asked, and unknown ids are dropped: 103 and 101 come back,
        // and 999 does not.
        List<GBItem> items = DataManager.instance().getItemsFromCacheForDetails(new ArrayList<String>(Arrays.asList("103", "999", "101")));
        assertEquals(2, items.size());
        assertEquals("103", items.get(0).getId());
        assertEquals("101", items.get(1).getId());
        // A lookup of a single id reads the same cache that the first page filled.
        assertEquals("102", DataManager.instance().getItemByIdInCache("102").getId());
    }

    @Test
    public void favoritesOutliveTheDataManager() throws Exception {
        GBItem photo = firstPage("2").container.items.get(0);
        // The image path stored with the favorite is the one the caller passes, not one taken from
        // the item.
        assertTrue(DataManager.instance().addFavorite(photo, "/images/forced.png"));
        assertTrue(DataManager.instance().isFavorite(photo));

        // A second DataManager built with new, not the singleton, still sees the favorite, so
        // favorites are kept outside one instance's memory.
        DataManager restarted = new DataManager();
        assertTrue(restarted.isFavorite(photo));
        // The favorites map goes from each item to its image path, and the restored item keeps its
        // type and title.
        GBItem favorite = restarted.getFavorites().keySet().iterator().next();
        assertTrue(favorite instanceof GBPhoto);
        assertEquals(photo.getTitle(), favorite.getTitle());
        assertEquals("/images/forced.png", restarted.getFavorites().get(favorite));

        restarted.deleteFavorite(photo);
        // A deletion made through one instance is seen by new instances, which then hold no
        // favorites.
        assertFalse(new DataManager().isFavorite(photo));
        assertTrue(new DataManager().getFavorites().isEmpty());
    }

    @Test
    public void itemImageShowsTheDefaultThenTheServedImage() throws Exception {
        final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // A 4x4 default bitmap is used so it can be told apart from the served image by identity.
        Bitmap defaultBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The w and h parameters make the demo server answer with a 40x30 image, as the assertions
        // below check.
        DataManager.instance().loadItemImage("/images/news-101.png?w=40&h=30", view, defaultBitmap);
        // The default is in place as soon as the call returns, before any answer arrives.
        assertSame(defaultBitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());

        // Once the drawable's bitmap is no longer the default, the served image has been set.
        idleUntil(() -> ((BitmapDrawable) view.getDrawable()).getBitmap() != defaultBitmap);
        assertEquals(40, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        assertEquals(30, ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());
    }
}
