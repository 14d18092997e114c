// Stand-in for the data binding runtime (android.databinding, not served): a boolean that tells its
// callbacks each time it changes. Observable itself comes from the served baseLibrary.
package android.databinding;

import java.util.ArrayList;
import java.util.List;

public class ObservableBoolean implements Observable {

    private final List<OnPropertyChangedCallback> callbacks = new ArrayList<>();
    private boolean value;

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        if (this.value != value) {
            this.value = value;
            for (OnPropertyChangedCallback callback : new ArrayList<>(callbacks)) {
                callback.onPropertyChanged(this, 0);
            }
        }
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }
}
