package com.game.paint.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.binding.ActivitySplashBinding
import com.color.by.numbers.dark.coloring.pages.R

/**
 * The launcher screen: shows the splash, then hands over to the main screen with the extras it was
 * started with (push and widget targets travel in them).
 */
class SplashActivity : AppCompatActivity() {
    private val handler = Handler(Looper.getMainLooper())
    private val openHome = Runnable {
        val home = Intent().setClassName(this, getString(R.string.alert_activity_main_class))
        intent.extras?.let { home.putExtras(it) }
        startActivity(home)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivitySplashBinding.inflate(layoutInflater).root)
        handler.postDelayed(openHome, SPLASH_MILLIS)
    }

    override fun onDestroy() {
        handler.removeCallbacks(openHome)
        super.onDestroy()
    }

    companion object {
        const val SPLASH_MILLIS = 1000L
    }
}
