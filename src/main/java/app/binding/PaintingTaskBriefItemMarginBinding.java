/*
 * Wraps the layout_painting_task_brief_staggered_item_margin layout, whose only bound view is its
 * FrameLayout root. No child lookups are needed, and getRoot returns that frame.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.color.by.numbers.dark.coloring.pages.R;

public final class PaintingTaskBriefItemMarginBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public PaintingTaskBriefItemMarginBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PaintingTaskBriefItemMarginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PaintingTaskBriefItemMarginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent for layout params but attaches only when asked, which requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.layout_painting_task_brief_staggered_item_margin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PaintingTaskBriefItemMarginBinding bind(@NonNull View rootView) {
        // Without this check, a null root would pass the cast below and be stored. The check
        // rejects it with a NullPointerException whose message is "rootView"; a non-null root that
        // is not a FrameLayout still fails at the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new PaintingTaskBriefItemMarginBinding((FrameLayout) rootView);
    }
}
