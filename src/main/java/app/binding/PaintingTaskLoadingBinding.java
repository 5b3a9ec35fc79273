/*
 * Binds the painting task loading layout to typed fields for its seven child views under a root
 * ConstraintLayout. inflate builds the tree from the layout resource and passes it to bind. bind
 * looks up each child by id in a fixed order and constructs the binding only if all seven are
 * found. Otherwise it stops at the first absent view and throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.widget.FontTextView;
import com.game.paint.widget.ProgressWrapper;

public final class PaintingTaskLoadingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout cvLoadingBackground;

  @NonNull
  public final CardView cvLoadingImage;

  @NonNull
  public final ImageView ivLoadingImage;

  @NonNull
  public final ConstraintLayout loadingAdCl;

  @NonNull
  public final AppCompatImageView loadingAdIc;

  @NonNull
  public final FontTextView loadingAdText;

  @NonNull
  public final ProgressWrapper pbLoading;

  public PaintingTaskLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout cvLoadingBackground, @NonNull CardView cvLoadingImage,
      @NonNull ImageView ivLoadingImage, @NonNull ConstraintLayout loadingAdCl,
      @NonNull AppCompatImageView loadingAdIc, @NonNull FontTextView loadingAdText,
      @NonNull ProgressWrapper pbLoading) {
    this.rootView = rootView;
    this.cvLoadingBackground = cvLoadingBackground;
    this.cvLoadingImage = cvLoadingImage;
    this.ivLoadingImage = ivLoadingImage;
    this.loadingAdCl = loadingAdCl;
    this.loadingAdIc = loadingAdIc;
    this.loadingAdText = loadingAdText;
    this.pbLoading = pbLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaintingTaskLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaintingTaskLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. With attachToParent true, a null parent makes
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.painting_task_loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaintingTaskLoadingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id goes into the exception message.
    int id;
    // The labelled block lets every failed lookup jump to one shared error path, with id still
    // holding the resource that was not found.
    missingId: {
      // Each step assigns id before its lookup so the error path reports the right view. For
      // example, if iv_loading_image is missing, the first two lookups succeed and id is left at
      // R.id.iv_loading_image.
      id = R.id.cv_loading_background;
      FrameLayout cvLoadingBackground = ViewBindings.findChildViewById(rootView, id);
      if (cvLoadingBackground == null) {
        break missingId;
      }

      id = R.id.cv_loading_image;
      CardView cvLoadingImage = ViewBindings.findChildViewById(rootView, id);
      if (cvLoadingImage == null) {
        break missingId;
      }

      id = R.id.iv_loading_image;
      ImageView ivLoadingImage = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingImage == null) {
        break missingId;
      }

      id = R.id.loading_ad_cl;
      ConstraintLayout loadingAdCl = ViewBindings.findChildViewById(rootView, id);
      if (loadingAdCl == null) {
        break missingId;
      }

      id = R.id.loading_ad_ic;
      AppCompatImageView loadingAdIc = ViewBindings.findChildViewById(rootView, id);
      if (loadingAdIc == null) {
        break missingId;
      }

      id = R.id.loading_ad_text;
      FontTextView loadingAdText = ViewBindings.findChildViewById(rootView, id);
      if (loadingAdText == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressWrapper pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null. The root cast throws
      // ClassCastException for any root type other than ConstraintLayout.
      return new PaintingTaskLoadingBinding((ConstraintLayout) rootView, cvLoadingBackground,
          cvLoadingImage, ivLoadingImage, loadingAdCl, loadingAdIc, loadingAdText, pbLoading);
    }
    // getResourceName turns the numeric id into its full resource name for the message, which is
    // then thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
