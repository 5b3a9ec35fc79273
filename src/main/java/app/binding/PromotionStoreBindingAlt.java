/*
 * Binds a store screen layout, rooted in a FrameLayout, to typed fields and fills eight of those
 * views with fixed visibility and text. Construction runs mapBindings over 53 slots, using
 * sViewsWithIds to place views by id, and hands the cast views to PromotionStoreBinding. It then
 * calls invalidateAll, which sets dirty bit 0x2 and asks for a rebind. executeBindings later takes
 * and clears the bits under the object's lock and, when 0x2 was set, pushes constant values
 * through bindingadapter.BindingAdapters. The stored activity variable is read by nothing here, so
 * the views' bound state depends only on the dirty bits.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * mDirtyFlags is read and written only inside synchronized(this) in invalidateAll,
 * hasPendingBindings and executeBindings. Any new code touching it must take the same lock, or a
 * bit set during a bind pass can be lost.
 */
public class PromotionStoreBindingAlt extends PromotionStoreBinding  {

    /**
     * Null because mapBindings is given no included layouts to resolve for this binding.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its index in the bindings array that mapBindings fills. Indexes here run
     * from 9 to 52 in a 53-slot array, so slots 0 to 8 have no entry in this table.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Filled once in this static block and not changed anywhere in this class. Each index must
        // be unique and below 53, or two views would share a slot or the index would fall outside
        // the array.
        sViewsWithIds = new android.util.SparseIntArray();
        // Example: the view with id store_promotion_center_bg lands in bindings[9]. The
        // constructor casts it to FrameLayout and passes it as the 35th view argument to the
        // superclass.
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.store_promotion_center_bg, 9);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.store_promotion_bottom_bg, 10);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.store_promotion_bg, 11);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.subscription_layout, 12);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.store_remove_ads, 13);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.store_no_watermarks, 14);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.store_unlock_images, 15);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.store_unlimited_hints, 16);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.year_subscription, 17);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.monthly_subscription, 18);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.year_subscription_icon, 19);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.year_subscription_middle_line, 20);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.year_subscription_title, 21);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.year_subscription_price, 22);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.year_subscription_free_trial, 23);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.monthly_subscription_icon, 24);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.monthly_subscription_middle_line, 25);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.monthly_subscription_title, 26);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.monthly_subscription_price, 27);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.subscription_btn_text, 28);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.subscription_btn_description, 29);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.one_time_purchase_layout, 30);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.store_one_time_purchase, 31);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.store_one_time_purchase_description, 32);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.remove_all_ads, 33);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.store_one_time_purchase_remove_ads_icon, 34);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.store_one_time_purchase_middle_line, 35);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.store_one_time_purchase_price_text, 36);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.store_one_time_purchase_btn_text, 37);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.store_hints_power_up_layout, 38);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.store_hints_power_up, 39);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.store_hints_power_up_description, 40);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.store_12_hint_card, 41);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.store_hints_power_up_hint_12_icon, 42);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.store_12_hint_btn_text, 43);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.store_100_hint_card, 44);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.store_hints_power_up_hint_100_icon, 45);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.store_100_hint_btn_text, 46);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.store_unlimited_hint_card, 47);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.store_hints_power_up_hint_max, 48);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.store_hints_power_up_hint_max_icon, 49);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.store_unlimited_hint_btn_text, 50);
        // activity_back goes to slot 51 and loading_view to slot 52; these are the first two views
        // passed to the superclass constructor.
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.activity_back, 51);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.loading_view, 52);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout mboundView0;

    /**
     * Entry point from a root view: mapBindings walks root and returns the 53-slot array that the
     * three-argument constructor distributes. bindingComponent may be null.
     */
    public PromotionStoreBindingAlt(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 53, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the view type declared in the layout, or construction fails with
     * ClassCastException. The 0 given to super is the count of observed fields, which agrees with
     * onFieldChange never handling a change.
     */
    public PromotionStoreBindingAlt(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[51]
            , (com.game.paint.view.AppLoadingView) bindings[52]
            , (android.widget.FrameLayout) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[24]
            , (androidx.legacy.widget.Space) bindings[25]
            , (com.game.paint.widget.FontTextView) bindings[27]
            , (com.game.paint.widget.FontTextView) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[7]
            , (com.game.paint.widget.FontTextView) bindings[46]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[44]
            , (android.widget.LinearLayout) bindings[5]
            , (com.game.paint.widget.FontTextView) bindings[43]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[41]
            , (com.game.paint.widget.FontTextView) bindings[39]
            , (com.game.paint.widget.FontTextView) bindings[40]
            , (com.game.paint.widget.FontTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[45]
            , (com.game.paint.widget.FontTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[42]
            , (com.game.paint.widget.FontTextView) bindings[48]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[49]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[14]
            , (com.game.paint.widget.FontTextView) bindings[31]
            , (android.widget.LinearLayout) bindings[3]
            , (com.game.paint.widget.FontTextView) bindings[37]
            , (com.game.paint.widget.FontTextView) bindings[32]
            , (androidx.legacy.widget.Space) bindings[35]
            , (com.game.paint.widget.FontTextView) bindings[36]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[34]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[8]
            , (com.game.paint.widget.FontTextView) bindings[50]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[47]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[15]
            , (com.game.paint.widget.FontTextView) bindings[2]
            , (com.game.paint.widget.FontTextView) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.game.paint.widget.FontTextView) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[17]
            , (com.game.paint.widget.FontTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (androidx.legacy.widget.Space) bindings[20]
            , (com.game.paint.widget.FontTextView) bindings[22]
            , (com.game.paint.widget.FontTextView) bindings[21]
            );
        // Slot 0 holds the root FrameLayout, which is kept in this class rather than passed to the
        // superclass.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The root and the eight views that executeBindings writes to have their tags cleared, so
        // getTag on them returns null after construction.
        this.mboundView0.setTag(null);
        this.store100HintBtnLayout.setTag(null);
        this.store12HintBtnLayout.setTag(null);
        this.storeHintsPowerUpHint100.setTag(null);
        this.storeHintsPowerUpHint12.setTag(null);
        this.storeOneTimePurchaseBtnLayout.setTag(null);
        this.storeUnlimitedHintBtnLayout.setTag(null);
        this.subscribeDescription.setTag(null);
        this.subscriptionBtnLayout.setTag(null);
        // Attaches this binding to the root view so the binding can be found from the view later.
        setRootTag(root);
        // Schedules the first bind. Until executeBindings runs, the eight views keep the values
        // from the layout file.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, so whatever bits were set, including the all-ones start value,
        // are replaced by 0x2, the only bit executeBindings tests.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // requestRebind is called after the lock is released, so the lock covers only the flag
        // write.
        requestRebind();
    }

    /**
     * Any nonzero mDirtyFlags counts as pending, not only bit 0x2. After construction this returns
     * true until executeBindings clears the bits.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 1 is accepted and routed to setPromotionStoreActivity. Any other id changes
     * nothing and returns false. For id 1, a value of another type makes the cast throw
     * ClassCastException, while null passes through.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setPromotionStoreActivity((com.game.paint.activity.PromotionStoreActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the activity: no dirty bit is set and no rebind is requested. executeBindings
     * reads nothing from it, so setting it leaves every view unchanged.
     */
    @Override
    public void setPromotionStoreActivity(@Nullable com.game.paint.activity.PromotionStoreActivity PromotionStoreActivity) {
        this.mPromotionStoreActivity = PromotionStoreActivity;
    }

    /**
     * No fields are observed, so every change notification is reported as not handled.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Example: after the constructor, mDirtyFlags is 0x2. The local copy becomes 0x2, the field
     * becomes 0, the bit test passes and all eight views are written. A second call with no new
     * invalidateAll sees 0 and does nothing.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing in one locked block means an invalidateAll that runs while the
        // views below are updated sets its bit for the next pass instead of having it wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only bit 0x2 is tested; any other bits that were copied out are simply discarded.
        if ((dirtyFlags & 0x2L) != 0) {
                        // Every value here is a constant, so each pass writes the same state. Five
                        // layouts are made visible, two hint texts are formatted and one
                        // description is set.
                        bindingadapter.BindingAdapters.setVisible(this.store100HintBtnLayout, true);
                        bindingadapter.BindingAdapters.setVisible(this.store12HintBtnLayout, true);
                        // Both hint texts use the same string resource, store_hints_power_up_hint,
                        // and differ in the string argument: "100" here and "12" below. The
                        // trailing 20 is passed unchanged to setFormattedText, which decides how
                        // it is used.
                        bindingadapter.BindingAdapters.setFormattedText(this.storeHintsPowerUpHint100, com.color.by.numbers.dark.coloring.pages.R.string.store_hints_power_up_hint, "100", 20);
                        bindingadapter.BindingAdapters.setFormattedText(this.storeHintsPowerUpHint12, com.color.by.numbers.dark.coloring.pages.R.string.store_hints_power_up_hint, "12", 20);
                        bindingadapter.BindingAdapters.setVisible(this.storeOneTimePurchaseBtnLayout, true);
                        bindingadapter.BindingAdapters.setVisible(this.storeUnlimitedHintBtnLayout, true);
                        // The description takes two string resource ids. How the one named
                        // placeholder is combined with the other is decided inside
                        // setTextFromResources.
                        bindingadapter.BindingAdapters.setTextFromResources(this.subscribeDescription, com.color.by.numbers.dark.coloring.pages.R.string.store_subscribe_description, com.color.by.numbers.dark.coloring.pages.R.string.store_subscribe_description_placeholder);
                        bindingadapter.BindingAdapters.setVisible(this.subscriptionBtnLayout, true);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
