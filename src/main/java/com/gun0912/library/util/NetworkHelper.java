/*
 * Reports connectivity as true when the mobile, Wi-Fi or WiMAX network reported by
 * ConnectivityManager is connected.
 */
package com.gun0912.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper {

  public static boolean isNetworkAvailable(Context context) {
    final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    final NetworkInfo networkInfoMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    final NetworkInfo networkInfoWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

    boolean wimaxConnected = false;

    // WiMAX info may be absent on devices that lack that network type, hence the null check before
    // reading it.
    final NetworkInfo networkInfoWimax = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
    if (networkInfoWimax != null) {
      wimaxConnected = networkInfoWimax.isConnected();
    }
    // With mobile info present, any of the three being connected returns true; without it, only
    // Wi-Fi or WiMAX is checked. Example: mobile off and Wi-Fi connected gives true.
    if (networkInfoMobile != null) {
      if (networkInfoMobile
        .isConnected() || networkInfoWifi.isConnected() || wimaxConnected) return true;
    } else {
      if (networkInfoWifi.isConnected() || wimaxConnected) return true;
    }
    return false;
  }
}
