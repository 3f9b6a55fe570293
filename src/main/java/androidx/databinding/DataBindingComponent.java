package androidx.databinding;

/**
 * The interface that an Android build generates for the binding adapters that need instances.
 * This app's adapters are all static, so it is empty.
 */
public interface DataBindingComponent {
}
