/*
 * Binds a banner-ad layout whose FrameLayout root must contain an AppCompatImageView with id
 * ad_loading and a FrameLayout with id ad_placeholder. Inflation goes through bind, which checks
 * ad_loading first, so if both children are absent the exception names ad_loading.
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

public final class DetailBannerAdBinding implements ViewBinding {
  /**
   * Cast from the view given to bind; a root that is not a FrameLayout throws ClassCastException
   * there.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final AppCompatImageView adLoading;

  @NonNull
  public final FrameLayout adPlaceholder;

  public DetailBannerAdBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView adLoading, @NonNull FrameLayout adPlaceholder) {
    this.root = rootView;
    this.adLoading = adLoading;
    this.adPlaceholder = adPlaceholder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static DetailBannerAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailBannerAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the addView below does any attaching and needs
    // parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.detail_banner_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailBannerAdBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      AppCompatImageView adLoading = ViewBindings.findChildViewById(rootView, R.id.ad_loading);
      if (adLoading == null) {
        id = R.id.ad_loading;
        break missingId;
      }

      FrameLayout adPlaceholder = ViewBindings.findChildViewById(rootView, R.id.ad_placeholder);
      if (adPlaceholder == null) {
        id = R.id.ad_placeholder;
        break missingId;
      }

      // Reached only after both lookups succeed, so both stored children are non-null.
      return new DetailBannerAdBinding((FrameLayout) rootView, adLoading, adPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
