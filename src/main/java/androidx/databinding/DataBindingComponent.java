package androidx.databinding;

/**
 * The component interface the data-binding runtime passes around (what the data-binding compiler
 * generates in an app build). The app's binding adapters are all static, so it has no members.
 */
public interface DataBindingComponent {
}
