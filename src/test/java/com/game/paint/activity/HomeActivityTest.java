/*
 * Robolectric tests of HomeActivity against the test server. They cover the tab bar (one child per
 * TabInfo value, with fragments reused), the KEY_MOVE_TO_PAGE extra, and notification targets 116
 * and 103, the second arriving through onNewIntent. They also cover a recreation leaving one
 * fragment visible, the rate-us dialog at the finish count taken from config, and the daily share
 * page once four pictures are done today. shown() picks the visible fragment, and await() polls
 * the app with settle until a condition holds.
 */
package com.game.paint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.activity.fragment.DailyFragment;
import com.game.paint.activity.fragment.LocalTaskListContainerFragment;
import com.game.paint.activity.fragment.PaintingTaskListContainerFragment;
import com.game.paint.config.AppConfigHolder;
import com.game.paint.database.CalendarDao;
import com.game.paint.database.DatabaseManager;
import com.game.paint.database.entity.TaskTakeInfo;
import com.game.paint.manager.DailyShareManager;
import com.game.paint.rateus.RateUsManager;
import com.game.paint.tab.TabInfo;
import com.game.paint.testing.ServerTestBase;
import com.game.paint.utils.PalGamesPrefs;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends ServerTestBase {

  /**
   * Returns the first visible fragment in the manager's order, or null if none is visible; the
   * tests expect only one to be visible at a time.
   */
  private static Fragment shown(HomeActivity home) {
    for (Fragment f : home.getSupportFragmentManager().getFragments()) {
      if (f.isVisible()) return f;
    }
    return null;
  }

  /** Lets the app run until the condition holds, for at most about 5 s; returns the condition. */
  private static boolean await(BooleanSupplier condition) {
    // At most 50 rounds of settle(100), about 5 s. The final check is returned, so a timeout gives
    // false to the caller's assertTrue.
    for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) settle(100);
    return condition.getAsBoolean();
  }

  @Test
  public void tabBarSwitchesFragmentsCreatedOncePerTab() {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    settle(300);
    ViewGroup bar = home.findViewById(R.id.ll_tab_container);
    // The tab bar has one child per TabInfo value, and the clicks below rely on a child's index
    // equalling its enum ordinal.
    assertEquals(TabInfo.values().length, bar.getChildCount());
    assertNotNull(findText(bar, "Library"));
    Fragment library = shown(home);
    assertTrue(library instanceof PaintingTaskListContainerFragment);

    bar.getChildAt(TabInfo.TAB_INFO_DAILY.ordinal()).performClick();
    settle(100);
    assertTrue(shown(home) instanceof DailyFragment);

    bar.getChildAt(TabInfo.TAB_INFO_MY_WORKS.ordinal()).performClick();
    settle(100);
    assertTrue(shown(home) instanceof LocalTaskListContainerFragment);

    bar.getChildAt(TabInfo.TAB_INFO_LIBRARY.ordinal()).performClick();
    settle(100);
    // assertSame proves that returning to Library shows the same fragment instance, not a new one.
    assertSame(library, shown(home));
  }

  @Test
  public void moveToPageExtraOpensThatTabAndIsRemovedOnceRead() {
    Intent intent = new Intent().putExtra(HomeActivity.KEY_MOVE_TO_PAGE, TabInfo.TAB_INFO_DAILY.ordinal());
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    settle(300);
    assertTrue(shown(home) instanceof DailyFragment);
    // The extra is removed once read, so the running intent no longer carries it.
    assertFalse(home.getIntent().hasExtra(HomeActivity.KEY_MOVE_TO_PAGE));
  }

  @Test
  public void notificationTargetsOpenDailyTabOrLibraryCategory() {
    // targetType 116 on launch opens the daily tab.
    ActivityController<HomeActivity> launch =
        Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("targetType", 116)).setup();
    HomeActivity home = launch.get();
    settle(300);
    assertTrue(shown(home) instanceof DailyFragment);

    // A new intent reaching the running activity with target 103 and value "nature" switches to
    // Library and selects the category titled "Nature". The count above 1 waits for the server's
    // categories to arrive.
    launch.newIntent(new Intent().putExtra("targetType", 103).putExtra("targetValue", "nature"));
    assertTrue(await(() -> {
      Fragment f = shown(home);
      ViewPager pager = f instanceof PaintingTaskListContainerFragment ? f.getView().findViewById(R.id.pager) : null;
      return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 1
          && "Nature".contentEquals(pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }));
  }

  @Test
  public void aTurnOfTheDeviceLeavesOneTabPageShown() {
    ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
    settle(300);
    // recreate() rebuilds the activity as a device turn does; restored fragments must not leave
    // two tab pages visible.
    c.recreate();
    settle(300);
    int shown = 0;
    for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
      if (f.isVisible()) shown++;
    }
    assertEquals(1, shown);
  }

  /**
   * Produces count distinct ids, "finished0" up to "finished(count-1)".
   */
  private static Set<String> finishedIds(int count) {
    Set<String> ids = new HashSet<>();
    for (int i = 0; i < count; i++) ids.add("finished" + i);
    return ids;
  }

  @Test
  public void rateUsPopupShowsOnStartOnceEnoughPaintingsAreFinished() {
    RateUsManager rateUs = RateUsManager.getInstance();
    rateUs.dialog = null; // a process-wide singleton: another test may have left its dialog
    // The threshold comes from the app's config, so the test works with whatever value it holds.
    int enough = AppConfigHolder.getConfig().getRateUsFinishCountV2();

    // One finished painting short of the threshold: starting the home screen shows no dialog.
    PalGamesPrefs.INSTANCE.putStringSet(PalGamesPrefs.taskFinishIdSetKey, finishedIds(enough - 1));
    Robolectric.buildActivity(HomeActivity.class).setup();
    settle(300);
    assertNull(rateUs.getDialog());

    // Exactly at the threshold, the next start shows the dialog, possibly after background work,
    // hence the await.
    PalGamesPrefs.INSTANCE.putStringSet(PalGamesPrefs.taskFinishIdSetKey, finishedIds(enough));
    Robolectric.buildActivity(HomeActivity.class).setup();
    assertTrue(await(() -> rateUs.getDialog() != null && rateUs.getDialog().isShowing()));
    Dialog dialog = rateUs.getDialog();
    assertNotNull(dialog.findViewById(R.id.rate_us_stars_container));
    // Dismissing keeps the singleton from holding a showing dialog into later tests.
    rateUs.dismissDialog();
  }

  @Test
  public void dailySharePageOpensOnStartWhenDue() {
    CalendarDao takes = DatabaseManager.getInstance().calendarDao();
    try {
      // Four pictures finished today make the daily share due (it comes at every fourth).
      for (int i = 0; i < 4; i++) {
        TaskTakeInfo take = new TaskTakeInfo();
        take.setTaskId("done" + i);
        take.setDoneTime(System.currentTimeMillis());
        takes.updateTakeTaskInfo(take);
      }
      // Recomputes the share status from the database; the await waits until it reports the share
      // as due.
      DailyShareManager.INSTANCE.refreshStatusWithScope();
      assertTrue(await(DailyShareManager.INSTANCE::shouldAutoShowDailyShare));

      HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
      settle(300);
      // On start, the due share is opened as DailyShareActivity.
      Intent next = shadowOf(home).getNextStartedActivity();
      assertNotNull(next);
      assertEquals(DailyShareActivity.class.getName(), next.getComponent().getClassName());
    } finally {
      // The done count is process-wide: put it back to this (emptied) database's count.
      for (int i = 0; i < 4; i++) takes.deleteById("done" + i);
      // Recounts today's done pictures after the deletions.
      DailyShareManager.INSTANCE.refreshTodayDoneCount();
    }
  }
}
