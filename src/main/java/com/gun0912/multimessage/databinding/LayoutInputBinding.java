/*
 * Declares the input row's binding: the message field, the send button, and the activity they
 * report to. setActivity is left to the concrete subclass.
 */
package com.gun0912.multimessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gun0912.multimessage.MainActivity;

public abstract class LayoutInputBinding extends ViewDataBinding {
  public final EditText messageInput;

  public final Button sendButton;

  /**
   * Shared by the subclass's text watcher and its click binding. It stays null until setActivity
   * is called.
   */
  protected MainActivity mActivity;

  protected LayoutInputBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, EditText messageInput, Button sendButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageInput = messageInput;
    this.sendButton = sendButton;
  }

  public abstract void setActivity(MainActivity activity);
}
