package com.game.paint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.activity.fragment.DailyFragment;
import com.game.paint.activity.fragment.LocalTaskListContainerFragment;
import com.game.paint.activity.fragment.PaintingTaskListContainerFragment;
import com.game.paint.tab.TabInfo;
import com.game.paint.testing.ServerTestBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends ServerTestBase {

  private static Fragment shown(HomeActivity home) {
    for (Fragment f : home.getSupportFragmentManager().getFragments()) {
      if (f.isVisible()) return f;
    }
    return null;
  }

  @Test
  public void tabBarSwitchesFragmentsCreatedOncePerTab() {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    settle(300);
    ViewGroup bar = home.findViewById(R.id.ll_tab_container);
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
    assertSame(library, shown(home));
  }

  @Test
  public void moveToPageExtraOpensThatTabAndIsRemovedOnceRead() {
    Intent intent = new Intent().putExtra(HomeActivity.KEY_MOVE_TO_PAGE, TabInfo.TAB_INFO_DAILY.ordinal());
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    settle(300);
    assertTrue(shown(home) instanceof DailyFragment);
    assertFalse(home.getIntent().hasExtra(HomeActivity.KEY_MOVE_TO_PAGE));
  }
}
