/*
 * Gives each screen label through a static getter that looks up a fixed key in the language node
 * DataManager returns for the device's current language code. Every call reads the locale again,
 * so a language change made while the app runs shows in the next lookup.
 */
package com.obvizo.v2.data;

import java.util.Locale;

/**
 * The app's texts in the device language, read from the language files in the assets (English when
 * the device language has none).
 */
public class Languages {

    /**
     * Locale.getLanguage gives a lowercase code such as "fr". path never returns null, so a key
     * missing from that language node reads as an empty string and does not throw.
     */
    private static String get(String key) {
        return DataManager.instance().getLanguage(Locale.getDefault().getLanguage()).path(key).asText();
    }

    public static String getCancel() { return get("cancel"); }

    public static String getDownloadInProgress() { return get("downloadInProgress"); }

    public static String getFollow() { return get("follow"); }

    public static String getFollowers() { return get("followers"); }

    public static String getFollowing() { return get("following"); }

    public static String getLike() { return get("like"); }

    public static String getLikeThis() { return get("likeThis"); }

    public static String getSavePictureInGallery() { return get("savePictureInGallery"); }

    public static String getSubmitPhoto() { return get("submitPhoto"); }

    public static String getSubmitText() { return get("submitText"); }

    public static String getSubmitVideo() { return get("submitVideo"); }

    public static String getTweetsString() { return get("tweets"); }

    public static String getUsePhotoInstructions() { return get("usePhotoInstructions"); }

    public static String getUseVideoInstructions() { return get("useVideoInstructions"); }

    public static String getWriteTextInApp() { return get("writeTextInApp"); }
}
