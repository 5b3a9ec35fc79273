/*
 * Shows one banner slot from a ranked list of ad sources read from a JSON remote config, and hands
 * each ready view to a bound BannerCallback. bindCallback calls loadAd, which builds a
 * RefreshTimer when more than one source is configured and then calls loadBannerAd. loadBannerAd
 * lazily creates a BannerAdLoader whose listener loads each source through MADAdController or a
 * reused MaxAdView; on success it builds or stores the view and passes it to showAdView. Views,
 * the loader and the last shown source (currentWrapper) persist between loads, so a later load
 * first re-shows the earlier view and skips lower-ranked sources. Subscribed users get no loads,
 * and destroy clears this state so the next bind starts over.
 */
package com.game.paint.ad

import ad.system.ToastQueue
import com.game.paint.tracking.AnalyticsTracker
import crash.CrashReporter
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.bumptech.glide.Glide
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.GameApplication
import com.game.paint.config.AppConfigHolder
import com.game.paint.tracking.AdTracker
import com.game.paint.utils.ActivityStateUtils
import com.game.paint.utils.DeviceUtils
import com.game.paint.utils.LogUtils
import com.game.paint.utils.dipToPx
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.lib.ad.controllers.MADAdController
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.Locale

object BannerAdManager {

    private val logTag = "PaintBannerAdManager"
    /**
     * Receives ready views and loading-state changes. It is null after unbindCallback or destroy
     * until the next bindCallback, and showAdView and the loader callbacks then drop their output.
     */
    private var callback: BannerCallback? = null
    /**
     * Created only when loadAd finds more than one configured source; each tick calls loadBannerAd
     * again.
     */
    private var refreshTimer: RefreshTimer? = null
    /**
     * Becomes true on the first onSuccess and is passed to onAdViewReady, so the receiver can tell
     * whether any load has succeeded yet. Nothing in this object sets it back to false.
     */
    private var loaded: Boolean = false
    /**
     * Created on the first loadBannerAd with the config read at that moment. It lives until
     * destroy, so a changed config reaches it only after destroy and a new bind.
     */
    private var bannerLoader: BannerAdLoader? = null
    /**
     * Used when the remote banner config is empty or unusable. This single MAX banner means
     * hasMultipleAds is false, so no RefreshTimer is built and the MaxAdView refreshes itself.
     */
    private val defaultAds = listOf(
        AdWrapper(
            "banner",
            AdConfigReader.getAdUnitId("max_ad_id_banner")
        )
    )
    private val fallbackAds = listOf(
        AdWrapper(
            "banner",
            AdConfigReader.getAdUnitId("admob_banner_ad_detail_banner"), AdType.AD_TYPE_ADMOB_BANNER_AD
        )
    )

    /**
     * Built once on the first MAX load and reused afterwards. It keeps the adId and the load
     * listener from that first call.
     */
    private var maxAdView: MaxAdView? = null

    /**
     * The last AdMob banner returned through onSuccess; it is re-shown at the start of the next
     * AdMob load while the new request runs.
     */
    private var adMobBannerView: AdView? = null
    /**
     * Source of the last successful load. loadBanner compares list positions against it to skip
     * lower-ranked sources.
     */
    private var currentWrapper: AdWrapper? = null
    /**
     * Last native view built in onSuccess; it is re-shown when the next native load starts.
     */
    private var nativeAdView: NativeAdView? = null

    /**
     * Read from remote config on each access, but only sampled when loadAd builds a new
     * RefreshTimer.
     */
    private val refreshInterval: Long
        get() = AppConfigHolder.getInstance().getBannerRefreshInterval()

    /**
     * Stops periodic reloads and drops the callback but keeps the views, the loader and
     * currentWrapper, so a later bindCallback can re-show them before loading.
     */
    fun unbindCallback() {
        LogUtils.debug(logTag, "PaintBannerAdManager unbindCallback callback=null")
        callback = null
        cancelRefresh()
    }

    /**
     * Binding starts loadAd right away, so binding again also starts another load cycle and, with
     * several sources, a new RefreshTimer.
     */
    fun bindCallback(callback: BannerCallback) {
        LogUtils.debug(logTag, "PaintBannerAdManager bindCallback callback=$callback")
        this.callback = callback
        loadAd()
    }

