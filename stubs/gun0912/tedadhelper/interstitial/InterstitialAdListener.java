// Stand-in for the maker's ad helper library (gun0912.tedadhelper, not served here).
package gun0912.tedadhelper.interstitial;

import com.facebook.ads.InterstitialAd;

/**
 * Stub helper calls only onError.
 */
public interface InterstitialAdListener {
    void onError(String errorMessage);

    void onAdLoadingError(int provider);

    void onAdShown(int provider);

    void onLoadFacebookInterstitial(InterstitialAd facebookInterstitial);

    void onAdClicked(int provider);
}
