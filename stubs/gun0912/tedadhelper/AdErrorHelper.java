// Stand-in for the maker's ad helper library (gun0912.tedadhelper, not served here): the message of
// an ad load error code.
package gun0912.tedadhelper;

import com.google.android.gms.ads.AdRequest;

public class AdErrorHelper {

    public static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                return "Internal error";
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                return "Invalid request";
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                return "Network error";
            case AdRequest.ERROR_CODE_NO_FILL:
                return "No fill";
            default:
                return "Unknown error: " + errorCode;
        }
    }
}
