/*
 * Checks where LibraryTaskListResource gets its category list. With the content server stopped and
 * nothing stored yet, it still yields places, nature and all. Once a list is stored under STORED,
 * that list is served. After the server is back, the server's list is served and written under
 * STORED. The refresh helper polls the resource's live data until a SUCCESS result appears.
 */
package com.game.paint.manager.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.game.paint.tasklist.TaskCategory;
import com.game.paint.testing.ServerTestBase;
import com.game.paint.utils.PalGamesPrefs;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryTaskListResourceTest extends ServerTestBase {

  private static final String STORED = "PalGames_prefLibraryTaskList";

  /** The category ids a fresh resource publishes after a refresh. */
  private static List<String> refresh() {
    LibraryTaskListResource resource = new LibraryTaskListResource("");
    resource.refreshTaskCategoryList(RuntimeEnvironment.getApplication(), true, false);
    // Sixty rounds of settle(50) allow roughly three seconds before the refresh counts as failed.
    for (int i = 0; i < 60; i++) {
      settle(50);
      Resource<List<TaskCategory>> r = resource.getTaskListLiveData().getValue();
      // A null value, or any status other than SUCCESS, means the refresh has not finished, so the
      // loop keeps waiting.
      if (r != null && r.getStatus() == Status.SUCCESS) {
        List<String> ids = new ArrayList<>();
        for (TaskCategory c : r.getData()) ids.add(c.getTaskId());
        return ids;
      }
    }
    // The last value seen goes into the message, so a timeout shows whether it stayed null or
    // stuck in another status.
    throw new AssertionError("no list: " + resource.getTaskListLiveData().getValue());
  }

  @Test
  public void offlineTheStoredListIsServedElseTheBundledOneAndOnlineTheServersIsStored() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    settle(300); // the start's gallery preload has run
    // With the server stopped, the fetch cannot succeed, and only offline sources remain.
    server.stop();
    try {
      assertEquals(List.of("places", "nature", "all"), refresh());
      // This uses the same cate_List shape the server answers with, but holds one category, so
      // getting only nature back shows the stored copy was used.
      PalGamesPrefs.INSTANCE.putString(app, STORED,
          "{\"cate_List\":[{\"id\":\"nature\",\"name\":{\"default\":\"Nature\"},\"channel\":[\"organic\"]}]}");
      assertEquals(List.of("nature"), refresh());
    } finally {
      // This binds the same port again and resets paint.content.baseUrl.
      restartServer();
    }
    assertEquals(List.of("places", "nature", "all"), refresh());
    // The extra settle gives the storing of the fetched list time to finish before preferences are
    // read.
    settle(200);
    // Only the server's list has places, so this shows the one-category value was replaced.
    assertTrue(PalGamesPrefs.INSTANCE.getString(app, STORED).contains("\"places\""));
  }
}
