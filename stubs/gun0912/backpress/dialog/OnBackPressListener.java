// Stand-in for the maker's back-press dialog library (gun0912.backpress.dialog, not served here).
package gun0912.backpress.dialog;

public interface OnBackPressListener {
    void onCancel();

    void onQuit();

    void onDismiss();
}
