/*
 * Holds small UI helpers: toasts drawn from the view_toast layout, a check for whether a package
 * is installed, and the height of the default display.
 */
package com.gun0912.library.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.gun0912.library.R;

public class ToastHelper {


    /**
     * Returns false on any Throwable from the lookup, not only on NameNotFoundException; true
     * means the package is installed.
     */
    public static boolean isSamsungSmartManagerInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo("com.samsung.android.sm", PackageManager.GET_META_DATA);
        } catch (Throwable e) {
            return false;
        }
        return true;
    }


    /**
     * Uses LENGTH_SHORT; the null check repeats the one in showToastWithDuration.
     */
    public static void showToast(Context context, String text) {

        if (context == null) {
            return;
        }

        showToastWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(Context context, String text, int duration) {

        if (context == null) {
            return;
        }

        // The custom layout replaces the system toast look, and the message goes into its
        // tv_message TextView. A null root inflates the view without parent layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.view_toast, null);
        ((TextView) view.findViewById(R.id.tv_message)).setText(text);

        Toast toast = new Toast(context);

        toast.setDuration(duration);
        toast.setView(view);

        toast.show();
    }

    /**
     * Returns the height in pixels of the default display, as Display.getSize reports it.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }
}
