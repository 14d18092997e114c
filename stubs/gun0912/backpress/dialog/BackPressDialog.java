// Stand-in for the maker's back-press dialog library (gun0912.backpress.dialog, not served here): a
// plain dialog that asks to quit. Ad services are not rebuilt, so loadAd loads no ad.
package gun0912.backpress.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class BackPressDialog {

    private final Context context;
    private final OnBackPressListener listener;

    private BackPressDialog(Builder builder) {
        context = builder.context;
        listener = builder.listener;
    }

    public void loadAd() {
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage("Quit?")
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onCancel())
                .setPositiveButton("Quit", (dialog, which) -> listener.onQuit())
                .setOnDismissListener(dialog -> listener.onDismiss())
                .show();
    }

    public static class Builder {
        private final Context context;
        private OnBackPressListener listener;

        public Builder(Context context, int adProvider, String admobKey) {
            this.context = context;
        }

        public Builder setListener(OnBackPressListener listener) {
            this.listener = listener;
            return this;
        }

        public BackPressDialog build() {
            return new BackPressDialog(this);
        }
    }
}
