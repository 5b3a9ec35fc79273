/*
 * Binds a small guide layout: a FrameLayout root with one required FontTextView, tv_paint_guide.
 * Both inflate overloads reach bind, which throws an exception naming tv_paint_guide when that
 * child is absent and otherwise wraps the root and child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.widget.FontTextView;

public final class LayoutPaintGuideBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final FontTextView tvPaintGuide;

  public LayoutPaintGuideBinding(@NonNull FrameLayout rootView,
      @NonNull FontTextView tvPaintGuide) {
    this.root = rootView;
    this.tvPaintGuide = tvPaintGuide;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutPaintGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPaintGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the addView below rather than by the inflater, so parent must
    // be non-null when it is true.
    View root = inflater.inflate(R.layout.layout_paint_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPaintGuideBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      FontTextView tvPaintGuide = ViewBindings.findChildViewById(rootView, R.id.tv_paint_guide);
      if (tvPaintGuide == null) {
        id = R.id.tv_paint_guide;
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after the child lookup
      // has passed.
      return new LayoutPaintGuideBinding((FrameLayout) rootView, tvPaintGuide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
