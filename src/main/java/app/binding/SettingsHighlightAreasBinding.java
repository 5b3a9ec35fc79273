/*
 * Binds the dialog_settings_highlight_areas layout: a ConstraintLayout root containing an inner
 * content ConstraintLayout, four SettingsHighlightAreaItemView entries, a close icon and a title
 * text. inflate creates the tree and passes it to bind. bind looks the seven children up by id one
 * after another, and either returns a binding with all of them or throws naming the first id it
 * could not find.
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
import com.game.paint.view.SettingsHighlightAreaItemView;
import com.game.paint.widget.FontTextView;

public final class SettingsHighlightAreasBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout dialogContentLayout;

    /**
     * Four entries of the same custom type follow, told apart only by id.
     * highlightAreaGridPinkReal is a separate view from highlightAreaGridPink, bound from its own
     * id.
     */
    @NonNull
    public final SettingsHighlightAreaItemView highlightAreaGray;

    @NonNull
    public final SettingsHighlightAreaItemView highlightAreaGridBlue;

    @NonNull
    public final SettingsHighlightAreaItemView highlightAreaGridPink;

    @NonNull
    public final SettingsHighlightAreaItemView highlightAreaGridPinkReal;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final FontTextView tvTitle;

    public SettingsHighlightAreasBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout dialogContentLayout, @NonNull SettingsHighlightAreaItemView highlightAreaGray, @NonNull SettingsHighlightAreaItemView highlightAreaGridBlue, @NonNull SettingsHighlightAreaItemView highlightAreaGridPink, @NonNull SettingsHighlightAreaItemView highlightAreaGridPinkReal, @NonNull AppCompatImageView ivClose, @NonNull FontTextView tvTitle) {
        this.rootView = rootView;
        this.dialogContentLayout = dialogContentLayout;
        this.highlightAreaGray = highlightAreaGray;
        this.highlightAreaGridBlue = highlightAreaGridBlue;
        this.highlightAreaGridPink = highlightAreaGridPink;
        this.highlightAreaGridPinkReal = highlightAreaGridPinkReal;
        this.ivClose = ivClose;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsHighlightAreasBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsHighlightAreasBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params during inflation. attachToParent true then adds the
        // root and needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_settings_highlight_areas, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsHighlightAreasBinding bind(@NonNull View rootView) {
        // id is updated before each lookup so that after a break it still names the missing view.
        // The lookup order is the content layout, the four area items, the close icon, then the
        // title.
        int id;
        missingId: {
            id = R.id.dialog_content_layout;
            ConstraintLayout dialogContentLayout = ViewBindings.findChildViewById(rootView, R.id.dialog_content_layout);
            if (dialogContentLayout == null) {
                break missingId;
            }

            id = R.id.highlight_area_gray;
            SettingsHighlightAreaItemView highlightAreaGray = ViewBindings.findChildViewById(rootView, R.id.highlight_area_gray);
            if (highlightAreaGray == null) {
                break missingId;
            }

            id = R.id.highlight_area_grid_blue;
            SettingsHighlightAreaItemView highlightAreaGridBlue = ViewBindings.findChildViewById(rootView, R.id.highlight_area_grid_blue);
            if (highlightAreaGridBlue == null) {
                break missingId;
            }

            // The pink and pink_real ids are separate lookups. If highlight_area_grid_pink is
            // missing, the error names it and highlight_area_grid_pink_real is never searched.
            id = R.id.highlight_area_grid_pink;
            SettingsHighlightAreaItemView highlightAreaGridPink = ViewBindings.findChildViewById(rootView, R.id.highlight_area_grid_pink);
            if (highlightAreaGridPink == null) {
                break missingId;
            }

            id = R.id.highlight_area_grid_pink_real;
            SettingsHighlightAreaItemView highlightAreaGridPinkReal = ViewBindings.findChildViewById(rootView, R.id.highlight_area_grid_pink_real);
            if (highlightAreaGridPinkReal == null) {
                break missingId;
            }

            id = R.id.iv_close;
            AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, R.id.iv_close);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.tv_title;
            FontTextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is cast only after every child is found, so a missing child is reported
            // first. A root that is not a ConstraintLayout then fails with ClassCastException.
            return new SettingsHighlightAreasBinding((ConstraintLayout) rootView, dialogContentLayout,
                    highlightAreaGray, highlightAreaGridBlue, highlightAreaGridPink, highlightAreaGridPinkReal,
                    ivClose, tvTitle);
        }
        // getResourceName turns the int id into its full package:type/entry name. For example, for
        // a missing tv_title the message ends in id/tv_title after the package prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
