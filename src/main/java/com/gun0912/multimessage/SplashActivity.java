/*
 * Shows the splash layout and waits 500 ms. It then loads an interstitial using the
 * "ad_priority_splash" provider order and finishes itself once the ad is shown or the load ends in
 * an error.
 */
package com.gun0912.multimessage;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.facebook.ads.InterstitialAd;
import com.gun0912.library.util.RemoteConfigHelper;

import gun0912.tedadhelper.interstitial.InterstitialAdHelper;
import gun0912.tedadhelper.interstitial.InterstitialAdListener;

import ted.park.multimessage.whatsapp.R;

public class SplashActivity extends Activity {
  /**
   * Facebook ad handed back by the listener, kept so onDestroy can destroy it.
   */
  InterstitialAd interstitialAd;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before setContentView, because Android rejects window features requested after the
    // content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_splash);

    scheduleSplashAd();
  }

  private void scheduleSplashAd() {
    // Created on the main thread, so handleMessage runs there too.
    Handler mHandler = new Handler() {
      @Override public void handleMessage(Message msg) {
        loadSplashAd();
      }
    };
    // Message 0 carries no data; only the 500 ms delay matters.
    mHandler.sendEmptyMessageDelayed(0, 500);
  }

  private void loadSplashAd() {

    Integer[] prioritySplash = RemoteConfigHelper.getPriorityList("ad_priority_splash");
    InterstitialAdHelper.loadInterstitialAd(SplashActivity.this, getString(R.string.facebook_front_id), getString(R.string.admob_front_id)
      , prioritySplash, new InterstitialAdListener() {
        @Override public void onError(String msg) {
          // Finishing here returns to the screen that started the splash.
          finish();
        }

        @Override public void onAdShown(int provider) {
          finish();
        }

        @Override public void onLoadFacebookInterstitial(InterstitialAd ad) {
          interstitialAd = ad;
        }

        @Override public void onAdLoadingError(int provider) {

        }

        @Override public void onAdClicked(int provider) {

        }
      });
  }

  @Override protected void onDestroy() {
    if (interstitialAd != null) {
      interstitialAd.destroy();
    }
    super.onDestroy();
  }
}
