/*
 * Binds the layout_progress_text_image_layout layout: a FrameLayout root holding a ProgressBar, an
 * AppCompatImageView and a FontTextView. inflate builds the view tree and passes it to bind. bind
 * finds the three children by id in order and returns a binding holding them, or throws naming the
 * first id that is missing. Callers reach the children through the public final fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.widget.FontTextView;

/**
 * 进度条 + 文本 + 图片 的布局。三个控件 ID 为 iv_progress_bar / iv_progress_image / tv_progress_text。
 */
public final class ProgressTextImageLayoutBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ProgressBar ivProgressBar;

    @NonNull
    public final AppCompatImageView ivProgressImage;

    @NonNull
    public final FontTextView tvProgressText;

    public ProgressTextImageLayoutBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar ivProgressBar, @NonNull AppCompatImageView ivProgressImage, @NonNull FontTextView tvProgressText) {
        this.rootView = rootView;
        this.ivProgressBar = ivProgressBar;
        this.ivProgressImage = ivProgressImage;
        this.tvProgressText = tvProgressText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressTextImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressTextImageLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When a parent is given, it only supplies layout params during inflation. attachToParent
        // true then adds the root, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.layout_progress_text_image_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressTextImageLayoutBinding bind(@NonNull View rootView) {
        // Lookups stop at the first absent view, and id keeps that view's id. A layout that has
        // the first two children but lacks tv_progress_text reports tv_progress_text. A layout
        // missing iv_progress_bar reports that id without searching further.
        int id;
        missingId: {
            id = R.id.iv_progress_bar;
            ProgressBar ivProgressBar = ViewBindings.findChildViewById(rootView, R.id.iv_progress_bar);
            if (ivProgressBar == null) {
                break missingId;
            }

            id = R.id.iv_progress_image;
            AppCompatImageView ivProgressImage = ViewBindings.findChildViewById(rootView, R.id.iv_progress_image);
            if (ivProgressImage == null) {
                break missingId;
            }

            id = R.id.tv_progress_text;
            FontTextView tvProgressText = ViewBindings.findChildViewById(rootView, R.id.tv_progress_text);
            if (tvProgressText == null) {
                break missingId;
            }

            // The cast of the root to FrameLayout happens last, so a missing child is reported
            // before a root of the wrong type would raise ClassCastException.
            return new ProgressTextImageLayoutBinding((FrameLayout) rootView, ivProgressBar, ivProgressImage,
                    tvProgressText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
