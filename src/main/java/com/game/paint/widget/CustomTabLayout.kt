/*
 * Builds a horizontally scrolling row of tab views from a list of TabItem entries and keeps their
 * selected look in step with a ViewPager. setTitles inflates one item_custom_tab view per entry
 * into innerLinearLayout and wraps that row in outLinearLayout, which becomes this scroll view's
 * single child. Taps go through onTabClicked to the pager. The pager's onPageSelected then rebinds
 * the old and new tab through bindTabView and scrolls the new one toward the screen centre.
 * selectedIndex, titles and tabViews are shared by all these paths, so titles must be set before
 * page changes can restyle anything.
 */
package com.game.paint.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.BuildConfig
import com.game.paint.activity.skin.SkinEngine
import com.game.paint.activity.skin.SkinState
import com.game.paint.utils.FontLoader
import com.game.paint.utils.LogUtils
import com.game.paint.utils.dipToPx
import com.game.paint.utils.applySkinShapeDrawable
import com.game.paint.utils.setSkinRoundedBackground

/**
 * PageTransformer, onPageScrolled and onPageScrollStateChanged have empty bodies; only
 * onPageSelected reacts to the pager. attrs is non-null because init reads styled attributes from
 * it.
 */
class CustomTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : HorizontalScrollView(
    context,
    attrs,
    defStyleAttr
), ViewPager.PageTransformer, ViewPager.OnPageChangeListener {

    /**
     * Vertical wrapper added as this view's only child; created lazily on first access in
     * onAttachedToWindow or setTitles.
     */
    private val outLinearLayout: LinearLayout by lazy {
        LinearLayout(context)
    }

    /**
     * Horizontal row holding the start Space, tab views with spacers between them, and the end
     * Space, in that order; emptied and refilled on each setTitles call that finds a change.
     */
    private val innerLinearLayout: LinearLayout by lazy {
        LinearLayout(context)
    }

    /**
     * Maps tab position to its inflated view; setTitles appends keys 0..n-1 in order, so size()
     * also bounds the valid positions.
     */
    private val tabViews: SparseArray<View> = SparseArray<View>()
    private var viewPager: ViewPager? = null
    /**
     * Position whose view shows the selected style; set from the last enabled TabItem in setTitles
     * and then from onPageSelected.
     */
    private var selectedIndex: Int = 0

    /**
     * Returns null for any position outside 0 until tabViews.size(), e.g. -1, or 3 when three tabs
     * exist.
     */
    fun getTabView(position: Int): View? {
        if (position >= tabViews.size() || position < 0) {
            return null
        }
        return tabViews[position]
    }

    /**
     * Holds the list passed to setTitles by reference, so later edits to the caller's list are
     * seen here.
     */
    private var titles: ArrayList<TabItem> = arrayListOf()

    private val tabTextViews = ArrayList<TextView>()
    private val tabItems = ArrayList<ItemRange>()

    /**
     * Defaults converted from dp to pixels; init replaces each one with its styled attribute or
     * the same default.
     */
    private var startPadding: Float = 15f.dipToPx()
    private var endPadding: Float = 15f.dipToPx()
    private var tabSpacing: Float = 10f.dipToPx()
    private var iconWidth: Float = 18f.dipToPx()
    private var iconHeight: Float = 18f.dipToPx()

    /**
     * Horizontal text padding for each state; a value of 0 makes bindTabView skip setPadding,
     * leaving the layout's own padding.
     */
    private var unselectedPadding: Float = 0f.dipToPx()
    private var selectedPadding: Float = 0f.dipToPx()

    private var unselectedTextColor =
        ContextCompat.getColor(context, R.color.tab_indicator_text_color_unselected)
    private var selectedTextColor =
        ContextCompat.getColor(context, R.color.tab_indicator_text_color_selected)
    private var shadowColor: Int = Color.parseColor("#80000000")

    private var selectedFontName: String? = "Roboto-Medium.ttf"

    private var unselectedFontName: String? = "Roboto-Medium.ttf"

    private var mode = MODE_SCROLL

    /**
     * Pixel height given to innerLinearLayout inside outLinearLayout; tab views fill it through
     * MATCH_PARENT.
     */
    private var tabHeight = 42f.dipToPx()

    private var tabPaddingHorizontal = 10f

    /**
     * Latest skin given to applySkin, starting from the engine's current value when the view is
     * created.
     */
    private var skin: SkinState = SkinEngine.skinState.value

    /**
     * When false, bindTabView never touches the text shadow; init turns it on unless the attribute
     * says otherwise.
     */
    private var shadowEnabled = false

    companion object {
        const val MODE_SCROLL: Int = 2
        const val MODE_CENTER: Int = 1

        /**
         * Clicking the current tab asks for a data refresh, otherwise the pager switches to the clicked tab.
         */
        private fun onTabClicked(position: Int, layout: CustomTabLayout, tab: View) {
            layout.viewPager?.let {
                val currentPosition = it.currentItem
                if (position == currentPosition) {
                    layout.refreshDataCallback?.refreshData()
                    return
                }
            }
            layout.clickSelectLabel?.onClickSelectLabel(position)
            layout.viewPager?.currentItem = position
        }

        /**
         * One-shot layout callback: it removes itself and clears the field before scrolling, so a
         * tab is centred only on its first layout after scrollToTab. The target x is the tab's
         * left minus (half display width minus half tab width); e.g. display 1080, tab 200 wide at
         * left 900 gives 900 - (540 - 100) = 460.
         */
        fun scrollToCenterOnLayout(
            tab: View,
            layout: CustomTabLayout,
            changedView: View,
            left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            tab.removeOnLayoutChangeListener(layout.layoutChangeListener)
            layout.layoutChangeListener = null
            val half = layout.context.resources.displayMetrics.widthPixels / 2f
            val halfViewWidth = tab.measuredWidth / 2f
            layout.smoothScrollTo(tab.left - (half - halfViewWidth).toInt(), 0)
        }
    }

    /**
     * Called in onTabClicked before the pager changes page; a tap on the pager's current tab calls
     * refreshDataCallback instead of this.
     */
    private var clickSelectLabel: ClickSelectLabelListener? = null

    fun setClickSelectLabel(clickSelectLabel: ClickSelectLabelListener) {
        this.clickSelectLabel = clickSelectLabel
    }

    /**
     * Reads every styling attribute once, each falling back to the field's default; the typed
     * array is recycled at the end and must not be read after that.
     */
    init {
        val a =
            context.obtainStyledAttributes(attrs, R.styleable.CustomTabLayout)
        shadowEnabled = a.getBoolean(R.styleable.CustomTabLayout_ctlShadowEnabled, true)
        unselectedTextColor = a.getColor(
            R.styleable.CustomTabLayout_ctlUnselectedTextColor,
            ContextCompat.getColor(context, R.color.tab_indicator_text_color_unselected)
        )
        selectedTextColor = a.getColor(
            R.styleable.CustomTabLayout_ctlSelectedTextColor,
            ContextCompat.getColor(context, R.color.tab_indicator_text_color_selected)
        )
        shadowColor = a.getColor(R.styleable.CustomTabLayout_ctlShadowColor, Color.parseColor("#80000000"))
        iconWidth = a.getDimension(R.styleable.CustomTabLayout_ctlIconWidth, 18f.dipToPx())
        iconHeight = a.getDimension(R.styleable.CustomTabLayout_ctlIconHeight, 18f.dipToPx())
        selectedPadding = a.getDimension(R.styleable.CustomTabLayout_ctlSelectedPadding, 0f.dipToPx())
        unselectedPadding = a.getDimension(R.styleable.CustomTabLayout_ctlUnselectedPadding, 0f.dipToPx())
        selectedFontName = a.getString(R.styleable.CustomTabLayout_ctlSelectedFontName)
        unselectedFontName = a.getString(R.styleable.CustomTabLayout_ctlUnselectedFontName)

        // Both names are cleared together when either attribute is missing, so both states always
        // get the same kind of name.
        if (TextUtils.isEmpty(selectedFontName) || TextUtils.isEmpty(unselectedFontName)) {
            selectedFontName = ""
            unselectedFontName = ""
        }
        startPadding =
            a.getDimension(R.styleable.CustomTabLayout_ctlStartPadding, 15f.dipToPx())
        endPadding = a.getDimension(R.styleable.CustomTabLayout_ctlEndPadding, 15f.dipToPx())
        tabSpacing = a.getDimension(R.styleable.CustomTabLayout_ctlTabSpacing, 10f.dipToPx())
        tabPaddingHorizontal =
            a.getDimension(R.styleable.CustomTabLayout_ctlStartPadding, 10f.dipToPx())
        tabHeight = a.getDimension(R.styleable.CustomTabLayout_ctlTabHeight, 42f.dipToPx())
        a.recycle()
    }

    /**
     * Removes the listener before adding it so the pager never holds this listener twice.
     * outLinearLayout is re-added because onDetachedFromWindow removes all children. The
     * childCount check on it skips this before any tabs exist.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewPager?.removeOnPageChangeListener(this)
        viewPager?.addOnPageChangeListener(this)
        if (childCount == 0 && outLinearLayout.childCount > 0) {
            addView(outLinearLayout)
        }
    }

    /**
     * Unregisters before dropping children, so a detached layout gets no page changes; tabViews
     * and titles are kept, so reattaching shows the same tabs.
     */
    override fun onDetachedFromWindow() {
        viewPager?.removeOnPageChangeListener(this)
        removeAllViews()
        super.onDetachedFromWindow()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * Restyles only the two affected tabs: the new position gets the selected look and the old
     * selectedIndex the unselected one. Both indices must fall inside tabViews and titles, or
     * nothing changes and selectedIndex keeps its value; e.g. with 3 tabs, selecting 5 is ignored.
     */
    override fun onPageSelected(position: Int) {
        if (selectedIndex == position) {
            return
        }


        if (position < tabViews.size() && selectedIndex < tabViews.size()) {
            val newView = tabViews[position]
            val oldView = tabViews[selectedIndex]

            if (position < titles.size && selectedIndex < titles.size) {
                val newTabItem = titles[position]
                bindTabView(newView, position, newTabItem, true)

                val oldTabItem = titles[selectedIndex]
                bindTabView(oldView, selectedIndex, oldTabItem, false)

                // Updated only after the old tab has been bound, because the old item is looked up
                // through the previous value.
                selectedIndex = position
                // 确保新选中的标签在视图中可见
                scrollToTab(newView)
            }
        }
    }

    override fun transformPage(page: View, position: Float) {
    }

    /**
     * Pending one-shot listener from scrollToTab; scrollToTab strips it from every tab before
     * making a new one, so only the latest request can centre a tab.
     */
    private var layoutChangeListener: OnLayoutChangeListener? = null

    /**
     * Rebinds each existing tab with its current selected state; keys with no matching entry in
     * titles are skipped.
     */
    fun applySkin(skin: SkinState) {
        this.skin = skin
        val count = tabViews.size()

        for (i in 0 until count) {
            val key = tabViews.keyAt(i)
            val value = tabViews.valueAt(i)

            if (value != null && key < titles.size) {
                val newTabItem = titles[key]
                bindTabView(value, key, newTabItem, key == selectedIndex)
            }
        }
    }

    /**
     * Compares position by position on id, title and both display icons; TextUtils.equals counts
     * two nulls as equal. Other fields, enabled among them, are not compared, so a list that
     * differs only in enabled counts as unchanged.
     */
    private fun titlesChanged(newList: List<TabItem>): Boolean {
        if (titles.size != newList.size) {
            return true // 数量不同，内容一定变了
        }

        for (i in titles.indices) {
            val oldItem = titles[i]
            val newItem = newList[i]
            // 如果任一内容不同，就认为变了
            if (!TextUtils.equals(oldItem.id, newItem.id)
                || !TextUtils.equals(oldItem.title, newItem.title)
                || !TextUtils.equals(oldItem.getDisplayIcon(), newItem.getDisplayIcon())
                || !TextUtils.equals(oldItem.getDisplaySelectIcon(), newItem.getDisplaySelectIcon())
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Called when the user taps the tab that is already the pager's current item.
     */
    private var refreshDataCallback: RefreshDataCallback? = null

    fun setRefreshDataCallback(refreshDataCallback: RefreshDataCallback) {
        this.refreshDataCallback = refreshDataCallback
    }

    /**
     * Styles one tab for the selected (isFocus) or unselected state. Font and padding are
     * reapplied only when they differ from what the view already has; force skips both checks and
     * is used for freshly inflated views. Both backgrounds and the title are used without null
     * checks, so the layout must contain them; the select image and its spacer are optional.
     */
    private fun bindTabView(
        tabView: View,
        index: Int,
        item: TabItem,
        isFocus: Boolean,
        force: Boolean = false
    ) {
        // 2. 获取视图中的组件
        val backgroundSelected =
            tabView.findViewById<View>(R.id.tab_background_selected)
        val selectImage =
            tabView.findViewById<AppCompatImageView>(R.id.tab_select_image)
        val selectImageSpace = tabView.findViewById<View?>(R.id.tab_select_image_space)
        val backgroundUnselected =
            tabView.findViewById<View>(R.id.tab_background_unselected)
        val tabText =
            tabView.findViewById<FontTextView>(R.id.tab_title)

        // Skin-aware backgrounds are applied only in builds where BuildConfig.loginEnabled is
        // true; otherwise the layout's own backgrounds remain.
        if (BuildConfig.loginEnabled) {
            backgroundSelected.applySkinShapeDrawable(
                defaultRes = R.drawable.bg_tab_indicator_selected
            )

            backgroundUnselected.setSkinRoundedBackground(
                "category_unselected_bg_color",
                defaultRes = R.drawable.bg_tab_indicator_unselected
            )
        }

        // 3. 设置文本和选中状态
        tabText.isSelected = isFocus
        tabText.text = item.title

        // 先判断目标字体
        val targetFont = if (isFocus) selectedFontName else unselectedFontName
        // The tag holds the font name last applied to this TextView, so repeated binds in the same
        // state skip reloading the typeface.
        val currentFont = tabText.getTag(R.id.tag_tab_font) as? String

        // 2. 强制更新字体
        if (force || (targetFont != null && targetFont != currentFont)) {
            if (targetFont != null) {
                tabText.typeface = FontLoader.getTypeface(
                    tabText.context,
                    targetFont
                )
                tabText.setTag(R.id.tag_tab_font, targetFont)  // 传递String类型
            }
        }

        // 设置内边距
        val tabPadding = if (isFocus) selectedPadding else unselectedPadding
        // Compared in whole pixels against paddingStart; a target of 0 never calls setPadding.
        if (force || tabText.paddingStart != tabPadding.toInt()) {
            if (tabPadding != 0f) {
                tabText.setPadding(
                    (tabPadding).toInt(),
                    0, (tabPadding).toInt(), 0
                )
            }
        }

        // 2. 阴影颜色
        if (shadowEnabled) {
            // Selected text gets a 3-pixel radius shadow shifted 1 pixel down; unselected text
            // gets a zero-radius layer with colour 0, which removes the shadow.
            tabText.setShadowLayer(
                /* radius = */if (isFocus) 3f else 0f,
                /* dx = */0f,
                /* dy = */if (isFocus) 1f else 0f,
                /* color = */if (isFocus) shadowColor else 0
            )
        }

        // 3. 文本颜色
        tabText.setTextColor(
            if (isFocus) selectedTextColor else unselectedTextColor
        )

        if (selectImage != null) {
            selectImage.visibility = if (isFocus) VISIBLE else GONE
        }
        if (selectImageSpace != null) {
            selectImageSpace.visibility = if (isFocus) VISIBLE else GONE
        }
        backgroundSelected.visibility = if (isFocus) VISIBLE else GONE
        backgroundUnselected.visibility = if (isFocus) GONE else VISIBLE
    }

    /**
     * 将指定选项卡滚动到中心位置
     */
    private fun scrollToTab(tab: View) {
        // Removes any pending centring listener from every tab, so an earlier request cannot
        // scroll after this one.
        layoutChangeListener?.let { old -> for (i in 0 until tabViews.size()) tabViews.valueAt(i).removeOnLayoutChangeListener(old) }
        // A width of 0 means the tab has not been laid out yet, so centring waits for its first
        // layout through scrollToCenterOnLayout.
        if (tab.width > 0) {
            val half = context.resources.displayMetrics.widthPixels / 2f
            val halfViewWidth = tab.measuredWidth / 2f
            // Same formula as scrollToCenterOnLayout; for tabs near the start the target is
            // negative, which the scroll view clamps to its range.
            smoothScrollTo(tab.left - (half - halfViewWidth).toInt(), 0)
        } else {
            layoutChangeListener = OnLayoutChangeListener { changedView, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                scrollToCenterOnLayout(
                    tab,
                    this,
                    changedView,
                    left,
                    top,
                    right,
                    bottom,
                    oldLeft,
                    oldTop,
                    oldRight,
                    oldBottom
                )
            }
            tab.addOnLayoutChangeListener(layoutChangeListener)
        }
    }

    /**
     * Rebuilds every tab only when titlesChanged reports a difference; an equal list returns at
     * once, leaving selection and views as they are. The selected tab is the last entry whose
     * enabled flag is true. If none is enabled, selectedIndex keeps its old value, no tab is
     * styled as selected and no scroll happens.
     */
    fun setTitles(newTabPageTitles: ArrayList<TabItem>) {
        val diffResult = titlesChanged(newTabPageTitles)
        LogUtils.log("tag_gallery", "setTitles diffResult=$diffResult")
        if (!diffResult) {
            return
        }

        // 清空现有的 ItemRange 对象
        tabItems.clear()

        tabTextViews.clear()

        // Stored before the rebuild; onPageSelected and applySkin look tabs up in this list by
        // position.
        titles = newTabPageTitles


        // 清除之前添加的所有 Tab
        innerLinearLayout.removeAllViews()
        tabViews.clear()

        // Padding views are added only for a non-empty list, so an empty list leaves
        // innerLinearLayout with no children.
        if (startPadding > 0 && newTabPageTitles.size > 0) {
            val paddingView = Space(context)
            val params = LinearLayout.LayoutParams(
                /* width = */startPadding.toInt(),
                /* height = */ViewGroup.LayoutParams.WRAP_CONTENT
            )
            innerLinearLayout.addView(paddingView, params)
        }

        var selectedTabView: View? = null

        for ((i, pageInfo) in newTabPageTitles.withIndex()) {
            // 1. 创建并设置 LayoutParams
            val thisView = LayoutInflater.from(context)
                .inflate(R.layout.item_custom_tab, innerLinearLayout, false)
            // Later enabled entries overwrite earlier ones; with entries 1 and 3 enabled, position
            // 3 ends up selected.
            if (pageInfo.enabled) {
                selectedIndex = i
                selectedTabView = thisView
            }
            // force is true because a new view has no font tag or padding to compare against.
            bindTabView(thisView, i, pageInfo, pageInfo.enabled, true)

            val tabParams = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT
            )
            thisView.setOnClickListener {
                // i is captured separately in each iteration, so each listener keeps its own
                // position.
                onTabClicked(i, this, it)
            }
            tabParams.gravity = Gravity.CENTER_VERTICAL


            // 3. 创建并添加间隔视图 (Spacer)
            val spacer = FrameLayout(context)
            val spaceParams = LinearLayout.LayoutParams(
                tabSpacing.toInt(),  // 宽度
                LayoutParams.WRAP_CONTENT
            )
            // Appended with key i so that tabViews keys match titles indices.
            tabViews.append(i, thisView)
            // 4. 将当前 Tab 和间隔视图添加到主布局
            innerLinearLayout.addView(thisView, tabParams)
            if (i != newTabPageTitles.size - 1) {
                innerLinearLayout.addView(spacer, spaceParams)
            }
        }


        if (endPadding > 0 && newTabPageTitles.size > 0) {
            val paddingView = Space(context)
            val params = LinearLayout.LayoutParams(
                /* width = */endPadding.toInt(),
                /* height = */ViewGroup.LayoutParams.WRAP_CONTENT
            )
            innerLinearLayout.addView(paddingView, params)
        }

        // The wrapper hierarchy is built only when this scroll view has no child; otherwise
        // innerLinearLayout is already attached and was just refilled.
        if (childCount == 0) {
            // 6. 将整个组件添加到父视图进行测量和布局，此时 this 仍然是自定义视图

            innerLinearLayout.orientation = LinearLayout.HORIZONTAL
            outLinearLayout.orientation = LinearLayout.VERTICAL


            val params = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                tabHeight.toInt()
            )

            // Clearing first detaches innerLinearLayout if it was added before; adding a view that
            // still has a parent would throw.
            outLinearLayout.removeAllViews()
            outLinearLayout.addView(innerLinearLayout, 0, params)


            val params2 = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            // MODE_CENTER centres the row when it is narrower than the scroll view; other modes
            // keep the default gravity.
            if (mode == MODE_CENTER) {
                params2.gravity = Gravity.CENTER
            }
            addView(outLinearLayout, params2)
        }
        // Runs after the hierarchy is attached, so a tab that is not yet measured defers centring
        // to its first layout.
        if (selectedTabView != null) {
            scrollToTab(selectedTabView)
        }
    }

    /**
     * Does nothing until setupViewPager has given a pager; the resulting page change reaches
     * onPageSelected.
     */
    fun setCurrentItem(item: Int) {
        viewPager?.currentItem = item
    }

    /**
     * Detaches from the previous pager and registers with the new one; the remove before add keeps
     * a single registration if the same pager is passed again. Passing null only disconnects.
     */
    fun setupViewPager(viewPager: ViewPager?) {
        this.viewPager?.removeOnPageChangeListener(this)
        this.viewPager = viewPager
        this.viewPager?.removeOnPageChangeListener(this)
        this.viewPager?.addOnPageChangeListener(this)
    }
}
