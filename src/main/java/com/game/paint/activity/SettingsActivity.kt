/*
 * Builds the settings screen from a view binding and wires every row in onCreate: painting
 * switches read and write PalGamesPrefs booleans, the music switch reads a flow-backed preference
 * and drives PaintingMp3Manager, and other rows open dialogs, activities, a browser or the sign-in
 * flow. Sign-in runs as a chain: onLoginClicked shows a spinner and starts the Google intent
 * sender, onActivityResult passes the returned data to LogInSubSystem, and onLoginFinished hides
 * the spinner. updateLoginViews is the one place the account row's texts are set; it runs at
 * creation and after each login or sign-out outcome.
 */
package com.game.paint.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope
import app.binding.SettingsGroupedBinding
import com.bumptech.glide.Glide
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.LogInSubSystem
import com.game.paint.activity.fragment.ClearCacheDialogStyleFragment
import com.game.paint.activity.fragment.HighlightAreaDialogFragment
import com.game.paint.activity.fragment.LogOutDialogFragment
import com.game.paint.activity.fragment.SettingsDialogStyleFragment
import com.game.paint.activity.skin.SkinActivity
import com.game.paint.login.GoogleAuthManager
import com.game.paint.media.PaintingMp3Manager
import com.game.paint.rateus.RateUsManager
import com.game.paint.utils.FileUtils
import com.game.paint.utils.PalGamesPrefs
import com.game.paint.utils.ToastUtils
import com.game.paint.datastore.SettingPreferenceStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * The settings screen (activity_settings_grouped): painting toggles kept in PalGamesPrefs, music,
 * the highlight-area pattern, clear cache, the skins, the store, rate us and the account.
 * Started for result from My Works; HomeActivity saves the game data when it returns.
 */
class SettingsActivity : BaseActivity() {

    /**
     * Set in onCreate before any listener is attached; every handler below reads its views through
     * it.
     */
    private lateinit var binding: SettingsGroupedBinding

    override fun usesBackgroundMusic(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsGroupedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Set before anything else, so the caller gets RESULT_OK however the user leaves, whether
        // by back, the navigation icon or otherwise.
        setResult(Activity.RESULT_OK)

        binding.ivNavigation.setOnClickListener { finish() }
        bindPrefSwitch(binding.autoChangeColorSwitch, PalGamesPrefs.autoChangeColorKey)
        bindPrefSwitch(binding.fillAnimationSwitch, PalGamesPrefs.fillAnimationKey)
        bindPrefSwitch(binding.vibrationSwitch, PalGamesPrefs.finishedVibrationKey)
        // The sound and music switches are looked up by id and may be absent from the layout in
        // use; a null result simply skips binding them.
        findViewById<SwitchCompat>(R.id.sound_switch)?.let { bindPrefSwitch(it, PalGamesPrefs.finishedSoundKey) }
        findViewById<SwitchCompat>(R.id.music_switch)?.let { bindMusicSwitch(it) }

        binding.highlightAreasLayout.setOnClickListener { showHighlightAreas() }
        findViewById<View>(R.id.clear_cache_layout)?.setOnClickListener { showClearCache() }
        findViewById<View>(R.id.skin_layout)?.setOnClickListener {
            startActivity(SkinActivity.createIntent(this))
        }
        binding.settingStoreLayout.setOnClickListener {
            startActivity(PromotionStoreActivity.createIntent(this, false, "settings"))
        }
        binding.rateUsLayout.setOnClickListener { RateUsManager.getInstance().showFromSettings(this) }
        // rateUsBtn is nullable in the binding, so this second entry point to the same dialog
        // exists only in some layouts.
        binding.rateUsBtn?.setOnClickListener { RateUsManager.getInstance().showFromSettings(this) }
        binding.settingsPrivatePolicyLayout.setOnClickListener { openUrl("http://docs.example/privacy_policy.html") }
        binding.settingsTermsOfServiceLayout.setOnClickListener { openUrl("http://docs.example/terms_of_services.html") }
        binding.loginBtn.setOnClickListener { onLoginClicked() }
        binding.tvVersion.text = getString(R.string.store_settings_version, versionName())
        // Fills the account row for the current sign-in state before any click.
        updateLoginViews()
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the slide-out animation replaces the default exit transition;
        // an enter value of 0 means no animation for the screen underneath.
        overridePendingTransition(0, R.anim.slide_from_right_out)
    }

    /** A painting setting: on unless turned off, stored at each change. */
    private fun bindPrefSwitch(switch: SwitchCompat, key: String) {
        // Defaults to true, so a key never written reads as on.
        switch.isChecked = PalGamesPrefs.getBoolean(key, true)
        // The listener is attached after isChecked is set, so the initial value is not written
        // back; each later toggle is stored at once, so no save step is needed on exit.
        switch.setOnCheckedChangeListener { _, checked -> PalGamesPrefs.putBoolean(key, checked) }
    }

    /** Music: turned off, the playing track stops; turned on, the screen's track starts. */
    private fun bindMusicSwitch(switch: SwitchCompat) {
        // The stored choice, whether or not the music player has read it yet.
        switch.isChecked = runBlocking { SettingPreferenceStore.getBooleanFlow("PalGames_setting_music", true).first() }
        // Attached after the initial state is set, so opening the screen neither starts nor stops
        // music.
        switch.setOnCheckedChangeListener { _, checked ->
            lifecycleScope.launch {
                // Turning on records the setting, then plays this screen's track tagged with the
                // class name; turning off stops playback first, then records the setting.
                if (checked) {
                    PaintingMp3Manager.setMusicEnable(true, "settings")
                    PaintingMp3Manager.play(getMusicTrackName(), className = SettingsActivity::class.java.simpleName)
                } else {
                    PaintingMp3Manager.stopPlay()
                    PaintingMp3Manager.setMusicEnable(false, "settings")
                }
            }
        }
    }

