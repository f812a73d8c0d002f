package androidx.databinding;

/**
 * Carries instances of binding adapters that are instance methods. The app's binding adapters are
 * all static, so it declares nothing; the generated bindings only pass it through.
 */
public interface DataBindingComponent {
}
