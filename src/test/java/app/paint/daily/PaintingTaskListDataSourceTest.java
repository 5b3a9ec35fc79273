/*
 * Tests the paging of a picture category against the test server. Pages are requested two items at
 * a time, each next key is fed into the following loadAfter, and an empty page with a null key
 * ends the list. A second test stops the server and expects the first page to come back empty with
 * no next key.
 */
package app.paint.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.paging.PageKeyedDataSource;
import com.game.paint.testing.ServerTestBase;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaintingTaskListDataSourceTest extends ServerTestBase {

  @Test
  public void aCategoryIsPagedByTheRequestedPageAndSizeUntilAnEmptyPage() {
    // The tracker is shared with the source, which records the last page it loaded.
    PaintingTaskDataSourceFactory.PageTracker tracker = new PaintingTaskDataSourceFactory.PageTracker();
    PaintingTaskListDataSource source = new PaintingTaskListDataSource("places", false, false, tracker, "gallery");
    PagingCallbacks first = new PagingCallbacks();
    // A requested load size of 2 with placeholders off, so the first page holds two pictures.
    source.loadInitial(new PageKeyedDataSource.LoadInitialParams<>(2, false), first.initial());
    assertEquals(List.of("house", "flag"), first.ids());
    assertEquals(Integer.valueOf(2), first.next);

    PagingCallbacks second = new PagingCallbacks();
    // The next key from the first page is passed on with the same page size of 2.
    source.loadAfter(new PageKeyedDataSource.LoadParams<>(first.next, 2), second.after());
    // The "places" category has three pictures on the test server, so the second page holds only
    // "boat".
    assertEquals(List.of("boat"), second.ids());
    assertEquals("places", second.items.get(0).getListKey());
    // realFrom joins the source name and the list key with an underscore: "gallery" and "places"
    // give "gallery_places".
    assertEquals("gallery_places", second.items.get(0).getRealFrom());
    assertEquals(2, tracker.getPage());

    PagingCallbacks third = new PagingCallbacks();
    source.loadAfter(new PageKeyedDataSource.LoadParams<>(second.next, 2), third.after());
    // A page past the end comes back empty with a null key, which ends the paging.
    assertTrue(third.items.isEmpty());
    assertNull(third.next);
  }

  @Test
  public void withTheServerStoppedTheFirstPageIsEmptyAndEndsTheList() throws Exception {
    // With the server stopped, the first page is empty and has no next key.
    server.stop();
    try {
      PagingCallbacks page = new PagingCallbacks();
      new PaintingTaskListDataSource("places", false, false, new PaintingTaskDataSourceFactory.PageTracker(), "")
          .loadInitial(new PageKeyedDataSource.LoadInitialParams<>(2, false), page.initial());
      assertTrue(page.items.isEmpty());
      assertNull(page.next);
    } finally {
      // Restarted in finally so that later tests find the server running even if an assertion
      // fails.
      restartServer();
    }
  }
}
