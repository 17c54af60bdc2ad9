/*
 * Displays one GBPhoto full screen in a zoomable TouchImageView, with an optional description
 * strip along the bottom. The section id and photo travel in the fragment arguments and are read
 * back in onCreate. onCreateView loads the image, builds the description and the slide animations,
 * then syncs with the host's navbar through refreshUI. A tap toggles the navbar and description
 * together and then calls PhotoDetailActivity's own refreshUI; a long press offers to save the
 * picture when the section allows it. The host activity must be a PhotoDetailActivity, since
 * several methods cast getActivity() to it.
 */
package com.obvizo.v2.fragments.photos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.PhotoDetailActivity;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.models.GBPhoto;
import com.obvizo.v2.utils.Utils;
import com.obvizo.v2.views.CommonNavbar;
import com.obvizo.v2.views.TouchImageView;
import com.nineoldandroids.view.ViewHelper;

public class PhotoDetailFragment extends Fragment {
	static final String TAG = PhotoDetailFragment.class.getSimpleName();
	private String mSectionId;
	private GBPhoto mPhoto;

	private TouchImageView mImage;
	private TextView mDesc;
	private View mDescBg;
	/**
	 * True while the description is shown. removeDetail and addDetail act only when it differs
	 * from the wanted state, so repeated refreshes don't redo the layout changes.
	 */
	private boolean mDetailIsVisible = true;

	private TranslateAnimation mAnimDescIn, mAnimDescOut;
	private TranslateAnimation mAnimNavBarIn, mAnimNavBarOut;

	/**
	 * These are the views' own layout params, filled at the end of onCreateView and edited in
	 * place whenever the strip is moved.
	 */
	private RelativeLayout.LayoutParams mDescBgParams;
	private FrameLayout.LayoutParams mDescParams;

	/**
	 * Distance in pixels the description slides, and also the negative bottom margin used to park
	 * it off screen.
	 */
	private int heightDesc;

	int durationAnimation = 200;

	public PhotoDetailFragment() {
		recoverBundle(getArguments());
	}

	/**
	 * Storing the values as arguments lets them survive when Android re-creates the fragment
	 * through the no-argument constructor.
	 */
	public PhotoDetailFragment(String sectionId, GBPhoto photo) {
		Bundle args = new Bundle();
		args.putString("section_id", sectionId);
		args.putParcelable("photo", photo);
		setArguments(args);
	}

	/**
	 * A null bundle leaves both fields as they were.
	 */
	private void recoverBundle(Bundle bundle) {
		if (bundle != null) {
			mSectionId = bundle.getString("section_id");
			mPhoto = bundle.getParcelable("photo");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are read here, before onCreateView dereferences mPhoto.
		recoverBundle(getArguments());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i(TAG, "PhotoDetailFragment onCreateView " + mPhoto.getContent());

		final View rootView = inflater.inflate(R.layout.photo_detail_fragment_layout, container, false);

		mImage = (TouchImageView) rootView.findViewById(R.id.photo_detail_image);
		// The original image is used only when the setting allows it and the photo has one;
		// otherwise the regular photo image is loaded.
		if (Settings.getGbsettingsuseOriginalImageIfPossible() && mPhoto.getOriginalImage() != null) {
			DataManager.instance().loadItemImage(mPhoto.getOriginalImage().getUrl(), mImage, null);
		} else {
			DataManager.instance().loadItemImage(mPhoto.getPhotoImage().getUrl(), mImage, null);
		}

		// The text falls back to the title when content is null or empty. If both are empty, mDesc
		// stays null and every later description step is skipped by its null check.
		String content = mPhoto.getContent();
		if (content == null || content.length() == 0)
			content = mPhoto.getTitle();
		if (content != null && content.length() > 0) {
			mDesc = (TextView) rootView.findViewById(R.id.photo_detail_text);

			mDesc.setVisibility(View.VISIBLE);
			mDesc.setText(content);
			if (Settings.getGbsettingsSectionsIsrtl(mSectionId))
				mDesc.setGravity(Gravity.RIGHT);
			mDescBg = rootView.findViewById(R.id.photo_detail_text_layout);
			mDescBg.setBackgroundColor(Settings.getGbsettingsSectionDetailTextBackgroundColor(mSectionId));

			ViewHelper.setAlpha(mDescBg, Settings.getGbsettingsSectionDetailTextBackgroundOpacity(mSectionId));
		}

		// Saving is offered on long press only when the section enables it; a single tap always
		// goes to onClickImage.
		TouchImageView.ImageTouchListener imageTouchListener = new TouchImageView.ImageTouchListener() {

			@Override
			public void setOnLongPress() {
				if (Settings.getGbsettingsSectionsSaveimageenabled(mSectionId)) {
					Log.i(TAG, "PhotoDetailFragment onLongPress");
					showAlertDialog(getActivity());
				}
			}

			@Override
			public void setOnClick() {
				onClickImage();
			}
		};
		mImage.setListener(imageTouchListener);

		heightDesc = (int) getResources().getDimension(R.dimen.photo_detail_desc_height);

		if (mDesc != null) {
			// Slide-out moves the strip down by heightDesc from its place; slide-in starts
			// heightDesc below and ends in place. With a heightDesc of 120 px, the strip travels
			// 120 px each way.
			mAnimDescOut = new TranslateAnimation(0f, 0f, 0f, heightDesc);
			mAnimDescOut.setDuration(durationAnimation);

			mAnimDescIn = new TranslateAnimation(0f, 0f, heightDesc, 0f);
			mAnimDescIn.setDuration(durationAnimation);

			mAnimDescIn.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				// When the slide-in ends, the strip is pinned to the bottom with zero margin and
				// its colour and opacity are set again, so the final layout matches where the
				// animation ended. mDescBgParams is assigned later in onCreateView, before any tap
				// can start this animation.
				@Override
				public void onAnimationEnd(Animation animation) {
					mDescBgParams.bottomMargin = 0;
					mDescBgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					mDescBg.setLayoutParams(mDescBgParams);

					mDescParams.bottomMargin = 0;
					mDesc.setLayoutParams(mDescParams);

					mDescBg.setBackgroundColor(Settings.getGbsettingsSectionDetailTextBackgroundColor(mSectionId));
					ViewHelper.setAlpha(mDescBg, Settings.getGbsettingsSectionDetailTextBackgroundOpacity(mSectionId));
				}
			});
		}

