/*
 * Gives typed access to a native-ad layout whose root is a NativeAdView and which must contain one
 * NativeBannerAdEffectView child. Both inflate overloads end in bind, and bind can also be called
 * on a view inflated elsewhere. bind looks the child up before constructing anything, so an
 * instance never holds a null view, and a layout lacking the child raises an exception naming the
 * absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.ad.NativeBannerAdEffectView;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class DetailAdAdmobUnifiedBinding implements ViewBinding {
  /**
   * Set from the view given to bind after a cast to NativeAdView, so a layout with another root
   * type fails there.
   */
  @NonNull
  public final NativeAdView root;

  @NonNull
  public final NativeBannerAdEffectView nativeBannerAdEffect;

  public DetailAdAdmobUnifiedBinding(@NonNull NativeAdView rootView,
      @NonNull NativeBannerAdEffectView nativeBannerAdEffect) {
    this.root = rootView;
    this.nativeBannerAdEffect = nativeBannerAdEffect;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return root;
  }

  @NonNull
  public static DetailAdAdmobUnifiedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdAdmobUnifiedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so parent only supplies layout params; the addView below
    // does the attaching and throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.detail_ad_admob_unified_native_ad_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdAdmobUnifiedBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      NativeBannerAdEffectView nativeBannerAdEffect = ViewBindings.findChildViewById(rootView, R.id.native_banner_ad_effect);
      if (nativeBannerAdEffect == null) {
        id = R.id.native_banner_ad_effect;
        break missingId;
      }

      return new DetailAdAdmobUnifiedBinding((NativeAdView) rootView, nativeBannerAdEffect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
