/*
 * Tests the picture manager against the content server that ServerTestBase serves. Each test saves
 * a category's briefs as the lists do, then loads a picture through the manager's LiveData and
 * polls settle until data arrives. The tests then save progress and check the database row, reload
 * it after clearing the cache, and delete it, with results coming back through callbacks.
 * Callbacks are awaited by polling, with a null entry meaning no answer yet.
 */
package com.game.paint.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.MutableLiveData;
import com.game.paint.data.ExecuteStatus;
import com.game.paint.data.PaintingTask;
import com.game.paint.data.PaintingTaskBrief;
import com.game.paint.database.DatabaseManager;
import com.game.paint.database.entity.ExecuteState;
import com.game.paint.manager.resource.PaintingTaskBriefLoader;
import com.game.paint.manager.resource.Resource;
import com.game.paint.request.RequestManager;
import com.game.paint.testing.ServerTestBase;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaintingTaskManagerTest extends ServerTestBase {

  /**
   * The manager's cache lives for the process, so entries left by another test would otherwise be
   * served without loading.
   */
  @Before
  public void nothingLoadedYet() {
    PaintingTaskManager.Companion.removeCachedResource("house", null);
    PaintingTaskManager.Companion.removeCachedResource("sun", null);
  }

  /** The category's pictures as the lists store them (with their download address). */
  private static void saveBriefs(String category) throws Exception {
    // Fetches page 1 of the category at 10 per page. Each brief carries the download address the
    // manager later uses to fetch the picture.
    for (PaintingTaskBrief b : RequestManager.getApi().getPaintingTaskList2(category, 1, 10).execute().body().data.getFullList()) {
      PaintingTaskHelper.INSTANCE.save(b);
    }
  }

  private static PaintingTask load(String id) {
    MutableLiveData<Resource<PaintingTask>> live =
        PaintingTaskManager.Companion.getPaintingTask(RuntimeEnvironment.getApplication(), id, null);
    // This waits up to 100 rounds of 50 ms and returns as soon as the Resource holds data. On
    // timeout, the last Resource is shown in the error.
    for (int i = 0; i < 100; i++) {
      settle(50);
      if (live.getValue() != null && live.getValue().getData() != null) return live.getValue().getData();
    }
    throw new AssertionError("not loaded: " + live.getValue());
  }

  @Test
  public void aPictureDownloadsWithItsSectionsAndKeepsItsSavedProgressUntilDeleted() throws Exception {
    saveBriefs("places");
    PaintingTask house = load("house");
    assertEquals(3, house.getSectionGroups().size());
    assertEquals(5, house.getSectionCount());
    assertEquals(5, house.outlineShapes().size());

    house.getExecutedRegions().add(1);
    house.getExecutedRegions().add(3);
    house.setExecuteStatus(ExecuteStatus.Processing);
    // Index 0 holds the save callback's answer and index 1 the delete callback's; null means it
    // has not called back yet.
    Boolean[] result = new Boolean[2];
    // True means the save was accepted. Its outcome arrives later through the callback, which is
    // awaited for up to 100 rounds of 100 ms.
    assertTrue(PaintingTaskManager.Companion.saveTask(house, null, false, ok -> result[0] = ok, false, false));
    for (int i = 0; i < 100 && result[0] == null; i++) settle(100);
    assertTrue(result[0]);
    ExecuteState stored = DatabaseManager.database().executeStatusDao().findById("house");
    assertEquals("Processing", stored.getStatus());
    assertEquals(5, stored.getSectionCount());

    // loaded afresh (as after a new start), the progress comes back
    PaintingTaskManager.Companion.removeCachedResource("house", null);
    PaintingTask again = load("house");
    // The regions are compared as lists, so they must come back in the order 1, then 3.
    assertEquals(List.of(1, 3), List.copyOf(again.getExecutedRegions()));
    assertEquals(ExecuteStatus.Processing, again.getExecuteStatus());

    assertTrue(PaintingTaskManager.Companion.deleteTask("house", false, true, ok -> result[1] = ok));
    for (int i = 0; i < 100 && result[1] == null; i++) settle(100);
    assertTrue(result[1]);
    // Deleting removes both the stored progress row and the picture's resource state.
    assertNull(DatabaseManager.database().executeStatusDao().findById("house"));
    assertNull(PaintingTaskHelper.INSTANCE.getResourceState("house"));
  }

  @Test
  public void savingAPictureNoLongerLoadedReportsFailureAndStoresNothing() throws Exception {
    saveBriefs("nature");
    PaintingTask sun = load("sun");
    // Dropping the cache before saving means the picture is no longer loaded.
    PaintingTaskManager.Companion.removeCachedResource("sun", null);
    sun.getExecutedRegions().add(1);
    // The flag starts true, so the assertFalse below passes only if the callback already ran with
    // false. No settle runs, so the callback must have been called before saveTask returned.
    boolean[] result = {true};
    assertFalse(PaintingTaskManager.Companion.saveTask(sun, null, false, ok -> result[0] = ok, false, false));
    assertFalse(result[0]);
    assertNull(DatabaseManager.database().executeStatusDao().findById("sun"));
  }

  @Test
  public void deletingAPictureNoLongerLoadedTakesItOffTheInProgressList() throws Exception {
    saveBriefs("places");
    PaintingTask house = load("house");
    house.getExecutedRegions().add(1);
    house.setExecuteStatus(ExecuteStatus.Processing);
    Boolean[] result = new Boolean[2];
    assertTrue(PaintingTaskManager.Companion.saveTask(house, null, false, ok -> result[0] = ok, false, false));
    for (int i = 0; i < 100 && result[0] == null; i++) settle(100);
    PaintingTaskManager.Companion.removeCachedResource("house", null);
    // This is the manager's list of pictures in progress. loadBriefs fills it asynchronously, so
    // membership is polled.
    PaintingTaskBriefLoader inProgress = PaintingTaskManager.Companion.getLocalTaskHolder();
    inProgress.loadBriefs();
    for (int i = 0; i < 100 && !inProgress.containsTask("house"); i++) settle(50);
    assertTrue(inProgress.containsTask("house"));

    PaintingTaskManager.Companion.deleteTask("house", false, true, ok -> result[1] = ok);
    for (int i = 0; i < 100 && result[1] == null; i++) settle(100);
    assertTrue(result[1]);
    // Removal from the list also happens later, so the test polls for up to 50 rounds of 50 ms
    // before checking.
    for (int i = 0; i < 50 && inProgress.containsTask("house"); i++) settle(50);
    assertFalse(inProgress.containsTask("house"));
  }
}
