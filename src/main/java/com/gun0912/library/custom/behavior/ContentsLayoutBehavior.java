/*
 * Works with HeaderScrollBehavior. A MATCH_PARENT content view is measured to fill the coordinator
 * minus the part of the header that stays pinned, and it is moved by offset so its top follows the
 * header's bottom edge as the header scrolls.
 */
package com.gun0912.library.custom.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.gun0912.library.custom.ScrollHeaderLayout;
import com.gun0912.library.util.Logger;

import java.util.List;

/**
 * Lays out a {@link android.view.ViewGroup.LayoutParams#MATCH_PARENT} view below a
 * {@link com.gun0912.library.custom.ScrollHeaderLayout} and moves it along with the header.
 */
public class ContentsLayoutBehavior extends ViewOffsetBehavior {
    private static final String TAG = "ContentsLayoutBehavior";

    public ContentsLayoutBehavior() {
        super();

    }

    public ContentsLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        return super.onLayoutChild(parent, child, layoutDirection);

    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {

        Logger.logDebug("");

        // Only MATCH_PARENT heights are resized here. Returning false lets CoordinatorLayout
        // measure the child its usual way.
        final int layoutParamsHeight = child.getLayoutParams().height;
        if (layoutParamsHeight == ViewGroup.LayoutParams.MATCH_PARENT) {

            // Now let's find the header.
            final List<View> dependencies = parent.getDependencies(child);
            // Only ScrollHeaderLayouts count as dependencies, through layoutDependsOn.
            if (dependencies.isEmpty()) {
                // If we don't have any dependencies, return false
                return false;
            }

            final ScrollHeaderLayout header = findScrollableHeader(dependencies);
            // On the first pass the header has not been laid out and its heights are 0, so the
            // normal measure is used.
            if (header != null && ViewCompat.isLaidOut(header)) {
                final int scrollRange = header.getScrollRange();


                // Example: parent 1000, header 300, fix_view 60 gives a scroll range of 240. The
                // limit is 1000 - 300 + 240 = 940, which is the height left below the pinned 60
                // once the header is fully scrolled.
                parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
                        View.MeasureSpec.makeMeasureSpec(
                                parent.getHeight()
                                        - header.getMeasuredHeight()
                                        + scrollRange,
                                View.MeasureSpec.AT_MOST), heightUsed);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // follow the header: place this view right below it, including its current offset
        final CoordinatorLayout.Behavior<?> b = ((CoordinatorLayout.LayoutParams) dependency.getLayoutParams()).getBehavior();
        // A header with another behavior leaves the content where it is.
        if (b instanceof HeaderScrollBehavior) {

            int offset = ((HeaderScrollBehavior) b).getOffset();

            // Offset from the content's laid-out top. Example: a header 300 tall with offset -240
            // puts the content 60 down, just under the pinned part.
            setOffset(dependency.getHeight() + offset);


        }
        return false;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof ScrollHeaderLayout;
    }


    /**
     * Returns the first ScrollHeaderLayout in the list, or null if there is none.
     */
    private static ScrollHeaderLayout findScrollableHeader(List<View> views) {
        final int contentCount = views.size();
        for (int i = 0; i < contentCount; i++) {
            final View view = views.get(i);
            if (view instanceof ScrollHeaderLayout) {
                return (ScrollHeaderLayout) view;
            }
        }
        return null;
    }


}
