/*
 * Holds one shared SoundManager, created on first use, that tells whether a given stream URL is
 * the one recorded as playing.
 */
package com.obvizo.v2.utils.media;

/**
 * The player of the app's sound streams. No screen starts playback yet, so no stream plays.
 */
public class SoundManager {

    private static SoundManager sInstance;

    /** The stream playing, null when none. */
    private String mPlayingUrl;

    public static SoundManager instance() {
        if (sInstance == null) {
            sInstance = new SoundManager();
        }
        return sInstance;
    }

    public boolean isPlaying(String url) {
        // A null URL is never reported as playing, even while mPlayingUrl is null.
        return url != null && url.equals(mPlayingUrl);
    }
}
