/*
 * Finds downloads of an item's media in the system DownloadManager by matching its media URL, and
 * turns a download's status into a single progress int. find scans the rows the query returns and
 * hands back the first match's id, which getDownloadProgress then polls. Nothing is stored here:
 * each call queries the system service again.
 */
package com.obvizo.v2.data.downloads;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBSound;
import com.obvizo.v2.models.GBVideo;

/**
 * The downloads of items' media, kept by Android's DownloadManager: the download of an item is the
 * one of its media URL (a video's file, a sound's stream).
 */
public class GBDownloadManager {

    /** Progress values beside 0..99 while running. */
    public static final int DONE = 100;
    /**
     * These are negative, so they are never mistaken for a percentage.
     */
    public static final int FAILED = -2;
    public static final int NONE = -1;

    /**
     * Created on the first call to instance and kept for the process. It holds no state of its
     * own.
     */
    private static GBDownloadManager sInstance;

    public static GBDownloadManager instance() {
        if (sInstance == null) {
            sInstance = new GBDownloadManager();
        }
        return sInstance;
    }

    private DownloadManager manager() {
        return (DownloadManager) GBApplication.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Only videos and sounds have a media URL. Any other item gives null, which makes find return
     * -1 without scanning.
     */
    private static String mediaUrl(GBItem item) {
        if (item instanceof GBVideo) {
            return ((GBVideo) item).getVideoUrl();
        }
        return item instanceof GBSound ? ((GBSound) item).getStreamUrl() : null;
    }

    /**
     * The reference of the item's download that has not failed (and is not done either when
     * waitingOnly), else -1.
     */
    private long find(GBItem item, boolean waitingOnly) {
        String url = mediaUrl(item);
        try (Cursor cursor = manager().query(new DownloadManager.Query())) {
            // Checking url in the loop condition skips the scan when there is no media URL. The
            // first matching row in cursor order wins, so with duplicate downloads of one URL,
            // whichever the query lists first is returned.
            while (url != null && cursor.moveToNext()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (url.equals(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)))
                        && status != DownloadManager.STATUS_FAILED
                        && !(waitingOnly && status == DownloadManager.STATUS_SUCCESSFUL)) {
                    return cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                }
            }
        }
        return -1;
    }

    /** The reference of the item's download while it waits or runs, else -1. */
    public long getReferenceOfItemIfInQueue(GBItem item) {
        return find(item, true);
    }

    public boolean isItemDownloadedOrDownloading(GBItem item) {
        return find(item, false) != -1;
    }

    /** DONE, FAILED, NONE when the download is unknown, else the percentage received (0..99). */
    public int getDownloadProgress(long reference) {
        try (Cursor cursor = manager().query(new DownloadManager.Query().setFilterById(reference))) {
            if (!cursor.moveToFirst()) {
                return NONE;
            }
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                return DONE;
            }
            if (status == DownloadManager.STATUS_FAILED) {
                return FAILED;
            }
            long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            long received = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            // For example, 1,500,000 of 2,000,000 bytes gives 75. The cap at 99 keeps DONE for the
            // successful status only, even when all bytes are in. A total that is not above 0
            // gives 0 instead of dividing by zero.
            return total > 0 ? (int) Math.min(99, received * 100 / total) : 0;
        }
    }
}
