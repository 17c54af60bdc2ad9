/*
 * Holds only the tap listener that grid cells call.
 */
package com.obvizo.v2.adapters;

/**
 * The grid adapter of videos and articles. No screen uses it yet: only the listener its cells call
 * exists.
 */
public class VideosListGridUneAdapter {

    /** Told the position a tapped tile reports. */
    public interface GridUneListener {
        /**
         * Called with the position of the tapped tile.
         */
        public void onClickItem(int position);
    }
}
