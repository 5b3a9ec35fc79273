/*
 * A dialog that saves a finished painting task as a picture or a video. The picture row goes
 * through onTaskFinishedClick, which picks saveVideo or savePicture by isVideo, and the video row
 * goes through startVideoDownload. Each path first checks PermissionUtils permissions; if they are
 * missing it requests them under its own code and resumes from onRequestPermissionsResult. Buttons
 * are disabled while work runs and are enabled again by the download callbacks or on denial. The
 * creator must set taskBrief and task before any click; the flags downloadStarted,
 * downloadFinished and downloading carry video state between calls.
 */
package com.game.paint.activity.fragment

import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.activity.fragment.style.DialogStyleFragment
import com.game.paint.data.PaintingTask
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.manager.downloadFinishedImage
import com.game.paint.manager.downloadFinishedVideo
import com.game.paint.manager.downloadGif
import com.game.paint.tracking.AnalyticsTracker
import com.game.paint.utils.PermissionUtils
import com.game.paint.widget.ProgressWrapper
import java.lang.ref.WeakReference

class DownloadTaskDialogFragment : DialogStyleFragment() {
    companion object Factory {
        fun createInstance(): DownloadTaskDialogFragment {
            val fragment = DownloadTaskDialogFragment()
            // Not cancelable, so only the close button or code can dismiss it.
            fragment.isCancelable = false
            val bundle = Bundle()
            bundle.putInt(DialogStyleFragment.EXTRA_DIALOG_STYLE, DialogStyleFragment.STYLE_BOTTOM)
            fragment.arguments = bundle
            return fragment
        }
    }

    var closeButton: View? = null

    var pictureButton: View? = null
    var pictureLabel: View? = null
    var pictureProgress: ProgressWrapper? = null

    var videoButton: View? = null
    var videoLabel: View? = null
    var videoProgress: ProgressWrapper? = null

    /**
     * Click handlers return early while either is null, and the save methods dereference both with
     * !!, so they must be set before the view can be tapped.
     */
    var taskBrief: PaintingTaskBrief? = null
    var task: PaintingTask? = null

    /**
     * A weak reference keeps this dialog from holding the bitmap alive; get() may yield null,
     * which is passed on to downloadFinishedVideo as is.
     */
    var bitmapRef: WeakReference<Bitmap>? = null
    var hasWatermark: Boolean = false
    var isVideo: Boolean = false
    var isThanksgiving: Boolean = false

    /**
     * downloadFinished turns true only after a successful video callback, and downloadStarted
     * turns true before the first video call; neither is reset here, so later calls pass the
     * earlier outcome.
     */
    var downloadFinished: Boolean = false
    var downloadStarted: Boolean = false

    // Guards against starting a second video download while one is running
    var downloading: Boolean = false

    override fun getLayoutRes(): Int {
        return R.layout.dialog_fragment_download_task
    }

