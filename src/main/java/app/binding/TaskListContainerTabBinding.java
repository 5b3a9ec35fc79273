/*
 * Binds the views of layout_task_list_container_tab after they are inflated directly into a
 * caller's ViewGroup, which then serves as the binding's root. bind looks up six required ids in
 * order, plus one optional id, red_dot_activated, that may be null without failing. The first
 * required id not found ends the lookups with a NullPointerException naming it, so the optional
 * view never appears in that message.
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
import com.game.paint.widget.FontTextView;

public final class TaskListContainerTabBinding implements ViewBinding {
  /**
   * A plain View, since it is whatever bind receives; when built through inflate, it is the
   * caller's parent.
   */
  @NonNull
  public final View root;

  @NonNull
  public final AppCompatImageView ivTabActivated;

  @NonNull
  public final AppCompatImageView ivTabInactivated;

  /**
   * The only nullable field, because bind stores whatever the lookup returned, so callers must
   * check it before use.
   */
  @Nullable
  public final View redDotActivated;

  @NonNull
  public final View redDotInactivated;

  @NonNull
  public final ConstraintLayout tabActivatedContainer;

  @NonNull
  public final ConstraintLayout tabInactivatedContainer;

  @NonNull
  public final FontTextView tvTab;

  public TaskListContainerTabBinding(@NonNull View rootView,
      @NonNull AppCompatImageView ivTabActivated,
      @NonNull AppCompatImageView ivTabInactivated, @Nullable View redDotActivated,
      @NonNull View redDotInactivated, @NonNull ConstraintLayout tabActivatedContainer,
      @NonNull ConstraintLayout tabInactivatedContainer, @NonNull FontTextView tvTab) {
    this.root = rootView;
    this.ivTabActivated = ivTabActivated;
    this.ivTabInactivated = ivTabInactivated;
    this.redDotActivated = redDotActivated;
    this.redDotInactivated = redDotInactivated;
    this.tabActivatedContainer = tabActivatedContainer;
    this.tabInactivatedContainer = tabInactivatedContainer;
    this.tvTab = tvTab;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static TaskListContainerTabBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null at runtime, so this check fails fast with the message
    // "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, the two-argument inflate attaches the views, and bind then searches
    // from parent.
    inflater.inflate(R.layout.layout_task_list_container_tab, parent);
    return bind(parent);
  }

  @NonNull
  public static TaskListContainerTabBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, for the error message when that view is missing.
    int id;
    missingId: {
      id = R.id.iv_tab_activated;
      AppCompatImageView ivTabActivated = ViewBindings.findChildViewById(rootView, id);
      if (ivTabActivated == null) {
        break missingId;
      }

      id = R.id.iv_tab_inactivated;
      AppCompatImageView ivTabInactivated = ViewBindings.findChildViewById(rootView, id);
      if (ivTabInactivated == null) {
        break missingId;
      }

      // Optional view: it may be absent from the layout.
      View redDotActivated = ViewBindings.findChildViewById(rootView, R.id.red_dot_activated);

      // The optional lookup above leaves id unchanged, so id still names the previous required
      // view until it is reassigned here.
      id = R.id.red_dot_inactivated;
      View redDotInactivated = ViewBindings.findChildViewById(rootView, id);
      if (redDotInactivated == null) {
        break missingId;
      }

      id = R.id.tab_activated_container;
      ConstraintLayout tabActivatedContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabActivatedContainer == null) {
        break missingId;
      }

      id = R.id.tab_inactivated_container;
      ConstraintLayout tabInactivatedContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabInactivatedContainer == null) {
        break missingId;
      }

      id = R.id.tv_tab;
      FontTextView tvTab = ViewBindings.findChildViewById(rootView, id);
      if (tvTab == null) {
        break missingId;
      }

      // Example: if only red_dot_activated is absent, every check passes and the binding is built
      // with redDotActivated null.
      return new TaskListContainerTabBinding(rootView, ivTabActivated, ivTabInactivated,
          redDotActivated, redDotInactivated, tabActivatedContainer, tabInactivatedContainer,
          tvTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
