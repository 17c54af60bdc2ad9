package com.obvizo.v2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obvizo.v2.data.DataManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubs.DemoServer;

/**
 * What the tests share: the stand-in server on the port of the settings' base URL, a fresh
 * DataManager, and waiting on the main looper for the server's answers.
 */
public class TestSupport {

    public static final int PORT = 8089;

    /** Forgets the DataManager of the previous test, as a new start of the app does. */
    public static void newDataManager() throws Exception {
        Field instance = DataManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Starts the server in its normal mode, with a new DataManager. */
    public static void startServer() throws Exception {
        DemoServer.start(PORT);
        DemoServer.setDeactivated(false);
        newDataManager();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out waiting for the server");
        }
    }
}
