// Stand-in for the data binding runtime (android.databinding, not served): the component that
// generated bindings are handed. The app's layouts need no binding adapters of their own.
package android.databinding;

public interface DataBindingComponent {
}
