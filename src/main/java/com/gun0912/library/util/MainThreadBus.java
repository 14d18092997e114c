package com.gun0912.library.util;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadBus extends com.squareup.otto.Bus {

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

    /**
     * Subscribers are always called on the main thread: an event posted from another thread is
     * handed to mainHandler first.
     */
    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mainHandler.post(() -> super.post(event));
        }
    }

}
