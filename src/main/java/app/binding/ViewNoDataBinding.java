/*
 * Binds the empty-state layout: an image, a title, a subtitle and a button text under a root
 * ConstraintLayout. inflate creates the tree and passes it to bind. bind requires all four
 * children to be present and otherwise throws a NullPointerException naming the first missing id.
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
import com.game.paint.widget.FontTextView;

public final class ViewNoDataBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivNoDataImage;

  @NonNull
  public final FontTextView tvNoDataButton;

  @NonNull
  public final FontTextView tvNoDataSubtitle;

  @NonNull
  public final FontTextView tvNoDataTitle;

  public ViewNoDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivNoDataImage, @NonNull FontTextView tvNoDataButton,
      @NonNull FontTextView tvNoDataSubtitle, @NonNull FontTextView tvNoDataTitle) {
    this.rootView = rootView;
    this.ivNoDataImage = ivNoDataImage;
    this.tvNoDataButton = tvNoDataButton;
    this.tvNoDataSubtitle = tvNoDataSubtitle;
    this.tvNoDataTitle = tvNoDataTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNoDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.view_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNoDataBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id goes into the exception message.
    int id;
    // Lookups run in the order image, button, subtitle, title. id always holds the resource being
    // looked up, so a break leaves it pointing at the missing view.
    missingId: {
      id = R.id.iv_no_data_image;
      AppCompatImageView ivNoDataImage = ViewBindings.findChildViewById(rootView, id);
      if (ivNoDataImage == null) {
        break missingId;
      }

      id = R.id.tv_no_data_button;
      FontTextView tvNoDataButton = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDataButton == null) {
        break missingId;
      }

      id = R.id.tv_no_data_subtitle;
      FontTextView tvNoDataSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDataSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_no_data_title;
      FontTextView tvNoDataTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDataTitle == null) {
        break missingId;
      }

      // Reached only once all four lookups succeed. The root itself is cast rather than looked up.
      return new ViewNoDataBinding((ConstraintLayout) rootView, ivNoDataImage, tvNoDataButton,
          tvNoDataSubtitle, tvNoDataTitle);
    }
    // For example, a layout lacking tv_no_data_subtitle passes the first two checks and breaks
    // with id set to that resource. The exception message then ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
