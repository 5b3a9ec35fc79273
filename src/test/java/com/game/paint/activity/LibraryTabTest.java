package com.game.paint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.testing.ServerTestBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryTabTest extends ServerTestBase {

  /** The shown list of the Library tab's current category. */
  private static RecyclerView shownList(View root) {
    if (!root.isShown()) return null;
    if (root instanceof RecyclerView && root.getId() == R.id.rv_painting_task_list) return (RecyclerView) root;
    if (root instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) root;
      for (int i = 0; i < g.getChildCount(); i++) {
        RecyclerView found = shownList(g.getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }

  @Test
  public void categoriesFromServerAsTabsAndTapOnAPictureOpensThePaintingScreen() {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    settle(800);
    View tabs = home.findViewById(R.id.customTabLayout);
    for (String category : new String[] {"Places", "Nature", "All"}) {
      assertNotNull(category, findText(tabs, category));
    }

    RecyclerView list = shownList(home.getWindow().getDecorView());
    assertNotNull(list);
    assertTrue(list.getAdapter().getItemCount() >= 3);
    RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
    first.itemView.performClick();
    settle(200);

    Intent next = shadowOf(home).getNextStartedActivity();
    assertNotNull(next);
    assertEquals(PaintingTaskActivity.class.getName(), next.getComponent().getClassName());
  }
}
