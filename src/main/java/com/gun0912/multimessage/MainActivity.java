/*
 * Main screen where the user types text or picks a photo or video and sends it to one target app,
 * whose package name comes from resources. onCreate runs these steps in order: the front ad, the
 * keypad listener, the binding setup, the banner, the back-press dialog and the update check.
 * Every share passes through launchShare. It checks that the target app is installed, locks the
 * intent to that package and attempts an interstitial before starting it. Ad objects handed back
 * by the listeners are kept in fields so onDestroy can destroy them.
 */
package com.gun0912.multimessage;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.ObservableBoolean;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.gun0912.library.activity.binding.BaseBindingActivity;
import com.gun0912.library.custom.ActivityStack;
import com.gun0912.library.util.AppUpdateChecker;
import com.gun0912.library.util.Logger;
import com.gun0912.library.util.RemoteConfigHelper;
import com.gun0912.multimessage.databinding.ActivityMainBinding;
import com.gun0912.tedonactivityresult.ActivityResultHelper;

import gun0912.backpress.dialog.BackPressDialog;
import gun0912.backpress.dialog.OnBackPressListener;
import gun0912.tedadhelper.banner.BannerAdHelper;
import gun0912.tedadhelper.banner.BannerAdListener;
import gun0912.tedadhelper.interstitial.InterstitialAdHelper;
import gun0912.tedadhelper.interstitial.InterstitialAdListener;

import ted.park.multimessage.whatsapp.R;

public class MainActivity extends BaseBindingActivity<ActivityMainBinding> {


    /**
     * Built once in onCreate and shown by onBackPressed in place of the default back handling.
     */
    private BackPressDialog backPressDialog;
    /**
     * Set from the banner listener's onLoadFacebookInterstitial; null until then, and destroyed in
     * onDestroy.
     */
    AdView facebookBanner;
    /**
     * Read by the layout binding; set to true before the layout listener first recomputes it.
     */
    public final ObservableBoolean keypadVisible = new ObservableBoolean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Runs before the binding is set up, so the splash screen or the delayed ad is requested
        // as soon as the screen is created.
        showFrontAd();

        keypadVisible.set(true);
        registerKeypadListener();

        // Hands this activity to the layout, whose bindings can call its public methods and read
        // keypadVisible.
        binding.setActivity(this);

        loadBannerAd();

        setupBackPressDialog();

