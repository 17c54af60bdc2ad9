/*
 * Pages through parcelled photos with a ViewPager, building a new PhotoDetailFragment for each
 * page, under a CommonNavbar set up for the section. Pages reach the activity through
 * getDetailPhotoNavbar, refreshUI and the two background methods, which switch the window between
 * black and the section's list background.
 */
package com.obvizo.v2.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.obvizo.v2.R;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.photos.PhotoDetailFragment;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBPhoto;
import com.obvizo.v2.views.CommonNavbar;

import java.util.ArrayList;

/**
 * The photos of a list, one page each, from the parcelled "items" at "selectedItem", under the
 * section's navbar. While the navbar is hidden the photos show on black.
 */
public class PhotoDetailActivity extends FragmentActivity {

    private CommonNavbar mNavbar;
    private String mSectionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        mSectionId = getIntent().getStringExtra("sectionIndex");
        // The intent must carry items; the parcelled list is copied into a fresh list that the
        // pager's adapter keeps.
        final ArrayList<GBItem> photos = new ArrayList<GBItem>(getIntent().<GBItem>getParcelableArrayListExtra("items"));
        mNavbar = (CommonNavbar) findViewById(R.id.navbar);
        mNavbar.initUI(this, mSectionId, -1);

        ViewPager pager = (ViewPager) findViewById(R.id.photo_pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Every item must be a GBPhoto, or the cast fails when its page is built.
                return new PhotoDetailFragment(mSectionId, (GBPhoto) photos.get(position));
            }

            @Override
            public int getCount() {
                return photos.size();
            }
        });
        // Set after the adapter so the index has pages to land on; with no extra the first photo
        // shows.
        pager.setCurrentItem(getIntent().getIntExtra("selectedItem", 0));
        restoreBackground();
    }

    public CommonNavbar getDetailPhotoNavbar() {
        return mNavbar;
    }

    /** Every page follows the navbar: its description shows with it. */
    public void refreshUI() {
        for (Fragment page : getSupportFragmentManager().getFragments()) {
            // Only pages with a view are refreshed, so pages not yet created or already torn down
            // are skipped; instanceof also drops null entries.
            if (page instanceof PhotoDetailFragment && page.getView() != null) {
                ((PhotoDetailFragment) page).refreshUI();
            }
        }
    }

    /** The background behind photos shown alone. */
    public void setBackgroundColor() {
        getWindow().getDecorView().setBackgroundColor(Color.BLACK);
    }

    /** The section's background, behind the navbar and the photos. */
    public void restoreBackground() {
        getWindow().getDecorView().setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId));
    }
}
