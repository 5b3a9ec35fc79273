/*
 * Drives the home screen's Daily tab against the base class's server: each test starts
 * HomeActivity, clicks the Daily tab, waits for the list or the empty view, then checks the
 * adapter's items and view types, row taps and started intents, event-bus updates, or the empty
 * state with retry. openDailyTab fills the two fields, so it must run before positionOf, rowAt or
 * tap look at that screen. When the adapter reports its banner visible, adapter positions are one
 * higher than indices into getCurrentList, and the helpers and assertions shift by that one.
 */
package com.game.paint.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.PreviewLoader;
import com.game.paint.activity.HomeActivity;
import com.game.paint.activity.PaintingTaskActivity;
import com.game.paint.activity.TaskDetailActivity;
import com.game.paint.adapter.DailyPageAdapter;
import app.events.EventBus;
import app.events.ItemVisibilityEvent;
import app.events.PaintingTaskChangeEvent;
import com.game.paint.data.ExecuteStatus;
import com.game.paint.data.PaintingTaskBrief;
import com.game.paint.request.RequestManager;
import com.game.paint.database.DatabaseManager;
import com.game.paint.database.entity.ExecuteState;
import com.game.paint.tab.TabInfo;
import com.game.paint.testing.ServerTestBase;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DailyFragmentTest extends ServerTestBase {

  /**
   * Set by openDailyTab; the started activity that the tests read started intents and toasts from.
   */
  private HomeActivity home;
  /**
   * Root view of the attached DailyFragment, from which the list and the empty view are looked up.
   */
  private View dailyView;

  /** Starts the home screen and opens its Daily tab; returns the daily list. */
  private RecyclerView openDailyTab() {
    home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    settle(200);
    ((android.view.ViewGroup) home.findViewById(R.id.ll_tab_container))
        .getChildAt(TabInfo.TAB_INFO_DAILY.ordinal()).performClick();
    settle(500);
    // If no DailyFragment is attached, dailyView stays null and the lookup below fails at once.
    for (Fragment f : home.getSupportFragmentManager().getFragments()) {
      if (f instanceof DailyFragment) dailyView = f.requireView();
    }
    RecyclerView list = dailyView.findViewById(R.id.daily_list);
    // until the list or the empty view shows (slower machines)
    for (int i = 0; i < 50 && list.getVisibility() != View.VISIBLE
        && dailyView.findViewById(R.id.empty).getVisibility() != View.VISIBLE; i++) {
      settle(100);
    }
    // and the banner row (its own request) when the list came
    for (int i = 0; i < 30 && list.getVisibility() == View.VISIBLE && !adapter(list).getBannerVisible(); i++) {
      settle(100);
    }
    settle(200);
    return list;
  }

  private static DailyPageAdapter adapter(RecyclerView list) {
    return (DailyPageAdapter) list.getAdapter();
  }

  /** The adapter position of the day with the given id. */
  private static int positionOf(RecyclerView list, String id) {
    DailyPageAdapter a = adapter(list);
    for (int i = 0; i < a.getCurrentList().size(); i++) {
      // Maps a list index to an adapter position: with the banner shown, a day at index 0 sits at
      // position 1.
      if (id.equals(a.getCurrentList().get(i).getId())) return i + (a.getBannerVisible() ? 1 : 0);
    }
    // Fails the test when the id is not among the current items.
    throw new AssertionError("no day " + id);
  }

  /** The row at the given adapter position, scrolled into view. */
  private static View rowAt(RecyclerView list, int position) {
    // Scrolls first because findViewHolderForAdapterPosition has no holder for a row that is not
    // laid out.
    list.scrollToPosition(position);
    settle(100);
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  /** A tap as a finger makes it (down, up): the day rows react to touches, not to clicks. */
  private static void tap(View v) {
    long t = SystemClock.uptimeMillis();
    // Down and up at the same point 10 ms apart, with no meta state, so the row sees a short
    // touch.
    v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
    v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
    settle(100);
  }

  @Test
  public void todayThenEarlierDaysUnderMonthLabelsAndALabelFoldsItsMonth() {
    RecyclerView list = openDailyTab();
    DailyPageAdapter a = adapter(list);
    List<PaintingTaskBrief> items = a.getCurrentList();
    assertNotNull(items);
    List<String> days = new ArrayList<>();
    // Entries with an empty id are not days and are kept out of the compared list.
    for (PaintingTaskBrief b : items) if (!b.getId().isEmpty()) days.add(b.getId());
    // The server's module: tomorrow's flag is left out, today's sun comes first as the today card.
    assertEquals(List.of("sun", "heart", "tree", "boat", "house"), days);
    // Today's card is the first adapter row, or the second when the banner row comes first.
    int today = a.getBannerVisible() ? 1 : 0;
    assertEquals(DailyPageAdapter.TYPE_TODAY, a.getItemViewType(today));

    // The heart's month is one of the three expanded ones; its label folds it and unfolds it again.
    int heart = positionOf(list, "heart");
    // The row just before the heart is expected to be its month label.
    assertEquals(DailyPageAdapter.TYPE_LABEL, a.getItemViewType(heart - 1));
    assertEquals(View.VISIBLE, rowAt(list, heart).getVisibility());
    // The first click on the label folds the month, hiding the heart's row; the second click shows
    // it again.
    rowAt(list, heart - 1).performClick();
    settle(200);
    assertEquals(View.GONE, rowAt(list, heart).getVisibility());
    rowAt(list, heart - 1).performClick();
    settle(200);
    assertEquals(View.VISIBLE, rowAt(list, heart).getVisibility());
  }

  @Test
  public void bannerRowOnTopLeavesOutBannersOfInstalledApps() {
    // Registers the package with the shadow package manager before the screen starts, so the
    // banner row is built with the app already installed.
    PackageInfo installed = new PackageInfo();
    installed.packageName = "com.example.colouring";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
    RecyclerView list = openDailyTab();
    assertTrue(adapter(list).getBannerVisible());
    assertEquals(DailyPageAdapter.TYPE_BANNER, adapter(list).getItemViewType(0));
    View row = rowAt(list, 0);
    // The ViewPager2 is expected as the first child of the daily_banner container.
    ViewPager2 pages = (ViewPager2) ((android.view.ViewGroup) row.findViewById(R.id.daily_banner)).getChildAt(0);
    // banner_sun links to the installed app; only the theme banner is left.
    assertEquals(1, pages.getAdapter().getItemCount());
  }

  @Test
  public void tapOnADayOpensPaintingOrDetailAndShowsTheReturnedUnlockMessage() {
    // Stores a Done record for the heart before the screen opens; the test then expects the
    // heart's tap to open the detail screen, while the sun, with no record, opens painting.
    DatabaseManager.database().executeStatusDao()
        .insert(new ExecuteState("heart", "1,2", "Done", 1L, 2, 10, 0));
    RecyclerView list = openDailyTab();
    ShadowActivity shadow = shadowOf(home);

    tap(rowAt(list, positionOf(list, "heart")));
    Intent detail = shadow.getNextStartedActivity();
    assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals("heart", detail.getStringExtra(TaskDetailActivity.EXTRA_TASK_ID));

    // The sun is the today card, which is reached with a click rather than a touch sequence.
    rowAt(list, positionOf(list, "sun")).performClick();
    settle(100);
    Intent painting = shadow.getNextStartedActivity();
    assertEquals(PaintingTaskActivity.class.getName(), painting.getComponent().getClassName());
    assertEquals("sun", painting.getStringExtra(PaintingTaskActivity.EXTRA_TASK_ID));

    // Hands a RESULT_OK back to the activity for the painting intent, carrying the message extra
    // the screen is expected to show as a toast.
    shadow.receiveResult(painting, Activity.RESULT_OK,
        new Intent().putExtra("extra_unlock_toast_message", "Unlocked!"));
    settle(100);
    assertEquals("Unlocked!", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void itemEventsUpdateOrResetADayAndHideOrShowItsPreview() throws Exception {
    RecyclerView list = openDailyTab();
    PaintingTaskBrief changed = null;
    // Fetches the nature list straight from the API so the event carries a full brief for the
    // tree.
    for (PaintingTaskBrief b : RequestManager.getApi().getPaintingTaskList2("nature", 1, 10).execute().body().data.getFullList()) {
      if (b.getId().equals("tree")) changed = b;
    }
    changed.setExecuteStatus(ExecuteStatus.Processing);
    changed.setPercentage(40);
    EventBus.Companion.post(new PaintingTaskChangeEvent("tree", changed));
    settle(100);
    // Turns the adapter position back into a list index by removing the banner offset.
    PaintingTaskBrief tree = adapter(list).getCurrentList().get(positionOf(list, "tree") - (adapter(list).getBannerVisible() ? 1 : 0));
    assertEquals(ExecuteStatus.Processing, tree.getExecuteStatus());
    assertEquals(40, tree.getPercentage());
    // deleted or restarted elsewhere: no brief, the day's progress is reset
    EventBus.Companion.post(new PaintingTaskChangeEvent("tree", null));
    settle(100);
    // tree is the object read before the reset, so these checks pass only if the adapter changes
    // its stored brief in place.
    assertEquals(ExecuteStatus.None, tree.getExecuteStatus());
    assertEquals(0, tree.getPercentage());

    int sun = positionOf(list, "sun");
    EventBus.Companion.post(new ItemVisibilityEvent("sun", false));
    settle(100);
    // A hidden preview is INVISIBLE, not GONE, so it keeps its space in the row.
    assertEquals(View.INVISIBLE, rowAt(list, sun).findViewById(R.id.iv_preview_card).getVisibility());
    EventBus.Companion.post(new ItemVisibilityEvent("sun", true));
    settle(100);
    assertEquals(View.VISIBLE, rowAt(list, sun).findViewById(R.id.iv_preview_card).getVisibility());
  }

  @Test
  public void withTheServerStoppedTheEmptyViewShowsAndRetryLoads() throws Exception {
    settle(300); // the start's daily preload has run
    // Stopping the server and clearing the daily cache leaves the tab no preloaded or fetched
    // items, so it has to show the empty view.
    server.stop();
    PreviewLoader.Companion.getDailyCache().setDailyItems(null);
    RecyclerView list;
    View empty;
    // The finally block brings the server back even when an assertion fails, so the retry below
    // and later tests can load again.
    try {
      list = openDailyTab();
      empty = dailyView.findViewById(R.id.empty);
      assertEquals(View.VISIBLE, empty.getVisibility());
      assertEquals(View.GONE, list.getVisibility());
      // Passes when the current list is null or empty.
      assertFalse(adapter(list).getCurrentList() != null && !adapter(list).getCurrentList().isEmpty());
    } finally {
      restartServer();
    }
    // The retry button is found by its text inside the empty view.
    findText(empty, home.getString(R.string.painting_list_retry)).performClick();
    // Polls up to 50 × 100 ms for the reload to show the list.
    for (int i = 0; i < 50 && list.getVisibility() != View.VISIBLE; i++) settle(100);
    assertEquals(View.VISIBLE, list.getVisibility());
    assertEquals(View.GONE, empty.getVisibility());
    // Index 0 of the current list is the first day whether or not the banner row is shown.
    assertEquals("sun", adapter(list).getCurrentList().get(0).getId());
  }
}
