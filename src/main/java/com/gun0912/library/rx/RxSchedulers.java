/*
 * Gives one place to get the Android main-thread scheduler, by handing the call to RxAndroid.
 */
package com.gun0912.library.rx;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RxSchedulers {

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
