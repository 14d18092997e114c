/*
 * Robolectric tests of the util helpers. They cover the version check and store link, dialogs,
 * toasts and screen height, the Samsung smart manager check, network state, remote config priority
 * lists and fetches, the logger's caller prefix, and the main-thread event bus.
 * BaseApplication.isDebug is static and shared by every test in the process, so each test restores
 * the value seen when its instance was created.
 */
package com.gun0912.library.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.gun0912.library.BaseApplication;
import com.gun0912.library.R;
import com.gun0912.multimessage.MainActivity;
import com.squareup.otto.Subscribe;

import io.reactivex.observers.TestObserver;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before any test body changes the flag.
     */
    private final boolean debug = BaseApplication.isDebug;

    @After
    public void restoreDebug() {
        BaseApplication.isDebug = debug;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updateCheckPromptsForAnotherPackageOrALaterVersionOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("1.0.0", AppUpdateChecker.getAppVersionName(app));
        // Each of these four calls must show nothing. Three are left out for an empty package, an
        // empty version, and the app's own package at an equal version. The fourth checks the
        // app's own package at an earlier version.
        AppUpdateChecker.checkVersion(activity, "", "9.0.0");
        AppUpdateChecker.checkVersion(activity, "ted.park.multimessage.whatsapp", "");
        AppUpdateChecker.checkVersion(activity, "ted.park.multimessage.whatsapp", "1.0.0");
        AppUpdateChecker.checkVersion(activity, "ted.park.multimessage.whatsapp", "0.9.9");
        // Versions compare as numbers, part by part: 1.9.0 is before 1.10.0.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.10.0";
        AppUpdateChecker.checkVersion(activity, "ted.park.multimessage.whatsapp", "1.9.0");
        assertNull(ShadowDialog.getLatestDialog());

        // A different package prompts even at 1.0.0, which equals the app's own version.
        AppUpdateChecker.checkVersion(activity, "ted.park.other", "1.0.0");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void storeFallsBackToTheWebPage() {
        // Robolectric then throws for any intent no activity handles. The store intent therefore
        // fails, and openStore has to fall back to the web link that is registered below.
        shadowOf(app).checkActivities(true);
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.whatsapp");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);

        AppUpdateChecker.openStore(app, "com.whatsapp");
        assertEquals(web, shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void dialogLeavesOutEmptyPartsAndFinishingActivities() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the message and the positive text are given, and the empty and null arguments must
        // leave the other two buttons hidden.
        DialogHelper.showDialogWithNeutral(activity, true, "", "Message", "OK", null, null, null, "", null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Message", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());

        // Once the activity is finishing no dialog is created, so the latest dialog is still the
        // first one.
        activity.finish();
        DialogHelper.showMessageDialog(activity, true, "Other", "OK", null);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void toastScreenAndSmartManagerHelpers() {
        ToastHelper.showToastWithDuration(app, "Hi", Toast.LENGTH_LONG);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        assertEquals("Hi", ((TextView) toast.getView().findViewById(R.id.tv_message)).getText().toString());

        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // Screen height is taken to be the display metrics' height in pixels.
        assertEquals(metrics.heightPixels, ToastHelper.getScreenHeight(app));

        // Detection rests on whether the package com.samsung.android.sm is installed.
        assertFalse(ToastHelper.isSamsungSmartManagerInstalled(app));
        PackageInfo smartManager = new PackageInfo();
        smartManager.packageName = "com.samsung.android.sm";
        shadowOf(app.getPackageManager()).installPackage(smartManager);
        assertTrue(ToastHelper.isSamsungSmartManagerInstalled(app));
    }

    /**
     * Replaces the network info for one connection type with a connected or a disconnected one.
     */
    private void setNetwork(int type, boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(null, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void networkIsAvailableOverMobileOrWifi() {
        // The network counts as available when either type is connected, and as unavailable when
        // neither is.
        setNetwork(ConnectivityManager.TYPE_MOBILE, false);
        setNetwork(ConnectivityManager.TYPE_WIFI, false);
        assertFalse(NetworkHelper.isNetworkAvailable(app));
        setNetwork(ConnectivityManager.TYPE_WIFI, true);
        assertTrue(NetworkHelper.isNetworkAvailable(app));
        setNetwork(ConnectivityManager.TYPE_WIFI, false);
        setNetwork(ConnectivityManager.TYPE_MOBILE, true);
        assertTrue(NetworkHelper.isNetworkAvailable(app));
    }

    @Test
    public void priorityListMapsProviderNames() {
        // A configured key yields its providers as numbers in their configured order, while a
        // missing key yields an empty array rather than null.
        assertArrayEquals(new Integer[]{1, 3, 2}, RemoteConfigHelper.getPriorityList("ad_priority_banner"));
        assertArrayEquals(new Integer[0], RemoteConfigHelper.getPriorityList("no_such_key"));
    }

    @Test
    public void remoteConfigFetchCompletesEvenWhenThrottled() {
        // Clearing the debug flag takes the fetch out of developer mode, so the throttle applies.
        BaseApplication.isDebug = false;
        // At most five fetches an hour pass outside developer mode: the rest are throttled.
        for (int i = 0; i < 6; i++) {
            // Every fetch, including the throttled sixth, must complete without error.
            TestObserver<Void> fetch = RemoteConfigHelper.fetchRemoteConfig(R.xml.remote_config_default, 0L).test();
            idle();
            fetch.assertNoErrors();
            fetch.assertComplete();
        }
        // The defaults from the XML resource are in place, so current_version reads 1.0.0.
        assertEquals("1.0.0", FirebaseRemoteConfig.getInstance().getString("current_version"));
    }

    @Test
    public void loggerNamesItsCallerOnlyWhenDebugging() {
        BaseApplication.isDebug = false;
        Logger.logDebug("hidden");
        BaseApplication.isDebug = true;
        // The log is cleared before the warning so that only the warning is counted.
        ShadowLog.clear();
        Logger.logWarning("shown");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("appdev");
        assertEquals(1, logs.size());
        // The message must begin with the calling class, method, file and line in brackets,
        // followed by the text.
        assertTrue(logs.get(0).msg, logs.get(0).msg.matches(
                "\\[UtilTest\\.loggerNamesItsCallerOnlyWhenDebugging \\(UtilTest\\.java:\\d+\\)\\] shown"));
    }

    public static class Receiver {
        /**
         * Records the thread that each delivery arrives on.
         */
        final List<Thread> threads = new ArrayList<>();

        @Subscribe
        public void onEvent(String event) {
            threads.add(Thread.currentThread());
        }
    }

    @Test
    public void busDeliversEventsFromAnyThreadOnTheMainThread() throws Exception {
        Receiver receiver = new Receiver();
        MainThreadBus.getInstance().register(receiver);
        // Posting from a background thread must not deliver right away; the event waits on the
        // main looper instead.
        Thread poster = new Thread(() -> MainThreadBus.getInstance().post("event"));
        poster.start();
        poster.join();
        assertTrue(receiver.threads.isEmpty());
        // Running the main looper delivers the event exactly once, on the main thread.
        idle();
        assertEquals(1, receiver.threads.size());
        assertSame(Looper.getMainLooper().getThread(), receiver.threads.get(0));
        // Unregistered because the bus is a singleton shared by every test.
        MainThreadBus.getInstance().unregister(receiver);
    }
}