    /**
     * The icon and the label of each row share one handler, so a tap on either one starts the same
     * path.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeButton = view.findViewById(R.id.dialog_close_btn)
        closeButton?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        pictureButton = view.findViewById(R.id.iv_download_picture)
        pictureLabel = view.findViewById(R.id.tv_download_picture)
        pictureProgress = view.findViewById(R.id.pr_download_picture)
        pictureButton?.setOnClickListener {
            onTaskFinishedClick()
        }
        pictureLabel?.setOnClickListener {
            onTaskFinishedClick()
        }

        videoButton = view.findViewById(R.id.iv_download_video)
        videoLabel = view.findViewById(R.id.tv_download_video)
        videoProgress = view.findViewById(R.id.pr_download_video)
        videoButton?.setOnClickListener {
            onVideoButtonClick()
        }
        videoLabel?.setOnClickListener {
            onVideoButtonClick()
        }
    }

    // Request codes: 1001 picture, 1002 animation, 1003 video
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1001 -> {
                // Only the first result is checked; an empty array, as from an interrupted
                // request, counts as a denial and enables the row again so the user can retry.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    savePicture()
                } else {
                    enablePictureButtons()
                }
            }
            1002 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveVideo()
                } else {
                    enablePictureButtons()
                }
            }
            1003 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startVideoDownload()
                } else {
                    enableVideoButtons()
                }
            }
        }
    }

    private fun saveVideo(){
        val permissions = PermissionUtils.getPermissions()
        // Without permission this returns and saveVideo runs again from onRequestPermissionsResult
        // under code 1002. The buttons are re-enabled by the download callback, or on denial.
        if (!PermissionUtils.hasPermissions(requireActivity(), *permissions)) {
            requestPermissions(permissions, 1002)
            return
        }
        videoButton?.isEnabled = false
        videoLabel?.isEnabled = false
        // The callback enables both rows again because onTaskFinishedClick disabled the picture
        // row and this method disabled the video row.
        downloadGif(requireActivity(), pictureProgress, taskBrief!!, task!!) {
            enableVideoButtons()
            enablePictureButtons()
        }
    }

    private fun savePicture() {
        val permissions = PermissionUtils.getPermissions()
        // Same permission flow as saveVideo, resumed under code 1001.
        if (!PermissionUtils.hasPermissions(requireActivity(), *permissions)) {
            requestPermissions(permissions, 1001)
            return
        }
        pictureButton?.isEnabled = false
        pictureLabel?.isEnabled = false
        // Only the picture row is enabled again here, since only it was disabled on this path.
        downloadFinishedImage(requireActivity(), pictureProgress, taskBrief!!, task!!, hasWaterMark = hasWatermark, callback = {
            enablePictureButtons()
        })
    }

    fun startVideoDownload() {
        // Checked before the permission step, so a second tap during a running download does
        // nothing.
        if (downloading) {
            return
        }
        val permissions = PermissionUtils.getPermissions()
        if (!PermissionUtils.hasPermissions(requireActivity(), *permissions)) {
            requestPermissions(permissions, 1003)
            return
        }
        // Both flags are set before the call; downloading is cleared in the callback whether or
        // not it succeeded.
        downloading = true
        downloadStarted = true

        downloadFinishedVideo(
            requireActivity(), videoProgress, taskBrief!!,
            task!!, downloadFinished, downloadStarted, bitmapRef?.get()) { isSuccess, path ->
            downloading = false
            videoButton?.isEnabled = true
            videoLabel?.isEnabled = true
            // A failure leaves downloadFinished false, so the next attempt passes false again.
            if (isSuccess) {
                downloadFinished = true
            }
        }
    }

    private fun enableVideoButtons() {
        videoButton?.isEnabled = true
        videoLabel?.isEnabled = true
    }

    private fun enablePictureButtons() {
        pictureButton?.isEnabled = true
        pictureLabel?.isEnabled = true
    }

    fun onTaskFinishedClick() {
        // If data is missing, it returns before disabling anything, so the buttons stay usable.
        task ?: return
        taskBrief ?: return
        pictureButton?.isEnabled = false
        pictureLabel?.isEnabled = false


        if (isVideo) {
            saveVideo()
        } else {
            savePicture()
        }

        // Logged on every click that passes the null checks, even when a permission request is
        // still pending; the bundle always holds button=download, and isThanksgiving adds type and
        // sign.
        AnalyticsTracker.logEvent("TaskFinishedActivity_onClick", Bundle().apply {
            putString("button", "download")
            if (isThanksgiving) {
                putString("type", "thanksgiving")
                putString("sign", "no")
            }
        })
    }

    fun onVideoButtonClick() {
        taskBrief ?: return
        task ?: return
        // If a download is already running, startVideoDownload returns at once and these stay
        // disabled until that download's callback enables them.
        videoButton?.isEnabled = false
        videoLabel?.isEnabled = false
        startVideoDownload()
    }
}
