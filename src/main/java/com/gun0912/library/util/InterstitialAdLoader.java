/*
 * Wraps an interstitial ad load in an RxJava Single. Each subscription builds a new ad on the
 * application context and starts the load. The Single then emits the ad once it has loaded, or an
 * error carrying the decoded message if loading fails.
 */
package com.gun0912.library.util;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.gun0912.library.BaseApplication;

import gun0912.tedadhelper.AdErrorHelper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

public class InterstitialAdLoader {

    public static Single<InterstitialAd> loadInterstitial(String adUnitId) {
        // Nothing loads until subscribe, and subscribing twice loads two separate ads.
        return Single.create(emitter -> {
            requestAd(adUnitId, emitter);
        });
    }

    private static void requestAd(String adUnitId, SingleEmitter emitter) throws Exception {

        final InterstitialAd interstitialAd = new InterstitialAd(BaseApplication.getContext());
        interstitialAd.setAdUnitId(adUnitId);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                emitter.onSuccess(interstitialAd);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // AdErrorHelper turns the numeric code into text, which is used both for the
                // warning and for the emitted Exception.
                Logger.logWarning("message: " + AdErrorHelper.getErrorMessage(errorCode));
                emitter.onError(new Exception(AdErrorHelper.getErrorMessage(errorCode)));
            }
        });

        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
    }

}