		int navbarHeight = (int) getResources().getDimension(R.dimen.navbar_height);
		// The navbar is taller from KitKat (API 19) on
		if (Utils.hasKitkat_API19())
			navbarHeight = (int) getResources().getDimension(R.dimen.navbar_height_after_kitkat);
		// Slide-out moves the navbar up by its full height, so it ends just above the top edge;
		// slide-in reverses that path.
		mAnimNavBarOut = new TranslateAnimation(0f, 0f, 0f, -navbarHeight);
		mAnimNavBarOut.setDuration(durationAnimation);

		mAnimNavBarIn = new TranslateAnimation(0f, 0f, -navbarHeight, 0f);
		mAnimNavBarIn.setDuration(durationAnimation);

		if (mDesc != null) {
			// mDescBgParams and mDescParams are the views' own layout params, so later margin
			// changes edit those same objects. mDescBg must sit in a RelativeLayout and mDesc in a
			// FrameLayout.
			mDescBgParams = (RelativeLayout.LayoutParams) mDescBg.getLayoutParams();
			mDescParams = (FrameLayout.LayoutParams) mDesc.getLayoutParams();
		}

		// Starting from visible lets refreshUI hide the strip when the navbar is already hidden,
		// because removeDetail acts only on a strip marked visible.
		mDetailIsVisible = true;
		refreshUI();
		return rootView;
	}

	private void onClickImage() {
		// The navbar's own flag, not mDetailIsVisible, chooses the direction, so the description
		// follows the navbar. Views are marked invisible right after their slide-out starts; a
		// view with a running animation is still drawn until the animation ends.
		CommonNavbar navbar = ((PhotoDetailActivity) getActivity()).getDetailPhotoNavbar();
		if (navbar.getIsVisible()) {
			navbar.setIsVisible(false);
			navbar.startAnimation(mAnimNavBarOut);
			navbar.setVisibility(View.INVISIBLE);
			if (mDesc != null) {
				mDesc.startAnimation(mAnimDescOut);
				mDescBg.startAnimation(mAnimDescOut);
				mDescBg.setVisibility(View.INVISIBLE);
				mDesc.setVisibility(View.INVISIBLE);
			}
			mDetailIsVisible = false;
		} else {
			navbar.setIsVisible(true);
			navbar.setVisibility(View.VISIBLE);
			navbar.startAnimation(mAnimNavBarIn);
			if (mDesc != null) {
				mDescBg.setVisibility(View.VISIBLE);
				mDesc.setVisibility(View.VISIBLE);
				mDesc.startAnimation(mAnimDescIn);
				mDescBg.startAnimation(mAnimDescIn);
			}
			mDetailIsVisible = true;
		}
		((PhotoDetailActivity) getActivity()).refreshUI();
	}

	/**
	 * Method which refreshes the UI
	 */
	public void refreshUI() {

		// With no navbar the strip is left as it is; otherwise it follows the navbar's visibility.
		// The image is then loaded again with the same original-or-regular choice as onCreateView,
		// and the view is refreshed.
		if (((PhotoDetailActivity) getActivity()).getDetailPhotoNavbar() != null) {
			if (!((PhotoDetailActivity) getActivity()).getDetailPhotoNavbar().getIsVisible())
				removeDetail();
			else
				addDetail();
		}

		if (Settings.getGbsettingsuseOriginalImageIfPossible() && mPhoto.getOriginalImage() != null) {
			DataManager.instance().loadItemImage(mPhoto.getOriginalImage().getUrl(), mImage, null);
		} else {
			DataManager.instance().loadItemImage(mPhoto.getPhotoImage().getUrl(), mImage, null);
		}
		mImage.refresh();
	}

	/**
	 * Hide the detail (description)
	 */
	private void removeDetail() {
		// A negative bottom margin of heightDesc pushes the strip past the bottom edge, the same
		// spot where the slide-out ends, before the strip is hidden.
		if (mDesc != null && mDetailIsVisible) {
			mDescBgParams.bottomMargin = -heightDesc;
			mDescBgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mDescBg.setLayoutParams(mDescBgParams);

			mDescParams.bottomMargin = -heightDesc;
			mDesc.setLayoutParams(mDescParams);

			mDesc.setVisibility(View.INVISIBLE);
			mDescBg.setVisibility(View.INVISIBLE);
			mDetailIsVisible = false;
			checkBackground();
		}
	}

	/**
	 * Picks the activity's background by navbar visibility: setBackgroundColor while the navbar is
	 * hidden, restoreBackground while it is shown.
	 */
	public void checkBackground() {
		if (!((PhotoDetailActivity) getActivity()).getDetailPhotoNavbar().getIsVisible())
			((PhotoDetailActivity) getActivity()).setBackgroundColor();
		else
			((PhotoDetailActivity) getActivity()).restoreBackground();
	}

	/**
	 * Shows the details of the current photo (description)
	 */
	private void addDetail() {
		// Undoes removeDetail: zero margins return the strip to the bottom edge, and colour and
		// opacity are read from Settings again.
		if (mDesc != null && !mDetailIsVisible) {
			mDesc.setVisibility(View.VISIBLE);
			mDescBg.setVisibility(View.VISIBLE);

			mDescBgParams.bottomMargin = 0;
			mDescBgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mDescBg.setLayoutParams(mDescBgParams);

			mDescParams.bottomMargin = 0;
			mDesc.setLayoutParams(mDescParams);

			mDescBg.setBackgroundColor(Settings.getGbsettingsSectionDetailTextBackgroundColor(mSectionId));
			ViewHelper.setAlpha(mDescBg, Settings.getGbsettingsSectionDetailTextBackgroundOpacity(mSectionId));
			mDetailIsVisible = true;
			checkBackground();
		}

	}

	private void showAlertDialog(Context context) {

		// The dialog can be cancelled; the positive button saves the picture and the negative one
		// only dismisses the dialog.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

		// set dialog message
		dialogBuilder.setCancelable(true);
		dialogBuilder.setMessage(Languages.getSavePictureInGallery());
		dialogBuilder.setPositiveButton(getResources().getString(R.string.alert_dialog_yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				saveImageToGallery();
			}
		});
		dialogBuilder.setNegativeButton(Languages.getCancel(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialogBuilder.show();
	}

	/**
	 * Save the image into the phone gallery. The title of the photo is used
	 * as the image title.
	 */
	private void saveImageToGallery() {
		// A BitmapDrawable's own bitmap is used directly. Any other drawable is drawn into a new
		// ARGB_8888 bitmap at its intrinsic size. While the photo is still loading there is nothing
		// to save.
		if (mImage.getDrawable() == null)
			return;
		Bitmap bitmap = null;
		if (mImage.getDrawable() instanceof BitmapDrawable)
			bitmap = ((BitmapDrawable) mImage.getDrawable()).getBitmap();
		else {
			Drawable d = mImage.getDrawable();
			bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			d.draw(canvas);
		}
		// The photo title becomes the gallery entry's title; no description is given.
		MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, mPhoto.getTitle(), null);
	}
}
