/*
 * Static checks of the running Android API level against fixed levels, plus regex extraction from
 * a URL and formatting of a second count as a clock-style timer.
 */
package com.obvizo.v2.utils;

import android.os.Build;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * API level checks and small text helpers.
 */
public class Utils {

    public static boolean hasGingerbread_API9() {
        return Build.VERSION.SDK_INT >= 9;
    }

    public static boolean hasHoneycomb_API11() {
        return Build.VERSION.SDK_INT >= 11;
    }

    public static boolean hasJellyBean_API16() {
        return Build.VERSION.SDK_INT >= 16;
    }

    public static boolean hasKitkat_API19() {
        return Build.VERSION.SDK_INT >= 19;
    }

    /**
     * Returns the first group of the first match of the regex in the url, else the default value.
     */
    public static String findParamInUrl(String url, String regex, String defaultValue) {
        // The regex is compiled on every call and needs at least one capturing group, since
        // group(1) is read on a match; with "id=(\\d+)", "a?id=42&b" gives "42".
        Matcher matcher = Pattern.compile(regex).matcher(url);
        return matcher.find() ? matcher.group(1) : defaultValue;
    }

    /** 75 gives "1:15", 3725 gives "1:02:05". */
    public static String secondsToTimer(int seconds) {
        // Minutes are padded to two digits only after an hour part, and Locale.US keeps ASCII
        // digits whatever the device locale.
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs)
                : String.format(Locale.US, "%d:%02d", minutes, secs);
    }
}
