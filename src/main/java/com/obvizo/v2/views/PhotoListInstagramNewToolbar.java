/*
 * Builds a three-button toolbar from drawable resources, decoding each to a bitmap and passing it
 * to addItem in share, comment, favourite order, and keeps the favourite button so its selected
 * state can be set later.
 */
package com.obvizo.v2.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.obvizo.v2.R;

/**
 * The toolbar over a photo of the Instagram list: share, comment and favourite.
 */
public class PhotoListInstagramNewToolbar extends AbstractToolbar {

    private ClassicToolbarItem mFavorite;

    public PhotoListInstagramNewToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call adds three more buttons, so it is meant to be called once.
     */
    public void initUI(Context context, String sectionId, CommonToolbarListener listener) {
        addItem(sectionId, BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_share), listener, CommonToolbarItem.ItemType.SHARE);
        addItem(sectionId, BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_comment), listener, CommonToolbarItem.ItemType.COMMENT);
        mFavorite = addItem(sectionId, BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_favorite), listener, CommonToolbarItem.ItemType.FAVORITE);
    }

    public void setFavoriteSelected(boolean selected) {
        // mFavorite is set only by initUI, so this must come after it.
        mFavorite.setSelected(selected);
    }
}
