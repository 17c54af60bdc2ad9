/*
 * Declares only the callback through which a bookmark cell in edit mode reports a delete tap,
 * passing both the item and the cell.
 */
package com.obvizo.v2.adapters;

import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.views.cells.BookmarkListClassicCell;

/**
 * The bookmark list's adapter. No screen lists bookmarks yet: only the listener its cells call
 * exists.
 */
public class BookmarkListClassicAdapter {

    /** Told when the delete icon of a cell in edit mode is tapped. */
    public interface BookmarkRemoveItemListener {
        public void onDeleteTap(GBItem item, BookmarkListClassicCell cell);
    }
}
