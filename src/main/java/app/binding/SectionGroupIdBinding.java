/*
 * Binds the views of layout_section_group_id: a ConstraintLayout, an image view, a ProgressBar, a
 * TaskCircularProgressView and two TaskColorNumCircleTextViews under a FrameLayout root. inflate
 * builds the tree and passes its root to bind. bind finds the six required ids in order and only
 * then casts the root and builds the binding. The first id that cannot be found ends the lookups
 * and is reported by resource name in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.view.TaskCircularProgressView;
import com.game.paint.view.TaskColorNumCircleTextView;

public final class SectionGroupIdBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ConstraintLayout itemContent;

  @NonNull
  public final AppCompatImageView ivLock;

  @NonNull
  public final ProgressBar lockProgressBar;

  @NonNull
  public final TaskCircularProgressView progressView;

  /**
   * tvGroupBg and tvGroupId share a type, and only their ids, tv_group_bg and tv_group_id, tell
   * them apart. bind therefore cannot detect the two being swapped in the layout.
   */
  @NonNull
  public final TaskColorNumCircleTextView tvGroupBg;

  @NonNull
  public final TaskColorNumCircleTextView tvGroupId;

  public SectionGroupIdBinding(@NonNull FrameLayout root, @NonNull ConstraintLayout itemContent,
      @NonNull AppCompatImageView ivLock, @NonNull ProgressBar lockProgressBar,
      @NonNull TaskCircularProgressView progressView, @NonNull TaskColorNumCircleTextView tvGroupBg,
      @NonNull TaskColorNumCircleTextView tvGroupId) {
    this.root = root;
    this.itemContent = itemContent;
    this.ivLock = ivLock;
    this.lockProgressBar = lockProgressBar;
    this.progressView = progressView;
    this.tvGroupBg = tvGroupBg;
    this.tvGroupId = tvGroupId;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static SectionGroupIdBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionGroupIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent, when given, only supplies layout params. Attaching is a separate addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_section_group_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionGroupIdBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, for the error message when that view is missing.
    int id;
    missingId: {
      id = R.id.item_content;
      ConstraintLayout itemContent = ViewBindings.findChildViewById(rootView, id);
      if (itemContent == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      AppCompatImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.lock_progress_bar;
      ProgressBar lockProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (lockProgressBar == null) {
        break missingId;
      }

      id = R.id.progress_view;
      TaskCircularProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.tv_group_bg;
      TaskColorNumCircleTextView tvGroupBg = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupBg == null) {
        break missingId;
      }

      id = R.id.tv_group_id;
      TaskColorNumCircleTextView tvGroupId = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupId == null) {
        break missingId;
      }

      // The FrameLayout cast comes after every lookup, so a missing id is reported before a wrong
      // root type could raise ClassCastException.
      return new SectionGroupIdBinding((FrameLayout) rootView, itemContent, ivLock,
          lockProgressBar, progressView, tvGroupBg, tvGroupId);
    }
    // id holds whichever lookup just failed, for example R.id.progress_view when the first three
    // views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
