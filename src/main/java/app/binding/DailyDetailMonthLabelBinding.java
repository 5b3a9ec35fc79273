/*
 * Binds the month label layout, a LinearLayout root holding one FontTextView, to typed fields.
 * Both inflate methods load layout_daily_detail_month_label and delegate to bind, which throws if
 * tv_month is absent below the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.widget.FontTextView;

public final class DailyDetailMonthLabelBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * The only child reference, and bind guarantees it is non-null.
     */
    @NonNull
    public final FontTextView tvMonth;

    public DailyDetailMonthLabelBinding(@NonNull LinearLayout rootView,
            @NonNull FontTextView tvMonth) {
        this.rootView = rootView;
        this.tvMonth = tvMonth;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DailyDetailMonthLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DailyDetailMonthLabelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached so bind gets the label's own root; it is added to parent
        // only if attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_daily_detail_month_label, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DailyDetailMonthLabelBinding bind(@NonNull View rootView) {
        // id holds the first view ID that could not be found.
        int id;
        // With a single lookup, a break here can only mean tv_month was not found.
        missingId: {
            id = R.id.tv_month;
            FontTextView tvMonth = ViewBindings.findChildViewById(rootView, id);
            if (tvMonth == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new DailyDetailMonthLabelBinding((LinearLayout) rootView, tvMonth);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
