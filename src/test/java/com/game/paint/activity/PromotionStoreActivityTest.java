/*
 * Robolectric tests for the promotion store screen: the default prices shown and the purchase
 * failures while billing is unavailable, owned items taking effect on hints, ads and the painting
 * screen, and the routes that open the store. The tests share process-wide singletons (the SKU
 * registry, the ad manager, the hint manager and the preferences), so forgetOwnership runs after
 * each test to put ownership, ads and unlimited hints back. Each action is followed by settle
 * before anything is asserted.
 */
package com.game.paint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.billing.BillingOutcome;
import app.billing.Purchase2;
import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.config.AppConfigHolder;
import com.game.paint.database.DatabaseManager;
import com.game.paint.iab.IABRepository;
import com.game.paint.iab.IabSkuRegistry;
import com.game.paint.manager.HintManager;
import com.game.paint.manager.resource.HintResourceManager;
import com.game.paint.testing.ServerTestBase;
import com.game.paint.utils.PalGamesPrefs;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PromotionStoreActivityTest extends ServerTestBase {

  /**
   * Walks the view tree depth-first and joins the text of every TextView, each followed by "|".
   * Other leaf views add nothing, and a TextView's own children are not visited. For example, a
   * layout holding "A" and a group with "B" gives "A|B|".
   */
  private static String allText(View v) {
    if (v instanceof TextView) return ((TextView) v).getText() + "|";
    StringBuilder s = new StringBuilder();
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(allText(((ViewGroup) v).getChildAt(i)));
    }
    return s.toString();
  }

  @Test
  public void theStoreShowsDefaultPricesAndEveryBuyFailsWithAToastWhileBillingIsUnavailable() {
    PromotionStoreActivity store = Robolectric.buildActivity(PromotionStoreActivity.class,
        PromotionStoreActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), false, "test")).setup().get();
    settle(1500);
    String shown = allText(store.findViewById(android.R.id.content));
    // Each price is checked only as a substring of the joined text, so neither its order nor the
    // view that holds it is asserted.
    for (String price : new String[] {"$0.99", "$5.99", "$9.99", "$6.99", "$39.99"}) {
      assertTrue(price + " in " + shown, shown.contains(price));
    }
    int[] buttons = {R.id.store_12_hint_btn_layout, R.id.store_100_hint_btn_layout, R.id.store_unlimited_hint_btn_layout,
        R.id.store_one_time_purchase_btn_layout, R.id.subscription_btn_layout};
    // After button i exactly i + 1 toasts must exist, so a button that shows no toast, or two,
    // fails at its own index.
    for (int i = 0; i < buttons.length; i++) {
      store.findViewById(buttons[i]).performClick();
      settle(1500);
      assertEquals("button " + i, i + 1, ShadowToast.shownToastCount());
      assertEquals("Purchase failed", ShadowToast.getTextOfLatestToast());
    }
    // After all five failed buys, no non-consumable SKU may count as owned and ads must still be
    // on.
    for (String sku : IabSkuRegistry.INSTANCE.getNonConsumableSkus()) assertFalse(IabSkuRegistry.INSTANCE.isPurchased(sku));
    assertTrue(ads.AdManager.getInstance().isEnabled());
  }

  /**
   * Passes an acknowledgement with response code 0 for a single SKU to the app's purchase
   * handling, with the token and order id built from the SKU, and then lets the result spread for
   * 500 ms.
   */
  private static void own(String sku) {
    IABRepository.Companion.getInstance(RuntimeEnvironment.getApplication()).onAcknowledgeResponse(
        new BillingOutcome(0, "ok"), new Purchase2(List.of(sku), "token-" + sku, false, 1, 1, "order-" + sku));
    settle(500);
  }

  /** Ownership is set by test code alone (the stand-in billing answers unpaid), through the app's purchase handling. */
  @Test
  public void ownedItemsTakeEffectHintsAddedRemoveAdsUnlimitedHintsAndVip() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // The starting count falls back to the default limit when no count is stored, so the +12 check
    // holds whatever earlier tests left behind.
    int before = PalGamesPrefs.INSTANCE.getInt(HintResourceManager.HINT_COUNT_KEY, HintManager.DEFAULT_HINT_LIMIT);
    // A consume response for the 12-hint SKU must add exactly 12: a start of 3 must become 15 in
    // the live hint count.
    IABRepository.Companion.getInstance(app).onConsumeResponse(
        new Purchase2(List.of(IabSkuRegistry.SKU_12_HINTS), "token-12", false, 1, 1, "order-12"));
    settle(300);
    assertEquals(before + 12, (int) HintManager.INSTANCE.getHintCountLive().getValue());

    // These three non-consumable SKUs are the ones forgetOwnership deletes again.
    own(IabSkuRegistry.SKU_REMOVE_ADS);
    own(IabSkuRegistry.SKU_UNLIMITED_HINTS);
    own(IabSkuRegistry.SKU_YEARLY);
    assertTrue(IabSkuRegistry.INSTANCE.isPurchased(IabSkuRegistry.SKU_REMOVE_ADS));

    PaintingTaskActivity painting = PaintingTaskActivityTest.open("places", "boat", "gallery").get();
    settle(500);
    // With remove-ads owned, the painting screen must show no entry dialog, no unlock dialog and
    // no test banner, and the ad manager must be off.
    assertNull("no entry ad", painting.getSupportFragmentManager().findFragmentByTag("ImageAdUnlockDialog"));
    assertFalse(ads.AdManager.getInstance().isEnabled());
    assertNull("no unlock ad", painting.getSupportFragmentManager().findFragmentByTag("unlock_image"));
    assertNull("no banner", findText(painting.findViewById(R.id.banner_ad), "Test ad banner"));
    assertEquals(app.getString(R.string.painting_hint_unlimited), PaintingTaskActivityTest.text(painting, R.id.tv_hint));
    // The skip-ad preference is checked only after the store has been opened with these items
    // owned, so the assertion depends on that start.
    Robolectric.buildActivity(PromotionStoreActivity.class,
        PromotionStoreActivity.Companion.createIntent(app, false, "test")).setup();
    settle(500);
    assertTrue("VIP", PalGamesPrefs.INSTANCE.getBoolean(app, PalGamesPrefs.skipAdKey, false));
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void theStoreOpensOnTheSecondHomeStartWhenConfiguredAndFromThePaintingScreensButton() throws Exception {
    // The finally block turns the flag back off, so later tests that start HomeActivity do not see
    // the store opened.
    AppConfigHolder.getConfig().setPromotionVipAtStart(true);
    try {
      // The first home start must launch nothing. Only the second one must launch the store,
      // tagged "app_open_rule", so the number of starts matters.
      assertNull(shadowOf(Robolectric.buildActivity(HomeActivity.class).setup().get()).getNextStartedActivity());
      Intent second = shadowOf(Robolectric.buildActivity(HomeActivity.class).setup().get()).getNextStartedActivity();
      assertEquals(PromotionStoreActivity.class.getName(), second.getComponent().getClassName());
      assertEquals("app_open_rule", second.getStringExtra(PromotionStoreActivity.EXTRA_FROM));
    } finally {
      AppConfigHolder.getConfig().setPromotionVipAtStart(false);
    }
    // The store button on the painting screen opens the store with the source "store_btn", with no
    // config flag involved.
    PaintingTaskActivity painting = PaintingTaskActivityTest.open("nature", "tree").get();
    painting.findViewById(R.id.tv_store).performClick();
    Intent store = shadowOf(painting).getNextStartedActivity();
    assertEquals(PromotionStoreActivity.class.getName(), store.getComponent().getClassName());
    assertEquals("store_btn", store.getStringExtra(PromotionStoreActivity.EXTRA_FROM));
  }

  /**
   * Deletes the ownership rows stored for the three owned SKUs, re-enables ads and turns unlimited
   * hints off, so the next test starts with nothing owned.
   */
  @After
  public void forgetOwnership() {
    for (String sku : new String[] {IabSkuRegistry.SKU_REMOVE_ADS, IabSkuRegistry.SKU_UNLIMITED_HINTS, IabSkuRegistry.SKU_YEARLY}) {
      DatabaseManager.database().iabInfoDao().deleteById(sku);
    }
    // The registry is refreshed after the rows are deleted so that isPurchased reflects their
    // removal.
    IabSkuRegistry.INSTANCE.refresh();
    ads.AdManager.getInstance().enableAds();
    HintManager.INSTANCE.setUnlimitedHints(RuntimeEnvironment.getApplication(), false);
    settle(100);
  }
}
