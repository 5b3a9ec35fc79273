/*
 * Binds the local empty-state layout, a ConstraintLayout root holding an EmptyView, to typed
 * fields. The inflate methods load layout_local_empty and hand the root to bind, which throws if
 * no_data_view cannot be found below the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.view.EmptyView;

public final class LocalEmptyBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final EmptyView noDataView;

    public LocalEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull EmptyView noDataView) {
        this.rootView = rootView;
        this.noDataView = noDataView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LocalEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means the root's layout_ attributes are ignored until it is added
        // to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LocalEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns this layout's root; attaching, if requested, is
        // done by hand and needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_local_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LocalEmptyBinding bind(@NonNull View rootView) {
        // id holds the first view ID that could not be found.
        int id;
        missingId: {
            id = R.id.no_data_view;
            // findChildViewById searches only below the root, so a root that itself carries this
            // ID does not satisfy the lookup.
            EmptyView noDataView = ViewBindings.findChildViewById(rootView, id);
            if (noDataView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or the cast throws ClassCastException.
            return new LocalEmptyBinding((ConstraintLayout) rootView, noDataView);
        }
        // Only no_data_view can be named here, since it is the single required child.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
