/*
 * Builds the Library tab's category pager. On creation it reads routing keys from its arguments,
 * observes the category list and asks for a refresh. Each successful list whose keys changed
 * rebuilds the pages and the tab titles. A routed sub page key selects its category once
 * categories exist, and a routed task key is passed into the next list page that gets built. The
 * observer is registered before any view exists, so categories that arrive early are shown from
 * onViewCreated.
 */
package com.game.paint.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.binding.PaintingTaskListContainerTopBinding
import app.ui.ModuleRegistry
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.activity.HomeActivity
import com.game.paint.manager.resource.LibraryTaskListResource
import com.game.paint.manager.resource.Resource
import com.game.paint.manager.resource.Status
import com.game.paint.tasklist.TaskCategory
import com.game.paint.utils.LogUtils
import com.game.paint.widget.CustomTabLayout
import com.game.paint.widget.RefreshDataCallback
import com.game.paint.widget.TabItem
import java.util.Locale

/**
 * The Library tab: the server's picture categories as tabs (CustomTabLayout) over a pager with one
 * PaintingTaskListFragment per category. The sub page key from routing selects a category.
 */
class PaintingTaskListContainerFragment : BaseMainFragment() {

    companion object {
        /**
         * Shared by every instance through the companion. It is set through setHomeRequested and
         * consumed by onModuleCreate, which resets it to false.
         */
        private var homeRequested = false
        private var pushActive = false
        private var pushIdValue: String? = null

        /** Asks the Library tab to go back to its first category the next time it is shown. */
        @JvmStatic
        fun setHomeRequested(requested: Boolean) {
            homeRequested = requested
        }

        @JvmStatic
        fun isPushActive(): Boolean = pushActive

        @JvmStatic
        fun pushId(): String? = pushIdValue
    }

    private val resource = LibraryTaskListResource("")
    /**
     * The adapter's count, items and titles read this list directly, so it is only replaced
     * together with a call to showCategories.
     */
    private var categories: List<TaskCategory> = emptyList()
    private var pager: ViewPager? = null
    private var tabLayout: CustomTabLayout? = null
    private var pagerAdapter: CategoryPagerAdapter? = null
    /**
     * Routing keys wait here for categories or for a page to be built; each is used once and then
     * cleared.
     */
    private var pendingSubPageKey: String? = null
    private var pendingTaskKey: String? = null

    override fun getModuleKey(): String = ModuleRegistry.TASK_CONTAINER_MODULE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readRouting(arguments)
        // The fragment itself is the owner here, so updates can arrive while no view exists;
        // showCategories then returns early, and onViewCreated catches up when categories are
        // already set.
        resource.taskListLiveData.observe(this) { onCategories(it) }
        resource.refreshTaskCategoryList(requireContext().applicationContext, true, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_painting_task_list_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val top = PaintingTaskListContainerTopBinding.inflate(layoutInflater, view.findViewById<FrameLayout>(R.id.fl_top))
        tabLayout = top.tabLayout
        pager = view.findViewById(R.id.pager)
        pagerAdapter = CategoryPagerAdapter(childFragmentManager)
        pager?.adapter = pagerAdapter
        tabLayout?.setupViewPager(pager)
        // A refresh request from the tab layout scrolls the current category list back to its top.
        tabLayout?.setRefreshDataCallback(object : RefreshDataCallback {
            override fun refreshData() {
                initContent()
            }
        })
        if (categories.isNotEmpty()) showCategories()
    }

    override fun onDestroyView() {
        // The pager and tab views belong to the view being destroyed, so the references to them
        // are dropped here.
        pager?.adapter = null
        pager = null
        tabLayout = null
        super.onDestroyView()
    }

    override fun onModuleCreate(savedInstanceState: Bundle?) {
        super.onModuleCreate(savedInstanceState)
        readRouting(savedInstanceState)
        // A home request yields to a routed sub page: while a key is pending the key wins, and the
        // request stays set for a later call.
        if (homeRequested && pendingSubPageKey.isNullOrEmpty()) {
            homeRequested = false
            pager?.setCurrentItem(0, false)
        }
        applyPendingSubPage()
    }

