/*
 * Checks how InternalLinksManager maps links to items. isInternalLinkMatched answers at once
 * whether a link belongs to the app, and for a matched link the listener later gets either the
 * item and its section or the link reported as not found. Links are matched either by section and
 * item query parameters or by an item id after a section's base path.
 */
package com.obvizo.v2.data;

import static com.obvizo.v2.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvizo.v2.TestSupport;
import com.obvizo.v2.models.GBArticle;
import com.obvizo.v2.models.GBItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InternalLinksManagerTest {

    /** Records what the manager reports. */
    static class Listener implements InternalLinksManager.InternalLinksListener {
        GBItem item;
        String sectionId;
        String notFound;

        @Override
        public void internalLinkFound(GBItem item, String sectionId) {
            this.item = item;
            this.sectionId = sectionId;
        }

        @Override
        public void internalLinkNotFound(String url) {
            notFound = url;
        }

        /**
         * The manager has answered once it reports either an item or a not-found link.
         */
        boolean answered() {
            return item != null || notFound != null;
        }
    }

    private Listener resolve(String link, String sectionId) throws Exception {
        Listener listener = new Listener();
        // Every link passed to resolve must be matched, and only then is the asynchronous answer
        // awaited.
        assertTrue(InternalLinksManager.instance().isInternalLinkMatched(link, listener, sectionId));
        idleUntil(listener::answered);
        return listener;
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void linksResolveToTheirItem() throws Exception {
        // The section in the query wins over the caller's section 4, so item 105 comes back with
        // section 1.
        Listener byParams = resolve("http://localhost:8089/page?section=1&item=105", "4");
        assertTrue(byParams.item instanceof GBArticle);
        assertEquals("105", byParams.item.getId());
        assertEquals("1", byParams.sectionId);

        // Here the item id 107 follows the news path, and the item comes back with section 1.
        Listener byBaseUrl = resolve("http://localhost:8089/news/107", "1");
        assertEquals("107", byBaseUrl.item.getId());
        assertEquals("1", byBaseUrl.sectionId);
    }

    @Test
    public void unknownOrMismatchedItemsAreNotFound() throws Exception {
        Listener unknown = resolve("http://localhost:8089/news/999", "1");
        assertNull(unknown.item);
        // The not-found report carries the link exactly as it was given.
        assertEquals("http://localhost:8089/news/999", unknown.notFound);

        Listener unknownById = resolve("http://localhost:8089/page?section=1&item=999", "1");
        assertNull(unknownById.item);
        assertEquals("http://localhost:8089/page?section=1&item=999", unknownById.notFound);

        // The Facebook section holds a photo there, but only the six item modules can match.
        Listener wrongType = resolve("http://localhost:8089/facebook/602", "5");
        assertNull(wrongType.item);
        assertEquals("http://localhost:8089/facebook/602", wrongType.notFound);

        // An article asked for in the Videos section is reported under its own link.
        Listener wrongTypeById = resolve("http://localhost:8089/page?section=4&item=101", "1");
        assertNull(wrongTypeById.item);
        assertEquals("http://localhost:8089/page?section=4&item=101", wrongTypeById.notFound);
    }

    @Test
    public void emptyAndForeignLinksAreNotLookedUp() throws Exception {
        Listener listener = new Listener();
        // An empty link, a foreign host, and a query with a section but no item are all rejected
        // at once with false.
        assertFalse(InternalLinksManager.instance().isInternalLinkMatched("", listener, "1"));
        assertFalse(InternalLinksManager.instance().isInternalLinkMatched("http://elsewhere.example/a", listener, "1"));
        assertFalse(InternalLinksManager.instance().isInternalLinkMatched("http://localhost:8089/page?section=1", listener, "1"));
    }
}
