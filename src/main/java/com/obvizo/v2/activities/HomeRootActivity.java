/*
 * Hosts the fragment that SectionFragmentFactory makes for a section, in a frame built in code
 * with the content_frame id.
 */
package com.obvizo.v2.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.fragments.SectionFragmentFactory;

/**
 * Shows the section given by the extra "sectionId" full screen (node screens open their targets
 * here).
 */
public class HomeRootActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(R.id.content_frame);
        setContentView(frame);
        // After a recreation the fragment manager restores the fragment already added, so adding
        // it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, SectionFragmentFactory.create(getIntent().getStringExtra("sectionId"))).commit();
        }
    }
}
