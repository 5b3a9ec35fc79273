/*
 * Binds the firebase_verification_item row layout: a ConstraintLayout root holding four text views
 * for a key, a default value, a server value and a source. inflate creates the row and hands it to
 * bind. bind looks up each text view by id in a fixed order, and either builds the binding with
 * all four or throws naming the first id it could not find. The binding only holds the references
 * and sets no text itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.color.by.numbers.dark.coloring.pages.R;

public final class FirebaseVerificationItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tvDefaultValue;

    @NonNull
    public final AppCompatTextView tvKey;

    @NonNull
    public final AppCompatTextView tvServerValue;

    @NonNull
    public final AppCompatTextView tvSource;

    public FirebaseVerificationItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView tvDefaultValue, @NonNull AppCompatTextView tvKey, @NonNull AppCompatTextView tvServerValue, @NonNull AppCompatTextView tvSource) {
        this.rootView = rootView;
        this.tvDefaultValue = tvDefaultValue;
        this.tvKey = tvKey;
        this.tvServerValue = tvServerValue;
        this.tvSource = tvSource;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FirebaseVerificationItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FirebaseVerificationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the row layout params derived from
        // parent. When attachToParent is true, parent must be non-null because addView is called
        // on it.
        View root = inflater.inflate(R.layout.firebase_verification_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FirebaseVerificationItemBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so after a break it names the missing view. For example,
        // if tv_default_value is found but tv_key is not, the message ends with the full resource
        // name of tv_key, and tv_server_value is never searched.
        int id;
        missingId: {
            id = R.id.tv_default_value;
            AppCompatTextView tvDefaultValue = ViewBindings.findChildViewById(rootView, R.id.tv_default_value);
            if (tvDefaultValue == null) {
                break missingId;
            }

            id = R.id.tv_key;
            AppCompatTextView tvKey = ViewBindings.findChildViewById(rootView, R.id.tv_key);
            if (tvKey == null) {
                break missingId;
            }

            id = R.id.tv_server_value;
            AppCompatTextView tvServerValue = ViewBindings.findChildViewById(rootView, R.id.tv_server_value);
            if (tvServerValue == null) {
                break missingId;
            }

            id = R.id.tv_source;
            AppCompatTextView tvSource = ViewBindings.findChildViewById(rootView, R.id.tv_source);
            if (tvSource == null) {
                break missingId;
            }

            return new FirebaseVerificationItemBinding((ConstraintLayout) rootView, tvDefaultValue, tvKey,
                    tvServerValue, tvSource);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
