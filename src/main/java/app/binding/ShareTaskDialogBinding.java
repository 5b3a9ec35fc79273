/*
 * Binds the dialog_fragment_share_task layout, a FrameLayout root with nine bound children: a
 * Space, three image views, two ProgressWrapper views and three FontTextView labels. Either
 * inflate overload creates the tree and passes it to bind. bind resolves all nine by id in a fixed
 * sequence and returns a binding only if each is present; the first absent one stops the search
 * and is named in a NullPointerException. The fields mirror the children one to one and are set
 * once by the constructor, and the Picture and Video fields come in matching image, progress and
 * text sets.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.widget.FontTextView;
import com.game.paint.widget.ProgressWrapper;

public final class ShareTaskDialogBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final Space centerSpace;

    @NonNull
    public final AppCompatImageView dialogCloseBtn;

    @NonNull
    public final AppCompatImageView ivSharePicture;

    @NonNull
    public final AppCompatImageView ivShareVideo;

    @NonNull
    public final ProgressWrapper prSharePicture;

    @NonNull
    public final ProgressWrapper prShareVideo;

    @NonNull
    public final FontTextView tvSharePicture;

    @NonNull
    public final FontTextView tvShareVideo;

    @NonNull
    public final FontTextView tvTitle;

    /**
     * Stores each argument as given and does not check for null, so the non-null fields depend on
     * callers such as bind passing only views that were found.
     */
    public ShareTaskDialogBinding(@NonNull FrameLayout rootView, @NonNull Space centerSpace,
            @NonNull AppCompatImageView dialogCloseBtn, @NonNull AppCompatImageView ivSharePicture,
            @NonNull AppCompatImageView ivShareVideo, @NonNull ProgressWrapper prSharePicture,
            @NonNull ProgressWrapper prShareVideo, @NonNull FontTextView tvSharePicture,
            @NonNull FontTextView tvShareVideo, @NonNull FontTextView tvTitle) {
        this.rootView = rootView;
        this.centerSpace = centerSpace;
        this.dialogCloseBtn = dialogCloseBtn;
        this.ivSharePicture = ivSharePicture;
        this.ivShareVideo = ivShareVideo;
        this.prSharePicture = prSharePicture;
        this.prShareVideo = prShareVideo;
        this.tvSharePicture = tvSharePicture;
        this.tvShareVideo = tvShareVideo;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShareTaskDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to the three-argument form with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShareTaskDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params from parent;
        // addView below attaches it once when attachToParent is true, and needs a non-null parent
        // in that case.
        View root = inflater.inflate(R.layout.dialog_fragment_share_task, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShareTaskDialogBinding bind(@NonNull View rootView) {
        int id;
        // The nine lookups run center_space, dialog_close_btn, iv_share_picture, iv_share_video,
        // pr_share_picture, pr_share_video, tv_share_picture, tv_share_video, tv_title. If the
        // first six are found and tv_share_picture is missing, id holds R.id.tv_share_picture at
        // the break, and the two later ids are never looked up.
        missingId: {
            id = R.id.center_space;
            Space centerSpace = ViewBindings.findChildViewById(rootView, id);
            if (centerSpace == null) {
                break missingId;
            }

            id = R.id.dialog_close_btn;
            AppCompatImageView dialogCloseBtn = ViewBindings.findChildViewById(rootView, id);
            if (dialogCloseBtn == null) {
                break missingId;
            }

            id = R.id.iv_share_picture;
            AppCompatImageView ivSharePicture = ViewBindings.findChildViewById(rootView, id);
            if (ivSharePicture == null) {
                break missingId;
            }

            id = R.id.iv_share_video;
            AppCompatImageView ivShareVideo = ViewBindings.findChildViewById(rootView, id);
            if (ivShareVideo == null) {
                break missingId;
            }

            id = R.id.pr_share_picture;
            ProgressWrapper prSharePicture = ViewBindings.findChildViewById(rootView, id);
            if (prSharePicture == null) {
                break missingId;
            }

            id = R.id.pr_share_video;
            ProgressWrapper prShareVideo = ViewBindings.findChildViewById(rootView, id);
            if (prShareVideo == null) {
                break missingId;
            }

            id = R.id.tv_share_picture;
            FontTextView tvSharePicture = ViewBindings.findChildViewById(rootView, id);
            if (tvSharePicture == null) {
                break missingId;
            }

            id = R.id.tv_share_video;
            FontTextView tvShareVideo = ViewBindings.findChildViewById(rootView, id);
            if (tvShareVideo == null) {
                break missingId;
            }

            id = R.id.tv_title;
            FontTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all nine lookups returned non-null views; the cast throws
            // ClassCastException if the root is not a FrameLayout.
            return new ShareTaskDialogBinding((FrameLayout) rootView, centerSpace, dialogCloseBtn,
                    ivSharePicture, ivShareVideo, prSharePicture, prShareVideo, tvSharePicture,
                    tvShareVideo, tvTitle);
        }
        // The message joins the fixed prefix with the full resource name of id, so it reports a
        // readable name rather than a raw integer. getResourceName throws its own exception if the
        // id cannot be resolved.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
