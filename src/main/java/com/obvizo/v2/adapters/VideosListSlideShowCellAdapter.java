/*
 * Builds one slideshow page per item in mItems: a view inflated from slideshow_page, with the
 * item's title in the section's title font and its large thumbnail loaded over the section's
 * default thumbnail. Each page view is its own key: instantiateItem adds it to the pager and
 * destroyItem removes it. Because getItemPosition always answers POSITION_NONE, every page is
 * rebuilt when the pager is told of a change.
 */
package com.obvizo.v2.adapters;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.models.GBItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a list's slideshow, one per item of any kind: its large picture with its title over
 * it. The pages are views, not fragments, since the slideshow cell may be a list row that is
 * detached from the screen's views while it is recycled.
 */
public class VideosListSlideShowCellAdapter extends PagerAdapter {

    private final String mSectionId;
    private final List<GBItem> mItems = new ArrayList<GBItem>();

    public VideosListSlideShowCellAdapter(FragmentManager fragmentManager, String sectionId) {
        mSectionId = sectionId;
    }

    /**
     * Copies the items, so later changes to the caller's list do not reach the pager. The pager
     * sees the new items only after notifyDataSetChanged is called on this adapter.
     */
    public void refresh(List<GBItem> items) {
        mItems.clear();
        mItems.addAll(items);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GBItem item = mItems.get(position);
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.slideshow_page, container, false);
        TextView title = (TextView) page.findViewById(R.id.slide_title);
        title.setText(item.getTitle());
        title.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId)));
        // The section's default thumbnail shows until the large image has loaded.
        DataManager.instance().loadItemImage(item.getLargeThumbnail(), (ImageView) page.findViewById(R.id.slide_image),
                DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(mSectionId)));
        // The pager expects instantiateItem to add the page to the container itself. The returned
        // view is then the key handed to destroyItem and isViewFromObject.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object page) {
        container.removeView((View) page);
    }

    @Override
    public boolean isViewFromObject(View view, Object page) {
        // Matches by identity, since the key is the page view itself.
        return view == page;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    /** Pages are made again after a refresh, since the items may have changed. */
    @Override
    public int getItemPosition(Object page) {
        return POSITION_NONE;
    }
}
