package androidx.databinding;

/**
 * The component that ViewDataBinding names; the app's bindings use no instance binding adapters,
 * so it declares nothing.
 */
public interface DataBindingComponent {
}
