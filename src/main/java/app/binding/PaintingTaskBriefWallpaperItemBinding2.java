/*
 * Binds the layout_painting_task_brief_staggered_wallpaper_item layout, a ConstraintLayout root
 * whose bound children are a CardView, a ShimmerFrameLayout, an image view and a nested
 * ConstraintLayout. inflate builds the tree and hands it to bind. bind finds those four children
 * by id in a fixed order and builds the binding, or throws naming the first id it could not find.
 * The root and previewCard share a type but are separate fields: the root is the view passed in,
 * and previewCard comes from a lookup inside it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.color.by.numbers.dark.coloring.pages.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class PaintingTaskBriefWallpaperItemBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CardView cardPreviewContainer;

    @NonNull
    public final ShimmerFrameLayout itemShimmer;

    @NonNull
    public final AppCompatImageView ivPreview;

    @NonNull
    public final ConstraintLayout previewCard;

    public PaintingTaskBriefWallpaperItemBinding2(@NonNull ConstraintLayout rootView,
            @NonNull CardView cardPreviewContainer, @NonNull ShimmerFrameLayout itemShimmer,
            @NonNull AppCompatImageView ivPreview, @NonNull ConstraintLayout previewCard) {
        this.rootView = rootView;
        this.cardPreviewContainer = cardPreviewContainer;
        this.itemShimmer = itemShimmer;
        this.ivPreview = ivPreview;
        this.previewCard = previewCard;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PaintingTaskBriefWallpaperItemBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, so the returned root has no container
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PaintingTaskBriefWallpaperItemBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build layout params here; the attach step below runs once
        // when attachToParent is true and needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_painting_task_brief_staggered_wallpaper_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PaintingTaskBriefWallpaperItemBinding2 bind(@NonNull View rootView) {
        int id;
        // Lookups go card_preview_container, item_shimmer, iv_preview, preview_card. If
        // item_shimmer is absent, the break leaves id at R.id.item_shimmer, the message names it,
        // and iv_preview and preview_card are never looked up.
        missingId: {
            id = R.id.card_preview_container;
            CardView cardPreviewContainer = ViewBindings.findChildViewById(rootView, id);
            if (cardPreviewContainer == null) {
                break missingId;
            }

            id = R.id.item_shimmer;
            ShimmerFrameLayout itemShimmer = ViewBindings.findChildViewById(rootView, id);
            if (itemShimmer == null) {
                break missingId;
            }

            id = R.id.iv_preview;
            AppCompatImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
            if (ivPreview == null) {
                break missingId;
            }

            id = R.id.preview_card;
            ConstraintLayout previewCard = ViewBindings.findChildViewById(rootView, id);
            if (previewCard == null) {
                break missingId;
            }

            // Reached only when all four views were found; the cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new PaintingTaskBriefWallpaperItemBinding2((ConstraintLayout) rootView,
                    cardPreviewContainer, itemShimmer, ivPreview, previewCard);
        }
        // The message joins the fixed prefix with the full resource name of id, which
        // getResourceName resolves and which throws if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
