/*
 * Robolectric checks for three small library classes. The first checks that the smart-manager
 * activity is already finishing after create. The second checks that TimerObserver's private
 * resumed flag follows the lifecycle it observes. The third checks that IabException exposes its
 * result's message and keeps a result object it is handed.
 */
package com.gun0912.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.gun0912.library.billing.util.IabException;
import com.gun0912.library.observer.TimerObserver;
import com.gun0912.library.smartmanager.AvoidSmartManagerActivity;
import com.gun0912.multimessage.MainActivity;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SmallPartsTest {

    @Test
    public void avoidSmartManagerActivityFinishesAtOnce() {
        assertTrue(Robolectric.buildActivity(AvoidSmartManagerActivity.class).create().get().isFinishing());
    }

    @Test
    public void timerObserverFollowsResumeAndPause() throws Exception {
        TimerObserver observer = new TimerObserver();
        // The flag is private, so reflection fetches the very AtomicBoolean the observer updates,
        // and the test can then watch it change.
        Field field = TimerObserver.class.getDeclaredField("resumed");
        field.setAccessible(true);
        AtomicBoolean resumed = (AtomicBoolean) field.get(observer);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // Added after create but before start, so the observer receives the resume and pause
        // events that follow.
        controller.get().getLifecycle().addObserver(observer);
        controller.start().resume();
        assertTrue(resumed.get());
        controller.pause();
        assertFalse(resumed.get());
    }

    @Test
    public void iabExceptionCarriesItsResultAndMessage() {
        IabException exception = new IabException(6, "Billing failed");
        assertEquals("Billing failed", exception.getMessage());
        assertEquals("Billing failed", exception.getResult().getMessage());
        // Wrapping an existing result must keep that same object rather than a copy.
        assertSame(exception.getResult(), new IabException(exception.getResult()).getResult());
    }
}
