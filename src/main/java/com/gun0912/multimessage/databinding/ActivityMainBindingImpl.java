/*
 * Builds the main layout's binding from an inflated root. The constructor looks up each view and
 * binds the included input layout. setActivity stores the activity and asks for a rebind, and
 * executeBindings then copies the activity's state and click handlers onto the views. The
 * activity's keypadVisible observable is registered as local field 0, so each change to it
 * schedules another rebind that updates the banner's visibility.
 */
package com.gun0912.multimessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.gun0912.library.visibility.VisibilityUtil;
import com.gun0912.multimessage.MainActivity;

import ted.park.multimessage.whatsapp.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {

  public ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The count of 1 reserves the single observable slot that executeBindings fills through
    // updateRegistration(0, …). The root view itself is the LinearLayout.
    super(bindingComponent, root, 1,
        (FrameLayout) root.findViewById(R.id.bannerContainer),
        DataBindingUtil.bind(bindingComponent, root.findViewById(R.id.inputLayout), R.layout.layout_input),
        (Button) root.findViewById(R.id.photoButton),
        (LinearLayout) root,
        (Button) root.findViewById(R.id.videoButton));
  }

  @Override
  public void setActivity(MainActivity activity) {
    this.mActivity = activity;
    super.requestRebind();
  }

  // bannerContainer: VisibilityUtil.toVisibility(activity.keypadVisible)
  // photoButton: onClick activity.pickPhoto(), videoButton: onClick activity.pickVideo()
  // inputLayout: activity
  @Override
  protected void executeBindings() {
    final MainActivity activity = mActivity;
    ObservableBoolean activityKeypadVisible = activity != null ? activity.keypadVisible : null;
    // Registering null when there is no activity drops any earlier listener, so a replaced
    // activity's observable no longer triggers rebinds.
    updateRegistration(0, activityKeypadVisible);
    if (activity != null) {
      bannerContainer.setVisibility(VisibilityUtil.toVisibility(activityKeypadVisible.get()));
      // The lambdas capture the final local copy, so each handler keeps calling the activity that
      // was set when it was bound, until the next rebind replaces it.
      photoButton.setOnClickListener(v -> activity.pickPhoto());
      videoButton.setOnClickListener(v -> activity.pickVideo());
    }
    // Passed on even when it is null, so the nested binding always holds the same activity as this
    // one.
    inputLayout.setActivity(activity);
  }
}
