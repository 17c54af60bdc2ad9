/*
 * Tests the submit flow: each service row shows its texts and starts the form activity, and the
 * form rejects an empty send, then posts a filled one to the demo server. The server runs for both
 * tests. The second test checks the body the server received, so it counts submissions before
 * sending.
 */
package com.obvizo.v2.views.cells;

import static com.obvizo.v2.TestSupport.idleUntil;
import static com.obvizo.v2.views.cells.Cells.TF;
import static com.obvizo.v2.views.cells.Cells.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;

import com.obvizo.v2.R;
import com.obvizo.v2.TestSupport;
import com.obvizo.v2.activities.SubmitDetailClassicActivity;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.SettingsConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.DemoServer;

@RunWith(RobolectricTestRunner.class)
public class SubmitListClassicCellTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void eachServiceShowsItsTextsAndOpensItsForm() {
        Activity activity = Cells.activity();
        // Each entry holds the service type, then the expected title and instructions from
        // Languages.
        String[][] services = {
                {"photo", Languages.getSubmitPhoto(), Languages.getUsePhotoInstructions()},
                {"video", Languages.getSubmitVideo(), Languages.getUseVideoInstructions()},
                {"article", Languages.getSubmitText(), Languages.getWriteTextInApp()}};
        for (String[] service : services) {
            SubmitListClassicCell cell = new SubmitListClassicCell(activity);
            cell.initUI(activity, TF, 16, Color.BLACK, TF, 12, Color.GRAY, Color.WHITE, Color.LTGRAY, service[0],
                    SettingsConstants.SeparatorType.PLAIN, Color.LTGRAY, "1", 0, null, Color.BLUE, false);
            // Called before the click so that the tap starts the form.
            cell.setUpTheRightOnClickListener();
            assertEquals(service[1], text(cell, R.id.elements_title));
            assertEquals(service[2], text(cell, R.id.elements_instructions));

            cell.performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass reads only
            // its own.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(SubmitDetailClassicActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(service[0], started.getStringExtra("submitServiceType"));
            // The section id given to initUI travels as an extra.
            assertEquals("1", started.getStringExtra("sectionIndex"));
        }
    }

    @Test
    public void theFormReachesTheServerAndIsConfirmedUnlessEmpty() throws Exception {
        // Built with the extras the row sends; section "8" must come back as sectionId in the
        // posted body.
        Intent intent = new Intent().putExtra("submitServiceType", "article").putExtra("sectionIndex", "8");
        final SubmitDetailClassicActivity form = Robolectric.buildActivity(SubmitDetailClassicActivity.class, intent).setup().get();
        // Earlier submissions may exist, so only the growth from this count is checked.
        int before = DemoServer.submissions().size();

        form.findViewById(R.id.submit_send).performClick();
        // An empty form gets its status at once, with no wait.
        assertEquals(form.getString(R.string.submit_empty), text(form.getWindow().getDecorView(), R.id.submit_status));

        ((EditText) form.findViewById(R.id.submit_title)).setText("Street music");
        ((EditText) form.findViewById(R.id.submit_text)).setText("Bands play on the quay on Sunday.");
        form.findViewById(R.id.submit_send).performClick();
        // The send is asynchronous; the status changes only once the server has answered.
        idleUntil(() -> text(form.getWindow().getDecorView(), R.id.submit_status).equals(form.getString(R.string.submit_sent)));
        List<String> submissions = DemoServer.submissions();
        assertEquals(before + 1, submissions.size());
        // The body is form-encoded: spaces become plus signs and fields are joined with
        // ampersands.
        assertTrue(submissions.get(before).contains("title=Street+music&content=Bands+play+on+the+quay+on+Sunday.&sectionId=8"));
    }
}
