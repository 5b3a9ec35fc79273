package com.game.paint.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.binding.ProgressTextImageLayoutBinding

/**
 * The progress label of a picture card: nothing at 0, "N%" with a ring while in progress, the done
 * image at 100. labelType is the brief's label kind; a non-zero type keeps the image shown as is.
 */
class ProgressTextImageLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding = ProgressTextImageLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    fun setProgress(progress: Int, labelType: Int) {
        when {
            progress >= 100 -> {
                visibility = View.VISIBLE
                binding.ivProgressImage.visibility = View.VISIBLE
                binding.ivProgressBar.visibility = View.GONE
                binding.tvProgressText.visibility = View.GONE
            }
            progress > 0 -> {
                visibility = View.VISIBLE
                binding.ivProgressImage.visibility = View.GONE
                binding.ivProgressBar.visibility = View.VISIBLE
                binding.ivProgressBar.progress = progress
                binding.tvProgressText.visibility = View.VISIBLE
                binding.tvProgressText.text = "$progress%"
            }
            else -> {
                visibility = if (labelType != 0) View.VISIBLE else View.GONE
                binding.ivProgressBar.visibility = View.GONE
                binding.tvProgressText.visibility = View.GONE
            }
        }
    }
}
