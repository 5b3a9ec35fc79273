/*
 * Wraps a view as a binding for the loading layout without holding any child references.
 * inflateInto adds the layout's content to the given parent and then binds the parent itself, so
 * getRoot returns that parent rather than a newly created view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.color.by.numbers.dark.coloring.pages.R;

public final class LoadingBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public LoadingBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingBinding inflateInto(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The @NonNull annotation is not enforced at runtime, so this check gives a
        // NullPointerException that names the argument.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to parent because parent is non-null, and its return
        // value is not used.
        inflater.inflate(R.layout.layout_loading, parent);
        return bind(parent);
    }

    @NonNull
    public static LoadingBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new LoadingBinding(rootView);
    }
}
