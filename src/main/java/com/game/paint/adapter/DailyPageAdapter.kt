/*
 * Feeds a RecyclerView of daily painting tasks from a paged list, with an optional banner row at
 * adapter position 0. While bannerVisible is true every adapter position is one higher than its
 * data index, so toDataPosition and the index + 1 arithmetic in the update methods convert between
 * the two. Items with an empty id become month labels. Tapping a label reports the toggle to the
 * click listener and then rebinds every row, and each day row reads expandedMonths to collapse to
 * zero height or to show itself. The first item gets a larger card when its date is today, and
 * that holder follows skin changes through its own coroutine scope, which is cancelled on recycle.
 */
package com.game.paint.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.BuildConfig
import com.game.paint.activity.skin.SkinEngine
import com.game.paint.activity.skin.SkinFactory
import com.game.paint.banner.BannerInfo
import com.game.paint.config.AppConfigHolder
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.data.copyFrom
import com.game.paint.utils.LogUtils
import com.game.paint.utils.loadPaintingImage
import com.game.paint.utils.setPressScaleEffect
import com.game.paint.utils.setSkinBackground
import com.game.paint.utils.setSkinBackgroundOrResource
import com.game.paint.view.ProgressTextImageLayout
import com.zhpan.bannerview.BannerViewPager
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import pager.BannerPageTransformer
import unnamed.NoOpIndicatorView

/**
 * The context inflates every row, and when it is an AppCompatActivity it also supplies the
 * lifecycle the banner pager observes.
 */
