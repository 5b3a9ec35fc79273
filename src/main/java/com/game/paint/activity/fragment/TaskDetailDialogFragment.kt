/*
 * Shows one picture's detail and drives its actions. When the view is created, two loads run side
 * by side: the watermark-removed flag on the IO dispatcher and the picture through
 * PaintingTaskViewModel. The watermark is set up only after both have arrived. Button actions that
 * need the loaded PaintingTask wait in a single pending slot until it arrives. Watermark removal
 * goes either through a confirm dialog or through a rewarded ad from AdSettings. The painting
 * replay draws decoded frames from a main-thread handler until the last fill step, a stop, or the
 * destruction of the view.
 */
package com.game.paint.activity.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import ad.system.AdSpace
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.activity.fragment.style.DialogStyleFragment
import com.game.paint.ad.AdSettings
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTask
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.manager.PaintingTaskHelper
import com.game.paint.manager.resource.Status
import com.game.paint.manager.deleteTask
import com.game.paint.manager.restartPaintTask
import com.game.paint.manager.setWallpaper
import com.game.paint.utils.VideoFrameDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import painting.viewmodel.PaintingTaskViewModel
import painting.viewmodel.PaintingViewModelFactory
import java.io.File
import java.lang.ref.WeakReference

/**
 * The detail of a finished (or started) picture over the transparent TaskDetailActivity: the
 * picture with its watermark (or the replay of its painting), share, download, set as wallpaper,
 * restart, and removing the watermark by a rewarded ad. Dismissing it finishes the host.
 */
class TaskDetailDialogFragment : DialogStyleFragment() {

    companion object {
        const val logTag = "TaskDetailDialogFragment"
        private const val EXTRA_TASK_ID = "extra_task_id"
        private const val EXTRA_TASK_TYPE = "extra_task_type"
        private const val EXTRA_IS_DONE = "extra_is_done"
        private const val EXTRA_MODULE_KEY = "extra_module_key"
        private const val EXTRA_DAILY_DATE = "daily_date"
        private const val EXTRA_FROM_INDEX = "extra_from_index"
        /**
         * These are the width handed to the frame decoder and the delay between replay frames: 40
         * ms, which is 25 frames a second.
         */
        private const val VIDEO_WIDTH = 1024
        private const val FRAME_MS = 40L

        fun newInstance(taskId: String, taskType: Int, isDone: Boolean, brief: PaintingTaskBrief, fromIndex: Int): TaskDetailDialogFragment {
            return TaskDetailDialogFragment().apply {
                // The brief is kept in a field, not in the arguments, so a recreated fragment
                // starts with task null until onTaskLoaded fills it from the loaded picture.
                task = brief
                arguments = Bundle().apply {
                    putString(EXTRA_TASK_ID, taskId)
                    putInt(EXTRA_TASK_TYPE, taskType)
                    putBoolean(EXTRA_IS_DONE, isDone)
                    putString(EXTRA_MODULE_KEY, brief.moduleKey)
                    putString(EXTRA_DAILY_DATE, brief.date)
                    putInt(EXTRA_FROM_INDEX, fromIndex)
                }
            }
        }
    }

    var task: PaintingTaskBrief? = null
    /**
     * The id comes from the arguments first, then from the brief's id.
     */
    val taskId: String get() = arguments?.getString(EXTRA_TASK_ID) ?: task?.id ?: ""
    val dailyDate: String get() = arguments?.getString(EXTRA_DAILY_DATE) ?: ""

    /**
     * When removal succeeds in this class, both isWatermarkRemoved and isRewardGranted are set.
     */
    var isWatermarkRemoved: Boolean = false
    var isRewardGranted: Boolean = false
    var removeWatermarkAdEnabled: Boolean = true
    var isDeleted: Boolean = false
    var isPlaying: Boolean = false
        private set

    var closeWatermarkIcon: View? = null
    var watermarkIcon: View? = null
    var previewImage: ImageView? = null
    /**
     * The reference is weak, so the preview bitmap can be collected; every reader must handle
     * get() returning null.
     */
    var previewBitmapRef: WeakReference<Bitmap>? = null
    var rewardAd: AdSpace? = null

