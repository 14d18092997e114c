/*
 * Keeps at most one progress dialog for the process through a lazily created singleton. show
 * always dismisses any earlier dialog before building a new one on the given activity. dismiss
 * drops the reference whether or not the dialog was still showing, so a later show starts clean.
 */
package com.gun0912.library;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * The one loading dialog of the app, shown while an ad request runs.
 */
public class LoadingManager {

    private static LoadingManager instance;

    /**
     * The activity that resumed last.
     */
    public Activity currentActivity;

    private Dialog dialog;

    public static LoadingManager getInstance() {
        if (instance == null) {
            instance = new LoadingManager();
        }
        return instance;
    }

    /**
     * Replaces a dialog that is still showing. A finishing activity gets none.
     */
    public void show(Activity activity) {
        // Dismissing first means a second show never leaves the earlier dialog on screen with
        // nothing tracking it.
        dismiss();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new Dialog(activity);
        // Not cancelable, so the back key cannot close it and only dismiss ends it.
        dialog.setCancelable(false);
        dialog.setContentView(new ProgressBar(activity));
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a dialog already closed some other way
        // is forgotten too.
        dialog = null;
    }
}
