/*
 * Checks the sound podcast row: its title and subtitle when infos are on, and that the thumbnail
 * sits in the container on the chosen side. One helper builds and fills each cell with only the
 * infos flag and the thumbnail position varying, so the two cells differ in nothing else. The
 * server is started first because the thumbnail is fetched and replaces DEFAULT later.
 */
package com.obvizo.v2.views.cells;

import static com.obvizo.v2.TestSupport.idleUntil;
import static com.obvizo.v2.views.cells.Cells.DEFAULT;
import static com.obvizo.v2.views.cells.Cells.TF;
import static com.obvizo.v2.views.cells.Cells.item;
import static com.obvizo.v2.views.cells.Cells.showsServedImage;
import static com.obvizo.v2.views.cells.Cells.text;
import static com.obvizo.v2.views.cells.Cells.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.TestSupport;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBSound;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundPodcastListClassicCellTest {

    private final GBSound sound = item("{'id':'701','type':'sound','title':'Morning show','author':'Radio Desk','date':1773500000,"
            + "'thumbnail':'/images/s701.png','streamUrl':'http://localhost:8089/s/701.mp3'}");

    /**
     * All other initUI arguments are fixed, including the WIDE format that sets the thumbnail
     * width.
     */
    private SoundPodcastListClassicCell cell(Activity activity, boolean showInfos, SettingsConstants.ThumbPosition position) {
        SoundPodcastListClassicCell cell = new SoundPodcastListClassicCell(activity);
        cell.initUI(activity, showInfos, true, TF, 16, Color.BLACK, TF, 12, Color.GRAY, Color.WHITE, SettingsConstants.ThumbFormat.WIDE,
                position, 0, Color.LTGRAY, SettingsConstants.SeparatorType.PLAIN, Color.LTGRAY, "1", Color.BLACK, Color.WHITE, false);
        cell.refresh(sound, DEFAULT);
        return cell;
    }

    @Test
    public void showsTitleSubtitleWhenInfosAreOnAndTheThumbnailOnItsSide() throws Exception {
        TestSupport.startServer();
        Activity activity = Cells.activity();
        final SoundPodcastListClassicCell left = cell(activity, true, SettingsConstants.ThumbPosition.LEFT);
        assertEquals("Morning show", text(left, R.id.elements_title));
        assertEquals(sound.formatSubtitle("1"), text(left, R.id.elements_subtitle));
        // With the thumbnail on the left, mIcon is the left thumb view itself, and the right
        // container is gone.
        assertSame(left.findViewById(R.id.thumb_left), left.mIcon);
        assertEquals(View.VISIBLE, visibility(left, R.id.icon_left_container));
        assertEquals(View.GONE, visibility(left, R.id.icon_right_container));
        // The width comes from the small wide size, matching the WIDE format.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.thumb_small_wide), left.mIcon.getLayoutParams().width);
        // Nothing is playing, so the playing marker stays invisible.
        assertEquals(View.INVISIBLE, visibility(left, R.id.is_playing_image));
        idleUntil(() -> showsServedImage(left.mIcon, true));

        SoundPodcastListClassicCell right = cell(activity, false, SettingsConstants.ThumbPosition.RIGHT);
        // With infos off the subtitle is gone, and the right-side layout mirrors the left one.
        assertEquals(View.GONE, visibility(right, R.id.elements_subtitle));
        assertEquals(View.VISIBLE, visibility(right, R.id.thumb_right));
        assertEquals(View.VISIBLE, visibility(right, R.id.icon_right_container));
        assertEquals(View.GONE, visibility(right, R.id.icon_left_container));
    }
}
