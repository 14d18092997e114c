// Stand-in for the maker's ad helper library (gun0912.tedadhelper, not served here).
package gun0912.tedadhelper.banner;

import com.facebook.ads.AdView;

/**
 * Stub helper calls only onError.
 */
public interface BannerAdListener {
    void onError(String errorMessage);

    void onAdLoadingError(int provider);

    void onLoadFacebookInterstitial(AdView facebookBanner);

    void onAdClicked(int provider);
}
