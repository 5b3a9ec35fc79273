/*
 * Wraps the bottom-left player layout's views as typed fields. inflate builds the view tree and
 * bind looks up the two image views by id inside it. bind then hands them, with the
 * CoordinatorLayout root, to the constructor, or throws if a view is missing instead of returning.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.color.by.numbers.dark.coloring.pages.R;

public final class BottomLeftPlayerBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView ivBottomLeft;

  @NonNull
  public final AppCompatImageView ivBottomLeftClose;

  public BottomLeftPlayerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView ivBottomLeft, @NonNull AppCompatImageView ivBottomLeftClose) {
    this.rootView = rootView;
    this.ivBottomLeft = ivBottomLeft;
    this.ivBottomLeftClose = ivBottomLeftClose;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomLeftPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomLeftPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent still supplies
    // layout params, and the explicit addView below attaches the view only when asked.
    View root = inflater.inflate(R.layout.layout_bottom_left_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomLeftPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.iv_bottom_left;
      AppCompatImageView ivBottomLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomLeft == null) {
        break missingId;
      }

      id = R.id.iv_bottom_left_close;
      AppCompatImageView ivBottomLeftClose = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomLeftClose == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CoordinatorLayout; any other root type fails here
      // with ClassCastException.
      return new BottomLeftPlayerBinding((CoordinatorLayout) rootView, ivBottomLeft,
          ivBottomLeftClose);
    }
    // id still holds the resource id that was checked last, so the message names the exact view
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
