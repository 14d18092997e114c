package com.gun0912.library.custom.behavior;

import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Moves a view by an offset relative to the top it was laid out at.
 */
public class ViewOffsetHelper {


	private final View view;

	private int layoutTop;
	private int offset;

	public ViewOffsetHelper(View view) {
		this.view = view;
	}

	public void onViewLayout() {

		// The top as placed by layout; every offset is measured from it.
		layoutTop = view.getTop();


		applyOffset();
	}


	/**
	 * On API 22 the offset is applied as translation, otherwise the view is
	 * moved so that its top ends up at layoutTop + offset.
	 */
	private void applyOffset() {
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
			ViewCompat.setTranslationY(view, offset);
		} else {
			// Example: layoutTop 100, current top 60, offset -80 gives a shift of -80 - (-40) =
			// -40, so the top ends at 20.
			ViewCompat.offsetTopAndBottom(view, offset - (view.getTop() - layoutTop));
		}
	}

	public boolean setOffset(int offset) {

		// An equal offset does nothing and returns false; callers use this to detect a limit.
		if (this.offset != offset) {
			this.offset = offset;
			applyOffset();
			return true;
		}
		return false;
	}

	public int getOffset() {
		return offset;
	}
}
