/*
 * Wraps one gain-type audio focus request around playback: onPlaybackStarted asks once and records
 * whether the system granted it, and onPlaybackStopped gives focus back only when that record is
 * set. From Android O the request object is built and kept for the later abandon call; below O the
 * listener itself identifies the request.
 */
package com.game.paint.media

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import com.game.paint.utils.LogUtils

/**
 * Tells the system when the app's music plays: asks for audio focus when playback starts (focus
 * changes then reach the listener, PaintingMp3Manager) and gives it back when playback stops.
 */
class MusicNotifier(context: Context, private val listener: AudioManager.OnAudioFocusChangeListener) {
    /**
     * Null when the service cannot be had; both methods then return at once and do nothing.
     */
    private val audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    private var focusRequest: AudioFocusRequest? = null
    /**
     * True only from a granted request until the next stop, so repeated start calls send a single
     * request.
     */
    private var hasFocus = false

    fun onPlaybackStarted() {
        val manager = audioManager ?: return
        if (hasFocus) return
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build()
                )
                .setOnAudioFocusChangeListener(listener)
                .build()
            focusRequest = request
            manager.requestAudioFocus(request)
        } else {
            @Suppress("DEPRECATION")
            manager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        }
        // A refused request leaves this false, so the next stop does nothing and the next start
        // asks again.
        hasFocus = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        LogUtils.d("MusicNotifier", "onPlaybackStarted focus=$hasFocus")
    }

    fun onPlaybackStopped() {
        val manager = audioManager ?: return
        if (!hasFocus) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Abandons with the kept request object, the same one that was granted.
            focusRequest?.let { manager.abandonAudioFocusRequest(it) }
        } else {
            @Suppress("DEPRECATION")
            manager.abandonAudioFocus(listener)
        }
        hasFocus = false
        LogUtils.d("MusicNotifier", "onPlaybackStopped")
    }
}
