/*
 * Holds process-wide state that a subclass fills in once by calling init. Until that call,
 * getContext returns null and isDebug stays false.
 */
package com.gun0912.library;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Application base of the apps built on this library: it keeps the application context for the
 * helpers that have no other, and the debug flag that Logger and RemoteConfigHelper read.
 */
public class BaseApplication extends Application {

    /**
     * True for a debuggable build, set by init.
     */
    public static boolean isDebug;

    private static Context context;

    public static Context getContext() {
        return context;
    }

    protected void init() {
        context = getApplicationContext();
        // FLAG_DEBUGGABLE is a single bit of the flags mask, so masking it and comparing with zero
        // turns it into the boolean.
        isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
