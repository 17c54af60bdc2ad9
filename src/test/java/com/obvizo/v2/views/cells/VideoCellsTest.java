package com.obvizo.v2.views.cells;

import static com.obvizo.v2.TestSupport.idleUntil;
import static com.obvizo.v2.views.cells.Cells.DEFAULT;
import static com.obvizo.v2.views.cells.Cells.TF;
import static com.obvizo.v2.views.cells.Cells.item;
import static com.obvizo.v2.views.cells.Cells.showsServedImage;
import static com.obvizo.v2.views.cells.Cells.text;
import static com.obvizo.v2.views.cells.Cells.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.TestSupport;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBVideo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoCellsTest {

    private static final SettingsConstants.SeparatorType PLAIN = SettingsConstants.SeparatorType.PLAIN;

    private final GBVideo video = item("{'id':'501','type':'video','title':'How the new tram works','author':'Video Desk','date':1773500000,"
            + "'duration':'3:25','thumbnail':'/images/v501.png','largeThumbnail':'/images/v501-large.png','originalThumbnail':'/images/v501-orig.png'}");
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        activity = Cells.activity();
    }

    /** The title, the subtitle and which badge shows, e.g. "How the new tram works|Video Desk - ...|duration 3:25". */
    private static String shown(View cell, int subtitleId) {
        String badge = visibility(cell, R.id.duration) == View.VISIBLE ? "duration " + text(cell, R.id.duration)
                : visibility(cell, R.id.camera) == View.VISIBLE ? "camera" : visibility(cell, R.id.play) == View.VISIBLE ? "play" : "none";
        return text(cell, R.id.title) + "|" + text(cell, subtitleId) + "|" + badge;
    }

    @Test
    public void uneCellsShowTitleSubtitleAndTheConfiguredBadge() throws Exception {
        String subtitle = video.formatSubtitle("4");
        final VideoListGridUneCell1 one = new VideoListGridUneCell1(activity);
        one.initUI(activity, true, true, true, 0, TF, 16, Color.BLACK, TF, 12, Color.GRAY, Color.WHITE, Color.LTGRAY, PLAIN, Color.LTGRAY,
                SettingsConstants.VideoItem.DURATION, 8, "4", false);
        one.refresh(video, DEFAULT);
        assertEquals("How the new tram works|" + subtitle + "|duration 3:25", shown(one, R.id.subtitle));
        idleUntil(() -> showsServedImage(one.mIcon, true));

        VideoListGridUneCell2 two = new VideoListGridUneCell2(activity);
        two.initUI(activity, true, true, true, 0, TF, 16, Color.BLACK, TF, 12, Color.GRAY, Color.WHITE, Color.LTGRAY, PLAIN, Color.LTGRAY,
                8, SettingsConstants.VideoItem.CAMERA, 8, position -> { }, "4", false);
        two.refresh(video, null, DEFAULT);
        View left = ((ViewGroup) ((ViewGroup) two.findViewById(R.id.container)).getChildAt(0)).getChildAt(0);
        assertEquals("How the new tram works|" + subtitle + "|camera", shown(left, R.id.subtitle));

        VideoListGridUneCell3 three = new VideoListGridUneCell3(activity);
        three.initUI(activity, true, true, true, TF, 16, Color.BLACK, TF, 12, Color.GRAY, Color.WHITE, 0, Color.LTGRAY, PLAIN, Color.LTGRAY,
                SettingsConstants.VideoItem.PLAY, "4", 8, false);
        three.refresh(video, DEFAULT);
        assertEquals("How the new tram works|" + subtitle + "|play", shown(three, R.id.subtitle));
    }

    @Test
    public void minimalCellShowsTextsOnBandsInPictureModeAndAColourInColourMode() {
        VideoListMinimalCell picture = new VideoListMinimalCell(activity, CommonConstants.MinimalMode.PICTURE);
        picture.initUI(activity, true, false, true, TF, 16, Color.WHITE, true, TF, 12, Color.WHITE, Color.BLACK, 0, Color.LTGRAY, PLAIN,
                Color.LTGRAY, "4", Color.DKGRAY);
        picture.instantiatePictureModeCell(video, DEFAULT, true, Color.RED, Color.BLUE);
        picture.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals("HOW THE NEW TRAM WORKS", text(picture, R.id.single_line_title));
        assertEquals(16f, ((TextView) picture.findViewById(R.id.single_line_title)).getTextSize(), 0f);
        assertEquals(video.formatSubtitle("4"), text(picture, R.id.single_line_subtitle));
        View titleBand = picture.findViewById(R.id.single_line_title_off);
        assertEquals(picture.findViewById(R.id.single_line_title).getMeasuredHeight(), titleBand.getLayoutParams().height);
        assertEquals(picture.findViewById(R.id.single_line_subtitle).getMeasuredHeight(),
                picture.findViewById(R.id.single_line_subtitle_off).getLayoutParams().height);
        assertTrue(titleBand.getLayoutParams().height > 0);
        assertEquals(Color.RED, ((ColorDrawable) titleBand.getBackground()).getColor());

        VideoListMinimalCell colour = new VideoListMinimalCell(activity, CommonConstants.MinimalMode.TEXT);
        colour.initUI(activity, false, false, true, TF, 16, Color.BLACK, false, TF, 12, Color.GRAY, Color.WHITE, 0, Color.LTGRAY, PLAIN,
                Color.LTGRAY, "4", Color.WHITE);
        colour.instantiateColorModeCell(video, false, Color.GREEN);
        assertEquals("How the new tram works", text(colour, R.id.single_line_title));
        assertEquals(View.GONE, visibility(colour, R.id.single_line_subtitle));
        assertEquals(Color.GREEN, ((ColorDrawable) colour.mIcon.getBackground()).getColor());
    }

    @Test
    public void visuelsCellShowsTitleBadgeAndArrow() throws Exception {
        final VideoListVisuelsCell cell = new VideoListVisuelsCell(activity);
        cell.initUI(activity, TF, 18, Color.WHITE, Color.BLACK, Color.LTGRAY, PLAIN, Color.LTGRAY, SettingsConstants.VideoItem.DURATION, 8, "4", false, 8);
        cell.refresh(video, DEFAULT);
        assertEquals("How the new tram works", text(cell, R.id.tv_title));
        assertEquals("3:25", text(cell, R.id.ll_time));
        assertEquals(View.GONE, visibility(cell, R.id.ll_cam));
        assertNotNull(((ImageView) cell.findViewById(R.id.cell_video_visuel_arrow)).getDrawable());
        idleUntil(() -> showsServedImage(cell.mIcon, false));
    }
}
