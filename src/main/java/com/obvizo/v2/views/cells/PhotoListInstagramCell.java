/*
 * Carries out toolbar actions on a single photo: share, comment and favorite. refresh stores the
 * photo, section id and activity that later button clicks use, so it must be called before any
 * toolbar click arrives. Share and comment pass the photo's fields to SharingManagerActivity and
 * CommentListActivity. Favorite toggles the photo in DataManager's favorites and records a stats
 * event only when adding.
 */
package com.obvizo.v2.views.cells;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.activities.CommentListActivity;
import com.obvizo.v2.activities.SharingManagerActivity;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.models.GBPhoto;
import com.obvizo.v2.views.AbstractToolbar;
import com.obvizo.v2.views.CommonToolbarItem;

public class PhotoListInstagramCell extends CommonCell implements AbstractToolbar.CommonToolbarListener {

	private String mSectionId;
	private GBPhoto mCurrentPhoto;
	
	private Activity mActivity;
	
	public PhotoListInstagramCell(Context context) {
		super(context);
		ViewGroup vg = (ViewGroup)findViewById(R.id.content);
		LayoutInflater.from(context).inflate(R.layout.cell_photo_list_instagram,vg, true);
	}

	public PhotoListInstagramCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewGroup vg = (ViewGroup)findViewById(R.id.content);
		LayoutInflater.from(context).inflate(R.layout.cell_photo_list_instagram, vg,true);
	}

	public PhotoListInstagramCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewGroup vg = (ViewGroup)findViewById(R.id.content);
		LayoutInflater.from(context).inflate(R.layout.cell_photo_list_instagram,vg,true);
	}

	/** The photo the toolbar acts on, in its section, for the activity that opens what it asks. */
	public void refresh(GBPhoto photo, Activity activity, String sectionId) {
		mCurrentPhoto = photo;
		mActivity = activity;
		mSectionId = sectionId;
	}

	@Override
	public void notifyToolbarButtonClicked(CommonToolbarItem item) {
		// Item types other than share, comment and favorite are ignored.
		switch (item.getType()) {
		case SHARE:
			SharingManagerActivity.startActivity(mActivity, mSectionId, mCurrentPhoto.getContent(), mCurrentPhoto.getUrl(), mCurrentPhoto.getId());
			break;
		case COMMENT:
			CommentListActivity.startActivity(mActivity, mSectionId, mCurrentPhoto.getCommentsUrl(), mCurrentPhoto.getCommentsPostUrl(), mCurrentPhoto.getId(), mCurrentPhoto.getTitle());				
			break;
		case FAVORITE:
			// isSelected gives the state before this click. A selected button means the photo is a
			// favorite, so it is removed; otherwise it is added and the addition is tracked.
			if (item.isSelected()) {
				DataManager.instance().deleteFavorite(mCurrentPhoto);
			}
			else {
				DataManager.instance().addFavorite(mCurrentPhoto, mSectionId);
				GBApplication.mStatsManager.trackItemFavorite(mCurrentPhoto, mSectionId, mCurrentPhoto.getUrlPhoto());
			}
			// The selection is reread from DataManager rather than flipped, so the button matches
			// the stored favorite state whether or not the add or delete took effect.
			item.setSelected(DataManager.instance().isFavorite(mCurrentPhoto));
			break;
		default:
			break;
		}
	}

}
