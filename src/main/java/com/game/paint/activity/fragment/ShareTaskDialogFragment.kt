/*
 * Shows a bottom-style dialog that exports a finished painting as a still image or as an animated
 * image, or shares it as a video. The caller sets taskBrief, task, previewBitmap, hasWatermark and
 * isVideo after newInstance and before the user taps anything. Every action first checks the
 * permissions from PermissionUtils and, if they are missing, requests them under its own request
 * code. onRequestPermissionsResult then reruns that same action once the first result is granted.
 * Video sharing is guarded by the sharing flag, which the share callback clears, and that callback
 * also records a successful share in shared.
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
import com.game.paint.manager.shareFinishedImage
import com.game.paint.manager.shareFinishedImageGif
import com.game.paint.manager.shareFinishedVideo
import com.game.paint.utils.PermissionUtils
import com.game.paint.widget.ProgressWrapper
import java.lang.ref.WeakReference

class ShareTaskDialogFragment: DialogStyleFragment() {

    /**
     * Each request code names the action that onRequestPermissionsResult reruns after the
     * permission grant.
     */
    companion object Factory {
        private const val REQUEST_PERMISSIONS_EXPORT_VIDEO = 1004
        private const val REQUEST_PERMISSIONS_EXPORT_PICTURE = 1005
        private const val REQUEST_PERMISSIONS_SHARE_VIDEO = 1006

        fun newInstance(): ShareTaskDialogFragment {
            val fragment = ShareTaskDialogFragment()
            // With isCancelable false, back presses and outside taps do not close the dialog, so
            // only the close button dismisses it.
            fragment.isCancelable = false

            val args = Bundle()
            args.putInt(DialogStyleFragment.EXTRA_DIALOG_STYLE, DialogStyleFragment.STYLE_BOTTOM)
            fragment.arguments = args

            return fragment
        }
    }

    override fun getLayoutId() = R.layout.dialog_fragment_share_task

    val placeholder: String
        get() = ""

    private var closeButton: View? = null
    private var sharePictureImage: View? = null
    private var sharePictureText: View? = null
    private var sharePictureProgress: ProgressWrapper? = null
    private var shareVideoImage: View? = null
    private var shareVideoText: View? = null
    private var shareVideoProgress: ProgressWrapper? = null

    var taskBrief: PaintingTaskBrief? = null
    var task: PaintingTask? = null
    /**
     * A weak reference lets the bitmap be reclaimed, so get() can return null, and null is then
     * passed on to shareFinishedVideo.
     */
    var previewBitmap: WeakReference<Bitmap>? = null
    var hasWatermark = false
    var isVideo = false
    var sharePending = false
    /**
     * shared turns true after a successful video share and is passed to every later share call
     * from this dialog.
     */
    private var shared = false
    private var storageReady = false
    private var sharing = false

    /**
     * Only the first grant result is checked, so a denial does nothing and the user has to tap
     * again to retry.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when(requestCode) {
            REQUEST_PERMISSIONS_EXPORT_VIDEO -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    exportVideo()
                }
            }
            REQUEST_PERMISSIONS_EXPORT_PICTURE -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    exportPicture()
                }
            }
            REQUEST_PERMISSIONS_SHARE_VIDEO -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareVideo()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        closeButton = view.findViewById(R.id.dialog_close_btn)
        closeButton?.setOnClickListener(::onCloseClicked)

        sharePictureImage = view.findViewById(R.id.iv_share_picture)
        sharePictureText = view.findViewById(R.id.tv_share_picture)
        sharePictureProgress  = view.findViewById(R.id.pr_share_picture)
        sharePictureImage?.setOnClickListener(::onPictureImageClicked)
        sharePictureText?.setOnClickListener(::onPictureTextClicked)

        shareVideoImage = view.findViewById(R.id.iv_share_video)
        shareVideoText = view.findViewById(R.id.tv_share_video)
        shareVideoProgress = view.findViewById(R.id.pr_share_video)
        shareVideoImage?.setOnClickListener(::onVideoImageClicked)
        shareVideoText?.setOnClickListener(::onVideoTextClicked)
    }

    private fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onPictureImageClicked(view: View) {
        onShareClicked()
    }

    private fun onPictureTextClicked(view: View) {
        onShareClicked()
    }

    private fun onVideoImageClicked(view: View) {
        shareVideo()
    }

    private fun onVideoTextClicked(view: View) {
        shareVideo()
    }

    /**
     * If isVideo is true, this goes to the animated export through shareFinishedImageGif;
     * otherwise it goes to the still-image export. With no taskBrief it returns before any
     * permission prompt.
     */
    fun onShareClicked() {
        if (taskBrief == null) return

        if (isVideo) {
            exportVideo()
        } else {
            exportPicture()
        }
    }

    private fun exportPicture() {
        // A null task is checked before the permission check, so the user is never asked for
        // permission when there is nothing to export.
        val task = task ?: return

        val permission = PermissionUtils.getPermissions()

        // The spread operator passes the permission array as varargs.
        if (!PermissionUtils.hasPermissions(requireActivity(), *permission)) {
            requestPermissions(permission, REQUEST_PERMISSIONS_EXPORT_PICTURE)
            return
        }

        // taskBrief is read again here because after a permission grant this method runs again
        // from the result callback.
        val taskBrief = taskBrief ?: return
        shareFinishedImage(requireActivity(), taskBrief.id, taskBrief.taskType, sharePictureProgress,
                task, hasWatermark, ::onPictureExported)
    }

    private fun onPictureExported(success: Boolean) {
    }

    private fun exportVideo() {
        val task = task ?: return

        val permission = PermissionUtils.getPermissions()

        if (!PermissionUtils.hasPermissions(requireActivity(), *permission)) {
            requestPermissions(permission, REQUEST_PERMISSIONS_EXPORT_VIDEO)
            return
        }

        val taskBrief = taskBrief ?: return
        shareFinishedImageGif(requireActivity(), taskBrief.id, taskBrief.taskType, sharePictureProgress,
                task, hasWatermark, ::onVideoExported)
    }

    private fun onVideoExported(success: Boolean) {

    }

    private fun shareVideo() {
        // A share that is already running makes repeated taps, and permission-result retries,
        // return at once.
        if (sharing) {
            return
        }

        val permission = PermissionUtils.getPermissions()

        if (!PermissionUtils.hasPermissions(requireActivity(), *permission)) {
            requestPermissions(permission, REQUEST_PERMISSIONS_SHARE_VIDEO)
            return
        }

        val taskBrief = taskBrief ?: return
        val task = task ?: return

        // sharing is set before the asynchronous call, so any tap that lands before onVideoShared
        // runs is ignored.
        sharing = true
        storageReady = true

        shareFinishedVideo(requireActivity(), shareVideoProgress, taskBrief,
                task, shared, storageReady, previewBitmap?.get()) { success, path ->
            onVideoShared(success, path)
        }
    }

    /**
     * Both video controls are re-enabled whatever the outcome. shared is set only on success, so a
     * failed attempt is sent again later with shared still false.
     */
    private fun onVideoShared(success: Boolean, path: String) {
        sharing = false
        shareVideoImage?.isEnabled = true
        shareVideoText?.isEnabled = true

        if (success) {
            shared = true
        }
    }
}
