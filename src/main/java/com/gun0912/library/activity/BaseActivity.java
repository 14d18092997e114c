/*
 * Base screen for the library's activities. Between onCreate and onDestroy it is registered with
 * MainThreadBus and listed in ActivityStack, it asks for portrait orientation, and it closes any
 * loading dialog when destroyed. setContentView(int) binds ButterKnife views, finds the toolbar,
 * and then calls the setupToolbar and setupViews hooks in that order. When slideToClose is set,
 * both back and the home button slide the layout off the bottom of the screen before finishing.
 * scheduleDelayed waits for a delay, then loads an interstitial ad and shows it. A loading dialog
 * stays up from the ad request until that ad stream ends.
 */
package com.gun0912.library.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.android.gms.ads.InterstitialAd;
import com.gun0912.library.LoadingManager;
import com.gun0912.library.R;
import com.gun0912.library.custom.ActivityStack;
import com.gun0912.library.util.InterstitialAdLoader;
import com.gun0912.library.util.MainThreadBus;
import com.gun0912.library.util.NetworkHelper;
import com.gun0912.library.util.ToastHelper;

import java.util.concurrent.TimeUnit;

public class BaseActivity extends com.trello.rxlifecycle2.components.support.RxAppCompatActivity {

	protected Toolbar toolbar;
	protected TextView titleView;
	protected com.facebook.ads.InterstitialAd facebookInterstitial;

	protected boolean slideToClose;

	protected ActivityStack activityStack = ActivityStack.getInstance();

	private View slideView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registration is undone first thing in onDestroy, so the bus holds this activity only
		// while it is alive.
		MainThreadBus.getInstance().register(this);

		super.onCreate(savedInstanceState);

		initFromBundle(savedInstanceState);

		// Any exception from the orientation request is swallowed, so creation continues in
		// whatever orientation the system allows.
		try{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} catch (Exception e){

		}

