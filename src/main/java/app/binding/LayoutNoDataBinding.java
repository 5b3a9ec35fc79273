/*
 * Binds the no-data layout, a ConstraintLayout root holding two FontTextView texts and an
 * AppCompatTextView with id tv_try_again. bind checks tv_description, then tv_title, then
 * tv_try_again, and the first absent one is named in the exception; a child found with an
 * incompatible class fails with a ClassCastException at its lookup instead.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.widget.FontTextView;

public final class LayoutNoDataBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FontTextView tvDescription;

  @NonNull
  public final FontTextView tvTitle;

  /**
   * Typed as AppCompatTextView rather than FontTextView like the other two, so the layout's
   * tv_try_again view must be assignable to AppCompatTextView.
   */
  @NonNull
  public final AppCompatTextView tvTryAgain;

  public LayoutNoDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView tvDescription, @NonNull FontTextView tvTitle,
      @NonNull AppCompatTextView tvTryAgain) {
    this.root = rootView;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
    this.tvTryAgain = tvTryAgain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params; addView below attaches the view, and attachToParent
    // true with a null parent throws there.
    View root = inflater.inflate(R.layout.layout_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoDataBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      FontTextView tvDescription = ViewBindings.findChildViewById(rootView, R.id.tv_description);
      if (tvDescription == null) {
        id = R.id.tv_description;
        break missingId;
      }

      FontTextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
      if (tvTitle == null) {
        id = R.id.tv_title;
        break missingId;
      }

      AppCompatTextView tvTryAgain = ViewBindings.findChildViewById(rootView, R.id.tv_try_again);
      if (tvTryAgain == null) {
        id = R.id.tv_try_again;
        break missingId;
      }

      // The ConstraintLayout cast runs only after every child lookup has passed.
      return new LayoutNoDataBinding((ConstraintLayout) rootView, tvDescription, tvTitle,
          tvTryAgain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
