/*
 * Header LinearLayout whose child with id fix_view stays on screen while the rest of the header
 * scrolls away.
 */
package com.gun0912.library.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.gun0912.library.R;

public class ScrollHeaderLayout extends LinearLayout {


    private View fixView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        fixView = findViewById(R.id.fix_view);
    }


    public ScrollHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Example: a header 300 tall with a 60-tall fix_view scrolls by 240. Without a fix_view the
     * whole height scrolls. Before layout both heights are 0.
     */
    public int getScrollRange() {
        int fixHeight = 0;
        if (fixView != null) {
            fixHeight = fixView.getHeight();
        }
        return getHeight()-fixHeight;
    }
}
