package com.game.paint.activity.fragment;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.activity.HomeActivity;
import com.game.paint.adapter.DailyPageAdapter;
import com.game.paint.data.PaintingTaskBrief;
import com.game.paint.database.DatabaseManager;
import com.game.paint.database.entity.ExecuteState;
import com.game.paint.manager.PaintingTaskHelper;
import com.game.paint.manager.PaintingTaskManager;
import com.game.paint.request.RequestManager;
import com.game.paint.tab.TabInfo;
import com.game.paint.testing.ServerTestBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZzDebugTest extends ServerTestBase {
  @Test public void daily() {
    DatabaseManager.database().executeStatusDao().insert(new ExecuteState("heart", "1,2", "Done", 1L, 2, 10, 0));
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    settle(200);
    ((android.view.ViewGroup) home.findViewById(R.id.ll_tab_container)).getChildAt(TabInfo.TAB_INFO_DAILY.ordinal()).performClick();
    settle(1000);
    for (Fragment f : home.getSupportFragmentManager().getFragments()) {
      if (f instanceof DailyFragment) {
        RecyclerView l = f.requireView().findViewById(R.id.daily_list);
        for (PaintingTaskBrief b : ((DailyPageAdapter) l.getAdapter()).getCurrentList()) System.out.println("DBG daily " + b.getId() + " " + b.getExecuteStatus());
      }
    }
    System.out.println("DBG states " + DatabaseManager.database().executeStatusDao().getAll());
  }
  @Test public void works() throws Exception {
    for (PaintingTaskBrief b : RequestManager.getApi().getPaintingTaskList2("places", 1, 10).execute().body().data.getFullList()) PaintingTaskHelper.INSTANCE.save(b);
    DatabaseManager.database().executeStatusDao().insert(new ExecuteState("house", "1,3", "Processing", 2L, 5, 10, 0));
    DatabaseManager.database().executeStatusDao().insert(new ExecuteState("flag", "1,2,3", "Done", 3L, 3, 20, 0));
    PaintingTaskManager.Companion.removeCachedResource("house", null);
    PaintingTaskManager.Companion.getPaintingTask(RuntimeEnvironment.getApplication(), "house", null);
    settle(1000);
    System.out.println("DBG states " + DatabaseManager.database().executeStatusDao().getAll());
    System.out.println("DBG res " + PaintingTaskHelper.INSTANCE.getResourceState("house"));
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra(HomeActivity.KEY_MOVE_TO_PAGE, TabInfo.TAB_INFO_MY_WORKS.ordinal())
        .putExtra(HomeActivity.KEY_MOVE_TO_SUBPAGE_INT, 1)).setup().get();
    settle(1500);
    System.out.println("DBG states2 " + DatabaseManager.database().executeStatusDao().getAll());
    System.out.println("DBG holder0 " + PaintingTaskManager.Companion.getLocalTaskHolder().getResultLiveData().getValue());
    for (Fragment f : home.getSupportFragmentManager().getFragments()) {
      if (f instanceof LocalTaskListContainerFragment) {
        for (Fragment p : f.getChildFragmentManager().getFragments()) {
          RecyclerView l = p.requireView().findViewById(R.id.rv_painting_task_list);
          System.out.println("DBG page " + ((LocalTaskListFragment) p).getPageType() + " vis=" + l.getVisibility() + " " + l.getWidth() + "x" + l.getHeight() + " children=" + l.getChildCount() + " count=" + l.getAdapter().getItemCount() + " shown=" + l.isShown() + " lm=" + l.getLayoutManager() + " attached=" + l.isAttachedToWindow());
        }
      }
    }
  }
}