class DailyPageAdapter(
    val context: Context
) : PagedListAdapter<PaintingTaskBrief, RecyclerView.ViewHolder>(DailyDiffCallback) {
    /**
     * Keys compare the year and month strings exactly as the items carry them, so "3" and "03"
     * count as different months; the set changes only through addExpanded and removeExpanded.
     */
    private val expandedMonths = mutableSetOf<Pair<String, String>>() // year, month
    var clickListener: DailyItemClickListener? = null
    var monthPositions = mutableMapOf<Pair<String, String>, Int>()
    /**
     * True while row 0 is the banner; it shifts every other row down by one.
     */
    var bannerVisible = false
    private var banners: List<BannerInfo>? = null
    private var bannerPager: BannerViewPager<BannerInfo>? = null
    /**
     * Stops setBanners from posting a second scroll-to-top while the banner stays visible; it is
     * cleared only when setBanners removes the banner row.
     */
    private var scrollToTopPending = false


    /**
     * Takes a data index, not an adapter position, so callers holding an adapter position must
     * pass it through toDataPosition first.
     */
    public override fun getItem(position: Int): PaintingTaskBrief? {
        return super.getItem(position)
    }

    /**
     * With the banner shown, adapter position 3 maps to data index 2; position 0 would give -1,
     * but getItemViewType returns TYPE_BANNER before it gets here.
     */
    fun toDataPosition(pos: Int): Int = if (bannerVisible) pos - 1 else pos

    fun isExpanded(year: String, month: String): Boolean {
        return (year to month) in expandedMonths
    }
    /**
     * The banner row is counted on top of the paged items.
     */
    override fun getItemCount(): Int {
        return super.getItemCount() + if (bannerVisible) 1 else 0
    }
    override fun getItemViewType(position: Int): Int {
        if (bannerVisible && position == 0) return TYPE_BANNER
        val dataPos = toDataPosition(position)
        return when{
            // The today check runs before the label check, so data index 0 dated today becomes the
            // large card even if its id is empty.
            dataPos == 0 && isFirstItemToday() -> TYPE_TODAY
            // Only an empty id marks a label; a null id makes the safe call yield null, which is
            // not true, so that row falls through to TYPE_ITEM.
            dataPos < itemCount && getItem(dataPos)?.id?.isEmpty() == true -> TYPE_LABEL
            else -> TYPE_ITEM
        }
    }

    /**
     * Reads data item 0 whatever bannerVisible is. Calendar.MONTH counts from zero, so an item
     * month of "3" matches when Calendar.MONTH returns 2; toInt throws on text that is not a
     * number.
     */
    fun isFirstItemToday(): Boolean {
        val item = super.getItem(0) ?: return false
        val year = item.year?.toInt() ?: return false
        val month = item.month?.toInt() ?: return false
        val day = item.dayOfMonth?.toInt() ?: return false
        val today = Calendar.getInstance()
        return year == today.get(Calendar.YEAR) &&
                month == today.get(Calendar.MONTH) + 1
                && day == today.get(Calendar.DAY_OF_MONTH)
    }


    fun addExpanded(year: String, month: String) {
        LogUtils.debug("tag_daily", "addExpanded $year, $month")
        expandedMonths.add(year to month)
    }

    fun removeExpanded(year: String, month: String) {
        LogUtils.debug("tag_daily", "removeExpanded $year, $month")
        expandedMonths.remove(year to month)
    }

    companion object {
        const val TYPE_BANNER = 1001
        const val TYPE_TODAY = 1
        const val TYPE_LABEL = 2
        const val TYPE_ITEM = 3
        /**
         * Position 0 is the banner whenever it is shown, so this brings the banner into view.
         */
        fun scrollToTop(view: RecyclerView) {
            view.smoothScrollToPosition(0)

        }

    }

    /**
     * Changes the item object inside the current PagedList rather than submitting a new list, so
     * no diffing runs; the notify alone makes the row rebind with the reset status. Null entries,
     * missing ids and exceptions end the call quietly.
     */
    fun resetTaskProgress(id: String) {
        try {
            // 先在当前列表中找到该任务的位置索引
            val currentList = currentList ?: return
            val index = currentList.indexOfFirst { it?.id == id }
            if (index == -1) {
                LogUtils.debug("tag_daily", "resetTaskProgressAndNotify taskId=$id not found")
                return
            }

            val item = currentList[index] ?: return
            item.executeStatus = ExecuteStatus.None
            item.percentage = 0

            // 通知 RecyclerView 该项数据已变更
            val pos = if (bannerVisible) index + 1 else index
            notifyItemChanged(pos)
            LogUtils.debug("tag_daily", "resetTaskProgressAndNotify taskId=$id, wrappedPos=$pos, Pos=$index")
        } catch (e: Exception) {
            LogUtils.error("tag_daily", "resetTaskProgressAndNotify exception", e)
        }
    }

    /**
     * Three outcomes. No banners before and some now inserts row 0. Some before and some now
     * rebinds row 0 with the new list. Some before and none or null now removes row 0 and clears
     * the pending flag, so a later reappearance scrolls again.
     */
    fun setBanners(rv: RecyclerView?, banners: List<BannerInfo>?) {
        this.banners = banners
        val hasBanners = banners?.isNotEmpty() == true
        if (hasBanners != bannerVisible) {
            bannerVisible = hasBanners
            if (hasBanners) notifyItemInserted(0) else {
                notifyItemRemoved(0)
                scrollToTopPending = false
            }
        } else if (bannerVisible) {
            notifyItemChanged(0)
        }
        // The scroll is posted so it runs on a later main-loop turn, after this call's notify has
        // been queued; the flag keeps it to one post per visible period.
        if (bannerVisible && !scrollToTopPending) {
            scrollToTopPending = true
            rv?.post { scrollToTop(rv) }
        }
    }

    /**
     * Toggles the banner row without touching banners or scrollToTopPending; if banners is null,
     * the banner row binds nothing.
     */
    fun updateBannerVisible(visible: Boolean) {
        if (bannerVisible == visible) return
        bannerVisible = visible
        if (visible) {
            notifyItemInserted(0)
        } else {
            notifyItemRemoved(0)
        }
    }
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Dispatches on the holder class that onCreateViewHolder built for the row's view type.
        when (holder) {
        is BannerViewHolder -> {
            banners?.let {
                // Kept so pauseBanner and resumeBanner reach the pager last bound; it stays null
                // until a banner row binds with a non-null list.
                bannerPager = holder.banner
                holder.bindBanners(it)
            }
        }
        is DailyTodayItemHolder -> {
            getItem(toDataPosition(position))?.let { holder.bind(it) }
        }
        is MonthLabelViewHolder -> {
            // The label gets its month text and its current expanded state, which decides what the
            // next tap asks for; a null year or month becomes an empty string.
            getItem(toDataPosition(position))?.let {
                when (it.itemType) {
                    PaintingTaskBrief.LIMIT_THOUSAND -> {
                        val year = it.year.orEmpty()
                        val month = it.month.orEmpty()
                        holder.bindMonth(year, month)
                        holder.expanded = isExpanded(year, month)
                    }

                    else -> {
                        val year = it.year.orEmpty()
                        val month = it.month.orEmpty()
                        holder.bindMonth(year, month)
                        holder.expanded = isExpanded(year, month)
                    }
                }
            }
        }
        is MonthDayViewHolder -> {
                // Each day row is told whether its own month is expanded, which decides its height
                // and visibility.
                getItem(toDataPosition(position))?.let { holder.bind(it, isExpanded(it.year.orEmpty(), it.month.orEmpty())) }

        }
    }
}
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {


            TYPE_TODAY -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_daily_detail_today, parent, false)
                DailyTodayItemHolder(view, clickListener)
            }

            TYPE_LABEL -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_daily_detail_month_label, parent, false)
                // After the listener hears of the toggle, a full rebind makes every label and day
                // row re-read expandedMonths, so a change the listener made is already visible.
                MonthLabelViewHolder(view, clickListener) { notifyDataSetChanged() }
            }

            TYPE_BANNER -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_daily_include_banner, parent, false)
                BannerViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_daily_detail_month_item, parent, false)
                MonthDayViewHolder(view, clickListener)
            }
        }
    }

    /**
     * Listeners are cleared here and set again on the next bind, and the today card also cancels
     * its coroutines.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        holder.itemView.setOnClickListener(null)
        holder.itemView.setOnTouchListener(null)
        if(holder is DailyTodayItemHolder) {
            holder.release()
        }
    }

    // 横幅滚动控制
    fun pauseBanner() {
        // Both do nothing until a banner row has been bound.
        bannerPager?.stopLoop()
    }

    fun resumeBanner() {
        bannerPager?.startLoop()
    }

    /**
     * copyFrom writes into the object the PagedList already holds, so the row rebinds from the new
     * values at the shifted position.
     */
    fun updateTask(id: String, newData: PaintingTaskBrief) {
        try {
            // 先在当前列表中找到该任务的位置索引
            val currentList = currentList ?: return
            val index = currentList.indexOfFirst { it?.id == id }
            if (index == -1) return

            // 就地更新当前 PagedList 中对应的对象
            currentList[index]?.let { it.copyFrom(newData) }

            // 通知 RecyclerView 该项数据已变更
            val pos = if (bannerVisible) index + 1 else index
            notifyItemChanged(pos)
            LogUtils.debug(
                "tag_daily",
                "onChangeEvent taskId=$id, executeStatus=${newData.executeStatus}, percentage=${newData.percentage} , wrappedPos=$pos, Pos=$index"
            )
        } catch (e: Exception) {
            LogUtils.error("tag_daily", "updateTask exception", e)
        }
    }
    // 刷新指定任务并控制预览显隐
    fun refreshTaskItem(id: String, visible: Boolean, rv: RecyclerView? = null) {
        val currentList = currentList ?: return
        val index = currentList.indexOfFirst { it?.id == id }
        if (index == -1) return
        currentList[index]?.previewHidden = !visible
        val pos = if (bannerVisible) index + 1 else index
        if (!visible) {
            notifyItemChanged(pos)
        } else {
            if(rv?.findViewHolderForAdapterPosition(pos) is DailyTodayItemHolder){
                (rv.findViewHolderForAdapterPosition(pos) as DailyTodayItemHolder).showPreviewCard()
            }else{
                rv?.findViewHolderForAdapterPosition(pos)?.itemView?.visibility = View.VISIBLE
            }
        }
    }



    /**
     * expanded is set by the adapter after bindMonth; the click handler reads it at tap time, so
     * it sees that value.
     */
    class MonthLabelViewHolder(
        itemView: View,
        private val clickListener: DailyItemClickListener?,
        private val onToggled: () -> Unit,
    ) : RecyclerView.ViewHolder(itemView) {
        private val monthText: AppCompatTextView = itemView.findViewById(R.id.tv_month)
        var expanded = false
        fun bindMonth(year: String, month: String) {
            // A tap folds an unfolded month and unfolds a folded one.
            itemView.setOnClickListener {
                // A tap asks for the opposite of the state the row was bound with.
                clickListener?.onMonthToggled(year, month, !expanded)
                onToggled()
            }
            val monthNames = itemView.context.resources.getStringArray(R.array.month)
            // The month string is 1-based: "3" reads monthNames[2].
            monthText.text = monthNames[month.toInt() - 1]
        }
    }

    /**
     * Day row inside a month; it sizes itself from the expanded flag passed to bind.
     */
    class MonthDayViewHolder(itemView: View, val clickListener: DailyItemClickListener?) : RecyclerView.ViewHolder(itemView) {
        private val previewImage: ImageView = itemView.findViewById(R.id.iv_preview)
        private val monthDayText: AppCompatTextView = itemView.findViewById(R.id.tv_month_day)
        private val doneLabel: ProgressTextImageLayout = itemView.findViewById(R.id.iv_done_label)
        fun bind(task: PaintingTaskBrief, expanded: Boolean) {
            // The days of a folded month take no room.
            itemView.layoutParams?.let { lp ->
                lp.height = if (expanded) ViewGroup.LayoutParams.WRAP_CONTENT else 0
                itemView.layoutParams = lp
            }
            // Folding takes precedence over previewHidden; INVISIBLE keeps the row's space but
            // hides its content.
            if (!expanded) {
                itemView.visibility = View.GONE
            } else if (task.previewHidden) {
                itemView.visibility = View.INVISIBLE
            } else {
                itemView.visibility = View.VISIBLE
            }
            // The date is split on "-" and the third part is shown as it stands, so "05" stays
            // "05", unlike the today card, which shows 5.
            monthDayText.text = task.date.split("-")[2]
            itemView.setPressScaleEffect {
                clickListener?.onTaskClick(task, 0, itemView)
            }
            task.loadPaintingImage(previewImage) {
            }
            // Done always shows 100 whatever percentage holds, Processing shows percentage, and
            // every other status shows 0.
            when (task.executeStatus) {
                ExecuteStatus.Done -> {
                     doneLabel.setProgress(100, task.labelType)
                }
                ExecuteStatus.Processing -> {
                     doneLabel.setProgress(task.percentage, task.labelType)
                }
                else -> {
                     doneLabel.setProgress(0, task.labelType)
                }
            }
        }
    }

    /**
     * Inner, so it can read the adapter's context. The pager is configured and created only when
     * that context is an AppCompatActivity, and the registered lifecycle observer ties
     * auto-looping to that activity.
     */
    inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val banner: BannerViewPager<BannerInfo> = itemView.findViewById(R.id.daily_banner)

        init {
            val size = itemView.context.resources.getDimensionPixelOffset(R.dimen.dp_54)
            if (context is AppCompatActivity) {
                banner.registerLifecycleObserver(context.lifecycle)
                banner.setAdapter(DailyBannerAdapter())
                banner.setIndicatorVisibility(View.GONE)
                banner.setIndicatorView(NoOpIndicatorView(banner.context))
                // Pages change every 4000 ms and each slide takes 800 ms.
                banner.setInterval(4000)
                banner.setScrollDuration(800)
                banner.setPageStyle(0)
                // Equal reveal widths on both sides leave part of each neighbouring page showing.
                banner.setRevealWidth(size, size)
                banner.setPageMargin(banner.resources.getDimensionPixelOffset(R.dimen.dp_10))
                banner.addPageTransformer(BannerPageTransformer())
                banner.create()
            }
        }

        fun bindBanners(data: List<BannerInfo>) {
            banner.refreshData(data)
        }
    }
    /**
     * Large card for today's task; skin updates reach it through a coroutine in its own
     * main-thread scope.
     */
    class DailyTodayItemHolder(itemView: View, val clickListener: DailyItemClickListener?) : RecyclerView.ViewHolder(itemView) {
        private val previewImage: ImageView = itemView.findViewById(R.id.iv_preview)
        private val todayBackground: AppCompatImageView = itemView.findViewById(R.id.today_bg)
        private val previewCard: View = itemView.findViewById(R.id.iv_preview_card)
        private val monthDayText: AppCompatTextView = itemView.findViewById(R.id.tv_month_day)
        private val dailyColorButton: AppCompatTextView = itemView.findViewById(R.id.daily_color)
        private val doneLabel: ProgressTextImageLayout = itemView.findViewById(R.id.iv_done_label)
        private val nameText: AppCompatTextView = itemView.findViewById(R.id.tv_name)
        /**
         * At most one skin collector at a time, since startSkinListener cancels any previous one
         * before launching.
         */
        private var skinJob: Job? = null
        /**
         * Each holder has its own main-thread scope. release cancels its coroutines.
         */
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        private var skinId: String? = null

        init {
            // The collector runs only while the card is attached; on re-attach it restarts unless
            // one is still running.
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    if (skinJob == null) startSkinListener()
                }

                override fun onViewDetachedFromWindow(v: View) {
                    skinJob?.cancel()
                    skinJob = null
                }
            })
        }

        /**
         * cancelChildren leaves the scope usable, so a recycled holder can bind and collect again.
         */
        fun release() {
            skinJob?.cancel()
            skinJob = null
            scope.coroutineContext.cancelChildren()
        }

        fun showPreviewCard() {
            previewCard.visibility = View.VISIBLE
        }

        /**
         * The current skin is applied at once, before the listener that handles later changes
         * starts.
         */
        fun bind(task: PaintingTaskBrief) {
            applySkin()
            if (task.previewHidden) {
                previewCard.visibility = View.INVISIBLE
            } else {
                previewCard.visibility = View.VISIBLE
            }
            // Expects "year-month-day": a month of "03" reads month_short[2], a day of "05" shows
            // as 5, and a day that is not a number shows nothing.
            val parts = task.date.split("-")
            val month = parts[1]
            val day = parts[2]
            val monthNames = itemView.context.resources.getStringArray(R.array.month_short)
            val monthName = monthNames[month.toInt() - 1]
            monthDayText.text = "$monthName ${day.toIntOrNull() ?: ""}"
            // previewCard, not the whole row, is passed as the clicked view.
            itemView.setOnClickListener { clickListener?.onTaskClick(task, 0, previewCard) }
            task.loadPaintingImage(previewImage) {
            }
            nameText.text = AppConfigHolder.getInstance().getDailyName()
            when (task.executeStatus) {
                ExecuteStatus.Done -> {
                    doneLabel.setProgress(100, task.labelType)
                }
                ExecuteStatus.Processing -> {
                    doneLabel.setProgress(task.percentage, task.labelType)
                }
                else -> {
                    doneLabel.setProgress(0, task.labelType)
                }
            }
            // Each bind replaces the previous collector with a new one.
            startSkinListener()
        }


         /**
          * Does nothing unless BuildConfig.loginEnabled; the skin helpers receive the bundled
          * drawables and color as fallbacks.
          */
         fun applySkin(){
             if (!BuildConfig.loginEnabled) {
                 return
             }
                todayBackground.setSkinBackground("daily_card", R.drawable.bg_today_daily)
             dailyColorButton.setSkinBackgroundOrResource("daily_color_btn", R.drawable.bg_daily_color_btn)
             dailyColorButton.setTextColor(SkinFactory.getColor("primary_button_text_color", R.color.primary_button_text_color))

            }



        fun startSkinListener() {
            if (!BuildConfig.loginEnabled) {
                return
            }
            skinJob?.cancel()
            skinJob = scope.launch {
                // collectLatest cancels the handling of a state once a newer one arrives, and a
                // state whose skinId equals skinId is skipped.
                SkinEngine.skinState.collectLatest { state ->
                    if (state.skinId == skinId) {
                        return@collectLatest
                    }
                    LogUtils.info("SkinChange", "applySkinStyles")
                    applySkin()
                }
            }
        }

    }
}
