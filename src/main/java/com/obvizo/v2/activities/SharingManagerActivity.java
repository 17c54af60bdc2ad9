/*
 * Opens the system share chooser with plain text and finishes at once, so the activity is not left
 * on screen or on the back stack.
 */
package com.obvizo.v2.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvizo.v2.R;
import com.obvizo.v2.data.Settings;

/**
 * Shares an item's text and URL through the system's chooser, then closes.
 */
public class SharingManagerActivity extends Activity {

    public static void startActivity(Activity activity, String sectionId, String content, String url, String itemId) {
        activity.startActivity(new Intent(activity, SharingManagerActivity.class)
                .putExtra("sectionId", sectionId).putExtra("content", content).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subject is the section title, and the text is the content, a newline, then the URL.
        // So content "Read this" and URL u give "Read this\nu", and a missing extra shows as
        // "null".
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, Settings.getGbsettingsSectionsTitle(getIntent().getStringExtra("sectionId")))
                .putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("content") + "\n" + getIntent().getStringExtra("url"));
        startActivity(Intent.createChooser(share, getString(R.string.share)));
        finish();
    }
}
