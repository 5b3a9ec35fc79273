/*
 * Checks that the reward-ad offer dialog runs its countdown with ads turned off and then closes
 * with a failure toast and no reward. The test drives time through the main looper's shadow, and
 * the After method turns ads back on so later tests are not left without them.
 */
package com.game.paint.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.ad.RewardAdController;
import com.game.paint.testing.ServerTestBase;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RewardAdLoadingDialogFragmentTest extends ServerTestBase {

  /** With no ad to be had (ads off, set by the test), the hint offer counts down its 10 s, then says so and closes without a reward. */
  @Test
  public void withNoAdTheCountdownRunsOutClosesTheOfferAndGivesNoReward() {
    // Turning ads off means no rewarded ad can load, so the offer can only time out.
    ads.AdManager.getInstance().disable();
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    // Set only if the controller's reward callback runs; it must stay false.
    boolean[] rewarded = new boolean[1];
    RewardAdLoadingDialogFragment offer = RewardAdLoadingDialogFragment.Companion.createInstance(RewardAdLoadingDialogFragment.HINT_TASK);
    offer.setAdListener(new RewardAdController(activity, "hint", () -> {
      rewarded[0] = true;
      return kotlin.Unit.INSTANCE;
    }));
    offer.show(activity.getSupportFragmentManager(), "hint_reward_ad");
    settle(100);
    // After the 100 ms settle and 3.6 s more, about 3.7 s of the 10 s countdown have passed, so
    // the text reads "6".
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
    assertEquals("6", ((TextView) offer.requireView().findViewById(R.id.tv_loading_countdown)).getText().toString());

    // Seven more seconds carry the total past 10 s, when the offer shows the failure toast and
    // removes itself from the fragment manager.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
    assertEquals(activity.getString(R.string.toast_message_unlock_fail_try_again), ShadowToast.getTextOfLatestToast());
    assertNull(activity.getSupportFragmentManager().findFragmentByTag("hint_reward_ad"));
    assertFalse(rewarded[0]);
  }

  @After
  public void adsBack() {
    ads.AdManager.getInstance().enableAds();
  }
}
