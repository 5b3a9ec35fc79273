/*
 * Opens a theme banner's page from a BannerInfoTheme passed as JSON in the intent: createIntent
 * writes it and onCreate reads it back. The layout gets the view model and this activity as its
 * click handler. The parsed theme goes into the view model, whose loadingFlag is on only when the
 * theme gives hints. The primary click shows the gift dialog with that hint count, and the
 * secondary click closes the page.
 */
package com.game.paint.activity.theme

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.binding.ThemeActivityBinding
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.activity.BaseActivity
import com.game.paint.activity.fragment.ThemeGiftDialogFragment
import com.game.paint.banner.BannerInfoTheme
import com.google.gson.Gson

/**
 * A theme banner's page (activity_theme): its title, description and the hints it gives; the gift
 * opens the claim dialog, back closes the page.
 */
class ThemeActivity : BaseActivity(), ThemeData {

    private val viewModel: ThemeViewModel by viewModels()
    private lateinit var binding: ThemeActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_theme)
        binding.setTheme(viewModel)
        binding.setThemeData(this)
        binding.lifecycleOwner = this

        // A missing extra, or JSON that Gson cannot parse, yields null, and the page finishes at
        // once instead of showing an empty theme.
        val theme = intent.getStringExtra(EXTRA_THEME_JSON)?.let {
            try {
                Gson().fromJson(it, BannerInfoTheme::class.java)
            } catch (e: Exception) {
                null
            }
        }
        if (theme == null) {
            finish()
            return
        }
        viewModel.themeInfo.value = theme
        viewModel.loadingFlag.value = theme.hintNumber > 0
    }

    override fun onPrimaryClick() {
        // Nothing happens if no theme was set.
        val theme = viewModel.themeInfo.value ?: return
        ThemeGiftDialogFragment.newInstance(theme.hintNumber).show(supportFragmentManager, "theme_gift")
    }

    override fun onSecondaryClick() {
        finish()
    }

    companion object {
        private const val EXTRA_THEME_JSON = "extra_theme_json"

        fun createIntent(context: Context, theme: BannerInfoTheme): Intent =
            Intent(context, ThemeActivity::class.java).putExtra(EXTRA_THEME_JSON, Gson().toJson(theme))
    }
}
