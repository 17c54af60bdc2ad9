/*
 * Helpers shared by the cell tests: a bare activity, items parsed from JSON, and readers for a
 * view's text, visibility and image.
 */
package com.obvizo.v2.views.cells;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.models.GBItem;

import org.robolectric.Robolectric;

import java.io.IOException;

/**
 * What the cell tests share: an activity to create cells in, items and settings from JSON, and
 * reading the views.
 */
public class Cells {

    /**
     * The default typeface passed wherever an initUI wants a font.
     */
    public static final Typeface TF = Typeface.DEFAULT;
    /**
     * One shared placeholder; showsServedImage compares by reference, so only this exact bitmap
     * counts as not served.
     */
    public static final Bitmap DEFAULT = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);

    public static Activity activity() {
        // setup drives the activity through create, start and resume, so cells get a live context.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static JsonNode json(String json) {
        try {
            // Every single quote becomes a double quote, so values cannot contain an apostrophe;
            // malformed JSON is rethrown unchecked.
            return new ObjectMapper().readTree(json.replace('\'', '"'));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** An item from JSON written with single quotes. */
    @SuppressWarnings("unchecked")
    public static <T extends GBItem> T item(String json) {
        // The cast is unchecked: a wrong target type fails with a ClassCastException where the
        // result is assigned.
        return (T) GBItem.fromJson(json(json));
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static int visibility(View parent, int id) {
        return parent.findViewById(id).getVisibility();
    }

    /** True once the view shows (as its image, or as its background) a bitmap other than DEFAULT. */
    public static boolean showsServedImage(ImageView view, boolean foreground) {
        Drawable drawable = foreground ? view.getDrawable() : view.getBackground();
        // A null drawable, or one of another class, counts as not served.
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != DEFAULT;
    }
}
