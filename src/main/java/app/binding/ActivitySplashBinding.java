/*
 * Binds the splash layout's views to typed fields. inflate builds the view tree from the layout
 * resource and hands it to bind, which looks up the optional child image and wraps the root. The
 * root ConstraintLayout is stored as both rootView and vSplashLayout, so the two fields always
 * name the same object.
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

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Null when the inflated layout has no child with the splash id, so callers must check it before
   * use.
   */
  @Nullable
  public final AppCompatImageView splash;

  @NonNull
  public final ConstraintLayout vSplashLayout;

  public ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @Nullable AppCompatImageView splash, @NonNull ConstraintLayout vSplashLayout) {
    this.rootView = rootView;
    this.splash = splash;
    this.vSplashLayout = vSplashLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, because attaching happens explicitly below. With
    // attachToParent true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // The splash image is optional, so it is not checked for null.
    AppCompatImageView splash = ViewBindings.findChildViewById(rootView, R.id.splash);

    // Any root type other than ConstraintLayout fails this cast with ClassCastException.
    ConstraintLayout vSplashLayout = (ConstraintLayout) rootView;

    return new ActivitySplashBinding(vSplashLayout, splash, vSplashLayout);
  }
}