    private var loadingView: View? = null
    private var paintingTask: PaintingTask? = null
    /**
     * There is one slot, so a second tap before the picture loads replaces the first action.
     */
    private var pendingAction: ((PaintingTask) -> Unit)? = null
    private var videoDecoder: VideoFrameDecoder? = null
    /**
     * This class posts only replay frames to this handler, and stopPaintingVideo clears all of its
     * posts.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun getLayoutId(): Int = R.layout.dialog_task_detail

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        previewImage = view.findViewById(R.id.iv_preview)
        watermarkIcon = view.findViewById(R.id.iv_watermark)
        closeWatermarkIcon = view.findViewById(R.id.ic_close_watermark)
        loadingView = view.findViewById(R.id.loading)
        rewardAd = AdSettings.getRewardSpace()

        // Actions that need the picture go through runWithTask, so taps made before the load are
        // queued, not lost.
        view.findViewById<View>(R.id.tv_share).setOnClickListener { runWithTask(::openShare) }
        view.findViewById<View>(R.id.tv_download).setOnClickListener { runWithTask(::openDownload) }
        view.findViewById<View>(R.id.tv_set_as_wallpaper).setOnClickListener {
            runWithTask { setWallpaper(requireActivity(), null, it, "taskDetail") }
        }
        view.findViewById<View>(R.id.tv_restart).setOnClickListener { confirmRestart() }
        view.findViewById<View>(R.id.tv_delete)?.setOnClickListener { confirmDelete() }
        // The same button starts and stops the replay, switching on isPlaying.
        view.findViewById<View>(R.id.iv_video_controller).setOnClickListener {
            runWithTask { if (isPlaying) stopPaintingVideo() else playDoneVideo(requireActivity(), it) }
        }
        closeWatermarkIcon?.setOnClickListener { onCloseWatermarkClicked() }

        // The loading view stays up until something hides it; an ERROR from the view model hides
        // it below.
        updateLoading(true)
        preloadFinishedImageEarly(activity, taskId)
        // The flag is read off the main thread, and the result is applied on Main so the flags and
        // views are only touched there.
        lifecycleScope.launch(Dispatchers.IO) {
            val removed = PaintingTaskHelper.isWatermarkRemoved(taskId)
            withContext(Dispatchers.Main) {
                isWatermarkRemoved = removed
                watermarkStateKnown = true
                initWatermarkOnce()
            }
        }
        // The view model is keyed by taskId through the factory; observing with viewLifecycleOwner
        // stops updates once the view is gone.
        val viewModel = ViewModelProvider(this, PaintingViewModelFactory(activity.application, taskId))[PaintingTaskViewModel::class.java]
        viewModel.taskLiveData.observe(viewLifecycleOwner) { resource ->
            when (resource?.status) {
                Status.SUCCESS -> resource.data?.let { onTaskLoaded(it) }
                Status.ERROR -> hideLoading()
                else -> {}
            }
        }
    }

    private var watermarkStateKnown = false
    private var watermarkInitialized = false

    /** The watermark is set up once both the removal flag and the picture's status are known. */
    private fun initWatermarkOnce() {
        // Either arrival order works: whichever of the flag read and the task load finishes second
        // passes this check. watermarkInitialized stops a later reload from setting it up again,
        // and isAdded stops a flag result that lands after detach.
        if (watermarkInitialized || !watermarkStateKnown || paintingTask == null || !isAdded) return
        watermarkInitialized = true
        initWatermark()
    }

    private fun onTaskLoaded(loaded: PaintingTask) {
        paintingTask = loaded
        // This fills the brief when the fragment was recreated without one, and keeps the brief's
        // status in step with the stored picture.
        if (task == null) task = loaded.brief
        task?.executeStatus = loaded.executeStatus
        initWatermarkOnce()
        val activity = activity ?: return
        // A bitmap is decoded only when no preview is cached. A Done picture uses its finished
        // bitmap, any other status its current bitmap, and a null result leaves the cache empty.
        if (previewBitmapRef?.get() == null) {
            val bitmap = if (loaded.executeStatus == ExecuteStatus.Done) loaded.getFinishedBitmap(activity) else loaded.loadBitmap(activity)
            if (bitmap != null) previewBitmapRef = WeakReference(bitmap)
        }
        setupDonePreview(activity)
    }

    /** Runs an action on the loaded picture, or once it has loaded. */
    private fun runWithTask(action: (PaintingTask) -> Unit) {
        val loaded = paintingTask
        if (loaded != null) action(loaded) else pendingAction = action
    }

