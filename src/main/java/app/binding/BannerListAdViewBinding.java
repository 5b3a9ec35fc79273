/*
 * Binds the native ad list layout to typed fields so callers reach its views without repeated
 * lookups. Both inflate methods inflate banner_list_ad_view and end in bind; bind can also be
 * called on a view that was inflated elsewhere. bind searches six child IDs in a fixed order and
 * throws on the first one it cannot find, so any instance it returns holds non-null references.
 * The root itself must be a NativeAdView, because bind casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.color.by.numbers.dark.coloring.pages.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mbridge.msdk.videocommon.view.RoundImageView;

public final class BannerListAdViewBinding implements ViewBinding {
    /**
     * The same object that was passed to bind, returned unchanged by getRoot.
     */
    @NonNull
    public final NativeAdView rootView;

    @NonNull
    public final AppCompatButton adButton;

    @NonNull
    public final AppCompatTextView adDesc;

    @NonNull
    public final RoundImageView adIcon;

    @NonNull
    public final AppCompatTextView adTitle;

    @NonNull
    public final CardView cardIcon;

    @NonNull
    public final MediaView mediaView;

    public BannerListAdViewBinding(@NonNull NativeAdView rootView,
            @NonNull AppCompatButton adButton, @NonNull AppCompatTextView adDesc,
            @NonNull RoundImageView adIcon, @NonNull AppCompatTextView adTitle,
            @NonNull CardView cardIcon, @NonNull MediaView mediaView) {
        this.rootView = rootView;
        this.adButton = adButton;
        this.adDesc = adDesc;
        this.adIcon = adIcon;
        this.adTitle = adTitle;
        this.cardIcon = cardIcon;
        this.mediaView = mediaView;
    }

    @Override
    @NonNull
    public NativeAdView getRoot() {
        return rootView;
    }

    @NonNull
    public static BannerListAdViewBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no layout parameters are generated for the root, so the root's
        // layout_ attributes are ignored until it is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BannerListAdViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, because with true the inflater would return the
        // parent instead of the new root. The parent only supplies layout parameters, and
        // attaching happens by hand below.
        View root = inflater.inflate(R.layout.banner_list_ad_view, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BannerListAdViewBinding bind(@NonNull View rootView) {
        // id holds the first view ID that could not be found.
        int id;
        // Each step assigns id before searching, so a break leaves id naming exactly the missing
        // view. For example, if ad_button and ad_desc are found but ad_icon is not, the exception
        // names ad_icon, and ad_title, card_icon and media_view are never searched.
        missingId: {
            id = R.id.ad_button;
            AppCompatButton adButton = ViewBindings.findChildViewById(rootView, id);
            if (adButton == null) {
                break missingId;
            }

            id = R.id.ad_desc;
            AppCompatTextView adDesc = ViewBindings.findChildViewById(rootView, id);
            if (adDesc == null) {
                break missingId;
            }

            id = R.id.ad_icon;
            RoundImageView adIcon = ViewBindings.findChildViewById(rootView, id);
            if (adIcon == null) {
                break missingId;
            }

            id = R.id.ad_title;
            AppCompatTextView adTitle = ViewBindings.findChildViewById(rootView, id);
            if (adTitle == null) {
                break missingId;
            }

            id = R.id.card_icon;
            CardView cardIcon = ViewBindings.findChildViewById(rootView, id);
            if (cardIcon == null) {
                break missingId;
            }

            id = R.id.media_view;
            MediaView mediaView = ViewBindings.findChildViewById(rootView, id);
            if (mediaView == null) {
                break missingId;
            }

            // The cast runs only after all six children are found, and it throws
            // ClassCastException if the layout root is not a NativeAdView.
            return new BannerListAdViewBinding((NativeAdView) rootView, adButton, adDesc, adIcon,
                    adTitle, cardIcon, mediaView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
