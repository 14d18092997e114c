// Stand-in for the maker's ad helper library (gun0912.tedadhelper, not served here). Ad services
// are not rebuilt: with no ad network, each load ends in one onError, on the main thread.
package gun0912.tedadhelper.banner;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;

import gun0912.tedadhelper.AdErrorHelper;

/**
 * Each load only posts a no-fill onError on the main thread.
 */
public class BannerAdHelper {

    public static void loadBannerAd(ViewGroup bannerContainer, String facebookKey, String admobKey,
                                    Integer[] adPriorityList, BannerAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(AdErrorHelper.getErrorMessage(AdRequest.ERROR_CODE_NO_FILL)));
    }
}
