package com.gun0912.library.util;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.gun0912.library.BaseApplication;

import gun0912.tedadhelper.AdErrorHelper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public class InterstitialAdLoader {

    /**
     * Each subscription builds and loads a new interstitial; nothing is cached or shared between
     * subscriptions.
     */
    public static Single<InterstitialAd> loadInterstitial(String adUnitId) {
        return Single.create((SingleOnSubscribe<InterstitialAd>) emitter -> {
            requestAd(adUnitId, emitter);
        });
    }

    private static void requestAd(String adUnitId, SingleEmitter emitter) throws Exception {

        final InterstitialAd interstitialAd = new InterstitialAd(BaseApplication.getContext());
        interstitialAd.setAdUnitId(adUnitId);

        // The listener is attached before loadAd, so neither callback can fire before it is in
        // place.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                emitter.onSuccess(interstitialAd);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Logger.logWarning("message: " + AdErrorHelper.getErrorMessage(i));
                emitter.onError(new Exception(AdErrorHelper.getErrorMessage(i)));
            }
        });

        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
    }

}
