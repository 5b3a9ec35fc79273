/*
 * Checks the ads around the painting screen: the banner shows on it and leaving it shows a
 * full-screen interstitial, within a frequency cap and a minimum interval. leavingShowsAnAd opens
 * the tree picture, presses back and reports whether a newly shown, still-open dialog holds test
 * ad text; the test calls it repeatedly to walk through the caps.
 */
package com.game.paint.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.activity.PaintingTaskActivity;
import com.game.paint.activity.PaintingTaskActivityTest;
import com.game.paint.testing.ServerTestBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdSettingsTest extends ServerTestBase {

  /**
   * Searches the view tree depth-first and returns true at the first TextView whose text starts
   * with the test ad prefix.
   */
  private static boolean isAd(View v) {
    if (v instanceof TextView) return ((TextView) v).getText().toString().startsWith("Test ad: ");
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (isAd(((ViewGroup) v).getChildAt(i))) return true;
    }
    return false;
  }

  /** Opens a picture and leaves it at once; true when a full-screen ad showed on the way out. */
  private static boolean leavingShowsAnAd(boolean checkBanner) throws Exception {
    PaintingTaskActivity a = PaintingTaskActivityTest.open("nature", "tree").get();
    if (checkBanner) assertNotNull("banner", findText(a.findViewById(R.id.banner_ad), "Test ad banner"));
    // Only dialogs shown after this count are checked, so ads from earlier leaves are ignored.
    int before = ShadowDialog.getShownDialogs().size();
    a.getOnBackPressedDispatcher().onBackPressed();
    settle(300);
    boolean ad = false;
    for (Dialog d : ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size())) {
      ad |= d.isShowing() && isAd(d.getWindow().getDecorView());
    }
    // While the ad is on screen the activity has not finished yet; it finishes only once the ad
    // has closed.
    if (ad) assertFalse("leaves once the ad closed", a.isFinishing());
    settle(1500);
    assertTrue(a.isFinishing());
    return ad;
  }

  @Test
  public void thePaintingScreenShowsTheBannerAndLeavingItShowsTheInterstitialWithinItsCaps() throws Exception {
    boolean shown = leavingShowsAnAd(true);
    // Up to three more leaves are allowed before the first interstitial is due.
    for (int i = 0; i < 3 && !shown; i++) shown = leavingShowsAnAd(false);
    assertTrue("an interstitial between screens", shown);
    // The leave right after an ad shows none, per the frequency of 2.
    assertFalse("frequency 2", leavingShowsAnAd(false));
    // The next leave is due by frequency but still within the 60 s interval, so again no ad.
    assertFalse("due by frequency, but within the 60 s interval", leavingShowsAnAd(false));
  }
}
