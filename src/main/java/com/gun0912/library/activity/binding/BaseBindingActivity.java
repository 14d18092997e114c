/*
 * Data-binding variant of BaseActivity. onCreate inflates getLayoutId() through DataBindingUtil
 * into binding, and setupViews finds and sets up the toolbar from that layout.
 */
package com.gun0912.library.activity.binding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.gun0912.library.R;
import com.gun0912.library.activity.BaseActivity;

public abstract class BaseBindingActivity<B extends ViewDataBinding> extends BaseActivity {

	protected B binding;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A layout id of 0 or less sets no content, and binding stays null.
		if (getLayoutId() >0) {
			binding = DataBindingUtil.setContentView(this, getLayoutId());
		}
		setupViews();

		activityStack.addActivity(this);
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		toolbar = findViewById(R.id.toolbar);

		setupToolbar(toolbar);
	}

	@Override
	protected void onDestroy() {

		activityStack.removeActivity(this);
		super.onDestroy();
	}


	protected abstract int getLayoutId();


}
