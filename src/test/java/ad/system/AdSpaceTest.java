/*
 * Runs ad-space tests under Robolectric against the test server. The first test checks how AdSpace
 * gates a real interstitial unit by frequency and, after a show, by interval. The second drives an
 * AdUnit that always fails and checks the timing and count of its retries on the main looper, and
 * that the last failure reaches the listener.
 */
package ad.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import com.game.paint.ad.AdConfigReader;
import com.game.paint.ad.AdmobInterstitial;
import com.game.paint.testing.ServerTestBase;
import com.lib.ad.controllers.MADAdController;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdSpaceTest extends ServerTestBase {

  /** Frequency 2 lets every second chance show; after a real show the interval blocks even a due chance. */
  @Test
  public void frequencyLetsEverySecondChanceShowAndAShowStartsTheInterval() {
    settle(1000); // the ad SDK starts with the application
    AdSpace space = new AdSpace(List.of(new AdmobInterstitial(
        AdConfigReader.INSTANCE.getAdUnitId("admob_inter_ad"), false, false, null, -1)));
    // Sets a frequency of 2 for test_scene; the calls below pin down the results this gives.
    space.putConfig("inter", "test_scene", 2, 60L, 10);
    List<Boolean> chances = new ArrayList<>();
    // Each canShowFor call counts as one chance: with frequency 2, the first and third calls are
    // refused and the second and fourth are allowed.
    for (int i = 0; i < 4; i++) chances.add(space.canShowFor(true, "test_scene"));
    assertEquals(List.of(false, true, false, true), chances);

    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    space.load(activity, null);
    settle(500);
    assertTrue(space.isLoaded());
    // A one-element array, so that the anonymous listener can record the start.
    boolean[] started = new boolean[1];
    space.show(activity, new MADAdController.AdLoadResultListener() {
      @Override
      public void onAdStarted() {
        started[0] = true;
      }
    }, "test_scene");
    settle(1500);
    assertTrue(started[0]);
    // After the show, the next chance is the first of a new pair and is refused by frequency
    // alone.
    assertFalse(space.canShowFor(true, "test_scene"));
    assertFalse("due by frequency, but within the interval", space.canShowFor(true, "test_scene"));
  }

  /** A unit that never fills, to watch its retries. */
  static class NoFillUnit extends AdUnit {
    /**
     * Counts every loadAd call, the retries included.
     */
    int loads;
    MADAdController.AdLoadResultListener listener;

    NoFillUnit() {
      // With these arguments the test expects two retries after the first load, so three loads in
      // all.
      super("no_fill", false, true, 2);
    }

    @Override
    public void loadAd(Context context) {
      loads++;
      // Fails at once on each attempt and passes the failure, with the saved listener, to the base
      // class.
      onLoadFailed(context, "no fill", listener);
    }

    @Override
    public void load(Context context, MADAdController.AdLoadResultListener l) {
      // The listener is kept so that retries started through loadAd still report to it.
      listener = l;
      loadAd(context);
    }

    @Override
    public boolean isLoaded() {
      return false;
    }

    @Override
    public void show(Context context, MADAdController.AdLoadResultListener l, String extra) {}
  }

  @Test
  public void aFailedLoadIsRetriedAfter2ThenAfter4SecondsAndTheFinalFailureIsReported() {
    NoFillUnit unit = new NoFillUnit();
    String[] failed = new String[1];
    unit.load(RuntimeEnvironment.getApplication(), new MADAdController.AdLoadResultListener() {
      @Override
      public void onFail(String msg) {
        failed[0] = msg;
      }
    });
    // Cumulative times are 1.9 s, 2.1 s, 5.8 s and 6.2 s. The second load comes about 2 s after
    // the first, and the third about 4 s after that, near 6 s.
    int[] expectedLoads = {1, 2, 2, 3};
    long[] waits = {1900, 200, 3700, 400};
    for (int i = 0; i < waits.length; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waits[i]));
      assertEquals("after step " + i, expectedLoads[i], unit.loads);
    }
    assertEquals("no fill", failed[0]);
    // Two further minutes pass with no fourth load, so the retries end after the third attempt.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
    assertEquals(3, unit.loads);
  }
}
