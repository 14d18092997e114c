/*
 * Maps a flag to VISIBLE or GONE. It never returns INVISIBLE.
 */
package com.gun0912.library.visibility;

import android.view.View;

public class VisibilityUtil  {

    public static int toVisibility(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }

}
