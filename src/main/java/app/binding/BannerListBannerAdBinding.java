/*
 * Binds a FrameLayout-rooted layout that holds a loading view and a card placeholder to typed
 * fields. Both inflate methods load banner_list_banner_ad and hand the result to bind. bind
 * requires both children and names the first missing one in the exception it throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.view.AppItemLoadingView;

public final class BannerListBannerAdBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final AppItemLoadingView adLoading;

    @NonNull
    public final CardView adPlaceholder;

    public BannerListBannerAdBinding(@NonNull FrameLayout rootView,
            @NonNull AppItemLoadingView adLoading, @NonNull CardView adPlaceholder) {
        this.rootView = rootView;
        this.adLoading = adLoading;
        this.adPlaceholder = adPlaceholder;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BannerListBannerAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BannerListBannerAdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is never attached by the inflater, so bind always receives the layout's own
        // root rather than the parent.
        View root = inflater.inflate(R.layout.banner_list_banner_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BannerListBannerAdBinding bind(@NonNull View rootView) {
        // id holds the first view ID that could not be found.
        int id;
        // ad_loading is searched before ad_placeholder. If both are absent, only ad_loading is
        // reported, because the block exits at the first null.
        missingId: {
            id = R.id.ad_loading;
            AppItemLoadingView adLoading = ViewBindings.findChildViewById(rootView, id);
            if (adLoading == null) {
                break missingId;
            }

            id = R.id.ad_placeholder;
            CardView adPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (adPlaceholder == null) {
                break missingId;
            }

            // rootView must be a FrameLayout, or this cast throws ClassCastException.
            return new BannerListBannerAdBinding((FrameLayout) rootView, adLoading, adPlaceholder);
        }
        // getResourceName turns the numeric id into its package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
