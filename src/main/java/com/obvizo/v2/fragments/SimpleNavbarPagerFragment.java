/*
 * Builds a section's pager under its navbar. The page count comes from the subsection settings,
 * and SectionFragmentFactory.createPage makes each page on demand through the child fragment
 * manager. Every page change, by swipe or by a band button, goes through selectPage, which marks
 * the band button and updates the navbar title. The band is filled only for the CIRCLEBAND
 * template with more than one page; otherwise it stays empty and selectPage only updates the
 * title. The pages reach this fragment through getParentFragment to read mNavbar.
 */
package com.obvizo.v2.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.views.CircleBandItem;

/**
 * A section with its navbar over a pager of one page per subsection (one page when it has none),
 * each the list its template names. With a CIRCLEBAND template and more than one subsection, a
 * band of buttons under the navbar selects the page.
 */
public class SimpleNavbarPagerFragment extends SimpleNavbarFragment {

    private ViewPager mPager;
    private ViewGroup mBand;

    public SimpleNavbarPagerFragment() {
    }

    public SimpleNavbarPagerFragment(String sectionId) {
        super(sectionId, -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Attached to the content view, which lies under the navbar inside rootView, so the
        // lookups below search rootView.
        inflater.inflate(R.layout.fragment_pager, getContentView(), true);

        final boolean subsections = Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId);
        // With subsections off there is a single page, which shows the whole section with index
        // -1.
        final int pages = subsections ? Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) : 1;
        mPager = (ViewPager) rootView.findViewById(R.id.section_pager);
        // The child manager ties the pages to this fragment, which their getParentFragment call
        // depends on. FragmentStatePagerAdapter keeps the saved state of the pages it drops.
        mPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // For example, with subsections on and 3 pages, position 2 makes the page for
                // subsection 2; with subsections off, position 0 makes the page for index -1.
                return SectionFragmentFactory.createPage(mSectionId, subsections ? position : -1);
            }

            @Override
            public int getCount() {
                return pages;
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }
        });

        mBand = (ViewGroup) rootView.findViewById(R.id.category_band);
        if (Settings.getGbsettingsSectionsCategoriesTemplate(mSectionId) == SettingsConstants.CategoryTemplate.CIRCLEBAND && pages > 1) {
            initBand(pages);
        }
        // Runs once at start for the current page, since onPageSelected is not called for it.
        selectPage(mPager.getCurrentItem());
        return rootView;
    }

    private void initBand(int pages) {
        // The band sits in a parent whose layout params must be RelativeLayout params; its top
        // margin is set to the navbar height so that it sits right under the navbar.
        View bandScroll = (View) mBand.getParent();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bandScroll.getLayoutParams();
        params.topMargin = mNavbar.getNavBarHeight();
        bandScroll.setBackgroundColor(Settings.getGbsettingsSectionsNavbarBackgroundcolor(mSectionId));
        bandScroll.setVisibility(View.VISIBLE);

        int titleColor = Settings.getGbsettingsSectionsNavbarTitlefontColor(mSectionId);
        // One button per page, titled by the subsection with the same index, so button i selects
        // page i; the final copy lets the listener keep this loop's index.
        for (int i = 0; i < pages; i++) {
            final int page = i;
            CircleBandItem item = new CircleBandItem(getActivity(), null, 0);
            item.initUI(Settings.getGbsettingsSectionsSubsectionsTitle(mSectionId, i),
                    getResources().getDrawable(R.drawable.band_item_on), getResources().getDrawable(R.drawable.band_item_off),
                    Settings.getGbsettingsSectionsNavbarBackgroundcolor(mSectionId), titleColor, 14,
                    DataManager.instance().getTypeface(Settings.getGbsettingsSectionsNavbarTitlefontUrl(mSectionId)));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(page);
                }
            });
            mBand.addView(item);
        }
    }

    /** The band's button of the page is selected and the navbar title follows the page. */
    private void selectPage(int position) {
        // Band children are matched to pages by index; with an empty band the loop does nothing.
        for (int i = 0; i < mBand.getChildCount(); i++) {
            mBand.getChildAt(i).setSelected(i == position);
        }
        // Called even when there is no band, so the title always follows the page.
        mNavbar.refreshNavbarTitle(mSectionId, position);
    }
}