    private fun showHighlightAreas() {
        // Opens with argument 0; the callback ignores the result, so nothing on this screen
        // changes when the dialog closes.
        HighlightAreaDialogFragment.newInstance(0).apply {
            callback = object : SettingsDialogStyleFragment.Callback2 {
                override fun onResult(result: Boolean) {}
            }
        }.show(supportFragmentManager, "highlight_areas")
    }

    private fun showClearCache() {
        ClearCacheDialogStyleFragment.newInstance().apply {
            // clearCache runs only when the dialog's confirm action fires.
            confirmListener = { clearCache() }
        }.show(supportFragmentManager, "clear_cache")
    }

    /** Empties the app's cache folders and Glide's memory and disk caches. */
    private fun clearCache() {
        val appContext = applicationContext
        // Glide's memory clear runs here on the main thread, while its disk clear runs inside the
        // IO block below.
        Glide.get(appContext).clearMemory()
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                Glide.get(appContext).clearDiskCache()
                // externalCacheDir can be null, hence listOfNotNull, and listFiles can return
                // null, which skips that folder. The cache folders themselves are kept; only their
                // contents are removed.
                listOfNotNull(appContext.cacheDir, appContext.externalCacheDir).forEach { dir ->
                    dir.listFiles()?.forEach { child ->
                        if (child.isDirectory) FileUtils.deleteDir(child) else child.delete()
                    }
                }
            }
            // Runs after withContext returns, back on the lifecycle scope's main dispatcher, so
            // the toast appears only after deletion ends.
            ToastUtils.makeText(this@SettingsActivity, R.string.store_clear_cache_done, Toast.LENGTH_SHORT).show()
        }
    }

    private fun onLoginClicked() {
        // When already signed in, the button means log out: a confirm dialog appears, and the row
        // is refreshed once sign-out reports back.
        if (LogInSubSystem.isSignedIn(this)) {
            LogOutDialogFragment.newInstance().apply {
                setOnLogOutListener {
                    LogInSubSystem.signOut(this@SettingsActivity, object : LogInSubSystem.SignOutListener {
                        override fun onSignedOut() = updateLoginViews()
                    })
                }
            }.show(supportFragmentManager, "log_out")
            return
        }
        // The spinner is hidden by onLoginFinished on each outcome, whether from here or from
        // onActivityResult.
        binding.loginLoading.visibility = View.VISIBLE
        lifecycleScope.launch {
            val sender = GoogleAuthManager.obtain(this@SettingsActivity).getSignInIntentSender()
            // A null sender means sign-in could not start, and it is reported as a failure.
            if (sender == null) {
                onLoginFinished(false)
                return@launch
            }
            // The result comes back to onActivityResult under REQUEST_SIGN_IN.
            startIntentSenderForResult(sender, REQUEST_SIGN_IN, null, 0, 0, 0)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results of other requests are ignored here.
        if (requestCode != REQUEST_SIGN_IN) return
        // A cancel or any other non-OK code counts as a failed login.
        if (resultCode != Activity.RESULT_OK) {
            onLoginFinished(false)
            return
        }
        LogInSubSystem.handleIntent(this, data, object : LogInSubSystem.LoginListener {
            override fun onLoginSucceeded() = onLoginFinished(true)
            override fun onLoginFailed() = onLoginFinished(false)
        })
    }

    private fun onLoginFinished(success: Boolean) {
        binding.loginLoading.visibility = View.GONE
        // Only failure shows a toast; success just refreshes the row.
        if (!success) {
            ToastUtils.makeText(this, R.string.store_log_in_failed, Toast.LENGTH_SHORT).show()
        }
        updateLoginViews()
    }

    private fun updateLoginViews() {
        // For example, a signed-in user with no display name gets an empty name, the email as
        // title and the log-out label. If signed out, or if currentUser is null, the row shows an
        // empty name, the login title and the log-in label.
        val user = if (LogInSubSystem.isSignedIn(this)) GoogleAuthManager.obtain(this).currentUser else null
        binding.userName.text = user?.displayName ?: ""
        binding.loginTitle.text = user?.email ?: getString(R.string.bindings_login_title)
        binding.loginBtn.text = getString(if (user != null) R.string.store_settings_log_out else R.string.bindings_log_in)
    }

    /**
     * When no activity can handle ACTION_VIEW for the link, a toast is shown instead of the
     * exception escaping.
     */
    private fun openUrl(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            ToastUtils.makeText(this, R.string.toast_message_no_browser, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Any lookup failure or a null versionName yields an empty string, so the version label still
     * renders.
     */
    private fun versionName(): String = try {
        packageManager.getPackageInfo(packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }

    companion object {
        /**
         * Request code that ties startIntentSenderForResult to onActivityResult.
         */
        private const val REQUEST_SIGN_IN = 2001

        /**
         * A plain explicit intent with no extras; the screen needs no input to start.
         */
        fun newIntent(context: Context): Intent = Intent(context, SettingsActivity::class.java)
    }
}
