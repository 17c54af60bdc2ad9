package com.obvizo.v2.views.cells;

import static com.obvizo.v2.TestSupport.idleUntil;
import static com.obvizo.v2.views.cells.Cells.TF;
import static com.obvizo.v2.views.cells.Cells.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubs.DemoServer;

@RunWith(RobolectricTestRunner.class)
public class TwitterListBannerCoverCellTest {

    @Test
    public void showsTheAccountAndFollowsThenUnfollowsIt() throws Exception {
        TestSupport.startServer();
        Activity activity = Cells.activity();
        final TwitterListBannerCoverCell cell = new TwitterListBannerCoverCell(activity);
        cell.initUI(activity, Color.WHITE, "/images/harbour.png", 1f, "Harbour News", Color.BLACK, TF, 18, "1.2K", "3,400", "56",
                Color.DKGRAY, TF, 12, Color.GRAY, Color.WHITE, Color.GRAY, Color.rgb(29, 161, 242), Color.WHITE, "harbour_news");
        assertEquals("Harbour News|1.2K Tweets|3,400 Followers|56 Following", text(cell, R.id.username)
                + "|" + text(cell, R.id.go_tweets_count) + " " + text(cell, R.id.go_tweets_count_string)
                + "|" + text(cell, R.id.go_followers_count) + " " + text(cell, R.id.go_followers_count_string)
                + "|" + text(cell, R.id.go_following_count) + " " + text(cell, R.id.go_following_count_string));
        final View follow = cell.findViewById(R.id.follow_btn_twitter);
        assertEquals("FOLLOW", text(cell, R.id.follow_btn_twitter));
        // Not followed, the button's background takes the off colour.
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY), follow.getBackground().getCurrent().getColorFilter());

        // A click that gets no answer leaves the button ready for the next one.
        DemoServer.stop();
        follow.performClick();
        idleUntil(() -> ShadowLog.getLogsForTag("TwitterListBannerCoverCell").stream().anyMatch(log -> log.msg.startsWith("isFollowError")));
        TestSupport.startServer();

        follow.performClick();
        idleUntil(() -> text(cell, R.id.follow_btn_twitter).equals("FOLLOWING"));
        assertTrue(follow.isSelected());

        follow.performClick();
        idleUntil(() -> text(cell, R.id.follow_btn_twitter).equals("FOLLOW"));
        assertFalse(follow.isSelected());
    }
}
