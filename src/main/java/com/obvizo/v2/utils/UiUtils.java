/*
 * Static helpers that build new bitmaps and drawables from a source bitmap and a colour, and
 * convert sizes using the display metrics of the given context. The bitmap helpers always allocate
 * a fresh ARGB_8888 result and draw into it through a Canvas, leaving the input bitmap unchanged.
 */
package com.obvizo.v2.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;

import com.obvizo.v2.data.SettingsConstants;

/**
 * Colour, bitmap and screen helpers for the views.
 */
public class UiUtils {

    /** Replaces the alpha of the colour: opacity 0 is transparent, 1 opaque. */
    public static int addOpacity(int color, float opacity) {
        // Math.round maps opacity to 0..255 for inputs in 0..1, so 0.5 gives 128, while the red,
        // green and blue of the colour are kept.
        return Color.argb(Math.round(opacity * 255), Color.red(color), Color.green(color), Color.blue(color));
    }

    /** A copy of the bitmap drawn with the given alpha (0..255). */
    public static Bitmap adjustOpacity(Bitmap bitmap, int alpha) {
        // The result is a new bitmap of the source's size, and drawing with the paint's alpha
        // scales every pixel's alpha, so 128 roughly halves it.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAlpha(alpha);
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    public static int convertDpToPixel(int dp, Context context) {
        // Density scales dp to pixels and the result is rounded, so 10 dp at density 1.5 gives 15
        // pixels.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The shape of the bitmap (its alpha) filled with the colour. */
    public static Bitmap createColoredBitmap(Bitmap bitmap, int color) {
        return createTexturedOrColoredBitmap(bitmap, null, color);
    }

    /** The shape of the bitmap filled with the texture when there is one, else with the colour. */
    public static Bitmap createTexturedOrColoredBitmap(Bitmap shape, Bitmap texture, int color) {
        Bitmap result = Bitmap.createBitmap(shape.getWidth(), shape.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The shape must be drawn first, because the SRC_IN paint below keeps colour only where
        // this layer already has alpha.
        canvas.drawBitmap(shape, 0, 0, null);
        Paint paint = new Paint();
        // SRC_IN takes the paint's colour or texture but the destination's alpha, so the
        // transparent parts of the shape stay transparent and the rest is filled.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        if (texture != null) {
            // REPEAT tiles a texture smaller than the shape from the top-left corner in both
            // directions.
            paint.setShader(new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        } else {
            paint.setColor(color);
        }
        canvas.drawRect(0, 0, shape.getWidth(), shape.getHeight(), paint);
        return result;
    }

    /** A plain separator is a line of the colour; NONE gives no separator. */
    public static Drawable getListSeparator(Context context, SettingsConstants.SeparatorType type, int color) {
        // Every type other than PLAIN returns null.
        return type == SettingsConstants.SeparatorType.PLAIN ? new ColorDrawable(color) : null;
    }

    /** The bitmap, stretched by its nine-patch chunk when it has one, tinted with the colour. */
    public static Drawable getNinePatchColored(Bitmap bitmap, int color) {
        // The chunk is non-null only when the bitmap carries nine-patch data; any other bitmap is
        // shown unstretched as a BitmapDrawable.
        byte[] chunk = bitmap.getNinePatchChunk();
        Drawable drawable = chunk != null
                ? new NinePatchDrawable(null, bitmap, chunk, new Rect(), null)
                : new BitmapDrawable(null, bitmap);
        // MULTIPLY scales each channel by the colour's, so white areas take the colour and black
        // stays black.
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        return drawable;
    }

    public static Point getScreenDimensions(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The values are in pixels, from the display metrics held by the context's resources.
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