    override fun initContent() {
        // Nothing happens without a pager, or when the page at the current position is not in the
        // adapter's map.
        val pos = pager?.currentItem ?: return
        currentListFragment(pos)?.scrollToTop()
    }

    private fun readRouting(bundle: Bundle?) {
        bundle ?: return
        bundle.getString(HomeActivity.KEY_MOVE_TO_SUBPAGE_KEY)?.let { pendingSubPageKey = it }
        bundle.getString(HomeActivity.KEY_MOVE_TO_TASK_KEY)?.let { pendingTaskKey = it }
    }

    private fun onCategories(res: Resource<List<TaskCategory>>?) {
        res ?: return
        LogUtils.d("tag_gallery", "categories ${res.status} ${res.data?.size}")
        if (res.status != Status.SUCCESS) return
        val list = res.data ?: return
        // Only a change in the ordered key list rebuilds. Keys [a, b] arriving again are ignored,
        // while [a, b, c] or [b, a] rebuild. Names that changed under equal keys keep the old
        // titles.
        if (list.map { it.key } == categories.map { it.key }) return
        categories = list
        showCategories()
    }

    private fun showCategories() {
        val adapter = pagerAdapter ?: return
        // getItemPosition returns POSITION_NONE, so this makes the pager recreate every page for
        // the new list.
        adapter.notifyDataSetChanged()
        val language = Locale.getDefault().language
        val selected = pager?.currentItem ?: 0
        val titles = ArrayList<TabItem>()
        // The tab at the pager's current position is marked selected; a null category key becomes
        // an empty tab key.
        categories.forEachIndexed { i, c ->
            titles.add(TabItem(c.key ?: "", c.getLocalizedName(language), i == selected))
        }
        tabLayout?.setTitles(titles)
        applyPendingSubPage()
    }

    private fun applyPendingSubPage() {
        val key = pendingSubPageKey
        // Without categories the key stays pending for the next list. Once categories exist it is
        // cleared even when no category matches, so an unknown key is dropped, not retried.
        if (key.isNullOrEmpty() || categories.isEmpty()) return
        val index = categories.indexOfFirst { it.key == key }
        pendingSubPageKey = null
        if (index >= 0) {
            pager?.setCurrentItem(index, false)
        }
    }

    private fun currentListFragment(position: Int): PaintingTaskListFragment? {
        // Only pages the pager has instantiated are in the map; any other position gives null.
        return pagerAdapter?.pages?.get(position)
    }

    private inner class CategoryPagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int = categories.size

        override fun getItem(position: Int): Fragment {
            val category = categories[position]
            return PaintingTaskListFragment.newInstance(PaintingTaskListFragment.FROM_GALLERY, position).also { f ->
                f.arguments?.apply {
                    putString(PaintingTaskListFragment.KEY_TASK_CATEGORY, category.key)
                    putString(PaintingTaskListFragment.KEY_TASK_LIST, category.key)
                    val taskKey = pendingTaskKey
                    if (!taskKey.isNullOrEmpty()) {
                        putString(HomeActivity.KEY_MOVE_TO_TASK_KEY, taskKey)
                        pendingTaskKey = null
                    }
                }
            }
        }

        override fun getPageTitle(position: Int): CharSequence {
            return categories[position].getLocalizedName(Locale.getDefault().language)
        }

        override fun getItemPosition(`object`: Any): Int = POSITION_NONE

        /** The list pages the pager holds now, by position. */
        val pages = HashMap<Int, PaintingTaskListFragment>()

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = super.instantiateItem(container, position)
            (item as? PaintingTaskListFragment)?.let { pages[position] = it }
            return item
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            pages.remove(position)
            super.destroyItem(container, position, `object`)
        }
    }
}
