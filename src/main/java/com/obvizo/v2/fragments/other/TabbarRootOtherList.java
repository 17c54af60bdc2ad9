/*
 * Lists further root sections in a tab bar root and hands a tapped row to the hosting
 * RootActivity, which shows that section or its categories. Rows come from OtherSectionsAdapter.
 * Taps are resolved against the root targets array read from Settings when the view is created,
 * offset by four positions. The view also sets its top padding for the navbar and chooses the
 * backdrop from the root type and the optional background settings.
 */
package com.obvizo.v2.fragments.other;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.RootActivity;
import com.obvizo.v2.adapters.OtherSectionsAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SimpleNavbarFragment;
import com.obvizo.v2.utils.Utils;

public class TabbarRootOtherList extends SimpleNavbarFragment{

	private ListView itemsList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		
		inflater.inflate(R.layout.fragment_other, getContentView(), true);
		
		// Read once per view creation; the click listener captures this array, so a settings
		// change is not seen until the view is rebuilt.
		final String[] targets = Settings.getGbsettingsRootTargets();
		
		getContentView().setPadding(0, getResources().getDimensionPixelOffset(R.dimen.navbar_height), 0, 0);
        // Specific paddingTop for NavigationBar after KitKat_API19
    	if (Utils.hasKitkat_API19())
    		getContentView().setPadding(0, getResources().getDimensionPixelOffset(
    				R.dimen.navbar_height_after_kitkat), 0, 0);
		
    	itemsList = (ListView) rootView.findViewById(R.id.fragment_other_list);
    	
    	OtherSectionsAdapter adapter = new OtherSectionsAdapter(getActivity());
    	itemsList.setAdapter(adapter);
    	
    	// Row 0 resolves to targets[4] and row 2 to targets[6]. The host must be a RootActivity
    	// for the cast in the listener.
    	itemsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Map the list position to the index in the root targets
				int realSectionIndex = position + 5 - 1;
					
				((RootActivity)getActivity()).showSectionOrCategories(targets[realSectionIndex]);
			}
		});

    	ImageView background = (ImageView) mRootView.findViewById(R.id.fragment_root_other_bkg);
    	
		// A classic tab bar root gets no image and a plain white backdrop. Otherwise a drawable is
		// set only when an image URL or a non-zero colour is configured; with neither, the
		// layout's own backdrop stays.
		if(Settings.getGbsettingsRootType() == SettingsConstants.RootType.TABBAR_CLASSIC) {
			background.setImageDrawable(null);
			background.setBackgroundColor(Color.WHITE);
		}
		else {
			String backgroundImage = Settings.getGbsettingsRootOtherBackgroundimageImageurlIfAny();
			int backgroundColor = Settings.getGbsettingsRootOtherBackgroundColorIfAny();
			if (backgroundImage != null || backgroundColor != 0)
				background.setImageDrawable(DataManager.getDefaultDrawable(backgroundImage, backgroundColor));
		}
    	
    	itemsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    	
		return rootView;
	}
	
}
