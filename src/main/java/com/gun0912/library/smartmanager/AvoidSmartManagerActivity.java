/*
 * Opens and at once finishes itself, leaving only a debug log entry tagged with the caller's
 * location.
 */
package com.gun0912.library.smartmanager;

import android.app.Activity;
import android.os.Bundle;

import com.gun0912.library.util.Logger;

public class AvoidSmartManagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebug("");

        finish();
    }

}
