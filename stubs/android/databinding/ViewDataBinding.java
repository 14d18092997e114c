// Stand-in for the data binding runtime (android.databinding, not served): the base of the bindings
// that the data binding compiler writes. Bindings run on the main thread as soon as they are asked.
package android.databinding;

import android.view.View;

public abstract class ViewDataBinding {

    private final View mRoot;
    private final Observable[] mLocalFieldObservables;
    private final Observable.OnPropertyChangedCallback[] mLocalFieldCallbacks;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mLocalFieldObservables = new Observable[localFieldCount];
        mLocalFieldCallbacks = new Observable.OnPropertyChangedCallback[localFieldCount];
    }

    public View getRoot() {
        return mRoot;
    }

    protected abstract void executeBindings();

    public void executePendingBindings() {
        executeBindings();
    }

    /**
     * Rebinds at once on the calling thread, where the library schedules the rebind for the next
     * frame.
     */
    protected void requestRebind() {
        executePendingBindings();
    }

    /**
     * Rebinds on each change of the observable of a local field, in place of the one watched before.
     */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        Observable old = mLocalFieldObservables[localFieldId];
        if (old == observable) {
            return false;
        }
        if (old != null) {
            old.removeOnPropertyChangedCallback(mLocalFieldCallbacks[localFieldId]);
        }
        mLocalFieldObservables[localFieldId] = observable;
        if (observable != null) {
            mLocalFieldCallbacks[localFieldId] = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int fieldId) {
                    requestRebind();
                }
            };
            observable.addOnPropertyChangedCallback(mLocalFieldCallbacks[localFieldId]);
        }
        return true;
    }
}
