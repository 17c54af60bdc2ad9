/*
 * Starts the data layer and, once it reports done, builds the tab bar from the root targets in the
 * settings. Each tab is a TextView whose click marks it selected, unmarks the others and runs its
 * Runnable, which swaps a fragment into content_frame. The tab bar sits outside that frame, so it
 * stays in place. A click on the first tab is simulated so that a screen shows at start.
 */
package com.obvizo.v2.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.SectionFragmentFactory;
import com.obvizo.v2.fragments.other.TabbarRootOtherList;

/**
 * The launcher: once the data is ready, a tab bar with the first four root targets (title and icon
 * from the settings) and, when there are more, an "other" tab that lists the rest. The first
 * target shows at start.
 */
public class RootActivity extends FragmentActivity {

    /**
     * Targets past this count go to the other list. Example: six targets give four tabs plus
     * other, and exactly four targets give four tabs.
     */
    private static final int TABS = 4;

    private ViewGroup mTabbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root);
        mTabbar = (ViewGroup) findViewById(R.id.tabbar);
        DataManager.instance().init(new IDataManager.InitListener() {
            @Override
            public void onInitProgress(int progress) {
            }

            @Override
            public void onInitDone(boolean shouldReDownload) {
                // The tab bar waits for init because its titles and icons come from the loaded
                // settings.
                initTabbar();
            }
        });
    }

    private void initTabbar() {
        final String[] targets = Settings.getGbsettingsRootTargets();
        for (int i = 0; i < Math.min(TABS, targets.length); i++) {
            final String target = targets[i];
            addTab(Settings.getGbsettingsSectionsTitle(target),
                    DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsIconImageImageUrl(target)), new Runnable() {
                @Override
                public void run() {
                    showSectionOrCategories(target);
                }
            });
        }
        if (targets.length > TABS) {
            addTab(getString(R.string.tab_other), getResources().getDrawable(R.drawable.tab_other), new Runnable() {
                @Override
                public void run() {
                    showFragment(new TabbarRootOtherList());
                }
            });
        }
        // Needs at least one tab, that is, one root target; the click both selects it and shows
        // it.
        mTabbar.getChildAt(0).performClick();
    }

    private void addTab(String title, Drawable icon, final Runnable show) {
        final TextView tab = (TextView) LayoutInflater.from(this).inflate(R.layout.tabbar_item, mTabbar, false);
        tab.setText(title);
        // The icon sits above the title.
        tab.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < mTabbar.getChildCount(); i++) {
                    // Exactly one tab, the tapped one, ends up selected.
                    mTabbar.getChildAt(i).setSelected(mTabbar.getChildAt(i) == tab);
                }
                show.run();
            }
        });
        mTabbar.addView(tab);
    }

    /** Shows the section in place of the current screen, the tab bar staying as it is. */
    public void showSectionOrCategories(String sectionId) {
        showFragment(SectionFragmentFactory.create(sectionId));
    }

    private void showFragment(Fragment fragment) {
        // Replace rather than add, so each tap leaves a single fragment in the frame.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }
}
