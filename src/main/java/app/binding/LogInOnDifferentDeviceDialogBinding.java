/*
 * Holds typed references to five child views of the dialog_log_in_on_different_device layout plus
 * its ConstraintLayout root. Either inflate overload creates the view tree and passes it to bind.
 * bind looks up each child by id in a fixed order and builds the binding only when all five are
 * found; otherwise it throws, naming the first id that was missing. Callers use getRoot as the
 * content view and the public fields to reach the children, which are set once by the constructor
 * and never reassigned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.widget.FontTextView;

public final class LogInOnDifferentDeviceDialogBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final AppCompatImageView ivTopView;

    @NonNull
    public final FontTextView tvDescription;

    @NonNull
    public final FontTextView tvLogInAgain;

    @NonNull
    public final FontTextView tvLogInLater;

    public LogInOnDifferentDeviceDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivTopView,
            @NonNull FontTextView tvDescription, @NonNull FontTextView tvLogInAgain,
            @NonNull FontTextView tvLogInLater) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.ivTopView = ivTopView;
        this.tvDescription = tvDescription;
        this.tvLogInAgain = tvLogInAgain;
        this.tvLogInLater = tvLogInLater;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LogInOnDifferentDeviceDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is
        // returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LogInOnDifferentDeviceDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // while leaving the view detached. Attaching happens below only on request, and a true
        // flag with a null parent fails at addView.
        View root = inflater.inflate(R.layout.dialog_log_in_on_different_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LogInOnDifferentDeviceDialogBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block to the throw below, with id still
        // holding the id that just failed. For example, if iv_close is found but iv_top_view is
        // not, the message names iv_top_view and no later id is checked.
        missingId: {
            id = R.id.iv_close;
            AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_top_view;
            AppCompatImageView ivTopView = ViewBindings.findChildViewById(rootView, id);
            if (ivTopView == null) {
                break missingId;
            }

            id = R.id.tv_description;
            FontTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tv_log_in_again;
            FontTextView tvLogInAgain = ViewBindings.findChildViewById(rootView, id);
            if (tvLogInAgain == null) {
                break missingId;
            }

            id = R.id.tv_log_in_later;
            FontTextView tvLogInLater = ViewBindings.findChildViewById(rootView, id);
            if (tvLogInLater == null) {
                break missingId;
            }

            // Reached only after all five lookups succeed; the cast throws ClassCastException if
            // the given root is not a ConstraintLayout.
            return new LogInOnDifferentDeviceDialogBinding((ConstraintLayout) rootView, ivClose,
                    ivTopView, tvDescription, tvLogInAgain, tvLogInLater);
        }
        // getResourceName turns the numeric id into its full resource name for the message, and it
        // throws its own exception if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