		activityStack.addActivity(this);
	}

	/**
	 * Hook that runs right after super.onCreate and before any content view exists.
	 * savedInstanceState is null on a first launch.
	 */
	protected void initFromBundle(Bundle savedInstanceState) {

	}

	/**
	 * Order of teardown: unregister from the bus, let the framework destroy, drop out of
	 * ActivityStack, dismiss the loading dialog, then free the Facebook interstitial if a subclass
	 * created one.
	 */
	@Override
	protected void onDestroy() {
		MainThreadBus.getInstance().unregister(this);
		super.onDestroy();
		activityStack.removeActivity(this);
		cleanUp();


		if (facebookInterstitial != null) {
			facebookInterstitial.destroy();
		}
	}

	/**
	 * Also runs from showInterstitial's doFinally, so the dialog opened by showLoading is closed
	 * when the ad stream completes, fails or is disposed.
	 */
	public void cleanUp() {

		LoadingManager.getInstance().dismiss();

	}

	/**
	 * Only this layout-id overload binds views and sets up the toolbar. Setting content through
	 * another overload skips all of it.
	 */
	@Override
	public void setContentView(int layoutResID) {

		super.setContentView(layoutResID);
		// The layout's root view is the one that slides down when slideToClose is set.
		slideView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		// Binding has to come after super.setContentView, because the views it looks up exist only
		// once the layout is inflated.
		ButterKnife.bind(this);

		// Null when the layout has no view with id toolbar. setupToolbar then does nothing.
		toolbar = findViewById(R.id.toolbar);


		// setupToolbar runs before setupViews, so titleView and the action bar are ready if a
		// subclass calls setTitle from setupViews.
		setupToolbar(toolbar);
		setupViews();
	}

	@Override
	public void setTitle(CharSequence title) {
		// Without getSupportActionBar() the title is dropped entirely and never reaches super.
		if (getSupportActionBar() == null) {
			return;
		}
		// A layout that puts a tv_toolbar_title view in its toolbar gets the text there, and the
		// built-in title is hidden so it does not show twice.
		if (titleView != null) {
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			titleView.setText(title);
		} else {
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			super.setTitle(title);
		}
	}


	@Override
	protected void onResume() {

		super.onResume();
		LoadingManager.getInstance().currentActivity = this;

		// The check runs on every resume, so a screen that comes back without a network shows the
		// long toast again.
		if (!NetworkHelper.isNetworkAvailable(this)) {
			showToast(getString(R.string.check_network), Toast.LENGTH_LONG);
		}

	}



	protected void showToast(String message, int duration) {
		ToastHelper.showToastWithDuration(this, message, duration);
	}

	/**
	 * timeDelay is in milliseconds. bindToLifecycle disposes the timer at the lifecycle event
	 * opposite to the one current when it was subscribed, so calling this from onResume cancels a
	 * pending ad on onPause. Errors are only printed.
	 */
	protected void scheduleDelayed(long timeDelay, final String adUnitId) {

		io.reactivex.Completable.timer(timeDelay, TimeUnit.MILLISECONDS)
				.observeOn(com.gun0912.library.rx.RxSchedulers.mainThread())
				.compose(this.<Long>bindToLifecycle())
				.subscribe(new io.reactivex.functions.Action() {
					@Override
					public void run() throws Exception {
						showInterstitial(adUnitId);
					}
				}, new io.reactivex.functions.Consumer<Throwable>() {
					@Override
					public void accept(Throwable e) throws Exception {

						e.printStackTrace();
					}
				});


	}

	/**
	 * Flow: subscribing shows the loading dialog, then the loaded ad is shown only if isLoaded is
	 * true, and cleanUp closes the dialog however the stream ends. An ad that fails to load is
	 * dropped without notice.
	 */
	private void showInterstitial(String adUnitId) throws Exception {

		InterstitialAdLoader.loadInterstitial(adUnitId)
				// Released when the activity is destroyed, so no ad is shown on a closed screen.
				.compose(this.<InterstitialAd>bindUntilEvent(com.trello.rxlifecycle2.android.ActivityEvent.DESTROY))
				.doOnSubscribe(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
					@Override
					public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
						onAdRequested(disposable);
					}
				})
				.doFinally(new io.reactivex.functions.Action() {
					@Override
					public void run() throws Exception {
						cleanUp();
					}
				})
				.filter(new io.reactivex.functions.Predicate<InterstitialAd>() {
					@Override
					public boolean test(InterstitialAd adInterstitial) throws Exception {
						return adInterstitial.isLoaded();
					}
				})
				.subscribe(new io.reactivex.functions.Consumer<InterstitialAd>() {
					@Override
					public void accept(InterstitialAd adInterstitial) throws Exception {

						adInterstitial.show();
					}
				}, new io.reactivex.functions.Consumer<Throwable>() {
					@Override
					public void accept(Throwable e) throws Exception {

						e.printStackTrace();
					}
				});
	}

	/**
	 * The Disposable is not used. The request only triggers the loading dialog.
	 */
	private void onAdRequested(io.reactivex.disposables.Disposable d) throws Exception {

		showLoading();

	}

	public void showLoading() {
		LoadingManager.getInstance().show(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	protected void showMessage(String message) {
		ToastHelper.showToast(this, message);
	}


	protected void setupViews() {


	}

	/**
	 * A null toolbar leaves titleView and the action bar as they were. Otherwise the toolbar
	 * becomes the action bar and shows an up arrow, which onOptionsItemSelected handles as
	 * android.R.id.home.
	 */
	protected void setupToolbar(Toolbar toolbar) {
		if (toolbar != null) {
			titleView = toolbar.findViewById(R.id.tv_toolbar_title);
			this.setSupportActionBar(toolbar);
			if (getSupportActionBar() != null) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				getSupportActionBar().setHomeButtonEnabled(true);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Home returns true so the event is consumed. Every other item goes to super.
		switch (item.getItemId()) {
			case android.R.id.home:
				if (slideToClose && slideView != null) {
					finishWithAnimation();
				} else {
					finish();
				}
				return true;


		}


		return super.onOptionsItemSelected(item);
	}

	/**
	 * With no content view set, it just finishes and turns off the window transition. Otherwise it
	 * hides the keyboard, sets the toolbar elevation to 0, and moves the root layout down by the
	 * screen height over 300 ms. Finish runs only when that animation ends.
	 */
	public void finishWithAnimation() {
		if (slideView == null) {
			finish();
			this.overridePendingTransition(0, 0);
		} else {
			hideKeyboard();

			if (toolbar != null) {
				ViewCompat.setElevation(toolbar, 0.0F);
			}

			// slide the view down out of the screen, then finish
			slideView.animate().translationY(ToastHelper.getScreenHeight(this)).setDuration(300).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					finish();
					overridePendingTransition(0, 0);

				}
			}).start();
		}

	}

	public void hideKeyboard() {
		// With no focused view there is no window token to pass to the input method manager, so
		// there is nothing to hide.
		if (getCurrentFocus() == null) {
			return;
		}
		InputMethodManager inputManager = (InputMethodManager)
				getSystemService(INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(
				getCurrentFocus().getWindowToken(), 0);
	}

	@Override
	public void onBackPressed() {
		// Matches the home button: the slide-out is used only when it is enabled and a content
		// view was set.
		if (slideToClose && slideView != null) {
			finishWithAnimation();
		} else {
			super.onBackPressed();
		}

	}
}
