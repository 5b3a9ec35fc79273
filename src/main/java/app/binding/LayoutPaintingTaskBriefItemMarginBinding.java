/*
 * Binds a layout whose ConstraintLayout root holds a CardView, a ShimmerFrameLayout, an
 * AppCompatImageView and a second ConstraintLayout. Four children are looked up by id; the fifth
 * view field, clContainer, is the root itself, so root and clContainer always refer to the same
 * object. Lookups stop at the first absent id, in the order card_preview_container, item_shimmer,
 * iv_preview, preview_card.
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

public final class LayoutPaintingTaskBriefItemMarginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CardView cardPreviewContainer;

  /**
   * Never looked up by id, so it can never be the id named in a missing-view exception; it is
   * simply a second reference to the root.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ShimmerFrameLayout itemShimmer;

  @NonNull
  public final AppCompatImageView ivPreview;

  @NonNull
  public final ConstraintLayout previewCard;

  public LayoutPaintingTaskBriefItemMarginBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardPreviewContainer, @NonNull ConstraintLayout clContainer,
      @NonNull ShimmerFrameLayout itemShimmer, @NonNull AppCompatImageView ivPreview,
      @NonNull ConstraintLayout previewCard) {
    this.root = rootView;
    this.cardPreviewContainer = cardPreviewContainer;
    this.clContainer = clContainer;
    this.itemShimmer = itemShimmer;
    this.ivPreview = ivPreview;
    this.previewCard = previewCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutPaintingTaskBriefItemMarginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPaintingTaskBriefItemMarginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params; the addView below attaches the view and needs parent
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_painting_task_brief_item_margin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPaintingTaskBriefItemMarginBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // findChildViewById searches only beneath rootView and does not match rootView itself, so
      // the root cannot be obtained through this lookup.
      CardView cardPreviewContainer = ViewBindings.findChildViewById(rootView, R.id.card_preview_container);
      if (cardPreviewContainer == null) {
        id = R.id.card_preview_container;
        break missingId;
      }

      // The container is the root view itself.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      // The root cast above already ran, so a root that is not a ConstraintLayout throws
      // ClassCastException even when item_shimmer, iv_preview or preview_card is also absent.
      ShimmerFrameLayout itemShimmer = ViewBindings.findChildViewById(rootView, R.id.item_shimmer);
      if (itemShimmer == null) {
        id = R.id.item_shimmer;
        break missingId;
      }

      AppCompatImageView ivPreview = ViewBindings.findChildViewById(rootView, R.id.iv_preview);
      if (ivPreview == null) {
        id = R.id.iv_preview;
        break missingId;
      }

      ConstraintLayout previewCard = ViewBindings.findChildViewById(rootView, R.id.preview_card);
      if (previewCard == null) {
        id = R.id.preview_card;
        break missingId;
      }

      // The first and third arguments are the same root object.
      return new LayoutPaintingTaskBriefItemMarginBinding((ConstraintLayout) rootView,
          cardPreviewContainer, clContainer, itemShimmer, ivPreview, previewCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
