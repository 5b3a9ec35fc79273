/*
 * Binds the layout_painting_task_brief_wallpaper_item layout. Its ConstraintLayout root is exposed
 * twice, as rootView and as clContainer, next to a ShapeableImageView preview and its FrameLayout
 * card. bind casts the root, looks up the two children by id and throws naming the first one it
 * cannot find, so every binding holds both children.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.color.by.numbers.dark.coloring.pages.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class PaintingTaskBriefWallpaperItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clContainer;

    @NonNull
    public final ShapeableImageView ivPreview;

    @NonNull
    public final FrameLayout previewCard;

    public PaintingTaskBriefWallpaperItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clContainer, @NonNull ShapeableImageView ivPreview, @NonNull FrameLayout previewCard) {
        this.rootView = rootView;
        this.clContainer = clContainer;
        this.ivPreview = ivPreview;
        this.previewCard = previewCard;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PaintingTaskBriefWallpaperItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PaintingTaskBriefWallpaperItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // This follows the same inflate pattern: parent only supplies layout params, and addView
        // attaches the root only when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_painting_task_brief_wallpaper_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PaintingTaskBriefWallpaperItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root view itself serves as the container.
            ConstraintLayout clContainer = (ConstraintLayout) rootView;

            // Only iv_preview and preview_card are searched. clContainer comes from the cast above
            // rather than a lookup, so it can never be the missing id. A root that is not a
            // ConstraintLayout fails with ClassCastException before any lookup runs.
            id = R.id.iv_preview;
            ShapeableImageView ivPreview = ViewBindings.findChildViewById(rootView, R.id.iv_preview);
            if (ivPreview == null) {
                break missingId;
            }

            id = R.id.preview_card;
            FrameLayout previewCard = ViewBindings.findChildViewById(rootView, R.id.preview_card);
            if (previewCard == null) {
                break missingId;
            }

            return new PaintingTaskBriefWallpaperItemBinding((ConstraintLayout) rootView, clContainer, ivPreview,
                    previewCard);
        }
        // id is whichever of iv_preview or preview_card was searched last. For example, it is
        // preview_card when the image is found but the card is not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
