/*
 * Captures the last page a PageKeyedDataSource delivers, so that a test can call loadInitial or
 * loadAfter directly and then read back the items and the next page key. Each callback replaces
 * items and next instead of appending to them.
 */
package app.paint.daily;

import androidx.paging.PageKeyedDataSource;
import com.game.paint.data.PaintingTaskBrief;
import java.util.ArrayList;
import java.util.List;

/** Records what a PageKeyedDataSource hands its callbacks. */
final class PagingCallbacks {
  /**
   * The items of the latest page delivered; null until a callback has run.
   */
  List<PaintingTaskBrief> items;
  /**
   * The next page key from the latest callback; null means no next page.
   */
  Integer next;

  List<String> ids() {
    List<String> ids = new ArrayList<>();
    for (PaintingTaskBrief b : items) ids.add(b.getId());
    return ids;
  }

  /**
   * Both onResult forms record the page the same way; position, totalCount and the previous key
   * are ignored.
   */
  PageKeyedDataSource.LoadInitialCallback<Integer, PaintingTaskBrief> initial() {
    return new PageKeyedDataSource.LoadInitialCallback<Integer, PaintingTaskBrief>() {
      @Override public void onResult(List<? extends PaintingTaskBrief> data, int position, int totalCount, Integer previousPageKey, Integer nextPageKey) {
        items = new ArrayList<>(data); next = nextPageKey;
      }
      @Override public void onResult(List<? extends PaintingTaskBrief> data, Integer previousPageKey, Integer nextPageKey) {
        items = new ArrayList<>(data); next = nextPageKey;
      }
    };
  }

  PageKeyedDataSource.LoadCallback<Integer, PaintingTaskBrief> after() {
    return new PageKeyedDataSource.LoadCallback<Integer, PaintingTaskBrief>() {
      // For loadAfter, the adjacent key is the key of the following page, so it is stored as next.
      @Override public void onResult(List<? extends PaintingTaskBrief> data, Integer adjacentPageKey) {
        items = new ArrayList<>(data); next = adjacentPageKey;
      }
    };
  }
}
