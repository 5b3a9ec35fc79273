/*
 * Holds typed references to the views of the fragment_daily layout: a list, an empty-state view, a
 * loading view and the root FrameLayout. inflate builds the view tree and passes its root to bind.
 * bind looks up each child by id in turn and throws when one is absent, so a binding that is
 * returned has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.view.AppLoadingView;
import com.game.paint.view.ListNoDataItemView;

public final class DailyFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView dailyList;

  @NonNull
  public final ListNoDataItemView empty;

  @NonNull
  public final AppLoadingView loading;

  @NonNull
  public final FrameLayout rootLayout;

  public DailyFragmentBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView dailyList,
      @NonNull ListNoDataItemView empty, @NonNull AppLoadingView loading,
      @NonNull FrameLayout rootLayout) {
    this.rootView = rootView;
    this.dailyList = dailyList;
    this.empty = empty;
    this.loading = loading;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DailyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies layout params for the root and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DailyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so inflate returns the layout root itself and not the parent.
    // Attaching is done by addView below. Passing attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_daily, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailyFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the error path with id still
    // holding the id that failed. For example, if empty is missing, id is R.id.empty, the loading
    // lookup never runs, and the message names that resource.
    missingId: {
      id = R.id.daily_list;
      RecyclerView dailyList = ViewBindings.findChildViewById(rootView, id);
      if (dailyList == null) {
        break missingId;
      }

      id = R.id.empty;
      ListNoDataItemView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.loading;
      AppLoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The root view fills both rootView and rootLayout, so the two fields refer to the same
      // object. A root that is not a FrameLayout fails here with ClassCastException.
      FrameLayout rootLayout = (FrameLayout) rootView;

      return new DailyFragmentBinding((FrameLayout) rootView, dailyList, empty, loading,
          rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
