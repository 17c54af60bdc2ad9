package com.obvizo.v2.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obvizo.v2.fragments.SlideshowPageFragment;
import com.obvizo.v2.models.GBItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a list's slideshow: one per item, any kind of item.
 */
public class VideosListSlideShowCellAdapter extends FragmentStatePagerAdapter {

    private final String mSectionId;
    private final List<GBItem> mItems = new ArrayList<GBItem>();

    public VideosListSlideShowCellAdapter(FragmentManager fragmentManager, String sectionId) {
        super(fragmentManager);
        mSectionId = sectionId;
    }

    public void refresh(List<GBItem> items) {
        mItems.clear();
        mItems.addAll(items);
    }

    @Override
    public Fragment getItem(int position) {
        return new SlideshowPageFragment(mSectionId, mItems.get(position));
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    /** Pages are made again after a refresh, since the items may have changed. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
