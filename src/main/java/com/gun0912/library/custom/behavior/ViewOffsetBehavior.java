package com.gun0912.library.custom.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Behavior that moves its view by an offset relative to its layout position,
 * see {@link ViewOffsetHelper#setOffset(int)}.
 */
public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

	private ViewOffsetHelper offsetHelper;
	private int pendingOffset = 0;


	public ViewOffsetBehavior() {
	}

	public ViewOffsetBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param child  CoordinatorLayout 包裹的View
	 */
	@Override
	public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
		// First let lay the child out
		parent.onLayoutChild(child, layoutDirection);

		// Created on the first layout, since the child's laid-out top is needed.
		if (offsetHelper == null) {
			offsetHelper = new ViewOffsetHelper(child);
		}
		// Captures the new top after every layout and reapplies the current offset, so that layout
		// passes do not reset it.
		offsetHelper.onViewLayout();

		// An offset set before the first layout is kept and applied here. A pending 0 counts as
		// none.
		if (pendingOffset != 0) {
			offsetHelper.setOffset(pendingOffset);
			pendingOffset = 0;
		}

		return true;
	}

	/**
	 * Returns true only when the offset of a laid-out view actually changed. Before the first
	 * layout it stores the value and returns false.
	 */
	public boolean setOffset(int offset) {
		if (offsetHelper != null) {
			return offsetHelper.setOffset(offset);
		} else {
			pendingOffset = offset;
		}
		return false;
	}

	public int getOffset() {
		// Returns 0 before the first layout, even when an offset is pending.
		return offsetHelper != null ? offsetHelper.getOffset() : 0;
	}
}
