/*
 * Wraps the item_daily_banner layout, whose root is a CardView with one required image child.
 * inflate inflates the layout and passes the root to bind. bind looks up the image by id and
 * throws a NullPointerException naming the id if it is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.color.by.numbers.dark.coloring.pages.R;

public final class ItemDailyBannerBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final AppCompatImageView bannerPreview;

  public ItemDailyBannerBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView bannerPreview) {
    this.rootView = rootView;
    this.bannerPreview = bannerPreview;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDailyBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDailyBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; with attachToParent true, a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.item_daily_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDailyBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.banner_preview;
      AppCompatImageView bannerPreview = ViewBindings.findChildViewById(rootView, id);
      if (bannerPreview == null) {
        break missingId;
      }

      // The root is cast to CardView, so a layout with another root type fails here.
      return new ItemDailyBannerBinding((CardView) rootView, bannerPreview);
    }
    // Reached only when the lookup above broke out; id names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
