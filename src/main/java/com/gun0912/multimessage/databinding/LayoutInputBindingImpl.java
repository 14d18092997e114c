/*
 * Binds the input row. The constructor attaches one text watcher that lasts as long as the
 * binding. setActivity stores the activity and requests a rebind, and the rebind wires the send
 * button. No observables are tracked, hence the local field count of 0.
 */
package com.gun0912.multimessage.databinding;

import android.databinding.DataBindingComponent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gun0912.multimessage.MainActivity;

import ted.park.multimessage.whatsapp.R;

public class LayoutInputBindingImpl extends LayoutInputBinding {

  public LayoutInputBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        (EditText) root.findViewById(R.id.messageInput),
        (Button) root.findViewById(R.id.sendButton));
    // messageInput: onTextChanged activity.onTextChanged(s)
    messageInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The watcher reads the field at each change instead of capturing it. It therefore follows
        // whichever activity is currently set, and typing before any activity is set reaches
        // nothing.
        if (mActivity != null) {
          mActivity.onTextChanged(s);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
  }

  @Override
  public void setActivity(MainActivity activity) {
    this.mActivity = activity;
    super.requestRebind();
  }

  // sendButton: onClick activity.onShareTextClicked()
  @Override
  protected void executeBindings() {
    // Copied into a final local so that the click lambda keeps this exact activity.
    final MainActivity activity = mActivity;
    if (activity != null) {
      sendButton.setOnClickListener(v -> activity.onShareTextClicked());
    }
  }
}
