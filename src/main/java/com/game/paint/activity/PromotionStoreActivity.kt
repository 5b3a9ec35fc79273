/*
 * Runs a store screen for subscriptions, hint packs and ad removal. onCreate builds the binding,
 * hooks up button clicks, then registers LiveData observers on BillingViewModel. Those observers
 * fill skuDetailsMap with store prices and push ownership flags (subscribed, unlimited hints, ads
 * removed) into fields that enable or disable buttons. A purchase tap goes through startPurchase,
 * which guards against repeat buys, marks purchasing and hands the sku to the view model.
 * Consumable results can be returned to the caller as an activity result when the immediate-result
 * extra is set.
 */
package com.game.paint.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import ads.AdManager
import app.billing.BillingConstants
import app.billing.BillingOutcome
import app.billing.BillingResultDispatcher
import app.billing.BillingResultListener
import app.billing.ProductDetails2
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.iab.BillingViewModel
import com.game.paint.iab.IabSkuRegistry
import com.game.paint.iab.Merchandise
import com.game.paint.iab.MerchandiseRegistry
import com.game.paint.manager.PaintingTaskHelper
import com.game.paint.utils.FontLoader
import com.game.paint.utils.LogUtils
import com.game.paint.utils.PalGamesPrefs
import com.game.paint.utils.ToastUtils
import com.game.paint.view.StyleSpan2
import com.game.paint.widget.setScaledClickListener
import app.binding.PromotionStoreBinding
import executor.AppExecutors
import painting.viewmodel.HintViewModel
import painting.viewmodel.HintViewModelFactory
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 商店界面
 */
class PromotionStoreActivity : BaseActivity(), BillingResultListener {

    companion object {
        /**
         * Boolean extra read by isImmediateResult; when true, a consumable purchase ends this
         * screen with RESULT_OK instead of leaving it open.
         */
        const val EXTRA_IMMEDIATE_RESULT = "immediate_result"
        /**
         * Key under which the purchased Merchandise is put into the result intent by the
         * consumable-purchase observer.
         */
        const val EXTRA_MERCHANDISE_INFO = "merchandise_info"
        const val EXTRA_MAKE_REWARD = "make_reward"
        /**
         * Source tag for the screen; getMusicTrackName compares it with "store_btn" to pick the
         * music track.
         */
        const val EXTRA_FROM = "from"

        /**
         * The default empty "from" matches the fallback onCreate uses when the extra is missing,
         * so both paths give the same music choice.
         */
        fun createIntent(context: Context, immediateResult: Boolean, from: String = ""): Intent {
            val intent = Intent(context, PromotionStoreActivity::class.java)
            intent.putExtra(EXTRA_IMMEDIATE_RESULT, immediateResult)
            intent.putExtra(EXTRA_FROM, from)
            return intent
        }
    }


    /**
     * Null until onCreate sets the content view; every UI update goes through binding?., so calls
     * made before that point do nothing.
     */
    private var binding: PromotionStoreBinding? = null

    private var hintViewModel: HintViewModel? = null
    private var billingViewModel2: BillingViewModel? = null

    /**
     * Merged sku-to-details map filled by both the subscription and in-app observers. It stays
     * null until initViewModels and again after onDestroy, and price formatting then falls back to
     * the default price strings.
     */
    private var skuDetailsMap: HashMap<String, ProductDetails2>? = null

    private var from: String = ""

    /**
     * Ownership flags written only by the billing observers (and the remove-ads purchase
     * callback); the update*Buttons methods read these fields rather than querying billing again.
     */
    private var unlimitedHint = false
    private var removeAds = false
    private var subscribed = false

    /**
     * Starts true, so the yearly plan is the selected one until a click or an owned subscription
     * changes it.
     */
    private var yearlySelected = AtomicBoolean(true)
    /**
     * Set true when a purchase is handed to the billing view model and cleared by either the
     * purchase callback or onBillingResult, whichever comes first.
     */
    private var purchasing = AtomicBoolean(false)

