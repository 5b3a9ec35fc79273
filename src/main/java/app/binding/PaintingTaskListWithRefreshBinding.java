/*
 * Holds typed references to the views of fragment_painting_task_list_with_refresh: a RecyclerView,
 * a SmartRefreshLayout with its classic header and footer, an empty-state view and two loading
 * views. The inflate overloads build the tree and hand its root to bind. bind resolves seven
 * required ids in a fixed order and builds the binding only if every one of them is found. A
 * missing id stops the sequence at that point and produces a NullPointerException carrying its
 * resource name, so one absent view fails the whole binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.view.AppLoadingView;
import com.game.paint.view.ListNoDataItemView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class PaintingTaskListWithRefreshBinding implements ViewBinding {
  /**
   * root and container are the same ConstraintLayout, both taken from the view passed to bind.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ListNoDataItemView empty;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final AppLoadingView loadingAd;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ClassicsFooter refreshLayoutFooter;

  @NonNull
  public final ClassicsHeader refreshLayoutHeader;

  @NonNull
  public final RecyclerView rvPaintingTaskList;

  public PaintingTaskListWithRefreshBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ListNoDataItemView empty,
      @NonNull ProgressBar loading, @NonNull AppLoadingView loadingAd,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull ClassicsFooter refreshLayoutFooter,
      @NonNull ClassicsHeader refreshLayoutHeader, @NonNull RecyclerView rvPaintingTaskList) {
    this.root = rootView;
    this.container = container;
    this.empty = empty;
    this.loading = loading;
    this.loadingAd = loadingAd;
    this.refreshLayout = refreshLayout;
    this.refreshLayoutFooter = refreshLayoutFooter;
    this.refreshLayoutHeader = refreshLayoutHeader;
    this.rvPaintingTaskList = rvPaintingTaskList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PaintingTaskListWithRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaintingTaskListWithRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it supply layout params without adding the view.
    // Adding happens below only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_painting_task_list_with_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaintingTaskListWithRefreshBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, for the error message when that view is missing.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of another type throws ClassCastException
      // rather than the missing-view error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.empty;
      ListNoDataItemView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_ad;
      AppLoadingView loadingAd = ViewBindings.findChildViewById(rootView, id);
      if (loadingAd == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.refresh_layout_footer;
      ClassicsFooter refreshLayoutFooter = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayoutFooter == null) {
        break missingId;
      }

      // Header and footer are looked up from rootView like every other view, not from
      // refreshLayout.
      id = R.id.refresh_layout_header;
      ClassicsHeader refreshLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayoutHeader == null) {
        break missingId;
      }

      id = R.id.rv_painting_task_list;
      RecyclerView rvPaintingTaskList = ViewBindings.findChildViewById(rootView, id);
      if (rvPaintingTaskList == null) {
        break missingId;
      }

      return new PaintingTaskListWithRefreshBinding((ConstraintLayout) rootView, container, empty,
          loading, loadingAd, refreshLayout, refreshLayoutFooter, refreshLayoutHeader,
          rvPaintingTaskList);
    }
    // Example: if loading_ad is absent but empty and loading were found, id still holds
    // R.id.loading_ad here, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
