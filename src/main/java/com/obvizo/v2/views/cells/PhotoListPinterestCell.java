/*
 * Shows one photo image in a padded cell and reports a tap with the photo's list position. initUI
 * looks up the image and attaches a click handler that calls the given listener, so it must run
 * before refresh. refresh records the position and loads the photo's image URL through DataManager
 * into the view.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBPhoto;

public class PhotoListPinterestCell extends CommonCell {

	/**
	 * Set by each refresh, so the click handler attached once in initUI reports the photo bound
	 * most recently.
	 */
	private int currentPosition;
	public ImageView img;
	
	public PhotoListPinterestCell(Context context) {
		super(context);
		ViewGroup vg = (ViewGroup)findViewById(R.id.content);
		LayoutInflater.from(context).inflate(R.layout.cell_photo_list_pinterest,vg, true);
	}

	public PhotoListPinterestCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewGroup vg = (ViewGroup)findViewById(R.id.content);
		LayoutInflater.from(context).inflate(R.layout.cell_photo_list_pinterest, vg,true);
	}

	public PhotoListPinterestCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewGroup vg = (ViewGroup)findViewById(R.id.content);
		LayoutInflater.from(context).inflate(R.layout.cell_photo_list_pinterest,vg,true);
	}
	
	public void initUI(Context c, final PhotoClickListener pListener, int backgroundColor, int separatorColor, int index) {
		super.initUI(c, separatorColor, SettingsConstants.SeparatorType.PLAIN, 0);
		// Adds CommonCell's padding around the image after the base setup.
		this.addCommonPadding();
		img = (ImageView) findViewById(R.id.img);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pListener.onClickPhoto(currentPosition);
			}
		});
		setBackgroundColor(backgroundColor);
	}
	
	
	/**
	 * The URL comes from getPhotoImagePinterest, a different image entry from the square one used
	 * by the classic row.
	 */
	public void refresh(GBPhoto photo, Bitmap defaultIcon, int position) {
		currentPosition = position;
		DataManager.instance().loadItemImage(photo.getPhotoImagePinterest().getUrl(), img, defaultIcon, false, true, false);
	}

	/**
	 * Implementers receive the position passed to the last refresh.
	 */
	public static interface PhotoClickListener {
		public void onClickPhoto(int position);
	}
	
}
