/*
 * Slides a footer down out of view after a downward nested scroll longer than its height, and back
 * up on any upward scroll. scrollOffset sums scroll distance in one direction. isHiding and
 * isShowing keep an animation from being started twice, and cancelling one animation starts the
 * opposite one.
 */
package com.gun0912.library.custom.behavior;

import android.animation.Animator;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

/**
 * Hides the footer while scrolling down and shows it again while scrolling up.
 */
public class QuickReturnFooterBehavior extends CoordinatorLayout.Behavior<View> {
    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();

    private int scrollOffset;
    private boolean isShowing;
    private boolean isHiding;

    public QuickReturnFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public boolean onStartNestedScroll( CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target,
                                int nestedScrollAxes) {
        // Equality, not a bit test: a scroll that also reports the horizontal axis is ignored.
        return (nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL);
    }

    @Override public void onNestedPreScroll( CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed,
                             int dyConsumed, int[] consumed) {
        // reset the accumulated scroll when the scroll direction changes
        if ((dyConsumed > 0 && scrollOffset < 0) || (dyConsumed < 0 && scrollOffset > 0)) {
            // Cancelling a running slide calls its onAnimationCancel, which starts the opposite
            // slide. A reversal mid-animation therefore turns the footer back.
            child.animate().cancel();
            scrollOffset = 0;
        }
        scrollOffset += dyConsumed;
        // Example: footer 56 tall, two downward scrolls of 30 give 60 > 56, so it hides. Any
        // upward scroll after a reset makes scrollOffset negative and shows it again.
        if (scrollOffset > child.getHeight() && child.getVisibility() == View.VISIBLE && !isHiding) {
            hideFooter(child);
        } else if (scrollOffset < 0 && child.getVisibility() == View.INVISIBLE && !isShowing) {
            // if child is not visible and the user scrolls up, show it again
            showFooter(child);
        }
    }


    private void hideFooter(final View view) {
        isHiding = true;
        ViewPropertyAnimator animator = view.animate()
                .translationY(view.getHeight())
                .setInterpolator(INTERPOLATOR)
                .setDuration(200);

        // view.animate() returns the view's single animator, so this listener replaces the one set
        // by showFooter.
        animator.setListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) {
            }
            @Override public void onAnimationEnd(Animator animator) {
                isHiding = false;
                // Set to INVISIBLE only after the slide-out finishes, which is the state the show
                // check tests. Not GONE: CoordinatorLayout passes no nested scroll to a GONE child.
                view.setVisibility(View.INVISIBLE);
            }
            @Override public void onAnimationCancel(Animator animator) {
                isHiding = false;
                if (!isShowing) {
                    // A hide that is cancelled becomes a show unless one is already running.
                    showFooter(view);
                }
            }
            @Override public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
    }
    private void showFooter(final View view) {
        isShowing = true;

        ViewPropertyAnimator animator = view.animate()
                .translationY(0)
                .setInterpolator(INTERPOLATOR)
                .setDuration(200);

        animator.setListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) {
                // Made visible at the start so the slide-in can be seen.
                view.setVisibility(View.VISIBLE);
            }
            @Override public void onAnimationEnd(Animator animator) {
                isShowing = false;
            }
            @Override public void onAnimationCancel(Animator animator) {
                isShowing = false;
                if (!isHiding) {
                    // A show that is cancelled becomes a hide unless one is already running.
                    hideFooter(view);
                }
            }
            @Override public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
    }
}
