/*
 * Plays either one looping background track or a rotating set of painting tracks through a single
 * shared MediaPlayer held in a singleton, so every screen drives the same playback. play decides
 * whether to resume the paused player or have playMusic build a new one. When a track completes,
 * playNextMusic loops back into play, and errors also restart through play. A main-thread Handler
 * saves the playback position every three seconds so that later playback can seek back to it. init
 * must run first because it creates the handler and notifier and loads the saved flag, positions
 * and painting index.
 */
package com.game.paint.media

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.BuildConfig
import com.game.paint.GameApplication
import com.game.paint.datastore.SettingPreferenceStore
import com.game.paint.tracking.AnalyticsTracker
import com.game.paint.utils.LogUtils
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

object PaintingMp3Manager : AudioManager.OnAudioFocusChangeListener {
    const val BG_MUSIC_SOURCE = "music_bg"
    const val PAINTING_MUSIC_SOURCE = "music_painting"
    private val tag = "PaintingMp3Helper"
    fun doNothing() {}
    /**
     * Playing the same source again is a no-op, and a paused player is resumed rather than
     * rebuilt. forceChangeIndex matters only when a fresh painting player is built. A source
     * string matching neither constant still stops the current player, but nothing new starts.
     */
    fun play(source: String, forceStop: Boolean = false, forceChangeIndex: Boolean = false, className: String) {
        if (BuildConfig.exportEnabled.not()) {
            return
        }

        // Stored before the enabled check, so the completion and focus-gain callbacks use the
        // latest caller's name even while music is off.
        currentClassName = className

        LogUtils.debug(tag,
            "play className=$className, source=$source, forceStop=$forceStop, musicEnable=${musicEnabled.get()}, forceChangeIndex=$forceChangeIndex"
        )
        if(!musicEnabled.get()){
            return
        }

        // Switching source (or forceStop) releases the current player and sets STOP, so the new
        // source always builds a fresh player instead of resuming the old one.
        if (currentSource != source || forceStop) {
            stopPlay()
        }
        currentSource = source

        if (source == BG_MUSIC_SOURCE) {
            if (playState != STATE_PLAYING) {
                if (playState == STATE_PAUSE) {
                    resumePlay(className)
                } else {
                    // bgMusicResIds holds one entry, so the background always uses index 0 and
                    // resumes from bgSeekToPosition.
                    bgTrackIndex = 0
                    playMusic(bgMusicResIds, bgTrackIndex, true)
                }
            }
        } else if (source == PAINTING_MUSIC_SOURCE) {
            if (playState != STATE_PLAYING) {
                if (playState == STATE_PAUSE) {
                    resumePlay(className)
                } else {
                    if (forceChangeIndex) {
                        // Wraps around the list: with five tracks, index 4 becomes 5 % 5 = 0.
                        paintingIndex++
                        paintingIndex %= paintingMusicResIds.size
                        // A newly chosen track starts from its beginning, not from the offset
                        // saved for the previous track.
                        paintingSeekToPosition = 0
                    }
                    playMusic(paintingMusicResIds, paintingIndex, false)
                }
            }
        }
    }

    /**
     * playState starts as STATE_INIT, which play treats like STATE_STOP and answers by building a
     * fresh player.
     */
    const val STATE_INIT = "init"
    const val STATE_PLAYING = "playing"
    const val STATE_PAUSE = "pause"
    const val STATE_STOP = "stop"
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Stays false until init or setMusicEnable sets it, so nothing plays before then.
     */
    private val musicEnabled = AtomicBoolean()
    private val bgMusicResIds = intArrayOf(R.raw.bg)
    private val paintingMusicResIds = intArrayOf(
        R.raw.painting1,
        R.raw.painting2,
        R.raw.painting3,
        R.raw.painting4,
        R.raw.painting5
    )
    /**
     * Matches paintingMusicResIds index for index and is used only as an analytics label.
     */
    private val paintingMusicTypes = listOf(
        "PTB1",
        "PTB2",
        "PTB3",
        "PTB4",
        "PTB5"
    )
    var currentSource: String = BG_MUSIC_SOURCE
    var playState: String = STATE_INIT
    var currentClassName: String = ""
    var bgTrackIndex = 0
    /**
     * Persisted under PalGames_paint_music_index, so the track rotation carries on across
     * launches.
     */
    private var paintingIndex = 0
    private val context: Context get() = GameApplication.getInstance().applicationContext
    private var handler: Handler? = null
    private var musicNotifier: MusicNotifier? = null
    /**
     * Milliseconds, as MediaPlayer.currentPosition reports them. Each source keeps its own offset,
     * so switching sources resumes each one where it left off.
     */
    private var bgSeekToPosition: Int = 0
    private var paintingSeekToPosition: Int = 0


