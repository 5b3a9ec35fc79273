/*
 * Data binding base for the activity_promotion_store screen. It holds final references to the
 * store views (back button, loading view, subscription plans, one-time purchase and hint offers)
 * plus a bindable PromotionStoreActivity variable. Every static inflate and bind overload goes
 * through ViewDataBinding, which inflates or binds the layout and returns an instance of a
 * concrete subclass, since this class is abstract and leaves the setter unimplemented. The
 * non-deprecated overloads fill in DataBindingUtil's default component, while the deprecated ones
 * take a component from the caller. subscriptionHint is the one view resolved by a lookup inside
 * the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.activity.PromotionStoreActivity;
import com.game.paint.view.AppLoadingView;
import com.game.paint.widget.FontTextView;

public abstract class PromotionStoreBinding extends ViewDataBinding {
    /**
     * Every view field here is final and assigned once in the constructor, so the view references
     * never change after construction. Only mPromotionStoreActivity can be reassigned.
     */
    @NonNull
    public final AppCompatImageView activityBack;

    @NonNull
    public final AppLoadingView loadingView;

    /**
     * Monthly plan views follow: the container, then its icon, a Space middle line, price and
     * title. The yearly plan near the end of the list has the same five plus a free trial text.
     */
    @NonNull
    public final FrameLayout monthlySubscription;

    @NonNull
    public final AppCompatImageView monthlySubscriptionIcon;

    @NonNull
    public final Space monthlySubscriptionMiddleLine;

    @NonNull
    public final FontTextView monthlySubscriptionPrice;

    @NonNull
    public final FontTextView monthlySubscriptionTitle;

    @NonNull
    public final ConstraintLayout oneTimePurchaseLayout;

    @NonNull
    public final ConstraintLayout removeAllAds;

    /**
     * The 12, 100 and unlimited hint offers each have a card (ConstraintLayout), a button layout
     * (LinearLayout) and button text, named with the same pattern.
     */
    @NonNull
    public final LinearLayout store100HintBtnLayout;

    @NonNull
    public final FontTextView store100HintBtnText;

    @NonNull
    public final ConstraintLayout store100HintCard;

    @NonNull
    public final LinearLayout store12HintBtnLayout;

    @NonNull
    public final FontTextView store12HintBtnText;

    @NonNull
    public final ConstraintLayout store12HintCard;

    /**
     * The power-up section has a title, a description, and a text plus icon pair for each of the
     * 12, 100 and max hint amounts, along with storeHintsPowerUpLayout.
     */
    @NonNull
    public final FontTextView storeHintsPowerUp;

    @NonNull
    public final FontTextView storeHintsPowerUpDescription;

    @NonNull
    public final FontTextView storeHintsPowerUpHint100;

    @NonNull
    public final AppCompatImageView storeHintsPowerUpHint100Icon;

    @NonNull
    public final FontTextView storeHintsPowerUpHint12;

    @NonNull
    public final AppCompatImageView storeHintsPowerUpHint12Icon;

    @NonNull
    public final FontTextView storeHintsPowerUpHintMax;

    @NonNull
    public final AppCompatImageView storeHintsPowerUpHintMaxIcon;

    @NonNull
    public final ConstraintLayout storeHintsPowerUpLayout;

    @NonNull
    public final LinearLayout storeNoWatermarks;

    /**
     * One-time purchase views: title, button layout and text, description, a Space middle line,
     * price text and remove-ads icon.
     */
    @NonNull
    public final FontTextView storeOneTimePurchase;

    @NonNull
    public final LinearLayout storeOneTimePurchaseBtnLayout;

    @NonNull
    public final FontTextView storeOneTimePurchaseBtnText;

    @NonNull
    public final FontTextView storeOneTimePurchaseDescription;

    @NonNull
    public final Space storeOneTimePurchaseMiddleLine;

    @NonNull
    public final FontTextView storeOneTimePurchasePriceText;

    @NonNull
    public final AppCompatImageView storeOneTimePurchaseRemoveAdsIcon;

    /**
     * Background layers: two image views and a FrameLayout for the center area.
     */
    @NonNull
    public final AppCompatImageView storePromotionBg;

    @NonNull
    public final AppCompatImageView storePromotionBottomBg;

    @NonNull
    public final FrameLayout storePromotionCenterBg;

    @NonNull
    public final LinearLayout storeRemoveAds;

    @NonNull
    public final LinearLayout storeUnlimitedHintBtnLayout;

    @NonNull
    public final FontTextView storeUnlimitedHintBtnText;

    @NonNull
    public final ConstraintLayout storeUnlimitedHintCard;

    @NonNull
    public final LinearLayout storeUnlimitedHints;

    @NonNull
    public final LinearLayout storeUnlockImages;

    @NonNull
    public final FontTextView subscribeDescription;

    @NonNull
    public final FontTextView subscriptionBtnDescription;

    @NonNull
    public final ConstraintLayout subscriptionBtnLayout;

    @NonNull
    public final FontTextView subscriptionBtnText;

    @NonNull
    public final ConstraintLayout subscriptionLayout;

    @NonNull
    public final FrameLayout yearSubscription;

    @NonNull
    public final FontTextView yearSubscriptionFreeTrial;

    @NonNull
    public final AppCompatImageView yearSubscriptionIcon;

    @NonNull
    public final Space yearSubscriptionMiddleLine;

    @NonNull
    public final FontTextView yearSubscriptionPrice;

    @NonNull
    public final FontTextView yearSubscriptionTitle;

    /** Hint under the subscribe button (id subscription_hint); null in a layout without it. */
    @Nullable
    public final FontTextView subscriptionHint;

    @Bindable
    public PromotionStoreActivity mPromotionStoreActivity;

    public PromotionStoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    AppCompatImageView activityBack, AppLoadingView loadingView, FrameLayout monthlySubscription,
                                    AppCompatImageView monthlySubscriptionIcon, Space monthlySubscriptionMiddleLine,
                                    FontTextView monthlySubscriptionPrice, FontTextView monthlySubscriptionTitle,
                                    ConstraintLayout oneTimePurchaseLayout, ConstraintLayout removeAllAds,
                                    LinearLayout store100HintBtnLayout, FontTextView store100HintBtnText,
                                    ConstraintLayout store100HintCard, LinearLayout store12HintBtnLayout,
                                    FontTextView store12HintBtnText, ConstraintLayout store12HintCard,
                                    FontTextView storeHintsPowerUp, FontTextView storeHintsPowerUpDescription,
                                    FontTextView storeHintsPowerUpHint100, AppCompatImageView storeHintsPowerUpHint100Icon,
                                    FontTextView storeHintsPowerUpHint12, AppCompatImageView storeHintsPowerUpHint12Icon,
                                    FontTextView storeHintsPowerUpHintMax, AppCompatImageView storeHintsPowerUpHintMaxIcon,
                                    ConstraintLayout storeHintsPowerUpLayout, LinearLayout storeNoWatermarks,
                                    FontTextView storeOneTimePurchase, LinearLayout storeOneTimePurchaseBtnLayout,
                                    FontTextView storeOneTimePurchaseBtnText, FontTextView storeOneTimePurchaseDescription,
                                    Space storeOneTimePurchaseMiddleLine, FontTextView storeOneTimePurchasePriceText,
                                    AppCompatImageView storeOneTimePurchaseRemoveAdsIcon, AppCompatImageView storePromotionBg,
                                    AppCompatImageView storePromotionBottomBg, FrameLayout storePromotionCenterBg,
                                    LinearLayout storeRemoveAds, LinearLayout storeUnlimitedHintBtnLayout,
                                    FontTextView storeUnlimitedHintBtnText, ConstraintLayout storeUnlimitedHintCard,
                                    LinearLayout storeUnlimitedHints, LinearLayout storeUnlockImages,
                                    FontTextView subscribeDescription, FontTextView subscriptionBtnDescription,
                                    ConstraintLayout subscriptionBtnLayout, FontTextView subscriptionBtnText,
                                    ConstraintLayout subscriptionLayout, FrameLayout yearSubscription,
                                    FontTextView yearSubscriptionFreeTrial, AppCompatImageView yearSubscriptionIcon,
                                    Space yearSubscriptionMiddleLine, FontTextView yearSubscriptionPrice,
                                    FontTextView yearSubscriptionTitle) {
        // super must run first. It receives the binding component, the root view and the count of
        // local observable fields that ViewDataBinding tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.activityBack = activityBack;
        this.loadingView = loadingView;
        this.monthlySubscription = monthlySubscription;
        this.monthlySubscriptionIcon = monthlySubscriptionIcon;
        this.monthlySubscriptionMiddleLine = monthlySubscriptionMiddleLine;
        this.monthlySubscriptionPrice = monthlySubscriptionPrice;
        this.monthlySubscriptionTitle = monthlySubscriptionTitle;
        this.oneTimePurchaseLayout = oneTimePurchaseLayout;
        this.removeAllAds = removeAllAds;
        this.store100HintBtnLayout = store100HintBtnLayout;
        this.store100HintBtnText = store100HintBtnText;
        this.store100HintCard = store100HintCard;
        this.store12HintBtnLayout = store12HintBtnLayout;
        this.store12HintBtnText = store12HintBtnText;
        this.store12HintCard = store12HintCard;
        this.storeHintsPowerUp = storeHintsPowerUp;
        this.storeHintsPowerUpDescription = storeHintsPowerUpDescription;
        this.storeHintsPowerUpHint100 = storeHintsPowerUpHint100;
        this.storeHintsPowerUpHint100Icon = storeHintsPowerUpHint100Icon;
        this.storeHintsPowerUpHint12 = storeHintsPowerUpHint12;
        this.storeHintsPowerUpHint12Icon = storeHintsPowerUpHint12Icon;
        this.storeHintsPowerUpHintMax = storeHintsPowerUpHintMax;
        this.storeHintsPowerUpHintMaxIcon = storeHintsPowerUpHintMaxIcon;
        this.storeHintsPowerUpLayout = storeHintsPowerUpLayout;
        this.storeNoWatermarks = storeNoWatermarks;
        this.storeOneTimePurchase = storeOneTimePurchase;
        this.storeOneTimePurchaseBtnLayout = storeOneTimePurchaseBtnLayout;
        this.storeOneTimePurchaseBtnText = storeOneTimePurchaseBtnText;
        this.storeOneTimePurchaseDescription = storeOneTimePurchaseDescription;
        this.storeOneTimePurchaseMiddleLine = storeOneTimePurchaseMiddleLine;
        this.storeOneTimePurchasePriceText = storeOneTimePurchasePriceText;
        this.storeOneTimePurchaseRemoveAdsIcon = storeOneTimePurchaseRemoveAdsIcon;
        this.storePromotionBg = storePromotionBg;
        this.storePromotionBottomBg = storePromotionBottomBg;
        this.storePromotionCenterBg = storePromotionCenterBg;
        this.storeRemoveAds = storeRemoveAds;
        this.storeUnlimitedHintBtnLayout = storeUnlimitedHintBtnLayout;
        this.storeUnlimitedHintBtnText = storeUnlimitedHintBtnText;
        this.storeUnlimitedHintCard = storeUnlimitedHintCard;
        this.storeUnlimitedHints = storeUnlimitedHints;
        this.storeUnlockImages = storeUnlockImages;
        this.subscribeDescription = subscribeDescription;
        this.subscriptionBtnDescription = subscriptionBtnDescription;
        this.subscriptionBtnLayout = subscriptionBtnLayout;
        this.subscriptionBtnText = subscriptionBtnText;
        this.subscriptionLayout = subscriptionLayout;
        this.yearSubscription = yearSubscription;
        this.yearSubscriptionFreeTrial = yearSubscriptionFreeTrial;
        this.yearSubscriptionIcon = yearSubscriptionIcon;
        this.yearSubscriptionMiddleLine = yearSubscriptionMiddleLine;
        this.yearSubscriptionPrice = yearSubscriptionPrice;
        this.yearSubscriptionTitle = yearSubscriptionTitle;
        // View.findViewById checks the root itself and then its descendants, returning null when
        // nothing has this id. The lookup runs once, so a view added to the tree later is not
        // picked up.
        this.subscriptionHint = _root.findViewById(R.id.subscription_hint);
    }

    /**
     * The method is abstract, so what setting the variable does is defined by the concrete
     * subclass; this class only declares it.
     */
    public abstract void setPromotionStoreActivity(@Nullable PromotionStoreActivity promotionStoreActivity);

    @Nullable
    public PromotionStoreActivity getPromotionStoreActivity() {
        // Reads the field directly, so it returns null until a value is assigned and otherwise
        // whatever was last assigned.
        return mPromotionStoreActivity;
    }

    @NonNull
    public static PromotionStoreBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, using DataBindingUtil's default component. It
        // ends in the same inflateInternal call as inflate(inflater, null, false).
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PromotionStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                boolean attachToRoot) {
        // Forwards to the deprecated four-argument overload with the default component, so the
        // layout id for this path is named in one place.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PromotionStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                boolean attachToRoot, @Nullable Object component) {
        // ViewDataBinding.inflateInternal inflates activity_promotion_store into root, attaching
        // only when attachToRoot is true, and returns the binding for it. The explicit type
        // argument fixes the result type to PromotionStoreBinding.
        return ViewDataBinding.<PromotionStoreBinding>inflateInternal(inflater, R.layout.activity_promotion_store,
                root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static PromotionStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // This matches the four-argument form with no root and no attaching, so the inflated tree
        // gets no layout params from a parent.
        return ViewDataBinding.<PromotionStoreBinding>inflateInternal(inflater, R.layout.activity_promotion_store,
                null, false, component);
    }

    public static PromotionStoreBinding bind(@NonNull View view) {
        // Uses the default component. The view is expected to come from activity_promotion_store,
        // since the overload below passes that layout id.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PromotionStoreBinding bind(@NonNull View view, @Nullable Object component) {
        // Delegates to ViewDataBinding's protected bind with the layout id. The result is cast
        // because that method returns a general ViewDataBinding.
        return (PromotionStoreBinding) bind(component, view, R.layout.activity_promotion_store);
    }
}
