/*
 * Tests the bookmark row cell: its title, the kind logo chosen per item type, the delete button
 * and the download progress it tracks for a video's URL. Downloads are faked through Robolectric's
 * DownloadManager shadow: a request is enqueued, then its status and byte counts are set by hand,
 * and the cell must pick these up on refresh and also follow them over time. The one cell built in
 * setUp is reused across refreshes, so each test also checks that state from an earlier item does
 * not leak into the next.
 */
package com.obvizo.v2.views.cells;

import static com.obvizo.v2.TestSupport.idleUntil;
import static com.obvizo.v2.views.cells.Cells.DEFAULT;
import static com.obvizo.v2.views.cells.Cells.TF;
import static com.obvizo.v2.views.cells.Cells.item;
import static com.obvizo.v2.views.cells.Cells.text;
import static com.obvizo.v2.views.cells.Cells.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import com.obvizo.v2.R;
import com.obvizo.v2.TestSupport;
import com.obvizo.v2.adapters.BookmarkListClassicAdapter;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class BookmarkListClassicCellTest {

    /**
     * The video URL matches the one running() enqueues, which is how the cell finds its download.
     */
    private final GBItem video = item("{'id':'501','type':'video','title':'How the new tram works','date':1773500000,"
            + "'videoUrl':'http://localhost:8089/videos/501.mp4','thumbnail':'/images/v501.png'}");
    private Activity activity;
    private BookmarkListClassicCell cell;
    /**
     * Set by the delete listener; stays null until a delete tap.
     */
    private GBItem deleted;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        activity = Cells.activity();
        cell = new BookmarkListClassicCell(activity);
        cell.initUI(activity, true, true, TF, 16, Color.BLACK, TF, 12, Color.GRAY, Color.WHITE, SettingsConstants.ThumbFormat.SQUARE,
                SettingsConstants.ThumbPosition.LEFT, 0, Color.LTGRAY, SettingsConstants.SeparatorType.PLAIN, Color.LTGRAY, false,
                new BookmarkListClassicAdapter.BookmarkRemoveItemListener() {
                    @Override
                    public void onDeleteTap(GBItem item, BookmarkListClassicCell tapped) {
                        // The listener must get back the very cell that was tapped.
                        assertSame(cell, tapped);
                        deleted = item;
                    }
                });
    }

    private int logo() {
        // Compares by the resource id the shown drawable was created from, which the shadow
        // records.
        return shadowOf(cell.mIconLogo.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTitleAndKindAndDeletesInEditMode() {
        cell.refresh(item("{'id':'301','type':'photo','title':'Morning fog','photoImage':{'url':'/images/p301.png'}}"), DEFAULT, false);
        assertEquals("Morning fog", text(cell, R.id.title));
        // The logo follows the item type: photo here, then sound, then the play glyph for a video.
        assertEquals(R.drawable.gb_bookmark_icon_photo, logo());
        // With the last refresh argument false the delete icon stays hidden; with true, tapping it
        // hands the item to the listener.
        assertEquals(View.INVISIBLE, visibility(cell, R.id.delete_icon));

        cell.refresh(item("{'id':'701','type':'sound','title':'Morning show','streamUrl':'http://localhost:8089/s/701.mp3'}"), DEFAULT, false);
        assertEquals(R.drawable.gb_bookmark_icon_sound, logo());

        cell.refresh(video, DEFAULT, true);
        assertEquals(R.drawable.gb_bookmark_icon_glyph_play, logo());
        assertEquals(View.INVISIBLE, visibility(cell, R.id.thumb_download_logo_left));
        assertEquals(View.VISIBLE, visibility(cell, R.id.overlay));
        cell.findViewById(R.id.delete_icon).performClick();
        assertSame(video, deleted);
    }

    /** A running download of the URL that has received bytes of 200. */
    private ShadowDownloadManager.ShadowRequest running(String url, int bytes) {
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The reference returned by enqueue is the only handle to the shadow request, whose status
        // and sizes are then set by hand.
        long reference = downloads.enqueue(new DownloadManager.Request(Uri.parse(url)));
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(reference));
        request.setStatus(DownloadManager.STATUS_RUNNING);
        request.setTotalSize(200);
        request.setBytesSoFar(bytes);
        return request;
    }

    @Test
    public void aQueuedDownloadShowsItsProgressThenTheDownloadedLogo() throws Exception {
        // 84 of 200 bytes is 42%, shown both as text and as progress.
        ShadowDownloadManager.ShadowRequest request = running("http://localhost:8089/videos/501.mp4", 84);

        cell.refresh(video, DEFAULT, false);
        assertEquals(View.VISIBLE, visibility(cell, R.id.progress_container));
        assertEquals("42%", text(cell, R.id.percent_textview));
        assertEquals(42, ((ProgressBar) cell.findViewById(R.id.progressbar)).getProgress());

        // Only the shadow changes; the cell notices on its own, so the test polls until the
        // progress container hides.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        idleUntil(() -> visibility(cell, R.id.progress_container) == View.INVISIBLE);
        // A new refresh is needed before the downloaded logo shows and the overlay hides.
        cell.refresh(video, DEFAULT, false);
        assertEquals(View.INVISIBLE, visibility(cell, R.id.overlay));
        assertEquals(View.VISIBLE, visibility(cell, R.id.thumb_download_logo_left));
    }

    @Test
    public void aReusedCellShowsOnlyItsNewItemsDownload() throws Exception {
        // Two downloads run at once: 84 of 200 for 501 and 20 of 200, that is 10%, for 502.
        ShadowDownloadManager.ShadowRequest first = running("http://localhost:8089/videos/501.mp4", 84);
        running("http://localhost:8089/videos/502.mp4", 20);
        cell.refresh(video, DEFAULT, false);
        // The same cell is refreshed with the second video, as a recycled list row would be.
        cell.refresh(item("{'id':'502','type':'video','title':'Harbour lights','videoUrl':'http://localhost:8089/videos/502.mp4'}"), DEFAULT, false);
        assertEquals("10%", text(cell, R.id.percent_textview));
        // The first video's download goes on and ends; the cell keeps showing the second one's.
        first.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // About two seconds of idling, checked after each step, gives the finished first download
        // time to overwrite the row if the cell still followed it.
        for (int i = 0; i < 20; i++) {
            TestSupport.idle();
            Thread.sleep(100);
            assertEquals("10%", text(cell, R.id.percent_textview));
            assertEquals(View.VISIBLE, visibility(cell, R.id.progress_container));
        }

        // An article has no download, so both the progress and the downloaded logo hide and the
        // kind logo is cleared.
        cell.refresh(item("{'id':'101','type':'article','title':'Storm warning'}"), DEFAULT, false);
        assertEquals(View.INVISIBLE, visibility(cell, R.id.progress_container));
        assertEquals(View.INVISIBLE, visibility(cell, R.id.thumb_download_logo_left));
        assertNull(cell.mIconLogo.getDrawable());
    }
}
