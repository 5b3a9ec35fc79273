/*
 * Binds the hint guide layout, a FrameLayout root holding one FontTextView, to typed fields. The
 * inflate methods load layout_hint_guide and pass the root to bind, which throws
 * NullPointerException naming tv_hint_guide if that child is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.widget.FontTextView;

public final class HintGuideBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FontTextView tvHintGuide;

    public HintGuideBinding(@NonNull FrameLayout rootView, @NonNull FontTextView tvHintGuide) {
        this.rootView = rootView;
        this.tvHintGuide = tvHintGuide;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HintGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HintGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated without attaching so the returned view is the layout root;
        // attaching afterwards needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_hint_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HintGuideBinding bind(@NonNull View rootView) {
        // id holds the first view ID that could not be found.
        int id;
        missingId: {
            id = R.id.tv_hint_guide;
            FontTextView tvHintGuide = ViewBindings.findChildViewById(rootView, id);
            if (tvHintGuide == null) {
                break missingId;
            }

            // The cast requires the layout root to be a FrameLayout.
            return new HintGuideBinding((FrameLayout) rootView, tvHintGuide);
        }
        // Reached only when tv_hint_guide is missing, since that is the single lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
