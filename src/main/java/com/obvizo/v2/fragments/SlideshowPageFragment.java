package com.obvizo.v2.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.models.GBItem;

/**
 * One page of a slideshow: the item's large picture with its title over it.
 */
public class SlideshowPageFragment extends Fragment {

    public SlideshowPageFragment() {
    }

    public SlideshowPageFragment(String sectionId, GBItem item) {
        Bundle args = new Bundle();
        args.putString("sectionId", sectionId);
        args.putParcelable("item", item);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String sectionId = getArguments().getString("sectionId");
        GBItem item = getArguments().getParcelable("item");
        View page = inflater.inflate(R.layout.slideshow_page, container, false);
        TextView title = (TextView) page.findViewById(R.id.slide_title);
        title.setText(item.getTitle());
        title.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(sectionId)));
        DataManager.instance().loadItemImage(item.getLargeThumbnail(), (ImageView) page.findViewById(R.id.slide_image),
                DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId)));
        return page;
    }
}
