/*
 * Binds a layout whose root view is itself the NativeBannerAdView, so getRoot and adView return
 * the same object. inflate loads the layout, adds it to a parent if asked, and passes it to bind,
 * which checks it for null and casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.ad.NativeBannerAdView;

public final class NativeBannerAdBinding implements ViewBinding {
  @NonNull
  public final NativeBannerAdView rootView;

  @NonNull
  public final NativeBannerAdView adView;

  public NativeBannerAdBinding(@NonNull NativeBannerAdView rootView,
      @NonNull NativeBannerAdView adView) {
    this.rootView = rootView;
    this.adView = adView;
  }

  @Override
  @NonNull
  public NativeBannerAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeBannerAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeBannerAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and then added by hand, so attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_category_list_ad_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeBannerAdBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails here with ClassCastException.
    NativeBannerAdView adView = (NativeBannerAdView) rootView;

    return new NativeBannerAdBinding((NativeBannerAdView) rootView, adView);
  }
}
