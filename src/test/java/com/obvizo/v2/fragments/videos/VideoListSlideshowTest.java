/*
 * Checks the video slideshow section end to end against the local test server. It opens section
 * "4", waits for the page's items to load, then reads rows straight from the list adapter and
 * clicks one to see which intent leaves the activity. Rows are asked of the adapter with a null
 * convertView, so each call inflates a fresh cell.
 */
package com.obvizo.v2.fragments.videos;

import static com.obvizo.v2.TestSupport.idleUntil;
import static com.obvizo.v2.TestSupport.openSection;
import static com.obvizo.v2.TestSupport.page;
import static com.obvizo.v2.TestSupport.text;
import static com.obvizo.v2.TestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.TestSupport;
import com.obvizo.v2.activities.HomeRootActivity;
import com.obvizo.v2.models.GBVideo;
import com.obvizo.v2.views.cells.VideoListSlideshowCell1;
import com.obvizo.v2.views.cells.VideoListSlideshowCell2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoListSlideshowTest {

    @Test
    public void videosShowTheirBadgeAndOpenTheirUrl() throws Exception {
        TestSupport.startServer();
        HomeRootActivity activity = openSection("4");
        final VideoListSlideshow page = page(activity);
        // Loading is asynchronous, so the adapter is only inspected once the page holds all 8
        // items.
        idleUntil(() -> page.getmItemsList().size() == 8);
        ListView list = views(page.getView(), ListView.class).get(0);
        assertEquals(1 + 1 + 5, list.getAdapter().getCount());
        assertEquals(VideoListSlideshowCell1.class, list.getAdapter().getView(1, null, list).getClass());

        GBVideo fourth = (GBVideo) page.getmItemsList().get(3);
        // Adapter position 2 renders the item at index 3, so list positions and item indices are
        // offset here.
        VideoListSlideshowCell2 row = (VideoListSlideshowCell2) list.getAdapter().getView(2, null, list);
        assertNotNull(text(row, fourth.getTitle()));
        // The subtitle is formatted with the same section id the section was opened with.
        assertNotNull(text(row, fourth.formatSubtitle("4")));
        TextView duration = (TextView) row.findViewById(R.id.ll_time_left);
        assertEquals(View.VISIBLE, duration.getVisibility());
        assertEquals(fourth.getDuration(), duration.getText().toString());

        // Position and id are both 2, matching the row just read; the click must start a view
        // intent for that video's URL.
        list.performItemClick(row, 2, 2);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(fourth.getVideoUrl(), open.getDataString());
    }
}
