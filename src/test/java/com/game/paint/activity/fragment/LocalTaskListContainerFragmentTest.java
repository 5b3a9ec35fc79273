/*
 * Tests the My Works tab, a container fragment whose ViewPager holds an in-progress page and a
 * finished page, each a LocalTaskListFragment with its own list and empty view. Tests seed
 * progress records into the database, open the home screen either by clicking the tab or with
 * routing extras, and then read each page's adapter items, the finished count, started intents and
 * empty states. openMyWorks sets the two fields that every helper reads, so it must run first;
 * seedProgress must run before it so that the pages load the seeded records.
 */
package com.game.paint.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.events.EventBus;
import app.events.MyWorkSwitchCompletedEvent;
import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.activity.HomeActivity;
import com.game.paint.activity.PaintingTaskActivity;
import com.game.paint.activity.PaintingTaskActivityTest;
import com.game.paint.activity.SettingsActivity;
import com.game.paint.activity.TaskDetailActivity;
import com.game.paint.adapter.PaintingTaskAdapter;
import com.game.paint.data.PaintingTaskBrief;
import com.game.paint.database.DatabaseManager;
import com.game.paint.database.entity.ExecuteState;
import com.game.paint.manager.PaintingTaskHelper;
import com.game.paint.manager.PaintingTaskManager;
import com.game.paint.manager.PaintingTaskUtilsKt;
import com.game.paint.request.RequestManager;
import com.game.paint.tab.TabInfo;
import com.game.paint.testing.ServerTestBase;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LocalTaskListContainerFragmentTest extends ServerTestBase {

  /**
   * Set by openMyWorks; the activity whose started intents the tests inspect.
   */
  private HomeActivity home;
  /**
   * The attached My Works container, found among the activity's fragments.
   */
  private LocalTaskListContainerFragment myWorks;

  /** The house painted in part (2 of 5 sections), the flag finished: stored as the painting screen stores them. */
  private static void seedProgress() throws Exception {
    // Saves every brief of the places list, so the house and the flag have stored details when the
    // pages list them.
    for (PaintingTaskBrief b : RequestManager.getApi().getPaintingTaskList2("places", 1, 10).execute().body().data.getFullList()) {
      PaintingTaskHelper.INSTANCE.save(b);
    }
    // Two executed regions, "1,3", of 5 is the 40 percent that the first test asserts for the
    // house.
    DatabaseManager.database().executeStatusDao().insert(new ExecuteState("house", "1,3", "Processing", 2L, 5, 10, 0));
    DatabaseManager.database().executeStatusDao().insert(new ExecuteState("flag", "1,2,3", "Done", 3L, 3, 20, 0));
  }

  private void openMyWorks(Intent intent) {
    home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    settle(200);
    // A plain new Intent has no extras, so the tab is clicked; with routing extras the activity is
    // left to pick the tab itself.
    if (intent.getExtras() == null) {
      ((ViewGroup) home.findViewById(R.id.ll_tab_container)).getChildAt(TabInfo.TAB_INFO_MY_WORKS.ordinal()).performClick();
    }
    settle(500);
    for (Fragment f : home.getSupportFragmentManager().getFragments()) {
      // If the container is not attached, the assertion below fails rather than a helper failing
      // later.
      if (f instanceof LocalTaskListContainerFragment) myWorks = (LocalTaskListContainerFragment) f;
    }
    assertNotNull(myWorks);
  }

  private ViewPager pager() {
    return myWorks.requireView().findViewById(R.id.pager);
  }

  /** The page fragment of the given position (0 in progress, 1 finished). */
  private LocalTaskListFragment page(int position) {
    for (Fragment f : myWorks.getChildFragmentManager().getFragments()) {
      // Pages are matched by their page type, not by their order among the child fragments.
      if (f instanceof LocalTaskListFragment && ((LocalTaskListFragment) f).getPageType() == position) return (LocalTaskListFragment) f;
    }
    throw new AssertionError("no page " + position);
  }

  private RecyclerView list(int position) {
    return page(position).requireView().findViewById(R.id.rv_painting_task_list);
  }

  private List<String> ids(int position) {
    List<String> ids = new ArrayList<>();
    List<PaintingTaskBrief> shown = ((PaintingTaskAdapter) list(position).getAdapter()).getCurrentList();
    // A null current list gives an empty id list, so callers can assert emptiness either way.
    if (shown != null) for (PaintingTaskBrief b : shown) ids.add(b.getId());
    return ids;
  }

  private String doneCount() {
    return ((TextView) myWorks.requireView().findViewById(R.id.tab_done_count)).getText().toString();
  }

  private void selectPage(int position) {
    // Switches pages through the tab headers, not the pager, and then waits 300 ms for the switch.
    myWorks.requireView().findViewById(position == 0 ? R.id.tab_in_progress : R.id.tab_done).performClick();
    settle(300);
  }

  @Test
  public void inProgressAndFinishedPagesListTheirPicturesWithTheFinishedCount() throws Exception {
    seedProgress();
    openMyWorks(new Intent());
    // With no routing extras the pager starts on the in-progress page.
    assertEquals(0, pager().getCurrentItem());
    assertEquals(List.of("house"), ids(0));
    assertEquals(40, ((PaintingTaskAdapter) list(0).getAdapter()).getItem(0).getPercentage());
    assertEquals(View.VISIBLE, list(0).getVisibility());
    // The finished count shows "1" for the single Done record, the flag.
    assertEquals("1", doneCount());

    selectPage(1);
    assertEquals(1, pager().getCurrentItem());
    assertEquals(List.of("flag"), ids(1));
  }

  @Test
  public void thePageComesFromRoutingOrTheSwitchEvent() {
    // The routing extras open My Works directly on subpage 1, the finished page.
    openMyWorks(new Intent().putExtra(HomeActivity.KEY_MOVE_TO_PAGE, TabInfo.TAB_INFO_MY_WORKS.ordinal())
        .putExtra(HomeActivity.KEY_MOVE_TO_SUBPAGE_INT, 1));
    assertEquals(1, pager().getCurrentItem());
    selectPage(0);
    assertEquals(0, pager().getCurrentItem());
    // The switch-completed event is expected to move the pager to the finished page even after the
    // user chose page 0.
    EventBus.Companion.post(new MyWorkSwitchCompletedEvent("flag"));
    settle(200);
    assertEquals(1, pager().getCurrentItem());
  }

  @Test
  public void tapOnAFinishedPictureOpensItsDetailScreen() throws Exception {
    seedProgress();
    openMyWorks(new Intent().putExtra(HomeActivity.KEY_MOVE_TO_PAGE, TabInfo.TAB_INFO_MY_WORKS.ordinal())
        .putExtra(HomeActivity.KEY_MOVE_TO_SUBPAGE_INT, 1));
    // Scrolls to the first row and waits so its view holder exists before it is clicked.
    list(1).scrollToPosition(0);
    settle(300);
    list(1).findViewHolderForAdapterPosition(0).itemView.performClick();
    Intent next = shadowOf(home).getNextStartedActivity();
    assertEquals(TaskDetailActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("flag", next.getStringExtra(TaskDetailActivity.EXTRA_TASK_ID));
  }

  @Test
  public void anEmptyPageShowsItsEmptyStateWhoseButtonOpensTheLibrary() {
    openMyWorks(new Intent());
    // Nothing is seeded here, so the in-progress page is empty.
    assertTrue(ids(0).isEmpty());
    View empty = page(0).requireView().findViewById(R.id.empty);
    assertEquals(View.VISIBLE, empty.getVisibility());
    assertEquals(View.GONE, list(0).getVisibility());
    findText(empty, home.getString(R.string.painting_empty_go_library)).performClick();
    Intent next = shadowOf(home).getNextStartedActivity();
    assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    // The -1 default makes the check fail when the extra is missing.
    assertEquals(TabInfo.TAB_INFO_LIBRARY.ordinal(), next.getIntExtra(HomeActivity.KEY_MOVE_TO_PAGE, -1));
  }

  @Test
  public void restartEmptiesTheProgressAndDeleteRemovesThePicture() throws Exception {
    seedProgress();
    // Restart works on the loaded picture, as the detail screen has it.
    PaintingTaskManager.Companion.removeCachedResource("house", null);
    // Clears any cached copy of the house and loads it again, so the restart acts on a loaded
    // painting.
    PaintingTaskManager.Companion.getPaintingTask(RuntimeEnvironment.getApplication(), "house", null);
    openMyWorks(new Intent());
    settle(1000);
    assertEquals(List.of("house"), ids(0));

    // One slot per callback, since the Kotlin lambdas can only report through a captured object;
    // each lambda returns Unit.
    boolean[] done = new boolean[2];
    PaintingTaskUtilsKt.restartPaintTask(home, "house", ok -> { done[0] = ok; return kotlin.Unit.INSTANCE; });
    settle(500);
    assertTrue(done[0]);
    // Restart removes the house's progress record, which empties the in-progress page and brings
    // back its empty view.
    assertNull(DatabaseManager.database().executeStatusDao().findById("house"));
    assertTrue(ids(0).isEmpty());
    assertEquals(View.VISIBLE, page(0).requireView().findViewById(R.id.empty).getVisibility());

    // Nothing of the flag is loaded: its record and files go all the same.
    PaintingTaskUtilsKt.deleteTask(home, "flag", ok -> { done[1] = ok; return kotlin.Unit.INSTANCE; });
    settle(500);
    assertTrue(done[1]);
    assertNull(DatabaseManager.database().executeStatusDao().findById("flag"));
    // Deleting also removes the stored resource state, not only the progress record.
    assertNull(PaintingTaskHelper.INSTANCE.getResourceState("flag"));
    // With the flag gone, no Done record remains and the count reads "0".
    assertEquals("0", doneCount());
    selectPage(1);
    assertTrue(ids(1).isEmpty());
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void aPicturePaintedInPartAppearsOnTheOpenInProgressPage() throws Exception {
    openMyWorks(new Intent());
    assertTrue(ids(0).isEmpty());
    ActivityController<PaintingTaskActivity> painting = PaintingTaskActivityTest.open("places", "house");
    // A single tap on the painting is enough to leave it painted in part.
    PaintingTaskActivityTest.tap(painting.get(), 100, 73);
    painting.pause().stop().destroy(); // leaving saves the progress
    // Polls up to 50 × 100 ms for the open page to pick up the saved progress.
    for (int i = 0; i < 50 && ids(0).isEmpty(); i++) settle(100);
    assertEquals(List.of("house"), ids(0));
  }

  @Test
  public void theSettingsButtonOpensTheSettingsScreenForResult() {
    openMyWorks(new Intent());
    myWorks.requireView().findViewById(R.id.iv_settings).performClick();
    // The settings screen is started for a result, and the test checks the request code the home
    // screen uses.
    ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
    assertEquals(SettingsActivity.class.getName(), next.intent.getComponent().getClassName());
    assertEquals(HomeActivity.REQUEST_CODE_SETTINGS, next.requestCode);
  }
}
