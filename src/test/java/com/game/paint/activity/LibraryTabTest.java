/*
 * Robolectric tests of the Library tab against the test server. The default category lists house,
 * flag and boat, and tapping the "Nature" tab lists tree, sun and heart. With the server stopped,
 * the empty view shows and its retry button loads the list; category tabs come from the server,
 * and tapping the first picture starts PaintingTaskActivity. shownList searches the view tree for
 * the visible list, currentPage finds the resumed category page through nested fragments, and
 * shownIds reads the ids of that page's list.
 */
package com.game.paint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;
import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.activity.fragment.PaintingTaskListFragment;
import com.game.paint.adapter.BaseTaskAdapter;
import com.game.paint.data.PaintingTaskBrief;
import com.game.paint.testing.ServerTestBase;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryTabTest extends ServerTestBase {

  /** The shown list of the Library tab's current category. */
  private static RecyclerView shownList(View root) {
    // A hidden subtree is skipped, so the lists of pages that are off screen are never matched.
    if (!root.isShown()) return null;
    if (root instanceof RecyclerView && root.getId() == R.id.rv_painting_task_list) return (RecyclerView) root;
    if (root instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) root;
      for (int i = 0; i < g.getChildCount(); i++) {
        RecyclerView found = shownList(g.getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The category list page the Library shows now: the one its pager resumed. */
  private static View currentPage(List<Fragment> fragments) {
    for (Fragment f : fragments) {
      // The pager keeps neighbouring pages added; only the current one is resumed, which is how it
      // is told apart.
      if (f instanceof PaintingTaskListFragment && f.isResumed()) return f.getView();
      // Only an added fragment is descended into: getChildFragmentManager throws for a fragment
      // that is not attached.
      View found = f.isAdded() ? currentPage(f.getChildFragmentManager().getFragments()) : null;
      if (found != null) return found;
    }
    return null;
  }

  /** The picture ids in the current page's list. */
  private static List<String> shownIds(HomeActivity home) {
    List<String> ids = new ArrayList<>();
    View page = currentPage(home.getSupportFragmentManager().getFragments());
    RecyclerView list = page == null ? null : page.findViewById(R.id.rv_painting_task_list);
    // Returns an empty list while there is no page, no visible list or no adapter yet, so waitFor
    // can keep polling instead of failing.
    if (list == null || list.getVisibility() != View.VISIBLE || list.getAdapter() == null) return ids;
    // The adapter's current PagedList gives the ids in list order; it is null until a list has
    // been submitted.
    PagedList<PaintingTaskBrief> items = ((BaseTaskAdapter) list.getAdapter()).getCurrentList();
    if (items != null) for (PaintingTaskBrief b : items) ids.add(b.getId());
    return ids;
  }

  /** Lets background work run until the condition holds (at most about 5 s). */
  private static void waitFor(BooleanSupplier condition) {
    // Gives up after about 5 s without failing; the assertion that follows reports the outcome.
    for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) settle(100);
  }

  @Test
  public void tappingAnotherCategoryShowsItsPictures() {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    View tabs = home.findViewById(R.id.customTabLayout);
    // The default category shows its pictures in the server's order.
    waitFor(() -> shownIds(home).equals(List.of("house", "flag", "boat")));
    assertEquals(List.of("house", "flag", "boat"), shownIds(home));
    View tab = findText(tabs, "Nature");
    while (!tab.hasOnClickListeners()) tab = (View) tab.getParent();
    tab.performClick();
    waitFor(() -> shownIds(home).equals(List.of("tree", "sun", "heart")));
    assertEquals(List.of("tree", "sun", "heart"), shownIds(home));
  }

  @Test
  public void withTheServerStoppedTheEmptyViewShowsAndRetryLoads() throws Exception {
    settle(300); // the start's preloads have run
    // Stopping the server makes the first category load fail.
    server.stop();
    HomeActivity home;
    View empty;
    try {
      home = Robolectric.buildActivity(HomeActivity.class).setup().get();
      // Waits until a current page exists and its empty view is shown.
      waitFor(() -> currentPage(home.getSupportFragmentManager().getFragments()) != null
          && currentPage(home.getSupportFragmentManager().getFragments()).findViewById(R.id.empty).isShown());
      empty = currentPage(home.getSupportFragmentManager().getFragments()).findViewById(R.id.empty);
      assertTrue(empty.isShown());
      assertTrue(shownIds(home).isEmpty());
    } finally {
      // The server comes back before the retry click, so the retry can load.
      restartServer();
    }
    // The retry button is found by its text taken from the string resource.
    findText(empty, home.getString(R.string.painting_list_retry)).performClick();
    waitFor(() -> shownIds(home).equals(List.of("house", "flag", "boat")));
    assertEquals(List.of("house", "flag", "boat"), shownIds(home));
    // After a successful load the empty view is gone, not just hidden.
    assertEquals(View.GONE, empty.getVisibility());
  }

  @Test
  public void categoriesFromServerAsTabsAndTapOnAPictureOpensThePaintingScreen() {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    // 800 ms lets the category list arrive and the tabs be built.
    settle(800);
    View tabs = home.findViewById(R.id.customTabLayout);
    for (String category : new String[] {"Places", "Nature", "All"}) {
      assertNotNull(category, findText(tabs, category));
    }

    // Searches the whole window for the visible picture list.
    RecyclerView list = shownList(home.getWindow().getDecorView());
    assertNotNull(list);
    assertTrue(list.getAdapter().getItemCount() >= 3);
    RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
    first.itemView.performClick();
    settle(200);

    // The tap on the first picture starts PaintingTaskActivity.
    Intent next = shadowOf(home).getNextStartedActivity();
    assertNotNull(next);
    assertEquals(PaintingTaskActivity.class.getName(), next.getComponent().getClassName());
  }
}
