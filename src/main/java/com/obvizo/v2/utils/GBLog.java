/*
 * Forwards debug, info and warning messages to Android's Log, so that a null tag from any caller
 * is replaced by the fixed default before Log sees it.
 */
package com.obvizo.v2.utils;

import android.util.Log;

/**
 * Logging with a default tag when the caller gives none.
 */
public class GBLog {

    private static final String DEFAULT_TAG = "GB";

    private static String tag(String tag) {
        // Only null is replaced; an empty tag is passed on as it is.
        return tag != null ? tag : DEFAULT_TAG;
    }

    public static void d(String tag, String message) {
        Log.d(tag(tag), message);
    }

    public static void i(String tag, String message) {
        Log.i(tag(tag), message);
    }

    public static void w(String tag, String message) {
        Log.w(tag(tag), message);
    }
}
