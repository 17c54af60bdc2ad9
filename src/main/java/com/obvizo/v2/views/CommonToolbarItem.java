/*
 * Holds the image button, badge and action type shared by toolbar buttons, and builds the two icon
 * states from one icon bitmap. Both builders recolour a copy of the icon through
 * UiUtils.createColoredBitmap, keeping its shape, with a colour that Settings gives for the
 * section; each call makes a new bitmap.
 */
package com.obvizo.v2.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.obvizo.v2.data.Settings;
import com.obvizo.v2.utils.UiUtils;

/**
 * A button of a toolbar: an image button of a given type with a badge. Its icon is drawn in the
 * section's title colour when on and in its subtitle colour when off.
 */
public class CommonToolbarItem extends RelativeLayout {

    public enum ItemType {
        SHARE, COMMENT, FAVORITE, LIKE
    }

    protected ImageButton mImageButton;
    protected NumericBadge mNumBadge;
    /**
     * Null until setType is called.
     */
    private ItemType mType;

    public CommonToolbarItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CommonToolbarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonToolbarItem(Context context) {
        super(context);
    }

    public ItemType getType() {
        return mType;
    }

    public void setType(ItemType type) {
        mType = type;
    }

    protected BitmapDrawable createToolbarIconOn(Bitmap icon, String sectionId) {
        return new BitmapDrawable(getResources(), UiUtils.createColoredBitmap(icon, Settings.getGbsettingsSectionsTitlefontColor(sectionId)));
    }

    protected BitmapDrawable createToolbarIconOff(Bitmap icon, String sectionId) {
        return new BitmapDrawable(getResources(), UiUtils.createColoredBitmap(icon, Settings.getGbsettingsSectionsSubtitlefontColor(sectionId)));
    }
}
