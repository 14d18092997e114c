package com.gun0912.library.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.gun0912.library.R;

/**
 * 서버에서 버전 정보를 읽어들여 최신 버전 여부를 체크후 버전업시 이동을 유도한다.
 */
public class AppUpdateChecker {

    /**
     * 서버에서 현재 버젼정보를 가지고 와서 업데이트 한다
     */
    public static void checkForUpdate(Activity activity) {
        // Both values come from Remote Config: the last activated fetch, or the in-app defaults if
        // no fetch has been activated yet.
        final String currentPackageName = FirebaseRemoteConfig.getInstance().getString("current_package_name");
        final String currentVersion = FirebaseRemoteConfig.getInstance().getString("current_version");
        checkVersion(activity, currentPackageName, currentVersion);
    }


    /**
     * 버전 체크
     *
     * @param activity           the screen that shows the dialog and opens the store
     * @param currentPackageName 앱 패키지 이름
     * @param currentVersion     현재 최신 버전
     */
    public static void checkVersion(Activity activity, String currentPackageName, String currentVersion) {

        // A missing or empty remote value skips the check entirely, so no prompt is shown.
        if (TextUtils.isEmpty(currentPackageName) || TextUtils.isEmpty(currentVersion)) {
            return;
        }


        String packageName = activity.getPackageName();
        // Removes ".dev" wherever it occurs, so a development build is compared against the
        // release package name.
        packageName = packageName.replace(".dev", "");

        String appVersion = getAppVersionName(activity);

        Logger.logDebug("currentPackageName: " + currentPackageName);
        Logger.logDebug("currentVersion: " + currentVersion);
        Logger.logDebug("appVersion: " + appVersion);
        Logger.logDebug("currentVersion.compareTo(appVersion): " + currentVersion.compareTo(appVersion));

        // Prompts when the remote package name differs from this app's, or when the remote version
        // is later than the installed one, compared part by part as numbers.
        if (!TextUtils.equals(currentPackageName, packageName) || compareVersions(currentVersion, appVersion) > 0) {

            // Not cancelable, so the store button is the only way to close it.
            DialogHelper.showMessageDialog(activity, false, activity.getString(R.string.app_update_dialog_message)
                    , activity.getString(R.string.app_update_dialog_btn)
                    , (dialog, which) -> {
                        onUpdateConfirmed(activity, currentPackageName, dialog, which);
                    }
            );

        }
    }


    /**
     * Compares dot-separated versions part by part; a longer run of digits is the larger number, so
     * 1.10.0 is after 1.9.0. A missing part counts as 0.
     */
    private static int compareVersions(String version, String other) {
        String[] parts = version.split("\\."), otherParts = other.split("\\.");
        for (int i = 0; i < Math.max(parts.length, otherParts.length); i++) {
            String part = i < parts.length ? parts[i] : "0", otherPart = i < otherParts.length ? otherParts[i] : "0";
            int result = part.length() != otherPart.length() ? part.length() - otherPart.length() : part.compareTo(otherPart);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    /**
     * 업데이트 요청후 마켓으로 이동
     */
    private static void onUpdateConfirmed(Context context, String currentPackageName, DialogInterface dialog, int which) {
        openStore(context, currentPackageName);
    }

    /*
     * 현재 App의 Version Name 구하기
     */
    public static String getAppVersionName(Context context) {
        // The app's own package is always installed, so a failed lookup is treated as fatal and
        // rethrown unchecked.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Tries the store app scheme first; if no app handles it, opens the same listing on the web.
     */
    public static void openStore(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

}
