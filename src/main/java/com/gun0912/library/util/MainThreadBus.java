package com.gun0912.library.util;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadBus extends com.squareup.b.b {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static MainThreadBus instance;

    /**
     * Created on the first call and shared after that.
     */
    public static MainThreadBus getInstance() {

        if (instance == null) {
            instance = new MainThreadBus();
        }
        return instance;
    }

}
