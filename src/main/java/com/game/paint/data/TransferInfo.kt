/*
 * Holds a transfer target and decides, each time shouldTransfer is read, whether to use it. Both
 * fields must be set, ads enabled, the process not secondary, the target app not installed and the
 * URL not in the stored cancel list.
 */
package com.game.paint.data

import ads.AdManager
import com.game.paint.GameApplication
import com.game.paint.utils.AppContextHolder
import com.game.paint.utils.PalGamesPrefs

data class TransferInfo(
    var transferUrl: String? = null,
    var transferImg: String? = null,
    var transferIndex: Int = 0,
) {
    val shouldTransfer: Boolean
        get() {
            if (transferUrl == null || transferImg == null) return false
            if (!AdManager.getInstance().isEnabled()) return false
            if (GameApplication.isSecondaryProcess) return false

                // 取 URL 中第一个 '=' 与第一个 '&' 之间的包名
                val startIndex = transferUrl!!.indexOf("=") + 1
                // For "?id=a.b.c&x=1" this yields "a.b.c"; with no '&' the name runs to the end,
                // and with no '=' startIndex is 0.
                val endIndex = transferUrl!!.indexOf("&").let { if (it < 0) transferUrl!!.length else it }
                val transferName = transferUrl!!.substring(startIndex, endIndex)

            val shouldNotTransferAppInstalled =
                com.game.paint.utils
                    .isAppInstalled(transferName, AppContextHolder.context.packageManager)
            // The cancel list is matched against the whole URL, not the extracted name.
            val shouldNotTransferUserCancel = PalGamesPrefs.getStringSet("PalGames_prefTransferCancelList").contains(transferUrl)

            return !shouldNotTransferAppInstalled && !shouldNotTransferUserCancel
        }
}