    /** Runs the action asked for before the picture was ready. */
    fun applyPendingActionsFor() {
        // Nothing happens until the picture is loaded or when nothing is queued. The slot is
        // cleared before the action runs, so the action runs only once.
        val loaded = paintingTask ?: return
        val action = pendingAction ?: return
        pendingAction = null
        action(loaded)
    }

    /**
     * An empty path gives false without a disk check.
     */
    fun isExistingFileFor(path: String): Boolean = path.isNotEmpty() && File(path).exists()

    fun updateLoading(loading: Boolean) {
        loadingView?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    fun hideLoading() {
        updateLoading(false)
    }

    private fun openShare(loaded: PaintingTask) {
        // The brief is taken from the field first, then from the loaded picture's brief, and last
        // a new brief is made holding just the id.
        val brief = task ?: loaded.brief ?: PaintingTaskBrief(taskId)
        // This is true only when the stored animation path ends with .gif; the download below uses
        // the same test.
        val hasAnimation = PaintingTask.getGifPath(requireContext(), loaded.id).endsWith(".gif")
        ShareTaskDialogFragment.newInstance().apply {
            this.task = loaded
            this.taskBrief = brief
            this.previewBitmap = previewBitmapRef
            // A picture with a downloaded animation shares the GIF.
            this.isVideo = hasAnimation
            // The dialog hands this flag on as "with watermark".
            this.hasWatermark = !isWatermarkRemoved
        }.show(parentFragmentManager, "share_task")
    }

    private fun openDownload(loaded: PaintingTask) {
        val brief = task ?: loaded.brief ?: PaintingTaskBrief(taskId)
        val hasAnimation = PaintingTask.getGifPath(requireContext(), loaded.id).endsWith(".gif")
        DownloadTaskDialogFragment.createInstance().apply {
            this.task = loaded
            this.taskBrief = brief
            this.bitmapRef = previewBitmapRef
            this.isVideo = hasAnimation
            // The dialog hands this flag on as "with watermark".
            this.hasWatermark = !isWatermarkRemoved
        }.show(parentFragmentManager, "download_task")
    }

    /** Restart and delete go through their confirm dialogs (DialogStyleFragment's tv_ok calls confirmListener). */
    private fun confirmRestart() {
        RestartConfirmDialogStyleFragment.newInstance().apply {
            confirmListener = { restart() }
        }.show(parentFragmentManager, "restart_confirm")
    }

    /** Delete: the picture's files and progress go; the My Works lists reload on the change event. */
    private fun confirmDelete() {
        // The confirm action stops the replay first, releasing its decoder, before the picture's
        // files are removed.
        DeleteConfirmDialogStyleFragment.createInstance().apply {
            confirmListener = {
                val activity = this@TaskDetailDialogFragment.requireActivity()
                stopPaintingVideo()
                deleteTask(activity, taskId) {
                    // The flag is set once the delete callback reports back, just before the
                    // dialog closes and so finishes its host.
                    isDeleted = true
                    this@TaskDetailDialogFragment.dismissAllowingStateLoss()
                }
            }
        }.show(parentFragmentManager, "delete_confirm")
    }

    /** Restart: the progress is cleared, then the painting screen opens on the empty picture. */
    private fun restart() {
        val activity = requireActivity()
        stopPaintingVideo()
        // On failure nothing more happens. On success the brief's status is reset to None before
        // the painting restart runs on the IO dispatcher.
        restartPaintTask(activity, taskId) { ok ->
            if (ok) {
                val brief = task?.also { it.executeStatus = ExecuteStatus.None }
                lifecycleScope.launch(Dispatchers.IO) { restartPaintingTask(brief, activity) }
            }
        }
    }

    private fun onCloseWatermarkClicked() {
        // With the ad off, removal needs only a confirmation. With it on, the offer dialog closes
        // itself before the ad flow starts.
        if (!removeWatermarkAdEnabled) {
            RemoveWatermarkConfirmDialogFragment.newInstance().apply {
                setOnConfirmListener(object : RemoveWatermarkConfirmDialogFragment.OnConfirmListener {
                    override fun onConfirm() {
                        removeWatermarkNow()
                    }
                })
            }.show(parentFragmentManager, "remove_watermark_confirm")
            return
        }
        val dialog = RemoveWatermarkDialogStyleFragment.newInstance()
        dialog.setOnWatchAdListener {
            dialog.dismissAllowingStateLoss()
            showRemoveWatermarkAd()
        }
        dialog.show(parentFragmentManager, "remove_watermark")
    }

    private fun showRemoveWatermarkAd() {
        // This returns quietly without a reward space or a host activity; the loading view is
        // shown only after both exist.
        val space = rewardAd ?: return
        val activity = activity ?: return
        updateLoading(true)
        val listener = TaskDetailAdLoadedListener(this)
        // A ready ad is shown at once. Otherwise it is loaded first and then shown with whatever
        // activity the fragment has when loading ends. A failed load only hides the loading view.
        if (space.isLoaded()) {
            space.show(activity, listener, "remove_watermark")
        } else {
            space.load(activity, object : com.lib.ad.controllers.MADAdController.AdLoadResultListener() {
                override fun onAdLoaded(ad: Any?) {
                    // The fragment may have left its activity while the ad loaded; in that case
                    // the ad is not shown.
                    val host = this@TaskDetailDialogFragment.activity ?: return
                    space.show(host, listener, "remove_watermark")
                }

                override fun onAdFailed(errorMsg: String?) {
                    hideLoading()
                }
            })
        }
    }

    /** Removal without an ad (ads are off): same result as the reward. */
    private fun removeWatermarkNow() {
        // The icons hide at once, and the stored grant runs on IO. The in-memory flags are set
        // without waiting for that write, so share and download already treat the picture as
        // unmarked.
        closeWatermarkIcon?.visibility = View.GONE
        watermarkIcon?.visibility = View.GONE
        val id = task?.id ?: taskId
        lifecycleScope.launch(Dispatchers.IO) { grantAdReward(id) }
        isWatermarkRemoved = true
        isRewardGranted = true
    }

    /**
     * The blind flag comes from the brief and is false when there is no brief.
     */
    fun createFrameDecoderFor(task: PaintingTask, videoWidth: Int): VideoFrameDecoder =
        VideoFrameDecoder(task, videoWidth, this.task?.isBlindOn ?: false)

    /** Replays the painting: one frame per fill step, ending on the finished picture. */
    fun playPaintingVideo(task: PaintingTask) {
        val activity = activity ?: return
        val decoder = createFrameDecoderFor(task, VIDEO_WIDTH).apply { prepare(activity) }
        videoDecoder = decoder
        isPlaying = true
        val steps = task.getFillOrder().size
        // The replay runs about 150 frames whatever the picture's size. 3000 fill steps give
        // stride 20, so 150 frames or 6 seconds at 40 ms; 100 steps give stride 1 and 100 frames.
        // With zero steps one frame is still drawn, and then the replay stops.
        val stride = (steps / 150).coerceAtLeast(1)
        var step = 0
        val frame = object : Runnable {
            override fun run() {
                // A frame posted before a stop, or after the fragment has left its host, does
                // nothing.
                if (!isPlaying || !isAdded) return
                // The step is clamped so the last frame is exactly the final step even when the
                // step count is not a multiple of the stride.
                step = (step + stride).coerceAtMost(steps)
                previewImage?.setImageBitmap(decoder.decodeFrame(step, previewBitmapRef?.get()))
                if (step < steps) handler.postDelayed(this, FRAME_MS) else stopPaintingVideo()
            }
        }
        // Frame 0 is drawn at once, before any fill step, and the first step follows one frame
        // delay later.
        previewImage?.setImageBitmap(decoder.decodeFrame(0, null))
        handler.postDelayed(frame, FRAME_MS)
    }

    private fun stopPaintingVideo() {
        // Repeated calls return here, so the decoder is released only once.
        if (!isPlaying) return
        isPlaying = false
        // This drops every pending frame post on this handler.
        handler.removeCallbacksAndMessages(null)
        videoDecoder?.release()
        videoDecoder = null
        // The cached preview is shown again; if it was collected, the image is cleared.
        previewImage?.setImageBitmap(previewBitmapRef?.get())
    }

    override fun onDestroyView() {
        // The replay is stopped before the views go, so no posted frame draws into a dead view and
        // the decoder is released.
        stopPaintingVideo()
        super.onDestroyView()
    }
}
