package com.game.paint.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.game.paint.testing.ServerTestBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseActivityTest extends ServerTestBase {

  /** The app goes to the background for the given real time, then comes back. */
  public static void backgroundAndReturn(ActivityController<HomeActivity> c, long awayMillis) throws InterruptedException {
    c.pause().stop();
    settle(100);
    Thread.sleep(awayMillis); // BaseActivity's interval runs on real time
    c.restart().resume(); // not start(): that leaves the activity marked stopped and the next stop() undispatched
    settle(300);
  }

  @Test
  public void returningAfterTheIntervalShowsTheAppOpenAdButNotSooner() throws Exception {
    ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
    settle(1000);
    backgroundAndReturn(c, 0); // the first return loads the app-open ad
    settle(500);
    assertNull(c.get().getSupportFragmentManager().findFragmentByTag("resume_fullscreen_ad"));

    backgroundAndReturn(c, 2000);
    assertNull("away for less than the interval", c.get().getSupportFragmentManager().findFragmentByTag("resume_fullscreen_ad"));

    // a return can be taken by the app's own bookkeeping (a pending ad flag, the splash counter): at most two
    for (int i = 0; i < 2 && c.get().getSupportFragmentManager().findFragmentByTag("resume_fullscreen_ad") == null; i++) {
      backgroundAndReturn(c, 5200);
    }
    assertNotNull(c.get().getSupportFragmentManager().findFragmentByTag("resume_fullscreen_ad"));
  }
}
