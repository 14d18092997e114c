/*
 * Keeps a view above a Snackbar by moving it up as the Snackbar rises, then animating it back when
 * the Snackbar is removed.
 */
package com.gun0912.library.custom.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * 当视图布局有变化时候进行移动
 * <ul>
 * <li>视图随Snackbar的出现向上平移.</li>
 * <li>该类中同时实现了方法{@link MoveUpwardBehavior#onDependentViewRemoved(CoordinatorLayout,View,View)}},用于参照视图dependsView消失后让依赖视图y轴平移恢复原位置.</li>
 * </ul>
 */
public class MoveUpwardBehavior extends CoordinatorLayout.Behavior<View> {


    public MoveUpwardBehavior() {
    }

    public MoveUpwardBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Example: a Snackbar 100 tall with translationY 100 is still below the screen, giving 0.
        // At translationY 0 it is fully up, giving -100. min keeps the child from ever moving
        // down.
        float translationY = Math.min(0.0F, ViewCompat.getTranslationY(dependency)
                - dependency.getHeight());
        ViewCompat.setTranslationY(child, translationY);
        // Returns true because the child's position changed.
        return true;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
        ViewCompat.animate(child)
                .translationY(0.0F)
                .start();
    }


}
