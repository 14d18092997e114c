// Stand-in for the data binding runtime (android.databinding, not served): maps a layout id and
// its inflated root to the binding that the data binding compiler wrote for it.
package android.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Unlike the library's mapper, this declares no getLayoutId or convertBrIdToString.
 */
public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    /**
     * The mappers of the modules that this one depends on.
     */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