    /**
     * A null view or a missing callback makes this a no-op. The loaded flag goes along with the
     * view.
     */
    private fun showAdView(view: View?, adId: String, adType: AdType?) {
        view?.let {
            LogUtils.debug(logTag, "showAdView $callback, $it, $adId ,$adType, $loaded")
            callback?.onAdViewReady(it, adId, adType, loaded)
        }
    }

    /**
     * Color.parseColor throws for strings it can't read. For example, "#FF0000" or "red" pass and
     * "#FF00" fails; the exception is printed and the result is false.
     */
    private fun isValidColor(color: String): Boolean {
        return try {
            Color.parseColor(color);
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Reads the optional "effect" object of the banner config; a missing "effect" gives a
     * NativeBannerEffect with its own defaults. Each key is applied only if present. Colours are
     * kept only when parseable, and btn_shape only as "rect" or "circle" after lowercasing:
     * {"effect":{"btn_shape":"Circle","btn_color":"nope"}} sets the shape to "circle" and leaves
     * the button colour unchanged. A key of the wrong JSON type, such as "heartbeat":"x", makes
     * getInt throw JSONException, which loadAdConfigs catches.
     */
    @Throws(JSONException::class)
    private fun parseEffect(json: String): NativeBannerEffect {
        val root = JSONObject(json)

        val effect = NativeBannerEffect()
        if (!root.has("effect")) return effect
        val effectTag: JSONObject = root.getJSONObject("effect")
        if (effectTag.has("smallSize")) {
            effect.smallSize = effectTag.getBoolean("smallSize")
        }
        if (effectTag.has("heartbeat")) {
            effect.heartbeat = effectTag.getInt("heartbeat")
        }
        if (effectTag.has("flash")) {
            effect.flash = effectTag.getBoolean("flash")
        }
        if (effectTag.has("btn_color")) {
            val btnColor: String = effectTag.getString("btn_color")
            if (isValidColor(btnColor)) {
                effect.buttonColor = btnColor
            }
        }
        if (effectTag.has("btn_shape")) {
            val btnShape: String = effectTag.getString("btn_shape").lowercase(Locale.getDefault())
            if ("rect" == btnShape || "circle" == btnShape) {
                effect.buttonShape = btnShape
            }
        }
        if (effectTag.has("btn_radius")) {
            effect.buttonRadius = effectTag.getInt("btn_radius")
        }

        if (effectTag.has("bg_color")) {
            val bgColor: String = effectTag.getString("bg_color")
            if (isValidColor(bgColor)) {
                effect.backgroundColor = bgColor
            }
        }
        if (effectTag.has("title_color")) {
            val titleColor: String = effectTag.getString("title_color")
            if (isValidColor(titleColor)) {
                effect.titleColor = titleColor
            }
        }
        if (effectTag.has("desc_color")) {
            val descColor: String = effectTag.getString("desc_color")
            if (isValidColor(descColor)) {
                effect.descriptionColor = descColor
            }
        }
        // The border colour is stored as the effect's dividerColor.
        if (effectTag.has("border_color")) {
            val borderColor: String = effectTag.getString("border_color")
            if (isValidColor(borderColor)) {
                effect.dividerColor = borderColor
            }
        }

        return effect
    }

    /**
     * Re-reads and re-parses the config on each call. It is true only when the parsed list, or the
     * default list, has two or more entries.
     */
    private fun hasMultipleAds(): Boolean {
        return loadAdConfigs().size > 1
    }

    /**
     * Sets up and runs one load cycle. Exceptions from setup or loading are swallowed, so a
     * failure leaves the banner as it was and never reaches the caller.
     */
    fun loadAd() {
        try {

            if (AdManager.isSubscribed()) {
                LogUtils.debug("subscribed", "User is subscribed, skip loadAd")
                return
            }

            // Periodic reloading is only needed when several ad sources are configured
            if (hasMultipleAds()) {
                // The timer takes the interval read now; a changed remote interval is only picked
                // up by a timer built on a later call.
                refreshTimer = RefreshTimer(refreshInterval).apply {
                    setListener(object : RefreshTimer.RefreshTimerListener {
                        override fun onTimeToRefresh() {
                            LogUtils.debug(logTag, "onTimeToRefresh")
                            loadBannerAd()
                        }
                    })
                }
            }
            // The first load is requested immediately, and the timer is started only after it.
            loadBannerAd()
            refreshTimer?.start()
        } catch (e: Exception) {
        }
    }

    /**
     * Checks the subscription again because RefreshTimer ticks call this directly, without going
     * through loadAd.
     */
    private fun loadBannerAd() {

        if (AdManager.isSubscribed()) {
            LogUtils.debug("subscribed", "User is subscribed, skip loadBannerAd")
            return
        }
        // Every ad view and request in this load uses this themed wrapper around the application
        // context.
        val context = ContextThemeWrapper(
            GameApplication.getAppContext(),
            R.style.PaintingTaskTheme
        )
        LogUtils.debug(logTag, "PaintBannerAdManager loadBannerAd $context")
        // The adConfigs read here is the list the listener ranks against for the loader's whole
        // life.
        if (bannerLoader == null) {
            val adConfigs = loadAdConfigs()
            bannerLoader = BannerAdLoader(adConfigs).apply {
                bindListener(object : BannerAdLoader.BannerListener {
                    override fun loadBanner(
                        adWrapper: AdWrapper?,
                        listener: MADAdController.AdLoadResultListener?
                    ) {
                        LogUtils.debug(logTag, "startLoading adWrapper=$adWrapper")
                        if (adWrapper == null) {
                            listener?.onAdFailed("No ad wrapper")
                            return
                        }
                        // Sources earlier in the list pay more; skip cheaper ones once a better one is shown
                        if (currentWrapper != null && adConfigs.indexOf(adWrapper) > adConfigs.indexOf(
                                currentWrapper
                            )
                        ) {
                            // Example: with sources [A, B, C] and B last shown, a request for C
                            // (index 2 > 1) ends here as a failure, while A (index 0) goes ahead
                            // and can replace B. indexOf compares wrappers by equality.
                            LogUtils.debug(
                                logTag,
                                "Skip load ad due to higher price ad had been loaded."
                            )
                            // The skip is reported through the same onAdFailed path as a real
                            // failure.
                            listener?.onAdFailed("Skip load ad due to higher price ad had been loaded.")
                            return
                        }
                        val adId: String = adWrapper.adId
                        val adType: AdType? = adWrapper.adType
                        LogUtils.debug(logTag, "adType=" + adType + " adId=" + adId)
                        ToastQueue.logAdClick(
                            "banner " + adType + " " + adId
                        )
                        // Decides the AdMob size below; the MAX branch checks the tablet case
                        // again for its adaptive height.
                        val isTablet: Boolean = DeviceUtils.isTablet(context)
                        if ((adType == AdType.AD_TYPE_ADMOB_NATIVE_AD)) {
                            // A native view from an earlier success is shown at once, so the slot
                            // stays filled while the new native ad loads; onSuccess replaces it.
                            nativeAdView?.let {
                                showAdView(it, adId, adType)
                            }
                            LogUtils.debug(
                                logTag,
                                "loadAdmobNativeAdBanner isTablet=" + isTablet + ")"
                            )
                            // The result arrives through listener, and onSuccess then fetches the
                            // loaded NativeAd from MADAdController by adId.
                            MADAdController.getInstance().loadNativeAd(
                                context,
                                adId,
                                listener,
                                false,
                                3,
                                false,
                                true
                            )
                        } else if ((adType == AdType.AD_TYPE_ADMOB_BANNER_AD) && listener != null) {

                            // This branch runs only with a non-null listener; with a null one an
                            // AdMob banner source does nothing. The stored banner gets a
                            // paid-event listener tagged with this adId and type before it is
                            // shown again.
                            adMobBannerView?.let {
                                it.setOnPaidEventListener(
                                    AdTracker.createPaidEventListener(
                                        adId,
                                        adType.toString()
                                    )
                                )
                                showAdView(it, adId, adType)
                            }

                            val request: AdRequest = AdRequest.Builder().build()
                            // AdSize.BANNER is 320x50 dp and LEADERBOARD is 728x90 dp, the same
                            // 50/90 split used for the MAX adaptive height below.
                            val adSize = if (isTablet) AdSize.LEADERBOARD else AdSize.BANNER
                            LogUtils.debug(
                                logTag,
                                "loadAdmobAdBanner isTablet=" + isTablet + ", adSize=(" + adSize.width + ", " + adSize.height + ")"
                            )
                            MADAdController.getInstance().loadBannerAd(context, adId, listener, adSize, request)
                        } else if ((adType == AdType.AD_TYPE_MAX_BANNER_AD)) {
                            // The slot height comes from a dimension resource and becomes the
                            // MaxAdView's layout height; the SDK format size is only logged.
                            val adHeight =
                                context.resources.getDimension(R.dimen.paint_banner_height).toInt()
                            // Only the first MAX load builds the view. Later MAX loads skip this
                            // block and reuse the view with its adId and listener from that first
                            // call.
                            if (maxAdView == null) {
                                val format = MaxAdFormat.BANNER
                                val adWidth = format.size.width
                                val formatHeight = format.size.height

                                LogUtils.debug(
                                    logTag,
                                    "Max Banner ad adWidth=$adWidth, adHeight=$formatHeight"
                                )
                                maxAdView = MaxAdView(adId, format, context!!).apply {
                                    this.layoutParams = FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT,
                                        adHeight
                                    ).apply {
                                        gravity = Gravity.CENTER
                                    }
                                }

                                // With several sources the RefreshTimer drives reloads, so the
                                // SDK's own refresh is stopped to avoid a second schedule. With
                                // one source no timer exists, so the SDK refreshes the view by
                                // itself.
                                if (adConfigs.size > 1) {
                                    LogUtils.warn(logTag, "MaxAdView stopAutoRefresh")
                                    maxAdView?.stopAutoRefresh()
                                } else {
                                    LogUtils.warn(logTag, "MaxAdView startAutoRefresh")
                                    maxAdView?.startAutoRefresh()
                                }

                                // The adaptive height is passed as text: "90" on tablets and "50"
                                // on phones.
                                maxAdView?.setExtraParameter("adaptive_banner", "true")
                                if (DeviceUtils.isTablet(context)) {
                                    maxAdView?.setExtraParameter("adaptive_banner_height", "90")
                                } else {
                                    maxAdView?.setExtraParameter("adaptive_banner_height", "50")
                                }

                                maxAdView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                                maxAdView?.setBackgroundColor(Color.TRANSPARENT)


                                // These callbacks report to the listener captured when the view
                                // was built. onAdLoaded passes the view itself as the ad object,
                                // which onSuccess then shows as a View.
                                maxAdView?.setListener(object : MaxAdViewAdListener {
                                    override fun onAdLoaded(ad: MaxAd) {
                                        val adSize: AppLovinSdkUtils.Size = ad.size
                                        val adVWidth: Int = maxAdView?.width ?: 0
                                        val adVHeight: Int = maxAdView?.height ?: 0
                                        LogUtils.debug(
                                            logTag,
                                            "onAdLoaded ad=" + ad + ", format=" + maxAdView?.adFormat + ", size=" + adSize + ", adVWidth=" + adVWidth + ", adVHeight=" + adVHeight
                                        )
                                        listener?.onAdLoaded(maxAdView)
                                    }

                                    override fun onAdDisplayed(ad: MaxAd) {
                                        LogUtils.debug(
                                            logTag,
                                            "onAdDisplayed"
                                        )
                                    }

                                    override fun onAdHidden(ad: MaxAd) {
                                        LogUtils.error(
                                            logTag, "onAdHidden"
                                        )
                                    }

                                    override fun onAdClicked(ad: MaxAd) {}
                                    // The failure goes back through the listener with the unit id
                                    // and error, so the loader sees this source as failed.
                                    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                                        LogUtils.error(
                                            logTag,
                                            "onAdLoadFailed adUnitId=" + adUnitId + ", error=" + error.message + ", format=" + maxAdView?.adFormat.toString()
                                        )
                                        listener?.onAdFailed("max $adUnitId, err:$error")

                                    }

                                    // Each display failure triggers a reload of the same view; any
                                    // exception from that reload is ignored.
                                    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                                        LogUtils.error(
                                            logTag,
                                            "onAdDisplayFailed: " + error.code + ", " + error.message
                                        )
                                        try {
                                            maxAdView?.loadAd()
                                        } catch (e: Exception) {
                                        }
                                    }

                                    override fun onAdExpanded(ad: MaxAd) {
                                        LogUtils.debug(logTag, "onAdExpanded")
                                    }

                                    override fun onAdCollapsed(ad: MaxAd) {
                                        LogUtils.debug(logTag, "onAdCollapsed")
                                    }
                                })

                                // Revenue reporting is attached once, when the view is built, and
                                // covers every later load of this view.
                                maxAdView?.setRevenueListener(AdTracker.createRevenueListener())
                            }

                            // The existing view is handed to the callback before the load, so the
                            // slot holds it while the new ad is requested.
                            maxAdView?.let {
                                showAdView(it, adId, adType)
                            }

                            LogUtils.debug(logTag, "maxAdView loadAd isTablet=" + isTablet + ", adSize=(-1, " + adHeight)

                                // Posting defers loadAd to the view's message queue, so it runs
                                // after this call returns instead of inside it.
                                maxAdView?.post { loadMaxAdView()  }

                        }
                    }

                    // Called by the loader with the loaded object for one source. It marks the
                    // manager loaded, hides the loading view, then shows the result by type. In
                    // the native branch the adObject parameter is shadowed by the NativeAd read
                    // back from MADAdController.
                    override fun onSuccess(
                        adObject: Any?,
                        adWrapper: AdWrapper?
                    ) {
                        try {
                            val wrapperAdType: AdType? = adWrapper?.adType
                            val wrapperAdId: String? = adWrapper?.adId
                            ToastQueue.logAdFailure(
                                "banner " + wrapperAdType + " " + wrapperAdId
                            )
                            LogUtils.info(
                                logTag,
                                "onSuccess adObj=$adObject  adWrapper=$adWrapper context=$context globalCallback=$callback"
                            )
                            if (adWrapper == null) {
                                LogUtils.error(logTag, "onSuccess adWrapper == null")
                                return
                            }
                            loaded = true
                            callback?.setLoadingViewVisibility(View.GONE)
                            LogUtils.info(logTag, "onSuccess")
                            val adId = adWrapper.adId
                            val adType = adWrapper.adType
                            // An empty adId skips both the display and the currentWrapper update,
                            // so the ranking stays with the earlier source.
                            if (!TextUtils.isEmpty(adId)) {
                                if (adType == AdType.AD_TYPE_ADMOB_NATIVE_AD) {
                                    val adObject: Any? = MADAdController.getInstance().getLoadedAd(adId)
                                    if (adObject is NativeAd) {
                                        val nativeBannerEffect = adWrapper.effect
                                        // Stored so the next native load can show it while the new
                                        // ad loads.
                                        nativeAdView = createNativeAdView(context, adObject, nativeBannerEffect)
                                        showAdView(
                                            nativeAdView,
                                            adId,
                                            adType
                                        )
                                    }
                                } else if (AdType.AD_TYPE_MAX_BANNER_AD == adType) {
                                    if (adObject is View) {
                                        showAdView(adObject, adId, adType)
                                    }
                                } else if (adType == AdType.AD_TYPE_ADMOB_BANNER_AD) {
                                    if (adObject is AdView) {
                                        // Kept so the next AdMob load can re-show it and re-tag
                                        // its paid events.
                                        adMobBannerView = adObject
                                    }
                                    if (adObject is View) {
                                        showAdView(adObject, adId, adType)
                                    }
                                }
                                // Set whenever adId is non-empty, even if the object had an
                                // unexpected type and nothing was shown. For example, a native
                                // success whose NativeAd isn't found still becomes the current
                                // source.
                                currentWrapper = adWrapper
                            }
                        } catch (e: Exception) {
                            // Any exception while building or showing still hides the loading
                            // view; the stored views and currentWrapper keep whatever was set
                            // before the throw.
                            callback?.setLoadingViewVisibility(View.GONE)
                        }
                    }

                    // The reason logged is "network error" whenever the device is offline,
                    // whatever msg says. Otherwise it is msg, or "unknow" when msg is null.
                    override fun onFail(msg: String?) {
                        LogUtils.debug(logTag, "onFail msg=$msg")
                        AnalyticsTracker.logEvent(
                            "AdLoad_Failure",
                            Bundle().apply {
                                putString("type", "banner")
                                if (!DeviceUtils.isNetworkAvailable(GameApplication.getAppContext())) {
                                    putString("reason", "network error")
                                } else if (msg == null) {
                                    putString("reason", "unknow")
                                } else {
                                    putString("reason", msg)
                                }
                            })

                        // Nothing here touches the shown view or currentWrapper, so an earlier ad
                        // stays on screen after a failed round.
                        ToastQueue.logAdFailure("banner " + msg + " ")
                    }

                    // Only logs; a change of sources resets neither currentWrapper nor the stored
                    // views.
                    override fun onAdsChanged() {
                        LogUtils.debug(logTag, "onDislike")
                    }
                })
            }
        }
        // Each call asks the same loader to run its sources again. Exceptions are swallowed so a
        // timer tick doesn't throw into its caller.
        try {
            bannerLoader?.loadAds()
        } catch (e: Exception) {
        }
    }

    /**
     * Runs from View.post; an exception from the SDK is ignored, and the banner already shown
     * stays in place.
     */
    private fun loadMaxAdView() {
        try {
            maxAdView?.loadAd()
        } catch (e: Exception) {
        }
    }

    /**
     * Builds a native banner view from the AdMob layout without attaching it to a parent. With an
     * effect, the effect view inflates the small or normal inner layout and applies the styles
     * before the title, description, button and icon are looked up. Any view not found is left
     * null and skipped when filling. setNativeAd runs last, after the asset views are registered
     * and filled.
     */
    @SuppressLint("CheckResult")
    fun createNativeAdView(
        context: Context?,
        nativeAd: NativeAd,
        nativeBannerEffect: NativeBannerEffect?
    ): NativeAdView {
        LogUtils.info(logTag, "loadNativeAd")
        val adView = LayoutInflater.from(context)
            .inflate(R.layout.detail_ad_admob_unified_native_ad_view, null, false) as NativeAdView
        val nativeAdEffectView =
            adView.findViewById<NativeBannerAdEffectView>(R.id.native_banner_ad_effect)
        if (nativeBannerEffect != null) {
            nativeAdEffectView?.inflateLayout(
                if (nativeBannerEffect.smallSize) R.layout.detail_ad_view_ad_admob_small else R.layout.detail_ad_view_ad_admob
            )
            nativeAdEffectView?.setEffect(nativeBannerEffect)
        }
        val adTitle: TextView? = adView.findViewById<AppCompatTextView>(R.id.ad_title)
        val adDesc: TextView? = adView.findViewById<AppCompatTextView>(R.id.ad_desc)
        val adButton: TextView? = adView.findViewById<AppCompatTextView>(R.id.ad_button)
        val imageView = adView.findViewById<AppCompatImageView>(R.id.ad_icon)

        // Registering the asset views tells the NativeAdView which child views show the headline,
        // body, icon and call to action.
        adView.callToActionView = adButton
        adView.headlineView = adTitle
        adView.bodyView = adDesc
        adView.iconView = imageView


        // The icon is loaded only when the ad has one, the image view exists and the context
        // passes ActivityStateUtils.isContextValid. Glide sizes it to 60 dp on each side via
        // dipToPx.
        val icon = nativeAd.icon
        if (icon != null) {
            if (imageView != null) {
                if (ActivityStateUtils.isContextValid(context)) {
                    Glide.with(context!!)
                        .load(icon.uri)
                        .override(60f.dipToPx().toInt(), 60f.dipToPx().toInt())
                        .into(imageView)
                }
            }
        }
        if (adTitle != null) {
            adTitle.text = nativeAd.headline
        }
        if (adButton != null) {
            adButton.text = nativeAd.callToAction
        }
        if (adDesc != null) {
            adDesc.text = nativeAd.body
        }
        adView.setNativeAd(nativeAd)
        return adView
    }

    /**
     * Stops the timer without clearing it; the views and the loader stay.
     */
    fun cancelRefresh() {
        refreshTimer?.stop()
    }

    /**
     * Returns the built-in single-source list used when remote config yields nothing usable.
     */
    fun getDefaultAds(): List<AdWrapper> {
        return defaultAds
    }

    /**
     * Builds the ranked source list from the remote banner config, with the earliest entry ranked
     * highest. The "ads" array wins when it yields entries. There, one unknown type fails require,
     * the generic catch takes the exception, and the whole config falls back to defaults without
     * trying "concurrent". "concurrent" is read only when "ads" is absent or empty, and it reports
     * and skips unknown types one by one. Every native entry shares the one effect parsed from
     * "effect".
     */
    private fun loadAdConfigs(): List<AdWrapper> {

        val adConfig = AppConfigHolder.getInstance().getBannerAdConfig()
        if (!TextUtils.isEmpty(adConfig)) {
            try {
                // Parsed first, so a malformed effect throws JSONException and sends the whole
                // config to the defaults even when the ad lists are valid.
                val nativeBannerEffect = parseEffect(adConfig)

                val jsonObject = JSONObject(adConfig)
                if (jsonObject.has("ads")) {
                    val adsArray: JSONArray = jsonObject.getJSONArray("ads")
                    if (adsArray.length() > 0) {
                        val result: MutableList<AdWrapper> = ArrayList()
                        // Example: entries [{type:T1,id:"a"},{type:T2,id:"b"}] give two wrappers
                        // in that order, which makes hasMultipleAds true and leads loadAd to build
                        // a RefreshTimer.
                        for (i in 0 until adsArray.length()) {
                            val info: JSONObject = adsArray.getJSONObject(i)
                            // getString throws when "type" or "id" is missing, which also ends in
                            // the defaults.
                            val type: String = info.getString("type")
                            val adId: String = info.getString("id")

                            require(AdType.isValid(type)) { "Wrong adType $type" }
                            val adType =
                                AdType.fromValue(type)
                            val adWrapper =
                                AdWrapper("banner", adId, adType)
                            if (AdType.AD_TYPE_ADMOB_NATIVE_AD.value == type) {
                                adWrapper.effect = nativeBannerEffect
                            }
                            result.add(adWrapper)
                        }
                        if (result.size > 0) {
                            return result
                        }
                    }
                }

                if (jsonObject.has("concurrent")) {
                    val adsArray: JSONArray = jsonObject.getJSONArray("concurrent")
                    if (adsArray.length() > 0) {
                        val result: MutableList<AdWrapper> = ArrayList()
                        for (i in 0 until adsArray.length()) {
                            val info: JSONObject = adsArray.getJSONObject(i)
                            val type: String = info.getString("type")
                            val adId: String = info.getString("id")
                            if (AdType.isValid(type)) {
                                val adType =
                                    AdType.fromValue(type)
                                val adWrapper =
                                    AdWrapper("banner", adId, adType)
                                if (AdType.AD_TYPE_ADMOB_NATIVE_AD.value == type) {
                                    adWrapper.effect = nativeBannerEffect
                                }
                                result.add(adWrapper)
                            } else {
                                // Reported without stopping the loop, unlike the "ads" branch. If
                                // every entry is invalid, the list stays empty and the defaults
                                // are used.
                                CrashReporter.report(Exception("Wrong adType $type"))
                            }
                        }
                        if (result.isNotEmpty()) {
                            return result
                        }
                    }
                }
            } catch (e: JSONException) {
                // Both catches report the error and fall through to the defaults; JSON errors also
                // print a stack trace.
                e.printStackTrace()
                CrashReporter.report(e)
            } catch (e: java.lang.Exception) {
                CrashReporter.report(e)
            }

        }
        // Reached on an empty config, when neither array gives a usable list, or after any
        // exception above.
        return getDefaultAds()
    }

    /**
     * Releases the timer, every cached ad view and the loader, and forgets the last source and the
     * callback. The next bindCallback then rebuilds the loader from the current config and creates
     * a new MaxAdView. loaded is left as it is.
     */
    fun destroy() {
        refreshTimer?.stop();
        refreshTimer = null

        maxAdView?.destroy()
        maxAdView = null

        adMobBannerView?.destroy()
        adMobBannerView = null

        nativeAdView?.destroy()
        nativeAdView = null

        bannerLoader?.destroy()
        bannerLoader = null
        currentWrapper = null

        callback = null

    }



}
