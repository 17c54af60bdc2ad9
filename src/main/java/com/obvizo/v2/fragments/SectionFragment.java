/*
 * Base of every section screen. The section constructor stores the ids in the arguments and
 * onCreate reads them back. onCreateView builds a bare FrameLayout that serves as both content and
 * root, together with a new mFirstCell. Subclasses call super.onCreateView first, then fill
 * getContentView or wrap mRootView.
 */
package com.obvizo.v2.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A screen of a section: the section id and subsection index (kept in the arguments, so that the
 * framework can re-create it), a content view for the subclass to fill, and the header view that
 * its list adapter sizes as the list's first row.
 */
public class SectionFragment extends Fragment {

    private static final String SECTION_ID = "sectionId";
    private static final String SUBSECTION_INDEX = "subsectionIndex";

    /**
     * Created again on every onCreateView, so a reference to it held from an older view is stale.
     */
    public View mFirstCell;
    protected String mSectionId;
    /**
     * Stays -1 when the fragment has no arguments; -1 is the same value that means the whole
     * section.
     */
    protected int mSubsectionIndex = -1;
    /** The content lies under the navbar and its list slides beneath it. */
    protected boolean mUnderNavbar = true;
    protected View mRootView;
    private ViewGroup mContentView;

    public SectionFragment() {
    }

    public SectionFragment(String sectionId, int subsectionIndex) {
        Bundle args = new Bundle();
        args.putString(SECTION_ID, sectionId);
        args.putInt(SUBSECTION_INDEX, subsectionIndex);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSectionId = getArguments().getString(SECTION_ID);
            // getInt gives 0 for a missing key, but the section constructor always writes both
            // keys.
            mSubsectionIndex = getArguments().getInt(SUBSECTION_INDEX);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = new FrameLayout(getActivity());
        mFirstCell = new View(getActivity());
        mRootView = mContentView;
        return mRootView;
    }

    /**
     * Null until onCreateView has run.
     */
    protected ViewGroup getContentView() {
        return mContentView;
    }
}
