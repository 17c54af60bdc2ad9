/*
 * Shows one row of up to four square photo thumbnails and reports a tap as the photo's index in
 * the whole list; the row layout is inflated into CommonCell's content view. initUI collects the
 * four icon views in slot order and attaches one click handler to each. refresh records the row
 * position, loads each photo's square image through DataManager and hides the slots it does not
 * fill. A tap turns the row and slot into a list index and passes it to the PhotoClickListener
 * given to initUI.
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
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBPhoto;

import java.util.ArrayList;
import java.util.List;

public class PhotoListClassicCell extends CommonCell {

	private PhotoClickListener listener;
	private int currentPosition;
	/**
	 * The four icon views in slot order; refresh pairs photo i with icon i.
	 */
	private ArrayList<ImageView> icons;
	
	public PhotoListClassicCell(Context context) {
		super(context);
		ViewGroup vg = (ViewGroup)findViewById(R.id.content);
		LayoutInflater.from(context).inflate(R.layout.cell_photo_list_classic,vg, true);
	}

	public PhotoListClassicCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewGroup vg = (ViewGroup)findViewById(R.id.content);
		LayoutInflater.from(context).inflate(R.layout.cell_photo_list_classic, vg,true);
	}

	public PhotoListClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewGroup vg = (ViewGroup)findViewById(R.id.content);
		LayoutInflater.from(context).inflate(R.layout.cell_photo_list_classic,vg,true);
	}
	
	public void initUI(Context c, PhotoClickListener pListener, int backgroundColor, int separatorColor) {
		super.initUI(c, separatorColor, SettingsConstants.SeparatorType.PLAIN, 0);
		listener = pListener;
		icons = new ArrayList<ImageView>();
		icons.add((ImageView)findViewById(R.id.imageIcon1));
		icons.add((ImageView)findViewById(R.id.imageIcon2));
		icons.add((ImageView)findViewById(R.id.imageIcon3));
		icons.add((ImageView)findViewById(R.id.imageIcon4));
		setIconsListener();
		
		setBackgroundColor(backgroundColor);
		
	}
	
	private void setIconsListener() {
		for (ImageView iv : icons) {
			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Each row holds four photos. For example, row 3 starts at index 12, so
					// tapping imageIcon3 gives 12 + 2 = 14, while imageIcon1 falls to the default
					// case and keeps the row start.
					int realPosition = currentPosition * 4;
					switch (v.getId()) {
					case R.id.imageIcon2:
						realPosition++;
						break;
					case R.id.imageIcon3:
						realPosition+= 2;
						break;
					case R.id.imageIcon4:
						realPosition+= 3;
						break;
					default:
						break;
					}
					listener.onClickPhoto(realPosition);
				}
			});
		}
	}
	
	public void refresh(List<GBItem> photos, Bitmap defaultIcon, int position) {
		currentPosition = position;
		// photos must hold at most four items and each must be a GBPhoto. A fifth item would index
		// past the four icons, and any other item type fails the cast.
		for (int i=0; i<photos.size(); i++) {
			GBPhoto photo = (GBPhoto)photos.get(i);
			DataManager.instance().loadItemImage(photo.getPhotoImageSquare().getUrl(), icons.get(i), defaultIcon, false, true, false);
		}
		// The last row may hold fewer photos: the icons it leaves unused are hidden.
		for (int i=0; i<icons.size(); i++)
			icons.get(i).setVisibility(i < photos.size() ? View.VISIBLE : View.INVISIBLE);
	}
	
	/**
	 * Receives the list index computed from the row position and the tapped slot.
	 */
	public static interface PhotoClickListener {
		public void onClickPhoto(int position);
	}

}
