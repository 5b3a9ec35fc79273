/*
 * Tests three of the database's DAOs directly: progress records that replace by id, resource
 * records that merge on save and keep a collect state, and take records from which the count of
 * pictures finished today is derived. Each test reads back through the same database the DAOs
 * write to; the Before method points the context holder at this test's application first.
 */
package com.game.paint.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.game.paint.database.entity.ExecuteState;
import com.game.paint.database.entity.ResourceState;
import com.game.paint.database.entity.TaskTakeInfo;
import java.util.List;
import com.game.paint.utils.AppContextHolder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

  @Before
  public void useThisTestsApplication() {
    // the context holder is a static that still points at the previous test's activity
    AppContextHolder.INSTANCE.setActivity(RuntimeEnvironment.getApplication());
  }

  @Test
  public void progressIsStoredReplacedByStatusAndDeleted() {
    ExecuteStatusDao dao = DatabaseManager.database().executeStatusDao();
    // The second insert for the same id replaces the first, so "1,2" is what is found.
    dao.insert(new ExecuteState("house", "1", "Processing", 5L, 5, 3, 0));
    dao.insert(new ExecuteState("house", "1,2", "Processing", 6L, 5, 4, 0));
    dao.insert(new ExecuteState("sun", "1,2,3", "Done", 7L, 3, 9, 0));
    // Reading through getInstance reaches the same stored rows as database().
    assertEquals("1,2", DatabaseManager.getInstance().executeStatusDao().findById("house").getExecutedRegions());
    List<ExecuteState> processing = dao.getByStatus("Processing");
    assertEquals(1, processing.size());
    assertEquals("house", processing.get(0).getId());
    // deleteById returns the number of rows removed, here 1.
    assertEquals(1, dao.deleteById("house"));
    assertNull(dao.findById("house"));
    // Only the sun is left.
    assertEquals(1, dao.getAll().size());
  }

  @Test
  public void savingABriefAgainKeepsWhatTheNewOneLacksAndCollectingIsFound() {
    app.resource.status.ResourceStatusDao dao = DatabaseManager.database().resourceStatusDao();
    ResourceState first = new ResourceState();
    first.setId("house"); first.setTitle("House"); first.setListKey("places"); first.setDesignerName("me");
    dao.saveInTransaction(first);
    ResourceState again = new ResourceState();
    // The second save sets only id and title; list key and designer name are expected to survive
    // from the first save.
    again.setId("house"); again.setTitle("House 2");
    dao.saveInTransaction(again);
    ResourceState stored = dao.findByIdOnly("house");
    assertEquals("House 2", stored.getTitle());
    assertEquals("places", stored.getListKey());
    assertEquals("me", stored.getDesignerName());

    // Collect state 1 has no rows until updateByIdInTransaction marks the house.
    assertEquals(0, dao.getByCollectStateOnly(1).size());
    dao.updateByIdInTransaction("house", true);
    assertEquals("house", dao.getByCollectStateOnly(1).get(0).getId());
    // Updating an id with no stored row returns -1.
    assertEquals(-1L, dao.updateByIdInTransaction("nothing", true));
  }

  @Test
  public void todayDoneCountCountsOnlyPicturesFinishedSinceMidnight() {
    CalendarDao dao = DatabaseManager.database().calendarDao();
    TaskTakeInfo today = new TaskTakeInfo();
    today.setTaskId("house");
    today.setDoneTime(System.currentTimeMillis());
    dao.updateTakeTaskInfo(today);
    TaskTakeInfo yesterday = new TaskTakeInfo();
    yesterday.setTaskId("sun");
    // 25 hours back is always before today's midnight, so this picture is not counted.
    yesterday.setDoneTime(System.currentTimeMillis() - 25L * 3600 * 1000);
    dao.updateTakeTaskInfo(yesterday);
    TaskTakeInfo unfinished = new TaskTakeInfo();
    unfinished.setTaskId("boat");
    // With no done time set, the boat is stored but not counted as finished.
    dao.updateTakeTaskInfo(unfinished);
    assertEquals(3, dao.getTakeTaskInfos().size());
    // Of the three rows only the house, finished now, counts as done today.
    assertEquals(1, DatabaseManager.database().taskDao().getTodayDoneCount());
    assertEquals(1, dao.deleteById("house"));
    // Removing the house brings today's count back to 0.
    assertEquals(0, DatabaseManager.database().taskDao().getTodayDoneCount());
  }
}
