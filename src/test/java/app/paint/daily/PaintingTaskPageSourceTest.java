/*
 * Robolectric tests of the daily page source, run against the test server that ServerTestBase
 * supplies. The first test loads one first page for the module and checks three things: the order
 * of the day rows, the month label rows (rows whose id is empty), and the next page key. It also
 * checks the list key that loading records for a picture's resource state. The second test fills
 * the shared daily cache with a page fetched from the server, then stops the server, so the cache
 * is the only possible source. The @Before step empties that cache, so each test starts with no
 * preloaded page.
 */
package app.paint.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.paging.PageKeyedDataSource;
import com.game.paint.ModuleCache;
import com.game.paint.PreviewLoader;
import com.game.paint.data.PaintingTaskBrief;
import com.game.paint.manager.PaintingTaskHelper;
import com.game.paint.request.RequestManager;
import com.game.paint.testing.ServerTestBase;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaintingTaskPageSourceTest extends ServerTestBase {

  private static final String MODULE = "QT6IVy_v5N";

  @Before
  public void noPreloadedPage() {
    settle(300); // the start's preload has run
    // Clearing only after the settle matters: a preload from the app's start that finished later
    // would refill the cache, and the first test would then be served from the cache instead of
    // the server.
    PreviewLoader.Companion.getDailyCache().setDailyItems(null);
  }

  /**
   * Each call builds a fresh source and asks for an initial page of requested size 10 with
   * placeholders off. The test reads the collected items and next key straight after the call
   * returns.
   */
  private static PagingCallbacks firstPage() {
    PagingCallbacks page = new PagingCallbacks();
    new PaintingTaskPageSource(MODULE).loadInitial(new PageKeyedDataSource.LoadInitialParams<>(10, false), page.initial());
    return page;
  }

  @Test
  public void futureDaysAreDroppedAndEachEarlierMonthGetsOneLabelRow() {
    PagingCallbacks page = firstPage();
    List<String> days = new ArrayList<>();
    List<String> labelMonths = new ArrayList<>();
    List<String> earlierMonths = new ArrayList<>();
    // A row with an empty id is a month label; every other row is a day.
    for (PaintingTaskBrief b : page.items) {
      String month = b.getYear() + "-" + b.getMonth();
      if (b.getId().isEmpty()) {
        labelMonths.add(month);
      } else {
        // The first day (today) is skipped. Each later day's month is recorded once, in the order
        // it first appears, and that list must match the label rows' months in the same order.
        if (!days.isEmpty() && !earlierMonths.contains(month)) earlierMonths.add(month);
        days.add(b.getId());
      }
    }
    // tomorrow's flag is left out; today's sun comes first, before any label
    assertEquals(List.of("sun", "heart", "tree", "boat", "house"), days);
    assertEquals("sun", page.items.get(0).getId());
    // the house is 366 days back: its month of last year gets a label of its own
    assertEquals(earlierMonths, labelMonths);
    // each label stands right before the first day of its month
    for (int i = 0; i < page.items.size(); i++) {
      if (page.items.get(i).getId().isEmpty()) {
        // Reading i + 1 also requires that a label is never the last row; a trailing label would
        // throw and fail the test.
        assertEquals(page.items.get(i).getMonth(), page.items.get(i + 1).getMonth());
      }
    }
    // Having served page 1, the source hands back 2 as the key of the next page.
    assertEquals(Integer.valueOf(2), page.next);
    // Loading the page records this module as the list key of each listed picture; "heart" is
    // checked as an example.
    assertEquals(MODULE, PaintingTaskHelper.INSTANCE.getResourceState("heart").getListKey());
  }

  @Test
  public void thePreloadedPageIsServedOnceThenTheServerIsAsked() throws Exception {
    ModuleCache cache = PreviewLoader.Companion.getDailyCache();
    // Page 1 with up to 50 items is fetched while the server is still up, and is stored as the
    // preloaded daily page. The two flags that follow mark it as loaded and no longer loading.
    cache.setDailyItems(RequestManager.getApi().getModuleItems(MODULE, 1, 50).execute().body().data);
    cache.getDailyLoaded().set(true);
    cache.getDailyLoading().set(false);
    // With the server down, only the cache can answer the first load.
    server.stop();
    try {
      assertEquals("sun", firstPage().items.get(0).getId());
      // The preloaded page is used up by the first load, and the server is down, so the second
      // load gets no items.
      assertTrue(firstPage().items.isEmpty());
    } finally {
      // The server is restarted even when an assertion fails, so later tests can reach it.
      restartServer();
    }
  }
}
