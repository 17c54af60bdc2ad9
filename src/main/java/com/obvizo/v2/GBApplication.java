/*
 * Keeps the running Application in a static field set in onCreate, so static helpers can reach its
 * context and resources. It also holds one StatsManager for the whole app.
 */
package com.obvizo.v2;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

/**
 * The application: it keeps the context for the static helpers and the stats manager.
 */
public class GBApplication extends Application {

    private static GBApplication sInstance;

    public static StatsManager mStatsManager = new StatsManager();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static Context getAppContext() {
        return sInstance;
    }

    public static Resources getAppResources() {
        return sInstance.getResources();
    }
}
