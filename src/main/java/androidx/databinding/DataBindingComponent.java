package androidx.databinding;

/**
 * The binding component the data-binding compiler generates for the app. No binding adapter here is
 * an instance method, so the component carries no getters.
 */
public interface DataBindingComponent {
}
