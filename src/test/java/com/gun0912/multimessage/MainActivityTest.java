/*
 * Robolectric tests that start the app from its launcher and check the intents, dialogs and toasts
 * that each user action on MainActivity and SplashActivity produces. Helper methods register a
 * fake target app and a fake gallery in the shadow package manager. They also start the main
 * screen, consume the splash intent it opens first, and pop started intents off the shadow
 * activity's queues. Ad results and similar work are posted to the main looper, so each read of
 * started intents idles the looper first.
 */
package com.gun0912.multimessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.gun0912.library.BaseApplication;
import com.gun0912.library.util.AppUpdateChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ted.park.multimessage.whatsapp.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Package that the share intents are addressed to and that the store page points at; a test
     * that skips installTarget sees it as absent.
     */
    private static final String TARGET = "com.whatsapp";

    private static void idle() {
        // Runs every task already due on the main looper, such as a posted ad-load failure, so the
        // effects of posted work show before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void installTarget() {
        // A PackageInfo holding only the package name is enough for the app to treat TARGET as
        // installed; without this call the app takes its install-prompt path.
        PackageInfo info = new PackageInfo();
        info.packageName = TARGET;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void installGallery(String type) {
        // Registers a fake activity for exactly ACTION_PICK with this MIME type, so the app's pick
        // intent finds a handler; without it the app shows its gallery error toast and starts
        // nothing.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new android.content.pm.ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType(type), gallery);
    }

    /** Starts the launcher screen; the front ad's splash screen is consumed. */
    private static MainActivity start() {
        // setup() runs create, start, post-create, resume and visible, so the screen is fully
        // shown before the splash check.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Consuming the splash intent here means later nextStarted calls see only intents caused
        // by the test's own actions; if the splash is not the first start, every test that uses
        // start() fails at this point.
        Intent splash = nextStarted(activity);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        return activity;
    }

    /** Robolectric lists each started intent twice: once with, once without a request code. */
    private static Intent nextStarted(Activity activity) {
        idle();
        // Discards the for-result copy so both queues advance together; the plain queue then gives
        // null when nothing more was started, which the assertNull checks rely on.
        shadowOf(activity).getNextStartedActivityForResult();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void applicationStartsFirebaseAndRemoteConfigDefaults() {
        // CustomApplication must be the application class in the manifest, and it must register
        // itself as BaseApplication's context.
        assertTrue(RuntimeEnvironment.getApplication() instanceof CustomApplication);
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.getContext());
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // Each value is the one set in the app's defaults XML, which is read when the application
        // starts.
        assertEquals(0L, config.getLong("interstitial_delay"));
        assertEquals("facebook,admob", config.getString("ad_priority_splash"));
        assertEquals("1.0.0", config.getString("current_version"));
    }

    /** The app's start: the launcher activity that the manifest names opens the main screen. */
    @Test
    public void launcherOpensTheMainScreen() throws Exception {
        // Resolves the activity that the manifest marks as launcher and builds it by class name,
        // so the test follows the manifest instead of assuming MainActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        idle();
        assertTrue(activity instanceof MainActivity);
        assertTrue(((MainActivity) activity).getSupportActionBar() != null);
        View root = activity.findViewById(R.id.rootView);
        // Data binding writes this tag on the root of a bound activity_main layout, so the tag
        // shows that the screen's content was set through data binding.
        assertEquals("layout/activity_main_0", root.getTag());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bannerContainer).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void splashFinishesWhenTheAdFails() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Checked before idling, so the finish is shown to come from posted work and not from
        // onCreate.
        assertFalse(splash.isFinishing());
        // Runs the tasks due within the next 500 ms, which lets the posted ad-load failure reach
        // the splash so that it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void typedTextIsSharedToTheTargetApp() {
        installTarget();
        MainActivity activity = start();
        TextView input = activity.findViewById(R.id.messageInput);
        View send = activity.findViewById(R.id.sendButton);
        // The send button follows the input text: it is disabled while the text is empty and
        // enabled once there is text; both directions are checked, here and at the end.
        assertFalse(send.isEnabled());
        input.setText("hello");
        assertTrue(send.isEnabled());

        send.performClick();
        Intent shared = nextStarted(activity);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("text/plain", shared.getType());
        // The share is addressed to TARGET directly, not through a chooser.
        assertEquals(TARGET, shared.getPackage());
        assertEquals("hello", shared.getStringExtra(Intent.EXTRA_TEXT));
        // One click starts exactly one activity.
        assertNull(nextStarted(activity));

        input.setText("");
        assertFalse(send.isEnabled());
    }

    /**
     * Clicks a pick button, takes the gallery pick from the for-result queue and drops its plain
     * duplicate, then answers it with resultCode and with picked as the data URI. It returns the
     * pick intent so that callers can check its MIME type.
     */
    private static Intent pickAndAnswer(MainActivity activity, int buttonId, int resultCode, Uri picked) {
        activity.findViewById(buttonId).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // receiveResult matches the answer to the started intent and delivers it through the
        // activity's result handling, as a return from the gallery would.
        shadowOf(activity).receiveResult(pick.intent, resultCode, new Intent().setData(picked));
        return pick.intent;
    }

    @Test
    public void pickedPhotoIsShared() {
        installTarget();
        installGallery("image/*");
        MainActivity activity = start();
        Uri photo = Uri.parse("content://media/external/images/media/7");

        assertEquals("image/*", pickAndAnswer(activity, R.id.photoButton, Activity.RESULT_OK, photo).getType());
        Intent shared = nextStarted(activity);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("image/*", shared.getType());
        assertEquals(TARGET, shared.getPackage());
        assertEquals(photo, shared.getParcelableExtra(Intent.EXTRA_STREAM));

        // The same URI is passed with RESULT_CANCELED, which shows that the result code alone
        // stops the share.
        pickAndAnswer(activity, R.id.photoButton, Activity.RESULT_CANCELED, photo);
        assertNull(nextStarted(activity));
    }

    @Test
    public void pickedVideoIsShared() {
        installTarget();
        installGallery("video/*");
        MainActivity activity = start();
        Uri video = Uri.parse("content://media/external/video/media/3");

        assertEquals("video/*", pickAndAnswer(activity, R.id.videoButton, Activity.RESULT_OK, video).getType());
        Intent shared = nextStarted(activity);
        assertEquals("video/*", shared.getType());
        assertEquals(video, shared.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void missingTargetAppLeadsToItsStorePage() {
        // TARGET is not installed in this test, so the click opens the install prompt instead of
        // the gallery.
        MainActivity activity = start();
        activity.findViewById(R.id.photoButton).performClick();
        assertNull(nextStarted(activity));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        // The prompt names the app through the format argument of need_install_app.
        assertEquals(activity.getString(R.string.need_install_app, "WhatsApp"), message.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The positive button opens TARGET's store page through the market scheme.
        assertEquals("market://details?id=" + TARGET, store.getDataString());
        assertNull(nextStarted(activity));
    }

    @Test
    public void missingGalleryShowsAnError() {
        // TARGET is installed but no gallery is registered, so the pick intent has no handler.
        installTarget();
        MainActivity activity = start();
        activity.findViewById(R.id.photoButton).performClick();
        assertNull(nextStarted(activity));
        // The toast uses a custom view, so its text is read from the tv_message view inside it.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message);
        assertEquals(activity.getString(R.string.error_gallery_open), message.getText().toString());
    }

    @Test
    public void keypadStateShowsOrHidesTheBanner() {
        MainActivity activity = start();
        View banner = activity.findViewById(R.id.bannerContainer);
        // The banner hides with no idle() because ViewDataBinding.requestRebind runs
        // executeBindings as soon as the field changes.
        activity.keypadVisible.set(false);
        assertEquals(View.GONE, banner.getVisibility());

        // A layout pass with no keypad over the window sets it back.
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        assertTrue(activity.keypadVisible.get());
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void backAsksAndQuitFinishesEveryActivity() {
        // Two main screens are started so the test can show that quitting also finishes the one in
        // the background.
        MainActivity other = start();
        MainActivity activity = start();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Back only asks; the screen stays until the quit button is pressed.
        assertFalse(activity.isFinishing());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets any work that the quit posted run before the checks.
        idle();
        assertTrue(activity.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void newerVersionAsksToUpdate() {
        MainActivity activity = start();
        // The test treats 1.0.1 as newer than the installed app's version, and checkVersion then
        // shows the update dialog.
        AppUpdateChecker.checkVersion(activity, "ted.park.multimessage.whatsapp", "1.0.1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // On the screen's window: the application context has none to show a dialog on.
        assertSame(activity.getWindowManager(), dialog.getContext().getSystemService(Context.WINDOW_SERVICE));
        // The dialog is not cancelable, so pressing back cannot dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The store page is started through the application and not the activity, so it is read
        // from the application's shadow queue.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=ted.park.multimessage.whatsapp", store.getDataString());
    }
}
