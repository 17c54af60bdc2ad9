package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.utils.UiUtils;

/**
 * Cell of the home grid
 *
 */
public class GridHomeCell extends CommonCell{
	
	/**
	 * Constructor
	 * @param context
	 * 			The current Context
	 */
	public GridHomeCell(Context context){
		super(context);	
		ViewGroup root = (ViewGroup) findViewById(R.id.root);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Attach the grid cell layout under the root view from CommonCell, so the title and icon
		// views looked up in initUI exist right after construction.
		inflater.inflate(R.layout.grid_home_cell, root, true);
	}
	
	/**
	 * Initializes the cell to display a section
	 * @param sectionId
	 * 			The id of the section we want to display
	 */
	public void initUI(String sectionId) {

		//Get the references to the layout elements
		TextView sectionTitle = (TextView) findViewById(R.id.grid_cell_title);
		ImageView sectionIcon = (ImageView) findViewById(R.id.grid_cell_icon);
		
		//Set the default layout for the cell's content
		mContent.setGravity(Gravity.CENTER_HORIZONTAL);

		//Icon texture
		Bitmap texture = null;
		String textureUrl = Settings.getGbsettingsRootGridSectionparamsIcontextureImageurl(sectionId);
		// The texture is optional. Without a texture URL it stays null and is passed on as null.
		if(textureUrl != null){
			texture = DataManager.instance().getSettingsBitmap(textureUrl);
		}

		//Icon "onColor"
		int iconOnColor = Settings.getGbsettingsRootGridSectionparamsIconcolor(sectionId);
		
		//Icon image
		String iconUrl = Settings.getGbsettingsSectionsIconImageImageUrl(sectionId);
		// Without an icon URL the icon view is left as the layout or an earlier call set it, and
		// the texture and color above go unused.
		if(iconUrl != null){
			
			//Apply the icon texture
			Bitmap bmp = DataManager.instance().getSettingsBitmap(iconUrl);
			sectionIcon.setImageDrawable(new BitmapDrawable(getResources(), UiUtils.createTexturedOrColoredBitmap(bmp, texture, iconOnColor)));
		}
		
		//Title text font
		sectionTitle.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsGridTextfontUrl(sectionId)));
		
		//Title text content
		sectionTitle.setText(Settings.getGbsettingsSectionsTitle(sectionId));
		
		//Title text size
		sectionTitle.setTextSize(Settings.getGbsettingsRootGridTextfontSize());
		
		//Title text color
		sectionTitle.setTextColor(Settings.getGbsettingsSectionsGridTextfontColor(sectionId));
	}
	
	/**
	 * Initializes the cell to an empty state
	 */
	public void initUIEmptyCell() {

		//Get the references to the layout elements
		TextView sectionTitle = (TextView) findViewById(R.id.grid_cell_title);
		
		// Only the title is reset here. The icon image and the content gravity keep their previous
		// state.
		sectionTitle.setText("          ");
		
	}
}
