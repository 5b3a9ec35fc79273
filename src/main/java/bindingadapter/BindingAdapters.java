package bindingadapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

/**
 * Static setters the data-binding classes call from executeBindings.
 */
public final class BindingAdapters {

    private BindingAdapters() {
    }

    /** Shows the view, or removes it from the layout. */
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the format string filled with {@code arg}, the argument drawn at {@code argTextSizeSp}
     * (e.g. the "12" of "12 hints").
     */
    public static void setFormattedText(TextView view, @StringRes int formatRes, String arg, int argTextSizeSp) {
        String text = view.getContext().getString(formatRes, arg);
        SpannableString spannable = new SpannableString(text);
        int start = arg == null ? -1 : text.indexOf(arg);
        if (start >= 0 && argTextSizeSp > 0) {
            spannable.setSpan(new AbsoluteSizeSpan(argTextSizeSp, true), start, start + arg.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(spannable);
    }

    /** Sets the format string {@code textRes} filled with the text of {@code argRes}. */
    public static void setTextFromResources(TextView view, @StringRes int textRes, @StringRes int argRes) {
        view.setText(view.getContext().getString(textRes, view.getContext().getString(argRes)));
    }
}
