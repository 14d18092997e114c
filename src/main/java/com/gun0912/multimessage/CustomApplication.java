/*
 * Starts the app process. It runs the base setup and publishes the instance, then initializes
 * Firebase and Mobile Ads. Last, it fetches Remote Config with no cache so later reads see fresh
 * values.
 */
package com.gun0912.multimessage;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.gun0912.library.BaseApplication;
import com.gun0912.library.util.Logger;
import com.gun0912.library.util.RemoteConfigHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import ted.park.multimessage.whatsapp.R;

public class CustomApplication extends BaseApplication {

    /**
     * Starts as an empty Disposable so onTerminate has something to dispose even if no fetch was
     * subscribed.
     */
    Disposable configSubscription = Disposables.empty();

    public static CustomApplication instance;

    @Override
    public void onCreate() {

        Logger.logDebug("");
        super.onCreate();

        init();

        instance = this;

        // Must come before the Remote Config fetch below, which uses Firebase.
        FirebaseApp.initializeApp(this);

        MobileAds.initialize(this, getString(R.string.admob_app_id));

        // Passing 0L asks for a fresh fetch at each launch.
        configSubscription = RemoteConfigHelper.fetchRemoteConfig(R.xml.remote_config_default, 0L).subscribe(
                CustomApplication::onRemoteConfigFetched, CustomApplication::onRemoteConfigError);

    }

    private static void onRemoteConfigFetched(Void result) throws Exception {
        Logger.logDebug("connectRemoteConfig");
    }

    /**
     * Fetch failures are swallowed here; without an error consumer, RxJava would send them to its
     * global error handler.
     */
    private static void onRemoteConfigError(Throwable tr) throws Exception {
    }


    @Override
    public void onTerminate() {
        configSubscription.dispose();
        super.onTerminate();
    }


}
