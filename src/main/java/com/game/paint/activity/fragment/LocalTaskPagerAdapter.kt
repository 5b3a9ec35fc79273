/*
 * Supplies the two task-list pages, in progress and achieved, to a ViewPager, with tab titles
 * taken from string resources. Each page is a LocalTaskListFragment built from its tab id, and
 * gets the scroll callback that is set when the page is created. Created pages are cached by
 * position until the pager destroys them.
 */
package com.game.paint.activity.fragment

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.color.by.numbers.dark.coloring.pages.R

class LocalTaskPagerAdapter(
  private val context: Context,
  fm: FragmentManager,
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
  /**
   * Cache keyed by page position, so repeated getItem calls for a live page return the same
   * fragment instead of a new one.
   */
  private val fragments = mutableMapOf<Int, Fragment>()
  private var highlightListener: ((Boolean) -> Unit)? = null
  private var taskListener: LocalTaskListFragment.ScrollCallback? = null

  fun setHighlightListener(listener: (Boolean) -> Unit) {
    highlightListener = listener
  }

  fun setTaskListener(listener: LocalTaskListFragment.ScrollCallback) {
    taskListener = listener
  }

  fun getTabInfo(index: Int): Pair<Int, Int> = tabs[index]

  override fun getPageTitle(position: Int): CharSequence {
    val tabInfo = tabs[position]
    return context.getString(tabInfo.second)
  }

  override fun getItem(position: Int): Fragment {
    fragments[position]?.let { return it }
    val tabInfo = getTabInfo(position)
    return when (position) {
      TAB_IN_PROGRESS, TAB_ACHIEVED -> {
        // The callback is copied in at creation, so setTaskListener must run before pages are
        // built to reach them.
        LocalTaskListFragment.newInstance(tabInfo.first).also { fragment ->
          fragment.scrollCallback = taskListener
        }
      }
      else -> LocalTaskListFragment.newInstance(tabInfo.first).also { fragment ->
        fragment.scrollCallback = taskListener
      }
    }.also {
      fragments[position] = it
    }
  }

  override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    // Dropping the cached entry makes the next getItem for this position build a fresh fragment.
    fragments.remove(position)
    super.destroyItem(container, position, `object`)
  }

  override fun getCount(): Int = tabs.size

  fun getAppContext(): Context  = context

  companion object {
    const val TAB_IN_PROGRESS = 0
    const val TAB_ACHIEVED = 1
    const val TAB_EXTRA = 2
    /**
     * Each pair holds the id passed to newInstance and the title string resource, in page order;
     * getTabInfo throws for an index outside it.
     */
    val tabs = listOf(
      Pair(TAB_IN_PROGRESS, R.string.tab_local_task_list_in_progress),
      Pair(TAB_ACHIEVED, R.string.tab_local_task_list_achieved),
    )
  }
}
