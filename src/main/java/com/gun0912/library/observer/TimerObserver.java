/*
 * Tracks whether the observed lifecycle is between ON_RESUME and ON_PAUSE, keeping the flag in an
 * AtomicBoolean so any thread can read it.
 */
package com.gun0912.library.observer;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import java.util.concurrent.atomic.AtomicBoolean;

public class TimerObserver implements LifecycleObserver {

  /**
   * Starts false until the first ON_RESUME arrives.
   */
  private AtomicBoolean resumed = new AtomicBoolean();

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        resumed.set(true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        resumed.set(false);
    }

}
