/*
 * Builds one text line per favorite from the section id, item id and URL, logs it and appends it
 * to an in-memory list; getEvents hands out that list itself, not a copy.
 */
package com.obvizo.v2;

import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.utils.GBLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the user's actions on items, newest last.
 */
public class StatsManager {

    private static final String TAG = StatsManager.class.getSimpleName();

    private final List<String> mEvents = new ArrayList<String>();

    public void trackItemFavorite(GBItem item, String sectionId, String url) {
        String event = "favorite " + sectionId + " " + item.getId() + " " + url;
        GBLog.i(TAG, event);
        mEvents.add(event);
    }

    public List<String> getEvents() {
        return mEvents;
    }
}
