/*
 * A Robolectric run that starts the demo server and the launcher activity on a fixed 360x640dp
 * xhdpi screen, then records what is visible. startServer resets the server and the DataManager,
 * the activity is built through setup(), and the main looper is pumped so the first section can
 * finish loading. printTexts walks the decor view and prints each shown, non-empty text, and the
 * same view is drawn with native graphics into a bitmap saved as a PNG file.
 */
package com.obvizo.v2;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.v2.activities.RootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host: the stand-in server, then the launcher activity. Prints the texts on
 * screen and writes target/screen.png. Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        RootActivity activity = Robolectric.buildActivity(RootActivity.class).setup().get();
        // Let the first section load its items and images.
        for (int i = 0; i < 100; i++) {
            // One hundred rounds of running queued main-looper work, each followed by a 20 ms real
            // sleep, give answers from other threads about two seconds to post back.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes its size from the decor view after layout, so it matches the configured
        // screen in pixels.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    private static void printTexts(View view) {
        // isShown also checks every ancestor, so the walk stops at the first hidden view and skips
        // its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
