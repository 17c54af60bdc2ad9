/*
 * Wraps a section's content in the fragment_navbar layout. The content view from SectionFragment
 * becomes the layout's first child, mRootView becomes the layout, and the layout's navbar is set
 * up for the section and subsection.
 */
package com.obvizo.v2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.R;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.views.CommonNavbar;

/**
 * A section screen with the section's navbar over its content view.
 */
public class SimpleNavbarFragment extends SectionFragment {

    public CommonNavbar mNavbar;
    protected SettingsConstants.NavbarEffect mNavBarEffect;

    public SimpleNavbarFragment() {
    }

    public SimpleNavbarFragment(String sectionId, int subsectionIndex) {
        super(sectionId, subsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_navbar, container, false);
        ((ViewGroup) mRootView).addView(content, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mNavbar = (CommonNavbar) mRootView.findViewById(R.id.navbar);
        // mSectionId and mSubsectionIndex are set by onCreate, which runs before this method.
        mNavbar.initUI(getActivity(), mSectionId, mSubsectionIndex);
        return mRootView;
    }
}
