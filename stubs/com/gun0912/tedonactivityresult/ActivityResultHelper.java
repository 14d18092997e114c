// Stand-in for the maker's activity-result library (com.gun0912.tedonactivityresult, not served
// here): starts the intent for a result from a headless fragment of the calling activity and hands
// the result code and data to the listener.
package com.gun0912.tedonactivityresult;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class ActivityResultHelper {

    public interface OnActivityResultListener {
        void onActivityResult(int resultCode, Intent data);
    }

    private final Context context;
    private Intent intent;
    private OnActivityResultListener listener;

    private ActivityResultHelper(Context context) {
        this.context = context;
    }

    public static ActivityResultHelper with(Context context) {
        return new ActivityResultHelper(context);
    }

    public ActivityResultHelper setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public ActivityResultHelper setListener(OnActivityResultListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        ResultFragment fragment = new ResultFragment();
        fragment.listener = listener;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        fragment.startActivityForResult(intent, 1);
    }

    public static class ResultFragment extends Fragment {
        OnActivityResultListener listener;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            listener.onActivityResult(resultCode, data);
        }
    }
}