    /**
     * Reschedules itself only while the player is playing, so the chain ends on its own after a
     * pause or stop. Clearing all callbacks before reposting leaves at most one pending copy, even
     * if playMusic or resumePlay posted another.
     */
    private val updateProgressRunnable = object : Runnable {
        override fun run() {
            val musicPlayer = mediaPlayer
            if (musicPlayer != null && musicPlayer.isPlaying) {
                if(currentSource == BG_MUSIC_SOURCE) {
                    bgSeekToPosition = mediaPlayer?.currentPosition?:0
                    LogUtils.debug(tag, "updateProgress bgSeekToPosition=$bgSeekToPosition")
                    // The save runs in a coroutine because the store's save call is a suspend
                    // function, which this handler callback cannot call directly.
                    GameApplication.getAppScope().launch {
                        SettingPreferenceStore.saveInt("PalGames_bg_music_seek", bgSeekToPosition)
                    }
                }
                if(currentSource == PAINTING_MUSIC_SOURCE){
                    paintingSeekToPosition = mediaPlayer?.currentPosition?:0
                    LogUtils.debug(tag, "updateProgress paintingSeekToPosition=$paintingSeekToPosition")
                    GameApplication.getAppScope().launch {
                        SettingPreferenceStore.saveInt("PalGames_paint_music_seek", paintingSeekToPosition)
                    }
                }

                handler?.removeCallbacksAndMessages(null)
                handler?.postDelayed(this, 3000)
            }

        }
    }

    /**
     * Releases any previous player before creating the next one from a raw resource. An index
     * outside resArr throws and is caught below, and playState is left unchanged in that case.
     */
    private fun playMusic(resArr: IntArray, currentIndex: Int, loop: Boolean) {
        if (BuildConfig.exportEnabled.not()) {
            return
        }
        LogUtils.debug(tag, "playMusic currentIndex=$currentIndex, currentSource=$currentSource, loop=$loop, musicEnable=${musicEnabled.get()}")
        if (!musicEnabled.get()) {
            return
        }
        try {
            mediaPlayer?.release()
            mediaPlayer = MediaPlayer.create(context, resArr[currentIndex])
            mediaPlayer?.isLooping = loop
            mediaPlayer?.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
            mediaPlayer?.setOnPreparedListener { LogUtils.debug(tag, "playMusic OnPrepared") }
            // Looping players do not report completion, so in practice this advances only painting
            // tracks.
            mediaPlayer?.setOnCompletionListener {
                LogUtils.debug(tag, "playMusic OnCompletion")
                playNextMusic(currentClassName)
            }
            mediaPlayer?.setOnBufferingUpdateListener { mp, percent -> LogUtils.debug(tag, "playMusic OnBufferingUpdate mp=$mp , percent=$percent") }
            // Sets STOP before rebuilding so play creates a fresh player instead of resuming.
            // Returning true marks the error as handled, so the completion listener is not called
            // for it.
            mediaPlayer?.setOnErrorListener { mp, what, extra ->
                playState = STATE_STOP
                LogUtils.debug(tag, "playMusic OnError mp=$mp , what=$what, extra=$extra")
                // 回复播放
                play(currentSource, false, false, currentClassName)
                true
            }

            // Seeks before start so playback continues from the last saved offset of that source.
            if(currentSource == PAINTING_MUSIC_SOURCE){
                mediaPlayer?.seekTo(paintingSeekToPosition)
                LogUtils.debug(tag, "mediaPlayer.start() paintingSeekToPosition=$paintingSeekToPosition")
            }
            if(currentSource == BG_MUSIC_SOURCE){
                mediaPlayer?.seekTo(bgSeekToPosition)
                LogUtils.debug(tag, "mediaPlayer.start() bgSeekToPosition=$bgSeekToPosition")
            }

            mediaPlayer?.start()

            startNotification()
            playState = STATE_PLAYING
            // The first position save comes after 500 ms; after that the runnable repeats every
            // 3000 ms.
            handler?.postDelayed(updateProgressRunnable, 500)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.error(tag, "playMusic ${e.message}")
        }
    }

    /**
     * For painting music, the index advances and is saved, and forceStop makes play release the
     * finished player and build one for the next track, for example index 2 becomes 3.
     */
    private fun playNextMusic(className: String) {
        if (BuildConfig.exportEnabled.not()) {
            return
        }
        LogUtils.debug(tag, "playNextMusic playState=$playState , musicEnable=${musicEnabled.get()}")
        if(!musicEnabled.get()){
            return
        }
        var forceStop = false
        if (currentSource == BG_MUSIC_SOURCE) {
            bgTrackIndex = 0
        } else if (currentSource == PAINTING_MUSIC_SOURCE) {
            forceStop = true
            paintingIndex++
            paintingIndex %= paintingMusicResIds.size
            paintingSeekToPosition = 0
            GameApplication.getAppScope().launch {
                SettingPreferenceStore.saveInt("PalGames_paint_music_index", paintingIndex)
            }
        }
        play(currentSource, forceStop, className = className)
    }

    private fun stopNotification() {
        musicNotifier?.onPlaybackStopped()
    }

