/*
 * Binds the two image views of layout_settings_highlight_area_item, which has a ConstraintLayout
 * root. inflate builds the tree and passes the root to bind. bind requires iv_checked and then
 * iv_metaphor, casts the root only after both are found, and throws a NullPointerException naming
 * the first missing id.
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

public final class SettingsHighlightAreaItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Both image fields share a type, so bind tells them apart only by id.
   */
  @NonNull
  public final AppCompatImageView ivChecked;

  @NonNull
  public final AppCompatImageView ivMetaphor;

  public SettingsHighlightAreaItemBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView ivChecked, @NonNull AppCompatImageView ivMetaphor) {
    this.root = root;
    this.ivChecked = ivChecked;
    this.ivMetaphor = ivMetaphor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SettingsHighlightAreaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsHighlightAreaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so that the optional addView below controls attachment. parent
    // still supplies layout params and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_settings_highlight_area_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsHighlightAreaItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, for the error message when that view is missing.
    int id;
    missingId: {
      id = R.id.iv_checked;
      AppCompatImageView ivChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivChecked == null) {
        break missingId;
      }

      id = R.id.iv_metaphor;
      AppCompatImageView ivMetaphor = ViewBindings.findChildViewById(rootView, id);
      if (ivMetaphor == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; a root that is not a ConstraintLayout fails here
      // with ClassCastException.
      return new SettingsHighlightAreaItemBinding((ConstraintLayout) rootView, ivChecked,
          ivMetaphor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