    /**
     * Listens for changes to two hint-related preference keys and refreshes the hint buttons. The
     * refresh reads the unlimitedHint field, not the changed preference value. It is a field so
     * the same instance can be unregistered in onDestroy.
     */
    private val prefsListener =
        SharedPreferences.OnSharedPreferenceChangeListener { preferences, key ->
            when (key) {
                "PalGames_prefIsUnlimitedPropsCount",
                "PalGames_prefEventsPropsCount" -> {
                    updateHintButtons()
                }
            }
        }

    fun openTermsOfService() {
        // Opens the terms page in an external viewer; when no app can handle ACTION_VIEW,
        // startActivity throws and a short toast is shown instead of crashing.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("http://docs.example/terms_of_services.html")
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.makeText(this, R.string.toast_message_no_browser, Toast.LENGTH_SHORT).show()
        }
    }

    fun openPrivacyPolicy() {
        // Same pattern as openTermsOfService, for the privacy policy page.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("http://docs.example/privacy_policy.html")
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.makeText(this, R.string.toast_message_no_browser, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Wires every store button, then calls updateButtonStyles once so the initial yearly or
     * monthly selection and prices are drawn. Must run after binding is set, since the whole body
     * is skipped while binding is null.
     */
    private fun bindClickListeners() {
        binding?.run {
            activityBack.setScaledClickListener {
                finish()
            }
            // The plan tiles only change the selection; no purchase starts until the subscribe
            // button is tapped.
            yearSubscription.setScaledClickListener {
                yearlySelected.set(true)
                updateButtonStyles()
            }
            monthlySubscription.setScaledClickListener {
                yearlySelected.set(false)
                updateButtonStyles()
            }
            // Buys whichever plan is currently selected; nothing happens if the registry has no
            // Merchandise for that sku.
            subscriptionBtnLayout.setScaledClickListener {
                val promotionPlans =
                    if (yearlySelected.get()) PromotionPlans.YEARLY else PromotionPlans.MONTHLY
                MerchandiseRegistry[promotionPlans.sku]?.run {
                    startPurchase(
                        AppPurchase(
                            promotionPlans.sku,
                            promotionPlans.type,
                            this
                        )
                    ) { success, _ ->
                        if (success) {
                            // Posted to the main thread so the subscription-state update runs
                            // there whatever thread invokes the callback.
                            AppExecutors.mainThread().execute {
                                PaintingTaskHelper.updateSubscriptionState(
                                    true,
                                    this@PromotionStoreActivity
                                )
                            }
                        }
                    }
                }
            }
            // Each hint pack is bought as an in-app product and only when its registry entry
            // reports isAvailable(); otherwise the tap does nothing.
            store12HintBtnLayout.setScaledClickListener {
                MerchandiseRegistry["0.99_12_hints_iap"]?.run {
                    if (isAvailable()) {
                        startPurchase(
                            AppPurchase(
                                "0.99_12_hints_iap",
                                BillingConstants.ProductTypes.inApp,
                                this
                            )
                        )
                    }
                }
            }
            store100HintBtnLayout.setScaledClickListener {
                MerchandiseRegistry["5.99_100_hints_iap"]?.run {
                    if (isAvailable()) {
                        startPurchase(
                            AppPurchase(
                                "5.99_100_hints_iap",
                                BillingConstants.ProductTypes.inApp,
                                this
                            )
                        )
                    }
                }
            }
            storeUnlimitedHintBtnLayout.setScaledClickListener {
                MerchandiseRegistry["9.99_unlimited_hints_iap"]?.run {
                    if (isAvailable()) {
                        startPurchase(
                            AppPurchase(
                                "9.99_unlimited_hints_iap",
                                BillingConstants.ProductTypes.inApp,
                                this
                            )
                        )
                    }
                }
            }
            // The registry lookup uses IabSkuRegistry.removeAdsSku(), while the purchase itself is
            // made with the literal remove-ads sku.
            storeOneTimePurchaseBtnLayout.setScaledClickListener {
                MerchandiseRegistry[IabSkuRegistry.removeAdsSku()]?.run {
                    if (isAvailable()) {
                        startPurchase(
                            AppPurchase(
                                "6.99_remove_ads_iap",
                                BillingConstants.ProductTypes.inApp,
                                this
                            )
                        ) { success, _ ->
                            if (success) {
                                // On success, sets removeAds and greys out the button right away
                                // on the main thread, before the removeAdStatus observer reports
                                // it.
                                AppExecutors.mainThread().execute {
                                    removeAds = true
                                    updateRemoveAdButtons()
                                }
                            }
                        }
                    }
                }
            }
            updateButtonStyles()
        }
    }

    /**
     * Disables the subscribe button, its text and its hint once a subscription is owned. These
     * views are reached with ?., so layouts without them are skipped.
     */
    fun updateSubscriptionButtons(isSubscribed: Boolean) {
        binding?.apply {
            subscriptionBtnLayout?.isEnabled = !isSubscribed
            subscriptionBtnText?.isEnabled = !isSubscribed
            subscriptionHint?.isEnabled = !isSubscribed
        }
    }

    /**
     * All three hint packs, including the unlimited one, are disabled together once unlimited
     * hints are owned, since further hint purchases would be redundant.
     */
    fun updateHintButtons() {
        binding?.apply {
            store12HintBtnLayout.isEnabled = !unlimitedHint
            store100HintBtnLayout.isEnabled = !unlimitedHint
            storeUnlimitedHintBtnLayout.isEnabled = !unlimitedHint
            store12HintBtnText.isEnabled = !unlimitedHint
            store100HintBtnText.isEnabled = !unlimitedHint
            storeUnlimitedHintBtnText.isEnabled = !unlimitedHint
        }
    }

    fun updateRemoveAdButtons() {
        binding?.apply {
            storeOneTimePurchaseBtnLayout.isEnabled = !removeAds
            storeOneTimePurchaseBtnText.isEnabled = !removeAds
        }
    }

    /**
     * Guards and starts one purchase. It returns early on an empty sku or type, or when the sku is
     * a subscription and one is already active, or when it is the unlimited-hint sku and that is
     * already owned; each repeat case shows a toast. Otherwise it marks purchasing and calls the
     * view model. loudCallback receives the raw success flag and message after purchasing is
     * cleared.
     */
    fun startPurchase(
        purchase: AppPurchase,
        loudCallback: ((success: Boolean, message: String) -> Unit)? = null
    ) {
        LogUtils.log("tag_iap", "toPurchase, purchase: $purchase")
        if (!isPurchaseValid(purchase)) return
        val sku = purchase.sku
        val type = purchase.type
        when {
            // Only one branch of this when can match, so a sku that is both a subscription and the
            // unlimited-hint sku is checked only against the subscription state.
            IabSkuRegistry.getSubscriptionSkus().contains(sku) -> {
                if (billingViewModel2?.isSubscribed() == true) {
                    ToastUtils.makeText(this,
                        R.string.toast_message_already_subscribe,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
            }
            IabSkuRegistry.isUnlimitedHintSku(sku) -> {
                if (billingViewModel2?.hasUnlimitedHints() == true) {
                    ToastUtils.makeText(this,
                        R.string.toast_message_already_unlimited_hints,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
            }
        }
        // Set before the view model call so that the flag is already true if the callback or
        // onBillingResult fires synchronously.
        purchasing.set(true)
        validateSku(sku)
        billingViewModel2?.purchase(this, sku, type, callback = { success, message ->
            LogUtils.log("tag_iap", "purchase code=$success, msg=$message")
            purchasing.set(false)
            loudCallback?.invoke(success, message)
            if (!success && message == "No skuDetail.") {
                // A failure toast is shown only for the exact "No skuDetail." message; other
                // failures are left to loudCallback or the billing listener.
                ToastUtils.makeText(this, R.string.toast_message_purchase_failed, Toast.LENGTH_SHORT)
                    .show()
            }
        })
    }

    /**
     * Writes the four one-time product prices. A sku with no loaded details uses its default price
     * string resource and a null digit range, which makes formatPrice show the whole string at
     * normal size.
     */
    fun updateHintPrices() {
        binding?.run {
            val removeAdsDetails: ProductDetails2? = skuDetailsMap?.get("6.99_remove_ads_iap")
            storeOneTimePurchasePriceText.text = formatPrice(
                removeAdsDetails?.formattedPrice,
                getString(R.string.default_price_6_99),
                removeAdsDetails?.digitIndexRange
            )

            val hint12Details = skuDetailsMap?.get("0.99_12_hints_iap")
            store12HintBtnText.text = formatPrice(
                hint12Details?.formattedPrice,
                getString(R.string.default_price_0_99),
                hint12Details?.digitIndexRange
            )

            val hint100Details = skuDetailsMap?.get("5.99_100_hints_iap")
            store100HintBtnText.text = formatPrice(
                hint100Details?.formattedPrice,
                getString(R.string.default_price_5_99),
                hint100Details?.digitIndexRange
            )

            val unlimitedHintDetails = skuDetailsMap?.get("9.99_unlimited_hints_iap")
            storeUnlimitedHintBtnText.text = formatPrice(
                unlimitedHintDetails?.formattedPrice,
                getString(R.string.default_price_9_99),
                unlimitedHintDetails?.digitIndexRange
            )
        }
    }

    /**
     * Builds both plan price labels with their period suffix; the selected flag passed in decides
     * which one gets the full-size price layout, so this must re-run whenever yearlySelected
     * changes.
     */
    fun updateSubscriptionPrices() {
        binding?.run {
            val yearlySubDetails = skuDetailsMap?.get("39.99_yearly_freetrial_sub")
            val yearlyFormattedPrice =
                yearlySubDetails?.formattedPrice
                    ?: getString(R.string.default_price_39_99)
            yearSubscriptionPrice.text = formatSubscriptionPrice(
                yearlyFormattedPrice,
                getString(R.string.store_subscription_year),
                yearlySelected.get(),
                yearlySubDetails?.digitIndexRange
            )

            val monthlySubDetails = skuDetailsMap?.get("9.99_monthly_sub")
            val monthFormattedPrice =
                monthlySubDetails?.formattedPrice
                    ?: getString(R.string.default_price_9_99)
            monthlySubscriptionPrice.text = formatSubscriptionPrice(
                monthFormattedPrice,
                getString(R.string.store_subscription_monthly),
                !yearlySelected.get(),
                monthlySubDetails?.digitIndexRange
            )
        }
    }

    /**
     * Creates skuDetailsMap first because the first two observers putAll into it. Then it
     * subscribes to every billing LiveData with this activity as lifecycle owner, so updates stop
     * after destroy. Each observer both stores state in a field and refreshes the matching views.
     */
    fun initViewModels() {
        skuDetailsMap = HashMap()
        hintViewModel = ViewModelProvider(
            this,
            HintViewModelFactory(application)
        ).get(HintViewModel::class.java)

        billingViewModel2 = ViewModelProvider(this)[BillingViewModel::class.java]

        billingViewModel2?.subSkuDetails()?.observe(this) {
            LogUtils.log("tag_iap", "SubSku loaded map: $it")
            skuDetailsMap?.putAll(it)
            applySkuDetails(it)
        }

        billingViewModel2?.inAppSkuDetails()?.observe(this) {
            LogUtils.log("tag_iap", "InSku loaded map: $it")
            skuDetailsMap?.putAll(it)
            applySkuDetails(it)
        }

        billingViewModel2?.subscribedPurchase()
            ?.observe(this) {
                LogUtils.log("tag_iap", "Subscribed Purchase=$it")
                // If any owned sku is a yearly one, yearly is selected; an owned purchase with
                // only non-yearly skus selects monthly. A null purchase or null sku list leaves
                // the current selection unchanged.
                it?.skus?.let { skus ->
                    val isYearlySubOwned = skus.any { sku ->
                        IabSkuRegistry.isYearlySku(sku)
                    }
                    yearlySelected.set(isYearlySubOwned)
                    updateButtonStyles()
                }
            }

        // This observer and the removeAdStatus one both call updateAdState with both flags, so
        // ads stay off while either a subscription or the remove-ads purchase is owned.
        billingViewModel2?.subscriptionStatus()?.observe(this) {
            LogUtils.log("tag_iap", "isSubscribed=$it")
            subscribed = it
            updateAdState(subscribed || removeAds)
            PaintingTaskHelper.updateSubscriptionState(it, this)
            updateSubscriptionButtons(it)
        }

        billingViewModel2?.unlimitedHintStatus()?.observe(this) {
            LogUtils.log("tag_iap", "UnlimitedHintLiveData, isUnlimitedHint: $it")
            unlimitedHint = it
            hintViewModel?.setUnlimitedHint(it)
            updateHintButtons()
        }

        billingViewModel2?.consumablePurchase()?.observe(this) { purchase ->
            LogUtils.log("tag_iap", "ConsumableUpdate, purchase: $purchase")
            // first() throws on an empty list, so each consumable purchase emitted here must carry
            // at least one sku; unknown skus are ignored.
            val merchandise: Merchandise? = MerchandiseRegistry[purchase.skus.first()]
            if (null == merchandise) {
                return@observe
            }
            // Only when the screen was opened for an immediate result: the bought Merchandise goes
            // back in the result intent and the screen closes; otherwise the screen stays open.
            if (isImmediateResult()) {
                Intent().apply {
                    putExtra(EXTRA_MERCHANDISE_INFO, merchandise)
                }.also { intent2 ->
                    setResult(Activity.RESULT_OK, intent2)
                }
                finish()
            }
        }

        billingViewModel2?.removeAdStatus()?.observe(this) { removeAds ->
            LogUtils.log("tag_iap", "RemoveAd $removeAds")
            // Qualified with the activity because the lambda parameter has the same name and would
            // otherwise shadow the field.
            this@PromotionStoreActivity.removeAds = removeAds
            updateRemoveAdButtons()
            updateAdState(subscribed || removeAds)
        }
    }

    /**
     * Missing extra means false, so the store stays open after consumable purchases by default.
     */
    fun isImmediateResult(): Boolean {
        return intent.getBooleanExtra(EXTRA_IMMEDIATE_RESULT, false)
    }

    fun updateAdState(isSubscribedOrRemoveAds: Boolean) {
        if (isSubscribedOrRemoveAds) AdManager.getInstance().disableAds() else AdManager.getInstance().enableAds()
    }

    /**
     * Order matters: the binding must exist before bindClickListeners. That first
     * updateButtonStyles runs while skuDetailsMap is still null, so default prices show until the
     * observers set up in initViewModels deliver real details.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        from = intent.getStringExtra(EXTRA_FROM) ?: ""
        binding = DataBindingUtil.setContentView<PromotionStoreBinding>(this, R.layout.activity_promotion_store)
        // Hands this activity and its lifecycle to the layout binding so bound expressions and
        // LiveData in the layout update with the screen.
        binding?.promotionStoreActivity = this
        binding?.lifecycleOwner = this
        BillingResultDispatcher.addListener(this)
        PalGamesPrefs.registerListener(this, prefsListener)
        bindClickListeners()
        initViewModels()
        updateHintButtons()
    }

    /**
     * Removes the dispatcher and preference listeners registered in onCreate so neither keeps
     * calling into a destroyed activity; the details map is dropped after super.onDestroy.
     */
    override fun onDestroy() {
        BillingResultDispatcher.removeListener(this)
        PalGamesPrefs.unregisterListener(this, prefsListener)
        super.onDestroy()
        clearSkuDetails()
    }

    fun clearSkuDetails() {
        skuDetailsMap?.clear()
        skuDetailsMap = null
    }

    /**
     * A purchase needs both a non-empty sku and a non-empty type; null counts as invalid.
     */
    fun isPurchaseValid(purchase: AppPurchase?): Boolean {
        if (null == purchase) return false
        return !TextUtils.isEmpty(purchase.sku) && !TextUtils.isEmpty(purchase.type)
    }

    /**
     * Opened from "store_btn" plays the painting track; any other source, including the empty
     * default, plays the background track.
     */
    override fun getMusicTrackName(): String = if ("store_btn" == from) "music_painting" else "music_bg"

    /**
     * Shrinks the currency text around the digits. digitIndexRange marks the digits as [start,
     * end). Example: "$0.99" with range (1,5) gets 0.75 size and StyleSpan2 on "$" and size 1.0 on
     * "0.99"; the trailing span is skipped because 5 is not less than 4. A null range gives start
     * 0 and end equal to the length, so only one full-size span covers the whole text.
     */
    fun formatPrice(
        formattedPrice: String?, maxPriceAmount: String,
        digitIndexRange: Pair<Int, Int>?
    ): SpannableString {
        // Empty or null store prices fall back to the default string, but a given digit range is
        // still applied to it, so the range must fit whichever string is used.
        val priceText = if (formattedPrice.isNullOrEmpty()) maxPriceAmount else formattedPrice
        val start = digitIndexRange?.first ?: 0
        val end = digitIndexRange?.second ?: priceText.length

        return SpannableString(priceText).apply {
            if (start > 0) setSpan(RelativeSizeSpan(0.75f), 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            if (start != end) setSpan(RelativeSizeSpan(1.0f), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            if (end < priceText.length - 1) setSpan(RelativeSizeSpan(0.75f),end, priceText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            if (start > 0) setSpan(StyleSpan2(), 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Appends the period label after a space. When selected, the currency prefix is 0.85 size and
     * the digits are full size. The suffix is shrunk only when end is at least two characters
     * before the end of the price alone. When not selected, the whole label is drawn at 0.75 size.
     * Example: "$39.99 year" with range (1,6) and selected gives "$" at 0.85, "39.99" at 1.0 and
     * no suffix span.
     */
    fun formatSubscriptionPrice(
        formattedPriceString: String,
        append: String,
        selected: Boolean,
        digitIndexRange: Pair<Int, Int>?
    ): SpannableString {
        val priceWithAppendText = "$formattedPriceString $append"
        val start = digitIndexRange?.first ?: 0
        // The default end is the price length, not the full label length, so with no range the
        // digits span stops before the appended period text.
        val end = digitIndexRange?.second ?: formattedPriceString.length

        return SpannableString(priceWithAppendText).apply {
            if (selected) {
                if (start > 0) setSpan(RelativeSizeSpan(0.85f), 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                if (start != end) setSpan(RelativeSizeSpan(1.0f), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                if (end < formattedPriceString.length - 1) setSpan(RelativeSizeSpan(0.85f),end, priceWithAppendText.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                if (start > 0) setSpan(StyleSpan2(), 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            } else {
                setSpan(RelativeSizeSpan(0.75f), 0, priceWithAppendText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
    }

    /**
     * The selected plan's title, free-trial text and price use Roboto-Medium and the other uses
     * Roboto-Regular; the yearly hint shows only while yearly is selected. isSelected is set on
     * every plan view so selector drawables follow the choice. It ends by redrawing the prices,
     * because the subscription price styling depends on the selection.
     */
    fun updateButtonStyles() {
        var yearTypeface = "Roboto-Regular.ttf"
        var monthTypeface = "Roboto-Medium.ttf"
        if (yearlySelected.get()) {
            monthTypeface = "Roboto-Regular.ttf"
            yearTypeface = "Roboto-Medium.ttf"
        }
        binding?.also { binding ->
            binding.subscriptionHint?.apply {
                if (yearlySelected.get()) {
                    visibility = View.VISIBLE
                    if ("nightColor".contains("animeColor")) {
                        (binding.subscriptionBtnText?.layoutParams as ViewGroup.MarginLayoutParams).apply {
                            topMargin = resources.getDimensionPixelSize(R.dimen.dp_7)
                            binding.subscriptionBtnText?.layoutParams = this
                        }
                    }
                } else {
                    visibility = View.GONE
                    if ("nightColor".contains("animeColor")) {
                        (binding.subscriptionBtnText?.layoutParams as ViewGroup.MarginLayoutParams).apply {
                            topMargin = 0
                            binding.subscriptionBtnText?.layoutParams = this
                        }
                    }
                }
            }
        }
        binding?.yearSubscription?.isSelected = yearlySelected.get()
        binding?.yearSubscriptionIcon?.isSelected = yearlySelected.get()
        binding?.yearSubscriptionPrice?.isSelected = yearlySelected.get()
        binding?.yearSubscriptionTitle?.apply {
            isSelected = yearlySelected.get()
            if (!"nightColor".contains("pumpkinColor")) {
                typeface = FontLoader.getTypeface(this@PromotionStoreActivity, yearTypeface)
            }
        }
        binding?.yearSubscriptionFreeTrial?.apply {
            typeface = FontLoader.getTypeface(this@PromotionStoreActivity, yearTypeface)
            // The free-trial label is dimmed to 0.57 opacity when the monthly plan is chosen.
            alpha = if (yearlySelected.get()) 1.0f else 0.57f
        }
        binding?.yearSubscriptionPrice?.apply {
            typeface = FontLoader.getTypeface(this@PromotionStoreActivity, yearTypeface)
        }
        binding?.monthlySubscription?.isSelected = !yearlySelected.get()
        binding?.monthlySubscriptionIcon?.isSelected = !yearlySelected.get()
        binding?.monthlySubscriptionTitle?.isSelected = !yearlySelected.get()
        binding?.monthlySubscriptionPrice?.isSelected = !yearlySelected.get()
        if (!"nightColor".contains("pumpkinColor")) {
            binding?.monthlySubscriptionTitle?.typeface = FontLoader.getTypeface(this, monthTypeface)
        }
        binding?.monthlySubscriptionPrice?.typeface = FontLoader.getTypeface(this, monthTypeface)
        updateHintPrices()
        updateSubscriptionPrices()
    }

    /**
     * Clears purchasing on any billing result delivered by the dispatcher, as well as in the
     * purchase callback, so the flag is not left set if only one of them arrives.
     */
    override fun onBillingResult(billingResult: BillingOutcome) {
        super<BillingResultListener>.onBillingResult(billingResult)
        purchasing.set(false)
    }

    /**
     * Redraws once per matching key rather than once per batch; a batch with all four one-time
     * skus calls updateHintPrices four times. Subscription skus go through updateButtonStyles,
     * which also redraws the one-time prices.
     */
    fun applySkuDetails(skuDetailsMap: HashMap<String, ProductDetails2>) {
        skuDetailsMap.keys.forEach { sku ->
            when (sku) {
                "0.99_12_hints_iap",
                "5.99_100_hints_iap",
                "9.99_unlimited_hints_iap",
                "6.99_remove_ads_iap" -> {
                    updateHintPrices()
                }
                "9.99_monthly_sub",
                "39.99_yearly_freetrial_sub" -> {
                    updateButtonStyles()
                }
            }
        }
    }

    // Matches the sku against the known product ids; no branch acts on the result.
    fun validateSku(sku: String) {
        when (sku) {
            "9.99_monthly_sub" -> {}
            "0.99_12_hints_iap" -> {}
            "39.99_yearly_freetrial_sub" -> {}
            "6.99_remove_ads_iap" -> {}
            "5.99_100_hints_iap" -> {}
            "9.99_unlimited_hints_iap" -> {}
        }
    }
}