        // Reads the remote package name and version, and may show a non-cancelable update prompt.
        AppUpdateChecker.checkForUpdate(this);
    }

    /// ad
    private void showFrontAd() {
        long delay = FirebaseRemoteConfig.getInstance().getLong("interstitial_delay");

        Logger.logDebug("delay: " + delay);

        // Zero starts SplashActivity, which shows an interstitial and finishes itself. Any other
        // value is handed to scheduleDelayed together with the AdMob front unit id.
        if (delay == 0) {
            startActivity(new Intent(this, SplashActivity.class));
        } else {
            scheduleDelayed(delay, getString(R.string.admob_front_id));
        }
    }

    /// keypad
    private void registerKeypadListener() {
        // The listener fires on every layout pass, so the flag is recomputed after each layout
        // change.
        binding.rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                this::updateKeypadVisibility
        );
    }

    private void updateKeypadVisibility() {
        Rect r = new Rect();

        binding.rootView.getWindowVisibleDisplayFrame(r);

        int screenHeight = binding.rootView.getRootView().getHeight();
        // This is the part of the root view below the visible display frame.
        int keypadHeight = screenHeight - r.bottom;

        Logger.logDebug("keypadHeight: " + keypadHeight);
        Logger.logDebug("screenHeight * 0.15: " + screenHeight * 0.15);

        // True when the hidden part is at most 15% of the screen. Example: a height of 2000 with a
        // frame bottom of 1200 gives 800, which is above 300, so false; a frame bottom of 1950
        // gives 50, so true.
        keypadVisible.set(keypadHeight <= screenHeight * 0.15);

    }

    private void loadBannerAd() {

        // Example: "facebook,admob" gives [1, 2], which is passed to BannerAdHelper as the
        // provider order.
        Integer[] priorityList = RemoteConfigHelper.getPriorityList("ad_priority_banner");

        BannerAdHelper.loadBannerAd(binding.bannerContainer, getString(R.string.facebook_banner_id), getString(R.string.admob_banner_id)
                , priorityList, new BannerAdListener() {
                    @Override
                    public void onError(String msg) {
                        Logger.logError(msg);
                    }

                    @Override
                    public void onAdLoadingError(int provider) {
                        Logger.logDebug("adType: " + provider);
                    }

                    @Override
                    public void onLoadFacebookInterstitial(AdView bannerAd) {
                        // Kept so onDestroy can destroy the banner.
                        facebookBanner = bannerAd;
                    }

                    @Override
                    public void onAdClicked(int provider) {
                    }

                }
        );
    }

    private void setupBackPressDialog() {
        backPressDialog = new BackPressDialog.Builder(this, 2, getString(R.string.admob_backpress_id)).setListener(new OnBackPressListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onQuit() {
                // Closes every activity tracked by ActivityStack, not only this one.
                ActivityStack.getInstance().finishAll();
            }

            @Override
            public void onDismiss() {
                // Requests a new ad after each dismissal of the dialog.
                backPressDialog.loadAd();
            }
        }).build();
        // Loads the first ad before the dialog is ever shown.
        backPressDialog.loadAd();


    }

    // media picker

    public void pickPhoto() {
        pickMedia(MediaType.PHOTO);
    }

    public void pickMedia(MediaType type) {
        // Checks first, so the user is offered the store before choosing a file; on false, the
        // install dialog is already showing.
        if (!isTargetAppInstalled()) {
            return;
        }

        final Uri pickUri;
        final String type_string;

        // Maps the type to its media store collection and MIME type; the default branch returns
        // for any other enum value.
        switch (type) {
            case PHOTO:
                pickUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                type_string = "image/*";
                break;

            case VIDEO:
                pickUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                type_string = "video/*";
                break;

            default:
                return;
        }


        final Intent intent = new Intent(Intent.ACTION_PICK, pickUri);
        intent.setType(type_string);
        // When no app handles the pick, an error message is shown instead of calling
        // startActivity.
        if (intent.resolveActivity(getPackageManager()) == null) {
            showMessage(getString(R.string.error_gallery_open));
            return;
        }

        // The result comes back through ActivityResultHelper and carries the same type, so the
        // share uses the matching MIME type.
        ActivityResultHelper.with(this).setIntent(intent).setListener((resultCode, data) -> {
            onPickResult(type, resultCode, data);
        }).start();
    }

    private void onPickResult(MediaType type, int resultCode, Intent data) {
        // A cancelled pick or missing data ends the flow quietly.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        Uri pickFileUri = data.getData();
        shareMedia(type, pickFileUri);
    }


    /**
     * Returns true when the target package is installed. Otherwise it shows a dialog whose button
     * opens that package's store page and returns false, so callers just return.
     */
    boolean isTargetAppInstalled() {
        final PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(getString(R.string.target_package_name), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // need_install_app is a format string filled with the target app name.
            String msg = String.format(getString(R.string.need_install_app), getString(R.string.target_app_name));

            new AlertDialog.Builder(this).setMessage(msg)
                    .setPositiveButton(R.string.go_to_install, (dialog, button) -> {
                        openTargetAppStore(dialog, button);
                    })
                    .create().show();

            return false;
        }
    }


    /**
     * Opens the store page of the target app, not of this app.
     */
    private void openTargetAppStore(DialogInterface dialog, int button) {
        AppUpdateChecker.openStore(this, getString(R.string.target_package_name));
    }


    private void shareMedia(MediaType type, final Uri fileUri) {

        // A pick without a data URI is dropped.
        if (fileUri == null) {
            return;
        }

        final String type_string;

        switch (type) {
            case PHOTO:
                type_string = "image/*";
                break;

            case VIDEO:
                type_string = "video/*";
                break;

            default:
                return;
        }

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type_string);
        // The picked content URI is sent as EXTRA_STREAM, the extra ACTION_SEND uses to carry a
        // file.
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);

        launchShare(intent);
    }


    private void launchShare(Intent shareIntent) {

        // Checked again here because shareText comes straight to launchShare.
        if (!isTargetAppInstalled()) {
            return;
        }

        // Limits the share to the target app, so other apps cannot receive it.
        shareIntent.setPackage(getString(R.string.target_package_name));

        // The loading state stays up while the ad is attempted.
        showLoading();
        Integer[] prioritySplash = RemoteConfigHelper.getPriorityList("ad_priority_splash");
        // Uses the same "ad_priority_splash" order as SplashActivity. The share starts once the ad
        // attempt ends: from onAdShown, or from onError when every provider failed.
        InterstitialAdHelper.loadInterstitialAd(this, getString(R.string.facebook_front_id), getString(R.string.admob_front_id)
                , prioritySplash, new InterstitialAdListener() {
                    @Override
                    public void onAdLoadingError(int provider) {
                        // The next provider is still tried, so the share waits.
                    }

                    @Override
                    public void onError(String msg) {
                        cleanUp();

                        try {
                            // A failure to start, such as the target app not accepting this MIME
                            // type, is logged rather than thrown.
                            startActivity(shareIntent);
                        } catch (Exception ex) {
                            Logger.logError(ex.toString());
                        }
                    }

                    @Override
                    public void onAdShown(int provider) {
                        cleanUp();

                        try {
                            startActivity(shareIntent);
                        } catch (Exception ex) {
                            Logger.logError(ex.toString());
                        }
                    }

                    @Override
                    public void onLoadFacebookInterstitial(InterstitialAd ad) {
                        // Kept in a field so onDestroy can destroy it.
                        facebookInterstitial = ad;
                    }

                    @Override
                    public void onAdClicked(int provider) {
                    }
                }
        );
    }


    public void pickVideo() {
        pickMedia(MediaType.VIDEO);
    }

    public void onTextChanged(CharSequence s) {
        // The send button is enabled only when the input is non-empty.
        binding.inputLayout.sendButton.setEnabled(!TextUtils.isEmpty(s.toString()));
    }

    public void onShareTextClicked() {
        final String text = binding.inputLayout.messageInput.getText().toString();
        // The text is shared as typed, without trimming.
        shareText(text);
    }

    private void shareText(final String body) {

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The text goes in EXTRA_TEXT under the text/plain type.
        intent.putExtra(Intent.EXTRA_TEXT, body);

        launchShare(intent);
    }

    @Override
    protected void onDestroy() {
        // Destroys the ad objects kept from the listeners before the activity goes away.
        if (facebookBanner != null)
            facebookBanner.destroy();

        if (facebookInterstitial != null)
            facebookInterstitial.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back never closes the screen directly; only the dialog's quit
        // path does.
        backPressDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * The media types that can be picked; each switch maps them to a MIME type.
     */
    private enum MediaType {
        PHOTO,
        VIDEO,
    }
}
