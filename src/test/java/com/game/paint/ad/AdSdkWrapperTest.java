package com.game.paint.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.paint.activity.BaseActivityTest;
import com.game.paint.activity.HomeActivity;
import com.game.paint.testing.ServerTestBase;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdSdkWrapperTest extends ServerTestBase {

  /** The preload runs once a process: a new process is what each test stands for. */
  @Before
  public void freshProcess() throws Exception {
    java.lang.reflect.Field preloaded = AdSdkWrapper.class.getDeclaredField("adsPreloaded");
    preloaded.setAccessible(true);
    ((java.util.concurrent.atomic.AtomicBoolean) preloaded.get(null)).set(false);
  }

  /** The application starts the ad SDKs; once they report ready the home screen preloads the full-screen ads. */
  @Test
  public void theSdksStartWithTheAppAndHomePreloadsTheInterstitialAndRewardedAds() {
    Robolectric.buildActivity(HomeActivity.class).setup();
    settle(3000);
    assertTrue(AdSdkWrapper.INSTANCE.isSdkInitialized());
    assertTrue("interstitial", AdSettings.INSTANCE.getInterstitialSpace().isLoaded());
    assertTrue("rewarded", AdSettings.INSTANCE.getRewardSpace().isLoaded());
  }

  private static boolean returnAfter(ActivityController<HomeActivity> c, long awayMillis) throws InterruptedException {
    BaseActivityTest.backgroundAndReturn(c, awayMillis);
    return c.get().getSupportFragmentManager().findFragmentByTag("resume_fullscreen_ad") != null;
  }

  /** With remove-ads owned (set here by the test), neither the interstitial nor the app-open ad shows. */
  @Test
  public void withRemoveAdsOwnedNoInterstitialAndNoAppOpenAdShows() throws Exception {
    ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
    settle(3000);
    returnAfter(c, 0); // the first return loads the app-open ad
    settle(500);
    assertTrue(AdSettings.INSTANCE.getInterstitialSpace().isLoaded());
    assertTrue(AppStateTracker.INSTANCE.isSplashAdLoaded());

    ads.AdManager.getInstance().disable();
    assertFalse("app-open ad", returnAfter(c, 5200));
    int dialogs = ShadowDialog.getShownDialogs().size();
    for (int i = 0; i < 4; i++) {
      boolean[] done = new boolean[1];
      assertFalse(AdSettings.INSTANCE.showInterstitial(c.get(), 100, () -> {
        done[0] = true;
        return kotlin.Unit.INSTANCE;
      }));
      assertTrue("goes on at once", done[0]);
    }
    settle(300);
    assertEquals("no ad dialog", dialogs, ShadowDialog.getShownDialogs().size());

  }

  @After
  public void adsBack() {
    ads.AdManager.getInstance().enableAds();
  }
}
