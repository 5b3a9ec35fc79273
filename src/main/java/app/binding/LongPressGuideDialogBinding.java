/*
 * Binds the dialog_long_press_guide layout, a CardView root holding a PaintHandlerGuideView and
 * three other child views. Either inflate overload builds the tree and passes it to bind. bind
 * resolves the four children by id in declaration order and returns a binding holding them all, or
 * throws a NullPointerException naming the first one not found. The fields are final and fixed at
 * construction, so a binding stays tied to the one view tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.view.PaintHandlerGuideView;
import com.game.paint.widget.FontTextView;

public final class LongPressGuideDialogBinding implements ViewBinding {
    @NonNull
    public final CardView rootView;

    @NonNull
    public final PaintHandlerGuideView guideAnimation;

    @NonNull
    public final AppCompatImageView ivCancel;

    @NonNull
    public final FontTextView tvDescription;

    @NonNull
    public final FontTextView tvGetIt;

    public LongPressGuideDialogBinding(@NonNull CardView rootView,
            @NonNull PaintHandlerGuideView guideAnimation, @NonNull AppCompatImageView ivCancel,
            @NonNull FontTextView tvDescription, @NonNull FontTextView tvGetIt) {
        this.rootView = rootView;
        this.guideAnimation = guideAnimation;
        this.ivCancel = ivCancel;
        this.tvDescription = tvDescription;
        this.tvGetIt = tvGetIt;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static LongPressGuideDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attachment, so the CardView root
        // comes back standalone.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LongPressGuideDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params based on parent.
        // addView below then attaches it once when attachToParent is true, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.dialog_long_press_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LongPressGuideDialogBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run guide_animation, iv_cancel, tv_description, tv_get_it. A null result breaks
        // here with id left at that entry, so a layout missing both iv_cancel and tv_get_it
        // reports only iv_cancel.
        missingId: {
            id = R.id.guide_animation;
            PaintHandlerGuideView guideAnimation = ViewBindings.findChildViewById(rootView, id);
            if (guideAnimation == null) {
                break missingId;
            }

            id = R.id.iv_cancel;
            AppCompatImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
            if (ivCancel == null) {
                break missingId;
            }

            id = R.id.tv_description;
            FontTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tv_get_it;
            FontTextView tvGetIt = ViewBindings.findChildViewById(rootView, id);
            if (tvGetIt == null) {
                break missingId;
            }

            // Reached only after all four lookups succeed; a root that is not a CardView makes the
            // cast throw.
            return new LongPressGuideDialogBinding((CardView) rootView, guideAnimation, ivCancel,
                    tvDescription, tvGetIt);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
