/*
 * Robolectric tests of BaseActivity behaviour, seen through MainActivity and a minimal subclass.
 * They cover activity stack membership, the toolbar title, up and back handling with the
 * slide-to-close animation, keyboard hiding, the offline warning on resume, and the loading dialog
 * around a delayed interstitial request. Activities are built with setup, which runs create
 * through resume. RxJavaPlugins is reset after each test because one test routes computation work
 * onto the trampoline scheduler, and that hook would otherwise leak into later tests.
 */
package com.gun0912.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.gun0912.library.R;
import com.gun0912.library.custom.ActivityStack;
import com.gun0912.library.util.InterstitialAdLoader;
import com.gun0912.library.util.ToastHelper;
import com.gun0912.multimessage.MainActivity;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /**
     * Idling the main looper after setup runs anything creation and resume posted, so a test sees
     * its effects before asserting.
     */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void activityIsOnTheStackForItsLifetime() {
        // After destroy, removeActivity returning false shows that the activity had already been
        // taken off the stack, not merely that it was never added.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.destroy();
        assertFalse(ActivityStack.getInstance().removeActivity(controller.get()));
    }

    @Test
    public void titleGoesIntoTheToolbarTitleView() {
        MainActivity activity = start();
        activity.setTitle("Hello");
        assertEquals("Hello", ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
        // The action bar's own title must stay hidden so the text appears only once, in the custom
        // view, which is why the DISPLAY_SHOW_TITLE bit is expected to be clear.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
    }

    /** A plain subclass whose layout has a toolbar. */
    public static class Plain extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
        }
    }

    @Test
    public void upFinishesAtOnceOrSlidesTheLayoutDownFirst() {
        // A plain subclass with a toolbar in its layout gets the up arrow without asking for it.
        Plain plain = Robolectric.buildActivity(Plain.class).setup().get();
        assertTrue((plain.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // With slideToClose set, back does not finish at once. The root view first slides down by
        // the full screen height, and the activity finishes only once the slide ends. 400 ms of
        // looper time is enough for the slide to end.
        plain.slideToClose = true;
        plain.onBackPressed();
        assertFalse(plain.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(ToastHelper.getScreenHeight(plain), plain.findViewById(R.id.rootView).getTranslationY(), 0f);
        assertTrue(plain.isFinishing());

        // The toolbar's home item takes the same sliding path as back, and reports the item as
        // handled.
        MainActivity slide = start();
        slide.slideToClose = true;
        assertTrue(slide.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertFalse(slide.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(slide.isFinishing());

        // Without slideToClose, home finishes the activity straight away.
        MainActivity up = start();
        assertTrue(up.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(up.isFinishing());
    }

    @Test
    public void hideKeyboardHidesTheSoftInput() {
        MainActivity activity = start();
        View input = activity.findViewById(R.id.messageInput);
        // Gives the activity a focused view and shows the soft input on it first, so there is
        // something for hideKeyboard to hide.
        shadowOf(activity).setCurrentFocus(input);
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(input, 0);
        assertTrue(shadowOf(manager).isSoftInputVisible());
        activity.hideKeyboard();
        assertFalse(shadowOf(manager).isSoftInputVisible());
    }

    @Test
    public void resumingOfflineWarns() {
        // Both mobile and wifi are marked disconnected before the activity starts, since the
        // warning is raised while the activity resumes.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        MainActivity activity = start();
        // The toast uses a custom view, so its text is read from that view's tv_message field.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message);
        assertEquals(activity.getString(R.string.check_network), message.getText().toString());
    }

    @Test
    public void delayedAdShowsTheLoadingDialogUntilTheRequestEnds() {
        // Computation work runs on the calling thread through the trampoline scheduler. The delay
        // therefore finishes inside scheduleDelayed, and only the main-thread step is left queued.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        MainActivity activity = start();
        assertNull(ShadowDialog.getLatestDialog());

        activity.scheduleDelayed(10, "front");
        // Nothing is shown until the main looper runs the posted task; running exactly one task
        // then brings up the loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNull(loading);
        shadowOf(Looper.getMainLooper()).runOneTask();
        loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        assertTrue(loading.isShowing());
        // Draining the looper lets the ad request finish, and the request's end dismisses the
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());

        // A failed request ends in an error, not in an ad that never loaded.
        TestObserver<InterstitialAd> failed = InterstitialAdLoader.loadInterstitial("front").test();
        shadowOf(Looper.getMainLooper()).idle();
        failed.assertNoValues().assertErrorMessage("No fill");
    }
}
