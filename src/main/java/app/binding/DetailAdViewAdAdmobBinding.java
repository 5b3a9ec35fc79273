/*
 * Binds an ad layout with eight required children: three FontTextView texts, two
 * AppCompatImageView images, a divider View, an icon FrameLayout and a LinearLayout. Both inflate
 * overloads end in bind, which can also wrap a view inflated elsewhere. bind looks children up in
 * a fixed order and stops at the first absent one, so the exception names the earliest missing id
 * in that order. The root is kept as a plain View and never cast, so any root view type is
 * accepted.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.widget.FontTextView;

public final class DetailAdViewAdAdmobBinding implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final FontTextView adButton;

  @NonNull
  public final AppCompatImageView adButtonIcon;

  @NonNull
  public final FontTextView adDesc;

  @NonNull
  public final View adDivider;

  @NonNull
  public final AppCompatImageView adIcon;

  @NonNull
  public final FrameLayout adIconFrame;

  @NonNull
  public final FontTextView adTitle;

  @NonNull
  public final LinearLayout nbAdText;

  public DetailAdViewAdAdmobBinding(@NonNull View rootView, @NonNull FontTextView adButton,
      @NonNull AppCompatImageView adButtonIcon, @NonNull FontTextView adDesc,
      @NonNull View adDivider, @NonNull AppCompatImageView adIcon,
      @NonNull FrameLayout adIconFrame, @NonNull FontTextView adTitle,
      @NonNull LinearLayout nbAdText) {
    this.root = rootView;
    this.adButton = adButton;
    this.adButtonIcon = adButtonIcon;
    this.adDesc = adDesc;
    this.adDivider = adDivider;
    this.adIcon = adIcon;
    this.adIconFrame = adIconFrame;
    this.adTitle = adTitle;
    this.nbAdText = nbAdText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static DetailAdViewAdAdmobBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdViewAdAdmobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflated root gets its layout params; attaching is left to the
    // addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.detail_ad_view_ad_admob, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdViewAdAdmobBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // findChildViewById returns the match already typed for the assignment, so a child whose
      // actual class is not a FontTextView fails with a ClassCastException on this line instead of
      // being reported as missing.
      FontTextView adButton = ViewBindings.findChildViewById(rootView, R.id.ad_button);
      if (adButton == null) {
        id = R.id.ad_button;
        break missingId;
      }

      AppCompatImageView adButtonIcon = ViewBindings.findChildViewById(rootView, R.id.ad_button_icon);
      if (adButtonIcon == null) {
        id = R.id.ad_button_icon;
        break missingId;
      }

      FontTextView adDesc = ViewBindings.findChildViewById(rootView, R.id.ad_desc);
      if (adDesc == null) {
        id = R.id.ad_desc;
        break missingId;
      }

      View adDivider = ViewBindings.findChildViewById(rootView, R.id.ad_divider);
      if (adDivider == null) {
        id = R.id.ad_divider;
        break missingId;
      }

      AppCompatImageView adIcon = ViewBindings.findChildViewById(rootView, R.id.ad_icon);
      if (adIcon == null) {
        id = R.id.ad_icon;
        break missingId;
      }

      // Example of the ordering: if ad_icon_frame and ad_title are both absent, the lookup breaks
      // here and the message names only ad_icon_frame.
      FrameLayout adIconFrame = ViewBindings.findChildViewById(rootView, R.id.ad_icon_frame);
      if (adIconFrame == null) {
        id = R.id.ad_icon_frame;
        break missingId;
      }

      FontTextView adTitle = ViewBindings.findChildViewById(rootView, R.id.ad_title);
      if (adTitle == null) {
        id = R.id.ad_title;
        break missingId;
      }

      LinearLayout nbAdText = ViewBindings.findChildViewById(rootView, R.id.nb_ad_text);
      if (nbAdText == null) {
        id = R.id.nb_ad_text;
        break missingId;
      }

      return new DetailAdViewAdAdmobBinding(rootView, adButton, adButtonIcon, adDesc, adDivider,
          adIcon, adIconFrame, adTitle, nbAdText);
    }
    // Converts the numeric id kept by the break into its full resource name, so the message shows
    // a readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
