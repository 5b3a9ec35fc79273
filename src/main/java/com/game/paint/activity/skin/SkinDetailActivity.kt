package com.game.paint.activity.skin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.binding.ActivitySkinDetailBinding
import com.bumptech.glide.Glide
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.activity.BaseActivity
import com.game.paint.utils.ToastUtils
import com.game.paint.tracking.AnalyticsTracker

/**
 * Shows one skin, received as a JSON intent extra, and reports what happens when it is applied.
 * onCreate reads the extra and hands it to SkinViewModel.loadSkin. The skinInfo observer draws the
 * preview and logs a detail event. The state observer logs apply results, shows a toast for
 * failures and closes the screen on Dismiss. reload delegates to the view model's retry.
 */
class SkinDetailActivity : BaseActivity() {

    private val viewModel : SkinViewModel by viewModels()
    private lateinit var binding: ActivitySkinDetailBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_skin_detail)
        binding.activity = this
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        val skinJson = intent.getStringExtra(EXTRA_SKIN_JSON)
        // Returning here skips loadSkin and both observers, so a missing or empty extra never
        // reaches the view model.
        if (skinJson.isNullOrEmpty()) {
            finish()
            return
        }

        viewModel.loadSkin(skinJson)

        viewModel.skinInfo.observe(this) { skinInfo ->
            if (viewModel.isShowingPlaceholder()) {
                binding.preview.setImageResource(R.drawable.splash_bg)
            } else {
                // With the application context, Glide ties the request to the application's
                // lifecycle rather than this activity's; override decodes the preview at 720 by
                // 1440 pixels.
                Glide.with(applicationContext)
                    .load(skinInfo.preview)
                    .dontAnimate()
                    .override(720, 1440)
                    .into(binding.preview)
            }
            // This runs on every skinInfo emission, so a reload logs the event again.
            AnalyticsTracker.logEvent("AppearanceDetail_onCreate", Bundle().apply {
                putString("appearanceKey", skinInfo.id)
            })
        }

        viewModel.state.observe(this) {
            when(it) {
                is SkinViewModel.SkinViewModelState.Success -> {
                    // skinInfo may still be null here, in which case the key is logged as null.
                    val skinInfo = viewModel.skinInfo.value
                    AnalyticsTracker.logEvent("AppearanceApply_Result", Bundle().apply {
                        putString("appearanceKey", skinInfo?.id)
                        putString("status", it.status)
                    })
                }

                is SkinViewModel.SkinViewModelState.Failure -> {
                    val skinInfo = viewModel.skinInfo.value
                    AnalyticsTracker.logEvent("AppearanceApply_Result", Bundle().apply {
                        putString("appearanceKey", skinInfo?.id)
                        putString("status", it.status)
                    })
                    // The failure's status string is shown as the toast text as is.
                    ToastUtils.makeText(this, it.status, Toast.LENGTH_SHORT).show()
                }

                is SkinViewModel.SkinViewModelState.Dismiss -> {
                    finish()
                }
            }
        }
    }

    fun reload() {
        viewModel.retry()
    }

    fun close() {
        finish()
    }

    companion object {
        private const val TAG = "SkinDetailActivity"
        private const val EXTRA_SKIN_JSON = "key_skin_json"

        /**
         * The extra written here is the one onCreate reads; SkinActivity passes a Gson
         * serialization of the tapped skin.
         */
        fun createIntent(context: Context, skinJson: String): Intent {
            return Intent(context, SkinDetailActivity::class.java).apply {
                putExtra(EXTRA_SKIN_JSON, skinJson)
            }
        }
    }
}
