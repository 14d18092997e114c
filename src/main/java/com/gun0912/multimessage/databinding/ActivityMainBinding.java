/*
 * Declares the typed view fields and the bound activity variable of the main screen's layout, and
 * leaves finding the views and setActivity to a concrete subclass. The included input layout is
 * held as its own nested binding rather than as a plain view, so its field and button are reached
 * through inputLayout.
 */
package com.gun0912.multimessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.gun0912.multimessage.MainActivity;

public abstract class ActivityMainBinding extends ViewDataBinding {
  public final FrameLayout bannerContainer;

  public final LayoutInputBinding inputLayout;

  public final Button photoButton;

  public final LinearLayout rootView;

  public final Button videoButton;

  /**
   * Written only by the subclass's setActivity and read when the bindings run. It is null until
   * that first call.
   */
  protected MainActivity mActivity;

  /**
   * _localFieldCount is how many observables the subclass tracks; the main layout's subclass
   * passes 1.
   */
  protected ActivityMainBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FrameLayout bannerContainer, LayoutInputBinding inputLayout,
      Button photoButton, LinearLayout rootView, Button videoButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerContainer = bannerContainer;
    this.inputLayout = inputLayout;
    this.photoButton = photoButton;
    this.rootView = rootView;
    this.videoButton = videoButton;
  }

  public abstract void setActivity(MainActivity activity);
}
