/*
 * Binds the content of dialog_reward_loading_unlock_content after it is inflated straight into a
 * parent the caller supplies, so the binding's root is that parent rather than a view of its own.
 * bind then finds a done image and a countdown text in that order. If either is missing, it throws
 * naming the first one it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.widget.FontTextView;

/**
 * RewardLoadingUnlockBinding.java 绑定 dialog_reward_loading_unlock_content.xml。
 */
public final class RewardLoadingUnlockBinding implements ViewBinding {
    /**
     * Holds the view passed to bind as-is, with no cast, so any View type is accepted. After
     * inflate it is the parent.
     */
    public final View root;

    @NonNull
    public final AppCompatImageView ivLoadingDone;

    @NonNull
    public final FontTextView tvLoadingCountdown;

    public RewardLoadingUnlockBinding(@NonNull View rootView, @NonNull AppCompatImageView ivLoadingDone, @NonNull FontTextView tvLoadingCountdown) {
        this.root = rootView;
        this.ivLoadingDone = ivLoadingDone;
        this.tvLoadingCountdown = tvLoadingCountdown;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static RewardLoadingUnlockBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated content to parent. That is why bind is
        // given parent itself and finds the children among its descendants.
        inflater.inflate(R.layout.dialog_reward_loading_unlock_content, parent);
        return bind(parent);
    }

    @NonNull
    public static RewardLoadingUnlockBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress, so a missing iv_loading_done is reported without
        // tv_loading_countdown ever being searched.
        int id;

        id = R.id.iv_loading_done;
        AppCompatImageView ivLoadingDone = ViewBindings.findChildViewById(rootView, R.id.iv_loading_done);
        if (ivLoadingDone != null) {
            id = R.id.tv_loading_countdown;
            FontTextView tvLoadingCountdown = ViewBindings.findChildViewById(rootView, R.id.tv_loading_countdown);
            if (tvLoadingCountdown != null) {
                return new RewardLoadingUnlockBinding(rootView, ivLoadingDone, tvLoadingCountdown);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
