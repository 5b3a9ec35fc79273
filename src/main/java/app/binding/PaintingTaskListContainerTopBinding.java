/*
 * Binds the views of fragment_painting_task_list_container_top after they are inflated straight
 * into a caller's ViewGroup. inflate adds the layout's views to parent and then calls bind on
 * parent itself, so the binding's root is that parent and not a view taken from the layout. bind
 * requires all three ids in a fixed order and throws a NullPointerException naming the first one
 * it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.widget.CustomTabLayout;

public final class PaintingTaskListContainerTopBinding implements ViewBinding {
  /**
   * Typed as a plain View because it is whatever view bind receives; when built through inflate,
   * it is the caller's parent.
   */
  @NonNull
  public final View root;

  @NonNull
  public final FrameLayout banner;

  @NonNull
  public final ConstraintLayout topContainer;

  @NonNull
  public final CustomTabLayout tabLayout;

  public PaintingTaskListContainerTopBinding(@NonNull View rootView,
      @NonNull ConstraintLayout topContainer, @NonNull CustomTabLayout tabLayout,
      @NonNull FrameLayout banner) {
    this.root = rootView;
    this.topContainer = topContainer;
    this.tabLayout = tabLayout;
    this.banner = banner;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static PaintingTaskListContainerTopBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so this check turns a null parent into an immediate
    // NullPointerException with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the inflated views to it, which is
    // why this overload has no attach flag.
    inflater.inflate(R.layout.fragment_painting_task_list_container_top, parent);
    return bind(parent);
  }

  @NonNull
  public static PaintingTaskListContainerTopBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, for the error message when that view is missing.
    int id;
    missingId: {
      id = R.id.cl_top_container;
      ConstraintLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.customTabLayout;
      CustomTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_banner;
      FrameLayout banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      return new PaintingTaskListContainerTopBinding(rootView, topContainer, tabLayout, banner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
