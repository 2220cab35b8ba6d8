/*
 * Keeps a static application context for code without a Context. It installs MultiDex before the
 * application is created and starts Crashlytics through Fabric in onCreate.
 */
package com.seltevex;

import androidx.multidex.MultiDex;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class MeteoMaroc extends Application {

    /**
     * Null until onCreate runs.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        io.fabric.sdk.android.Fabric.with(appContext, new Crashlytics());
    }
}
