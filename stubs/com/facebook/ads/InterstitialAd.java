// Stand-in for Facebook Audience Network (not served here). Ad services are not rebuilt: no ad
// loads, and an ad is only ever destroyed.
package com.facebook.ads;

public class InterstitialAd {

    /**
     * Does nothing here, while the library's destroy releases the ad.
     */
    public void destroy() {
    }
}
