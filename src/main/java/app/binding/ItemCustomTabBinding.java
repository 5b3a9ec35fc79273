/*
 * Holds typed references to the views of the item_custom_tab layout. inflate inflates the layout
 * and hands the root to bind. bind finds each required child by id and throws if any is absent, so
 * an instance built by bind has all four children. getRoot returns the ConstraintLayout the layout
 * was inflated as.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.widget.FontTextView;

public final class ItemCustomTabBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout tabBackgroundSelected;

  @NonNull
  public final FrameLayout tabBackgroundUnselected;

  @NonNull
  public final ConstraintLayout tabContentLayout;

  @NonNull
  public final FontTextView tabTitle;

  public ItemCustomTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout tabBackgroundSelected,
      @NonNull FrameLayout tabBackgroundUnselected, @NonNull ConstraintLayout tabContentLayout,
      @NonNull FontTextView tabTitle) {
    this.rootView = rootView;
    this.tabBackgroundSelected = tabBackgroundSelected;
    this.tabBackgroundUnselected = tabBackgroundUnselected;
    this.tabContentLayout = tabContentLayout;
    this.tabTitle = tabTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the parent only supplies layout params; the view is
    // added by hand below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_custom_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomTabBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error below, with id still
    // holding the id that was missing.
    missingId: {
      id = R.id.tab_background_selected;
      FrameLayout tabBackgroundSelected = ViewBindings.findChildViewById(rootView, id);
      if (tabBackgroundSelected == null) {
        break missingId;
      }

      id = R.id.tab_background_unselected;
      FrameLayout tabBackgroundUnselected = ViewBindings.findChildViewById(rootView, id);
      if (tabBackgroundUnselected == null) {
        break missingId;
      }

      id = R.id.tab_content_layout;
      ConstraintLayout tabContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabContentLayout == null) {
        break missingId;
      }

      id = R.id.tab_title;
      FontTextView tabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemCustomTabBinding((ConstraintLayout) rootView, tabBackgroundSelected,
          tabBackgroundUnselected, tabContentLayout, tabTitle);
    }
    // getResourceName turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
