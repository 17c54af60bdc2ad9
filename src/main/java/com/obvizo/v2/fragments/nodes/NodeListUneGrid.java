/*
 * Shows a section's entries as a fixed list on a black background, inside the navbar frame that
 * SimpleNavbarFragment supplies. onCreateView does four things: it inflates the standard list
 * layout into the base class's content view, applies the section's navbar effect, lets
 * PullToRefreshLayout build the ListView, and attaches a NodeListUneGridAdapter. Pull-to-refresh
 * and load-more are both switched off, so the list never asks for more data.
 */
package com.obvizo.v2.fragments.nodes;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obvizo.v2.R;
import com.obvizo.v2.adapters.NodeListUneGridAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SimpleNavbarFragment;
import com.obvizo.v2.views.PullToRefreshLayout;

public class NodeListUneGrid extends SimpleNavbarFragment{

	private ListView gridList;
	private PullToRefreshLayout pullLayout;
	
	/**
	 * Android re-creates fragments through a public no-argument constructor.
	 */
	public NodeListUneGrid(){
	}
	
	public NodeListUneGrid(String pSectionId){
		super(pSectionId, -1);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		
		inflater.inflate(R.layout.fragment_standard_list, getContentView(), true);
		
		// Set the navbar effect
		mNavBarEffect = Settings.getGbsettingsSectionsNavbarEffect(mSectionId);
		mNavbar.setNavbarEffect(mNavBarEffect, mSectionId);
		
		View underNavBarRef = mFirstCell;

		pullLayout = (PullToRefreshLayout) rootView.findViewById(R.id.gestures_listView_pullToRefresh);
		gridList = (ListView) pullLayout.initUI(getActivity(), null, PullToRefreshLayout.AbsListViewType.LISTVIEW , 0, mUnderNavbar, 
				underNavBarRef, SettingsConstants.CategoryTemplate.NONE, mSectionId, this);
		
		// With both flags set the list is static: there is no pull-down refresh and no loading of
		// further pages.
		pullLayout.setNoRefresh(true);
		pullLayout.setNoMore(true);

		NodeListUneGridAdapter listViewAdaptor = new NodeListUneGridAdapter(getActivity(), mSectionId, this);
		gridList.setAdapter(listViewAdaptor);
		
		getContentView().setBackgroundColor(Color.BLACK);

		return rootView;
	}
	
}
