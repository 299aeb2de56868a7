package androidx.databinding;

/**
 * The component handed to the bindings. None of the app's binding adapters is an instance method,
 * so it declares no getters.
 */
public interface DataBindingComponent {
}
