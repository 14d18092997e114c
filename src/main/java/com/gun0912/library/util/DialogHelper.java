/*
 * Builds and shows an AlertDialog in the NoTitleDialog style through three overloads, each passing
 * null for the parts it lacks down to showDialogWithNeutral. The title, the message and each
 * button are added only when their text is non-empty, so a listener whose label is null is never
 * attached. Nothing is shown for a null context or for an Activity that is finishing.
 */
package com.gun0912.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.gun0912.library.R;

public class DialogHelper {

    /**
     * Shows only a message and one positive button, as AppUpdateChecker does for its
     * non-cancelable update prompt.
     */
    public static void showMessageDialog(Context context, boolean cancelable, CharSequence message, String postiveBtn, DialogInterface.OnClickListener onPostiveBtnListener) {
        DialogHelper.showDialog(context, cancelable, null, message, postiveBtn, onPostiveBtnListener, null, null);
    }

    public static void showDialog(Context context, boolean cancelable, String title, CharSequence message, String postiveBtn, DialogInterface.OnClickListener onPostiveBtnListener,
                                  String negativeBtn, DialogInterface.OnClickListener onNegativeBtnListener) {
        DialogHelper.showDialogWithNeutral(context, cancelable, title, message, postiveBtn, onPostiveBtnListener, negativeBtn, onNegativeBtnListener, null, null);
    }


    public static void showDialogWithNeutral(Context context, boolean cancelable, String title, CharSequence message, String postiveBtn, DialogInterface.OnClickListener onPostiveBtnListener,
                                             String negativeBtn, DialogInterface.OnClickListener onNegativeBtnListener, String btnBlocked, DialogInterface.OnClickListener onBlockedBtnListener) {

        // Returns quietly rather than building a dialog without a context.
        if (context == null) {
            return;
        }

        // The dialog is skipped for an Activity that is already finishing.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.NoTitleDialog);

        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        // A non-empty label with a null listener still adds a button, which just dismisses the
        // dialog.
        if (!TextUtils.isEmpty(postiveBtn)) {
            builder.setPositiveButton(postiveBtn, onPostiveBtnListener);
        }


        if (!TextUtils.isEmpty(negativeBtn)) {
            builder.setNegativeButton(negativeBtn, onNegativeBtnListener);
        }

        if (!TextUtils.isEmpty(btnBlocked)) {
            builder.setNeutralButton(btnBlocked, onBlockedBtnListener);
        }
        // With false, back presses and outside touches do not close the dialog, so only a button
        // does.
        builder.setCancelable(cancelable);

        builder.create().show();
    }


}
