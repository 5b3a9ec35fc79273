/*
 * Wraps the views of the fragment_painting_task_list layout so callers reach them through typed
 * fields instead of repeated id lookups. Either inflate overload builds the view tree and passes
 * its root to bind. bind looks up each of the three required children by id and constructs the
 * binding only when all of them are present. If a lookup fails, bind throws a NullPointerException
 * naming the first missing id, so a layout edit that drops or renames one of these ids shows up at
 * inflation.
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
import com.game.paint.view.EmptyView;

public final class PaintingTaskListBinding implements ViewBinding {
  /**
   * Same object as container, since bind casts the one root view for both.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EmptyView empty;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView rvPaintingTaskList;

  public PaintingTaskListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull EmptyView empty, @NonNull ProgressBar loading,
      @NonNull RecyclerView rvPaintingTaskList) {
    this.root = rootView;
    this.container = container;
    this.empty = empty;
    this.loading = loading;
    this.rvPaintingTaskList = rvPaintingTaskList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PaintingTaskListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached anywhere and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaintingTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout params. Attaching is done
    // separately below, so a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_painting_task_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaintingTaskListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, for the error message when that view is missing.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException rather than the missing-view error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.empty;
      EmptyView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.rv_painting_task_list;
      RecyclerView rvPaintingTaskList = ViewBindings.findChildViewById(rootView, id);
      if (rvPaintingTaskList == null) {
        break missingId;
      }

      return new PaintingTaskListBinding((ConstraintLayout) rootView, container, empty, loading,
          rvPaintingTaskList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
