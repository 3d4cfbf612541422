package androidx.databinding;

/**
 * Holder of instance binding adapters; empty, as the app declares none.
 */
public interface DataBindingComponent {
}
