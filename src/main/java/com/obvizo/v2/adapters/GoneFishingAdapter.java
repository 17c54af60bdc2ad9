/*
 * Fills a list with one disabled row holding a GoneFishingCell, built with the section's list
 * background colour, its border colour, the section id and the list the cell stretches over. The
 * cell is made only when no view is offered for reuse; a recycled view is returned untouched,
 * since its content never depends on the position.
 */
package com.obvizo.v2.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvizo.v2.data.Settings;
import com.obvizo.v2.views.cells.GoneFishingCell;

/**
 * The one row a list shows while the app is deactivated: the disabled image, filling the list. The
 * row takes no tap.
 */
public class GoneFishingAdapter extends BaseAdapter {

    private final Context mContext;
    private final String mSectionId;
    private final ViewGroup mList;

    public GoneFishingAdapter(Context context, String sectionId, ViewGroup list) {
        mContext = context;
        mSectionId = sectionId;
        mList = list;
    }

    @Override
    public int getCount() {
        // Always one row, whatever the section holds.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false keeps the list from reacting to taps or focus on the row.
        return false;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = new GoneFishingCell(mContext);
            ((GoneFishingCell) view).initUI(mContext, Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId),
                    Settings.getGbsettingsSectionsBordercolor(mSectionId), mSectionId, mList);
        }
        return view;
    }
}
