/*
 * A confirmation dialog with a subtitle built from two string resources, with a percentage in
 * bold, plus an optional image and exit, cancel and close buttons. createInstance stores the
 * percentage as text in the arguments, and setSubtitleHtml reads it back when the view is created.
 * Exit calls the listener's onConfirm and then dismisses; cancel and close only dismiss. The
 * caller sets imageUrl and listener as plain fields before the view is created. Skin colors from
 * SkinFactory are applied last, and only when BuildConfig.loginEnabled is true.
 */
package com.game.paint.activity.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.BuildConfig
import com.game.paint.activity.fragment.style.DialogStyleFragment
import com.game.paint.activity.skin.SkinFactory
import com.game.paint.utils.FontLoader
import com.game.paint.utils.applySkinGradientDrawable
import com.game.paint.utils.getDimensionPixelSizeFromContext
import com.game.paint.utils.setLayerColors
import com.game.paint.utils.tintBackground

class ExitDetailConfirmDialogFragment : DialogStyleFragment() {

    /**
     * Read once in onViewCreated; a null or blank value skips the image load entirely.
     */
    var imageUrl: String? = ""

    var closeButton: AppCompatImageView? = null
    var subtitleView: AppCompatTextView? = null
    var contentLayout: View? = null
    var exitButton: AppCompatTextView? = null
    var cancelButton: AppCompatTextView? = null

    /**
     * Held only in this field, not in the arguments; when it is null, exit just dismisses.
     */
    var listener: Listener? = null

    companion object Factory {
        const val KEY_PERCENTAGE = "percentage"

        fun createInstance(percentage: Int): ExitDetailConfirmDialogFragment {
            val fragment = ExitDetailConfirmDialogFragment()
            fragment.isCancelable = false
            val bundle = Bundle()
            // Stored as display text, e.g. 42 becomes "42%".
            bundle.putString(KEY_PERCENTAGE, "$percentage%")
            bundle.putInt(DialogStyleFragment.EXTRA_DIALOG_STYLE, DialogStyleFragment.STYLE_CENTER)
            fragment.arguments = bundle
            return fragment
        }
    }

    interface Listener {
        fun onConfirm()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.dialog_exit_detail_confirm, container)
        // requestFeature has to happen before the window's content is set, which is why it runs
        // here during view creation.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        if (!imageUrl.isNullOrBlank()) {
            view.findViewById<ImageView>(R.id.iv_loading_countdown_progress)?.let {
                // Both caches are skipped, so the image is fetched again every time the dialog
                // opens.
                Glide.with(this)
                    .load(imageUrl)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(it)
            }
        }
        
        closeButton = view.findViewById(R.id.iv_close)
        closeButton?.setOnClickListener { dismissAllowingStateLoss() }
        
        subtitleView = view.findViewById(R.id.tv_subtitle_1)
        // subtitleView must be assigned first because setSubtitleHtml writes through it.
        setSubtitleHtml()
        
        exitButton = view.findViewById(R.id.tv_exit)
        exitButton?.setOnClickListener {
            // onConfirm runs before the dismissal, while the dialog is still attached.
            listener?.onConfirm()
            dismissAllowingStateLoss()
        }
        
        cancelButton = view.findViewById(R.id.tv_cancel)
        cancelButton?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        contentLayout = view.findViewById(R.id.dialog_content_layout)
        // contentLayout must be assigned first because applyThemeColors tints it.
        applyThemeColors()
    }

    fun setSubtitleHtml() {
        val percentage = arguments?.getString(KEY_PERCENTAGE) ?: ""

        // Example: "42%" is passed as "<b>42%</b>" into the format argument; a missing argument
        // gives "<b></b>".
        val fullText1 = resources.getString(R.string.exit_detail_confirm_subtitle_1, "<b>$percentage</b>")
        val fullText2 = resources.getString(R.string.exit_detail_confirm_subtitle_2)

        // The literal is the fallback when no activity is attached.
        val colorString = activity?.getString(R.string.exit_dialog_progress_value_text_color) ?: "#F6525F"

        // The default highlight color in the resource is swapped for the skin's color
        val modifiedText1 = fullText1.replace("#F6525F", colorString)

        val fullText = "$modifiedText1 $fullText2"
        
        // Legacy mode turns the bold tag and any font color tags into spans.
        val spanned = HtmlCompat.fromHtml(fullText, HtmlCompat.FROM_HTML_MODE_LEGACY)
        subtitleView?.text = spanned
    }

    /**
     * Builds the same two-part subtitle without HTML: it strips the CDATA markers, swaps the font
     * tag around the placeholder for the percentage, and bolds the first place the percentage
     * appears.
     */
    fun setStyledSubtitle() {
        val percentage = arguments?.getString(KEY_PERCENTAGE) ?: ""
        val textLanguage = resources.getString(R.string.exit_detail_confirm_subtitle_1)
        val textStr = textLanguage.replace("<![CDATA[", "").replace("]]>", "")
        // The font tag wrapping the placeholder is replaced by the plain percentage, which is then bolded
        val newText = Regex("<font color='#[0-9A-Fa-f]+'>%s</font>").replace(textStr, percentage)
        val newText2 = resources.getString(R.string.exit_detail_confirm_subtitle_2)

        val typeface = FontLoader.getTypeface(requireActivity(), "Roboto-Bold.ttf")

        // Example: for "42%" at index 10, the span covers 10 to 13; if indexOf gives -1, no span
        // is set.
        val index = newText.indexOf(percentage)
        val sp = SpannableString("$newText $newText2")
        if (index >= 0) {
            // Releases up to P get a plain bold StyleSpan instead of the Typeface form of
            // TypefaceSpan.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                sp.setSpan(TypefaceSpan(typeface), index, index + percentage.length, 0)
            } else {
                sp.setSpan(StyleSpan(Typeface.BOLD), index, index + percentage.length, 0)
            }
        }
        subtitleView?.text = sp
    }

    fun applyThemeColors() {
        // When this returns early, the layout's own colors stay.
        if (!BuildConfig.loginEnabled) {
            return
        }
        // Each lookup takes a skin key and a fallback color resource.
        val bgColor = SkinFactory.getColor("dialog_bg_color", R.color.dialog_bg_color)
        
        val outerBorderColor = SkinFactory.getColor("dialog_outer_border_color", R.color.dialog_outer_border_color)
        val innerBorderColor = SkinFactory.getColor("dialog_inner_border_color", R.color.dialog_inner_border_color)
        contentLayout?.setLayerColors(outerBorderColor, innerBorderColor, bgColor)
        
        val leftBtnNormalColor = SkinFactory.getColor("dialog_left_button_color", R.color.dialog_left_button_color)
        // Both button texts use the same skin key but have different fallback resources.
        val leftTextColor = SkinFactory.getColor("primary_button_text_color", R.color.dialog_left_text_button_color)
        exitButton?.let {
            it.tintBackground(leftBtnNormalColor)
            it.setTextColor(leftTextColor)
        }

        val rightTextColor = SkinFactory.getColor("primary_button_text_color", R.color.dialog_right_text_button_color)
        cancelButton?.let {
            // The cancel button gets a skin gradient built from the dp_10 dimension in pixels and
            // the bg_confirm_dialog_btn drawable.
            it.applySkinGradientDrawable(it.context.getDimensionPixelSizeFromContext(R.dimen.dp_10), R.drawable.bg_confirm_dialog_btn)
            it.setTextColor(rightTextColor)
        }
    }
}
