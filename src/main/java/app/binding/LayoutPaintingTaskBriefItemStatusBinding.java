/*
 * Binds a layout whose FrameLayout root holds a ProgressTextImageLayout, two AppCompatImageView
 * images and a ShimmerFrameLayout. Four children are looked up by id in field order, and the first
 * absent one is named in the exception. taskStatusView is not looked up; it is the root cast to
 * FrameLayout, so root and taskStatusView always hold the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.color.by.numbers.dark.coloring.pages.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.game.paint.view.ProgressTextImageLayout;

public final class LayoutPaintingTaskBriefItemStatusBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ProgressTextImageLayout ivDoneLabel;

  @NonNull
  public final AppCompatImageView ivNew;

  @NonNull
  public final AppCompatImageView ivTagShimmer;

  @NonNull
  public final ShimmerFrameLayout newShimmerLayout;

  /**
   * Because it is the root rather than a child, this field can never be the id reported as
   * missing.
   */
  @NonNull
  public final FrameLayout taskStatusView;

  public LayoutPaintingTaskBriefItemStatusBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressTextImageLayout ivDoneLabel, @NonNull AppCompatImageView ivNew,
      @NonNull AppCompatImageView ivTagShimmer, @NonNull ShimmerFrameLayout newShimmerLayout,
      @NonNull FrameLayout taskStatusView) {
    this.root = rootView;
    this.ivDoneLabel = ivDoneLabel;
    this.ivNew = ivNew;
    this.ivTagShimmer = ivTagShimmer;
    this.newShimmerLayout = newShimmerLayout;
    this.taskStatusView = taskStatusView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutPaintingTaskBriefItemStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPaintingTaskBriefItemStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives only layout params; addView below does the attaching and requires parent
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_painting_task_brief_item_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPaintingTaskBriefItemStatusBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // Order matters for the message: if iv_done_label and new_shimmer_layout are both absent,
      // the break happens here and only iv_done_label is named.
      ProgressTextImageLayout ivDoneLabel = ViewBindings.findChildViewById(rootView, R.id.iv_done_label);
      if (ivDoneLabel == null) {
        id = R.id.iv_done_label;
        break missingId;
      }

      AppCompatImageView ivNew = ViewBindings.findChildViewById(rootView, R.id.iv_new);
      if (ivNew == null) {
        id = R.id.iv_new;
        break missingId;
      }

      // This and ivNew share the AppCompatImageView type, so swapping their ids in the layout
      // would not fail here; only the id decides which field receives which view.
      AppCompatImageView ivTagShimmer = ViewBindings.findChildViewById(rootView, R.id.iv_tag_shimmer);
      if (ivTagShimmer == null) {
        id = R.id.iv_tag_shimmer;
        break missingId;
      }

      ShimmerFrameLayout newShimmerLayout = ViewBindings.findChildViewById(rootView, R.id.new_shimmer_layout);
      if (newShimmerLayout == null) {
        id = R.id.new_shimmer_layout;
        break missingId;
      }

      // The status view is the root view itself.
      FrameLayout taskStatusView = (FrameLayout) rootView;

      // The root cast runs after all four lookups, so a missing child is reported before a wrong
      // root type; root and taskStatusView are passed the same object.
      return new LayoutPaintingTaskBriefItemStatusBinding((FrameLayout) rootView, ivDoneLabel, ivNew,
          ivTagShimmer, newShimmerLayout, taskStatusView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
