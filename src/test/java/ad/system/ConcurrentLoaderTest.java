package ad.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.game.paint.ad.AdConfigReader;
import com.game.paint.ad.AdmobInterstitial;
import com.game.paint.testing.ServerTestBase;
import com.lib.ad.controllers.MADAdController;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConcurrentLoaderTest extends ServerTestBase {

  /** Loads the space and returns the outcomes its listener got. */
  private static List<String> load(AdSpace space) {
    List<String> outcomes = new ArrayList<>();
    space.load(Robolectric.buildActivity(Activity.class).setup().get(), new MADAdController.AdLoadResultListener() {
      @Override
      public void onAdLoaded(Object ad) {
        outcomes.add("loaded");
      }

      @Override
      public void onAdFailed(String msg) {
        outcomes.add("failed");
      }
    });
    settle(1500);
    return outcomes;
  }

  /** An interstitial unit; an empty id never fills. */
  private static AdmobInterstitial unit(String id) {
    return new AdmobInterstitial(id, false, false, null, -1);
  }

  /** The waterfall: a unit that fails does not fail the space while a later unit fills; only when all fail is one failure reported. */
  @Test
  public void aFailedUnitFallsThroughToTheNextAndOnlyAllFailingFailsTheSpace() {
    settle(1000); // the ad SDK starts with the application
    String id = AdConfigReader.INSTANCE.getAdUnitId("admob_inter_ad");
    AdSpace space = new AdSpace(List.of(unit(""), unit(id)));
    assertEquals(List.of("loaded"), load(space));
    assertTrue(space.isLoaded());

    AdSpace empty = new AdSpace(List.of(unit(""), unit("")));
    assertEquals(List.of("failed"), load(empty));
    assertFalse(empty.isLoaded());
  }
}
