/*
 * Sends a title and a text as a form to the submit endpoint of the chosen service type, tagged
 * with the section id. The send button is off while a request runs, and the status line reports
 * empty, sending, sent or failed.
 */
package com.obvizo.v2.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The form of one submission service of a section (extras "submitServiceType": photo, video or
 * article, and "sectionIndex": the section id): a title and a text, sent to the server.
 */
public class SubmitDetailClassicActivity extends Activity {

    private EditText mTitle;
    private EditText mText;
    private Button mSend;
    private TextView mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_detail_classic);
        mTitle = (EditText) findViewById(R.id.submit_title);
        mText = (EditText) findViewById(R.id.submit_text);
        mSend = (Button) findViewById(R.id.submit_send);
        mStatus = (TextView) findViewById(R.id.submit_status);
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    /**
     * Trims, then URL-encodes in UTF-8; the Charset overload throws no checked exception.
     */
    private static String encode(CharSequence value) {
        return URLEncoder.encode(value.toString().trim(), StandardCharsets.UTF_8);
    }

    /** Sends the form unless both fields are empty; the status line tells how it went. */
    private void send() {
        // The send stops only when both fields are empty; a title alone or a text alone goes
        // through, with the other field sent empty.
        if (mTitle.getText().toString().trim().isEmpty() && mText.getText().toString().trim().isEmpty()) {
            mStatus.setText(R.string.submit_empty);
            return;
        }
        // A missing sectionIndex extra is sent as the text null, since String.valueOf turns null
        // into "null".
        String form = "title=" + encode(mTitle.getText()) + "&content=" + encode(mText.getText())
                + "&sectionId=" + encode(String.valueOf(getIntent().getStringExtra("sectionIndex")));
        // Disabled until a callback runs, so a second tap cannot send the form twice.
        mSend.setEnabled(false);
        mStatus.setText(R.string.submit_sending);
        // Example: type photo posts to /apiv3/submit/photo.
        DataManager.instance().request("/apiv3/submit/" + getIntent().getStringExtra("submitServiceType"), form,
                new DataManager.JsonListener() {
                    @Override
                    public void jsonRetrieved(JsonNode json) {
                        mStatus.setText(R.string.submit_sent);
                        // The fields clear only after success; after a failure they keep their
                        // text for another try.
                        mTitle.setText("");
                        mText.setText("");
                        mSend.setEnabled(true);
                    }

                    @Override
                    public void jsonNotRetrieved(String url) {
                        mStatus.setText(R.string.submit_failed);
                        mSend.setEnabled(true);
                    }
                });
    }
}