    private fun startNotification() {
        musicNotifier?.onPlaybackStarted()
    }

    /**
     * Every kind of focus loss, including the duck case, pauses fully; regaining focus resumes for
     * the last recorded class name.
     */
    override fun onAudioFocusChange(reason: Int) {
        LogUtils.debug(tag, "onAudioFocusChange focusChange=$reason")
        when (reason) {
            AudioManager.AUDIOFOCUS_LOSS -> {
                pausePlay("loss focus")
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                pausePlay("loss focus")
            }

            AudioManager.AUDIOFOCUS_GAIN -> {
                // 获得焦点
                resumePlay(currentClassName)
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                pausePlay("loss focus")
            }

            else -> {}
        }
    }

    fun isMusicEnabled(): Boolean{
        return musicEnabled.get()
    }

    /**
     * Restarts the existing player in place without rebuilding it. If the player's start throws,
     * playback falls back to play for the current source.
     */
    fun resumePlay(className: String) {
        if (BuildConfig.exportEnabled.not()) {
            return
        }
        currentClassName = className

        LogUtils.debug(tag, "resumePlay playState=$playState , musicEnable=${musicEnabled.get()}")

        if(!musicEnabled.get()){
            return
        }


        if (playState == STATE_PLAYING) {
            return
        }
        try {
            handler?.postDelayed(updateProgressRunnable, 1000)
            mediaPlayer?.start()
            LogUtils.debug(tag, "resumePlay mediaPlayer?.start()")
            startNotification()
            // With no player, playState is left as it was, so a later play call still takes the
            // rebuild path.
            if (mediaPlayer != null) playState = STATE_PLAYING
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.error(tag, "resumePlay ${e.message}")
            play(currentSource, false, false, className)
        }
    }

    /**
     * Unlike the other playback methods, this has no exportEnabled check. Removing all handler
     * callbacks ends the progress chain, so the saved offset is the one from the last three-second
     * tick.
     */
    fun pausePlay(callFrom: String) {
        LogUtils.debug(tag, "pausePlay musicEnable=${musicEnabled.get()}, callFrom=$callFrom")
        if(!musicEnabled.get()){
            return
        }
        try {
            handler?.removeCallbacksAndMessages(null)
            mediaPlayer?.pause()
            stopNotification()
            playState = STATE_PAUSE
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.error(tag, "pausePlay ${e.message}")
        }
    }

    fun stopPlay() {
        if (BuildConfig.exportEnabled.not()) {
            return
        }
        LogUtils.debug(tag, "stopPlay")
        try {
            val player = mediaPlayer
            // The position is read before stop and release, and only while playing. Any source
            // other than background is recorded as the painting offset.
            if(player != null && player.isPlaying){
                if(currentSource == BG_MUSIC_SOURCE){
                    bgSeekToPosition = player.currentPosition
                }else{
                    paintingSeekToPosition = player.currentPosition
                }
            }
            handler?.removeCallbacksAndMessages(null)
            mediaPlayer?.stop()
            mediaPlayer?.release()
            stopNotification()
            mediaPlayer = null
            playState = STATE_STOP
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.error(tag, "stopPlay ${e.message}")
        }
    }

    /**
     * Changes only the flag and the saved setting and does not start or stop playback, so callers
     * must call play or stopPlay themselves. The modulo keeps the label index in range, for
     * example index 3 gives PTB4.
     */
    suspend fun setMusicEnable(enable: Boolean, from:String) {
        musicEnabled.set(enable)
        SettingPreferenceStore.saveBoolean("PalGames_setting_music", enable)
        if(enable){
            AnalyticsTracker.logEvent("Music_on", Bundle().apply {
                putString("from", from)
                if (from == "paintingpage") {
                    putString(
                        "type",
                        paintingMusicTypes[paintingIndex % paintingMusicTypes.size]
                    )
                }
            })
        }else{
            AnalyticsTracker.logEvent("Music_off", Bundle().apply {
                putString("from", from)
                if (from == "paintingpage") {
                    putString(
                        "type",
                        paintingMusicTypes[paintingIndex % paintingMusicTypes.size]
                    )
                }
            })
        }
    }

    /**
     * Suspends to read the first value of each preference flow. Music defaults to enabled, and
     * both offsets and the track index default to 0.
     */
    suspend fun init() {
        if (BuildConfig.exportEnabled.not()) {
            return
        }

        handler = Handler(Looper.getMainLooper())
        musicNotifier = MusicNotifier(context, this)

        musicEnabled.set(SettingPreferenceStore.getBooleanFlow("PalGames_setting_music", true).first())

        bgSeekToPosition = SettingPreferenceStore.getIntFlow("PalGames_bg_music_seek", 0).first()
        paintingSeekToPosition =
            SettingPreferenceStore.getIntFlow("PalGames_paint_music_seek", 0).first()
        paintingIndex = SettingPreferenceStore.getIntFlow("PalGames_paint_music_index", 0).first()
    }
}
