// Stand-in for Google Mobile Ads (not served here). Ad services are not rebuilt: there is no ad
// network, so no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing, unlike the library's initialize.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
