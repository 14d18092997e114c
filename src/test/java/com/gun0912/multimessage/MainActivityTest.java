package com.gun0912.multimessage;

import static org.junit.Assert.*;

import org.junit.Test;
import ted.park.multimessage.whatsapp.R;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void starts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.sendButton));
    }
}
