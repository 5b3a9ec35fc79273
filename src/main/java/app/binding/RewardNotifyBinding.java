/*
 * Holds typed references to the layout_reward_notify views: an image and two text views under a
 * ConstraintLayout root. inflate creates the tree and hands its root to bind. bind finds each
 * child by id and throws NullPointerException naming the first id it cannot find.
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

public final class RewardNotifyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivNotifyLight;

  @NonNull
  public final FontTextView tvCardCount;

  @NonNull
  public final FontTextView tvNotifyCount;

  public RewardNotifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivNotifyLight, @NonNull FontTextView tvCardCount,
      @NonNull FontTextView tvNotifyCount) {
    this.rootView = rootView;
    this.ivNotifyLight = ivNotifyLight;
    this.tvCardCount = tvCardCount;
    this.tvNotifyCount = tvNotifyCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so no container supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind always receives the layout root. Attaching happens through
    // addView, which throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.layout_reward_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardNotifyBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null breaks out with id set to that view. For
    // example, a missing tv_card_count skips the tv_notify_count lookup and the error names
    // tv_card_count.
    missingId: {
      id = R.id.iv_notify_light;
      AppCompatImageView ivNotifyLight = ViewBindings.findChildViewById(rootView, id);
      if (ivNotifyLight == null) {
        break missingId;
      }

      id = R.id.tv_card_count;
      FontTextView tvCardCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCardCount == null) {
        break missingId;
      }

      id = R.id.tv_notify_count;
      FontTextView tvNotifyCount = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyCount == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new RewardNotifyBinding((ConstraintLayout) rootView, ivNotifyLight, tvCardCount,
          tvNotifyCount);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
