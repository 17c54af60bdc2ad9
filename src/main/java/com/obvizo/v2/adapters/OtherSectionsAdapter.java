/*
 * Lists the root targets from the settings that come after the first four, each drawn as a
 * TabbarRootOtherCell with the section's title and settings icon. The targets are read once, at
 * construction, so settings changed later show only in a new adapter. A list position maps to a
 * target by adding FIRST_TARGET.
 */
package com.obvizo.v2.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.views.cells.TabbarRootOtherCell;

/**
 * The rows of the "other" tab: the root targets that have no tab, from the fifth on, each with its
 * icon and title.
 */
public class OtherSectionsAdapter extends BaseAdapter {

    /**
     * The number of targets skipped: with six targets, positions 0 and 1 show targets 4 and 5.
     */
    private static final int FIRST_TARGET = 4;

    private final Activity mActivity;
    private final String[] mTargets;

    public OtherSectionsAdapter(Activity activity) {
        mActivity = activity;
        mTargets = Settings.getGbsettingsRootTargets();
    }

    @Override
    public int getCount() {
        // With four targets or fewer the difference is zero or negative, and the tab shows no
        // rows.
        return Math.max(0, mTargets.length - FIRST_TARGET);
    }

    @Override
    public String getItem(int position) {
        return mTargets[position + FIRST_TARGET];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        String target = getItem(position);
        String title = Settings.getGbsettingsSectionsTitle(target);
        Drawable icon = DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsIconImageImageUrl(target));
        // A new cell fixes the dark text colour, size 16, the default typeface and plain
        // separators. A recycled cell keeps those and only changes its title and icon, which is
        // null when the section names no image.
        if (view == null) {
            Resources res = mActivity.getResources();
            int separatorColor = res.getColor(R.color.separator);
            view = new TabbarRootOtherCell(mActivity);
            ((TabbarRootOtherCell) view).initUI(mActivity, icon, title, res.getColor(R.color.text_dark), 16,
                    DataManager.instance().getTypeface(null), separatorColor, SettingsConstants.SeparatorType.PLAIN, 0, 0, 0, 0,
                    0, SettingsConstants.SeparatorType.PLAIN, separatorColor);
        } else {
            ((TabbarRootOtherCell) view).refresh(title, icon);
        }
        return view;
    }
}
