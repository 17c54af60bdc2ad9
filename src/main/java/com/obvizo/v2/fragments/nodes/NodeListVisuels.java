/*
 * Shows a section's entries as a static list and turns each tap into navigation: the tapped row's
 * tag names the section that a new HomeRootActivity opens. The setup follows the same steps as the
 * other node lists. It inflates into the base content view, applies the section's navbar effect,
 * lets PullToRefreshLayout build the ListView, disables refresh and load-more, and then attaches
 * NodeListVisuelsAdapter.
 */
package com.obvizo.v2.fragments.nodes;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.HomeRootActivity;
import com.obvizo.v2.adapters.NodeListVisuelsAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SimpleNavbarFragment;
import com.obvizo.v2.views.PullToRefreshLayout;

public class NodeListVisuels extends SimpleNavbarFragment{

	private ListView visualList;
	private NodeListVisuelsAdapter listViewAdaptor;
	
	private PullToRefreshLayout pullLayout;
	
	/**
	 * Android re-creates fragments through this public no-argument constructor.
	 */
	public NodeListVisuels(){
	}
	
	public NodeListVisuels(String pSectionId){
		super(pSectionId , -1);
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
		visualList = (ListView) pullLayout.initUI(getActivity(), null, PullToRefreshLayout.AbsListViewType.LISTVIEW , 0, mUnderNavbar, 
				underNavBarRef, SettingsConstants.CategoryTemplate.NONE, mSectionId, this);
		
		pullLayout.setNoRefresh(true);
		pullLayout.setNoMore(true);

		listViewAdaptor = new NodeListVisuelsAdapter(getActivity(), mSectionId, this);
		visualList.setAdapter(listViewAdaptor);
		
		// Click handling relies on the adapter's row views carrying a String tag; a null tag is
		// passed on as a null sectionId extra.
		visualList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), HomeRootActivity.class);
				// The clicked view carries the target section id as its tag
				String target = (String)view.getTag();
				intent.putExtra("sectionId", target);
				startActivity(intent);
				// The slide animation applies to the activity just started, so it must come right
				// after startActivity.
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				
			}
		});
		
		return rootView;
	}
	
}
