/*
 * Binds the daily month item layout, whose ConstraintLayout root doubles as clContainer, to typed
 * fields for a shimmer, a done label, a preview image and a month-day frame and text. The inflate
 * methods load layout_daily_detail_month_item and always pass the root to bind. bind casts the
 * root first and then checks five child IDs in turn, throwing with the name of the first one
 * absent. The returned binding therefore holds the root twice, once as rootView and once as
 * clContainer.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.color.by.numbers.dark.coloring.pages.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.game.paint.view.ProgressTextImageLayout;
import com.game.paint.widget.FontTextView;
import com.google.android.material.imageview.ShapeableImageView;

public final class DailyDetailMonthItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Always the same object as rootView when built by bind, because the root is passed for both
     * parameters.
     */
    @NonNull
    public final ConstraintLayout clContainer;

    @NonNull
    public final ShimmerFrameLayout itemShimmer;

    @NonNull
    public final ProgressTextImageLayout ivDoneLabel;

    @NonNull
    public final ShapeableImageView ivPreview;

    @NonNull
    public final FrameLayout monthDayLayout;

    @NonNull
    public final FontTextView tvMonthDay;

    public DailyDetailMonthItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clContainer, @NonNull ShimmerFrameLayout itemShimmer,
            @NonNull ProgressTextImageLayout ivDoneLabel, @NonNull ShapeableImageView ivPreview,
            @NonNull FrameLayout monthDayLayout, @NonNull FontTextView tvMonthDay) {
        this.rootView = rootView;
        this.clContainer = clContainer;
        this.itemShimmer = itemShimmer;
        this.ivDoneLabel = ivDoneLabel;
        this.ivPreview = ivPreview;
        this.monthDayLayout = monthDayLayout;
        this.tvMonthDay = tvMonthDay;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DailyDetailMonthItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are dropped until a container adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DailyDetailMonthItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns this layout's root, not the parent, and
        // bind can cast it.
        View root = inflater.inflate(R.layout.layout_daily_detail_month_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DailyDetailMonthItemBinding bind(@NonNull View rootView) {
        // id holds the first view ID that could not be found.
        int id;
        missingId: {
            // This cast runs before any lookup, so a root of another type fails with
            // ClassCastException even when every child exists. The root is not looked up by ID,
            // because findChildViewById only searches below the root; clContainer is taken from
            // the cast root itself.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.item_shimmer;
            ShimmerFrameLayout itemShimmer = ViewBindings.findChildViewById(rootView, id);
            if (itemShimmer == null) {
                break missingId;
            }

            id = R.id.iv_done_label;
            ProgressTextImageLayout ivDoneLabel = ViewBindings.findChildViewById(rootView, id);
            if (ivDoneLabel == null) {
                break missingId;
            }

            id = R.id.iv_preview;
            ShapeableImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
            if (ivPreview == null) {
                break missingId;
            }

            id = R.id.month_day_layout;
            FrameLayout monthDayLayout = ViewBindings.findChildViewById(rootView, id);
            if (monthDayLayout == null) {
                break missingId;
            }

            id = R.id.tv_month_day;
            FontTextView tvMonthDay = ViewBindings.findChildViewById(rootView, id);
            if (tvMonthDay == null) {
                break missingId;
            }

            // The first two arguments are the same object: rootView and root are both the inflated
            // root.
            return new DailyDetailMonthItemBinding((ConstraintLayout) rootView, root, itemShimmer,
                    ivDoneLabel, ivPreview, monthDayLayout, tvMonthDay);
        }
        // For example, a layout lacking iv_preview arrives here with id equal to R.id.iv_preview,
        // after item_shimmer and iv_done_label were both found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
