/*
 * Scrolls a ScrollHeaderLayout up by moving it through ViewOffsetBehavior during vertical nested
 * scrolls. The offset is clamped between 0 and minus the header height less its fix_view, so the
 * fix_view stays visible. Each scroll gesture resets its state in onStartNestedScroll. Drags move
 * the header only after the touch slop, while flings are run by FlingRunnable. FlingRunnable reads
 * minOffset, maxOffset and nestedScrollChild from the current gesture and passes whatever distance
 * the header cannot take on to the scrolling child. ContentsLayoutBehavior reads getOffset to keep
 * content below the header.
 */
package com.gun0912.library.custom.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ScrollingView;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

import com.gun0912.library.R;
import com.gun0912.library.custom.ScrollHeaderLayout;

public class HeaderScrollBehavior extends ViewOffsetBehavior<ScrollHeaderLayout> {


    private static final String TAG = "HeaderScrollBehavior";


    private int totalDy;  //滚动总高度
    private boolean dragging; // 监测控件是否在跟随手指移动
    private int touchSlop; //手指滑动敏感度
    private int maxFlingVelocity; //快速滑动
    private int minFlingVelocity;
    /**
     * Bounds for flings, set in onStartNestedScroll. Drags clamp with getScrollRange instead.
     */
    private int maxOffset;
    private int minOffset;
    private FlingRunnable flingRunnable;


    private View nestedScrollChild;
    private View fixView;

    /**
     * Used without attributes, touchSlop and the fling velocities stay 0, so any movement starts a
     * drag and every fling is taken.
     */
    public HeaderScrollBehavior() {
    }

    public HeaderScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        final ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, ScrollHeaderLayout child, int layoutDirection) {
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, ScrollHeaderLayout child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }



    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, ScrollHeaderLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        // A new gesture stops a running fling. The aborted scroller makes the next run step do
        // nothing and post nothing.
        if (flingRunnable != null) {
            flingRunnable.stop();
        }

        // Bitwise test: the gesture is accepted whenever the vertical axis is among those
        // requested.
        if ((nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0) {
            nestedScrollChild = target;
            dragging = false;
            totalDy = 0;

            fixView = child.findViewById(R.id.fix_view);

            int fixHeight = 0;
            if (fixView != null) {
                fixHeight = fixView.getHeight();
            }
            // Example: header 300, fix_view 60 gives minOffset -240.
            minOffset = -(child.getHeight() - fixHeight);
            maxOffset = 0;

            return true;
        }

        return false;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, ScrollHeaderLayout child, View target, int dxConsumed, int dyConsumed, int[] consumed) {

        // Until the accumulated distance reaches the slop, nothing is consumed and the child
        // scrolls alone. After that the parent is told not to intercept the touch stream.
        if (!dragging) {
            totalDy += dyConsumed;
            if (Math.abs(totalDy) >= touchSlop) {
                dragging = true;
                target.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        if (dragging) {
            if (dyConsumed != 0) {
                int scrollRange = -child.getScrollRange();
                int preOffset = getOffset();
                int offset = preOffset;
                // Example: preOffset -40, dy 50, scroll range 240 gives max(-240, -90) = -90 in
                // one step. With range 60 it gives max(-60, -90) = -60, and then min(-60, 0) keeps
                // it at -60 so the header never goes below its laid-out place.
                offset = Math.max(scrollRange, offset - dyConsumed);
                offset = Math.min(offset, 0);
                // Reports what the header took, in dy's sign: 20 for that 50.
                consumed[1] = preOffset - offset;
                setOffset(offset);

            }

        }

    }


    /**
     * A fling moves the header first and passes the rest on to the scrolling child, step by step in
     * FlingRunnable. Too slow a fling is left to the child alone.
     */
    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, ScrollHeaderLayout child, View target, float velocityX, float velocityY) {
        if (Math.abs(velocityY) < minFlingVelocity) {
            return false;
        }
        if (flingRunnable == null) {
            flingRunnable = new FlingRunnable(coordinatorLayout);
        }
        // Returning true takes the fling from the child. FlingRunnable then scrolls the child
        // itself.
        flingRunnable.fling((int) velocityY);
        return true;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, ScrollHeaderLayout child, View dependency) {
        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, ScrollHeaderLayout child, View dependency) {
        return super.layoutDependsOn(parent, child, dependency);
    }

    /**
     * 滑动过度效果
     */
    private class FlingRunnable implements Runnable {

        HeaderScrollBehavior behavior;
        private CoordinatorLayout layout;
        private ScrollerCompat scroller;
        /**
         * Scroller position at the previous step, so dy in run is the distance for one frame.
         */
        private int lastY;

        FlingRunnable(CoordinatorLayout layout) {
            this.behavior = HeaderScrollBehavior.this;
            this.layout = layout;
            this.scroller = ScrollerCompat.create(layout.getContext());
        }

        void fling(int velocityY) {
            lastY = 0;
            // The scroller starts at 0 with unbounded Y limits, so the fling runs its full
            // deceleration. The header bounds are applied per step in run.
            scroller.fling(0, 0, 0, velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
            ViewCompat.postOnAnimation(layout, this);
        }

        public void stop() {
            scroller.abortAnimation();
        }

        @Override
        public void run() {
            // False once the scroller is finished or aborted. The runnable is then not posted
            // again and the fling stops.
            if (scroller.computeScrollOffset()) {
                boolean remainingScrollToEnd = false;

                int dy = scroller.getCurrY() - lastY;
                int offset = behavior.getOffset();
                // Example: minOffset -100, offset -90, dy 30: actualOffset is -100, consumed is
                // -10, and unconsumed is 20, which goes to the child.
                int actualOffset = Math.max(behavior.minOffset, Math.min(behavior.maxOffset, offset - dy));
                int consumed = actualOffset - offset;
                int unconsumed = dy + consumed;
                boolean stopped = !behavior.setOffset(actualOffset);


                // pass the rest of the fling on to the scrolling child
                if (behavior.nestedScrollChild instanceof ScrollingView) {
                    int scrollY = ((ScrollingView) behavior.nestedScrollChild).computeVerticalScrollOffset();
                    behavior.nestedScrollChild.scrollBy(0, unconsumed);
                    remainingScrollToEnd = scrollY == ((ScrollingView) behavior.nestedScrollChild).computeVerticalScrollOffset();
                } else {
                    int scrollY = behavior.nestedScrollChild.getScrollY();
                    behavior.nestedScrollChild.scrollBy(0, unconsumed);
                    remainingScrollToEnd = scrollY == behavior.nestedScrollChild.getScrollY();
                }

                // The fling also ends once neither the header nor the child moved in a step that had
                // a distance; the first step, at the fling's start time, has none.
                if (scroller.isFinished() || (dy != 0 && stopped && remainingScrollToEnd)) {
                    return;
                }

                // Posts the next frame. lastY is updated afterwards, before that frame runs.
                ViewCompat.postOnAnimation(layout, this);
                lastY = scroller.getCurrY();
            }
        }


    }

}
