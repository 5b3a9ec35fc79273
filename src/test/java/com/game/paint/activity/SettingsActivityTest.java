/*
 * Robolectric tests for the settings screen: toggles and the highlight pattern are stored and then
 * take effect on music and the painting screen, the cache is cleared only after a confirm dialog,
 * signed-in progress goes to a Firebase document and comes back, the fields the cloud snapshot
 * leaves out are checked, and the rate-us dialog sends five stars to a store page and three stars
 * to a feedback mail. Dialogs are found by their fragment tag. Tests that change process-wide
 * state undo it at their end: the music switch goes back on, and the signed-in tests log out.
 */
package com.game.paint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.LogInSubSystem;
import com.game.paint.database.DatabaseManager;
import com.game.paint.manager.SaveGameDataManager;
import com.game.paint.media.PaintingMp3Manager;
import com.game.paint.model.SaveGameBaseData;
import com.game.paint.testing.ServerTestBase;
import com.game.paint.utils.PalGamesPrefs;
import com.game.paint.view.PaintingTaskView;
import com.google.android.gms.auth.api.identity.LocalAccountSignInActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsActivityTest extends ServerTestBase {

  /**
   * Builds the settings activity from its own newIntent, takes it through setup to the resumed
   * state, and settles for 300 ms so the views show the stored settings.
   */
  private static SettingsActivity openSettings() {
    SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class,
        SettingsActivity.Companion.newIntent(RuntimeEnvironment.getApplication())).setup().get();
    settle(300);
    return s;
  }

  /**
   * Finds the dialog fragment with the given tag and returns its root view. The cast fails if that
   * fragment is not a DialogFragment.
   */
  private static View dialogView(SettingsActivity s, String tag) {
    return PaintingTaskActivityTest.root((DialogFragment) s.getSupportFragmentManager().findFragmentByTag(tag));
  }

  @Test
  public void togglesAndTheHighlightPatternAreStoredAndTakeEffectOnMusicAndThePaintingScreen() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    settle(500); // the music setting is read at start
    SettingsActivity s = openSettings();
    // Each switch is clicked once from its stored state. The assertions below expect music, auto
    // colour change and fill animation all to end up off.
    s.findViewById(R.id.auto_change_color_switch).performClick();
    s.findViewById(R.id.fill_animation_switch).performClick();
    s.findViewById(R.id.music_switch).performClick();
    s.findViewById(R.id.highlight_areas_layout).performClick();
    settle(300);
    View patterns = dialogView(s, "highlight_areas");
    // The blue grid choice is what the painting screen later reports as highlight pattern 3, after
    // tv_continue confirms it.
    patterns.findViewById(R.id.highlight_area_grid_blue).performClick();
    patterns.findViewById(R.id.tv_continue).performClick();
    settle(300);
    assertFalse(PaintingMp3Manager.INSTANCE.isMusicEnabled());
    assertEquals(PaintingMp3Manager.STATE_STOP, PaintingMp3Manager.INSTANCE.getPlayState());
    // Reads the raw preference file and key with a default of true, so a value that was never
    // written fails the check just as a true one would.
    assertFalse(app.getSharedPreferences("PalGames_setting_store", Context.MODE_PRIVATE).getBoolean("PalGames_setting_music", true));
    // A fresh activity has to read the switches back from storage, which shows they were saved and
    // not only drawn.
    SettingsActivity again = openSettings();
    assertFalse(((Checkable) again.findViewById(R.id.music_switch)).isChecked());
    assertFalse(((Checkable) again.findViewById(R.id.auto_change_color_switch)).isChecked());

    PaintingTaskActivity painting = PaintingTaskActivityTest.open("places", "flag").get();
    assertEquals("Music off", PaintingTaskActivityTest.text(painting, R.id.tv_music));
    assertEquals(3, ((PaintingTaskView) painting.findViewById(R.id.painting_task_view)).getHighlightPattern());
    // With fill animation off, the painted section must have no fading section right after the
    // tap.
    PaintingTaskActivityTest.tap(painting, 115, 45); // colour 1 has one section
    assertEquals("Colour 1: 0 left", PaintingTaskActivityTest.text(painting, R.id.tv_color_remaining));
    assertNull("no fill animation", ((PaintingTaskView) painting.findViewById(R.id.painting_task_view)).getFadingSection());
    // The switch is clicked on the second activity, whose state is already known to be off, so
    // music ends up back on.
    again.findViewById(R.id.music_switch).performClick(); // music back on for the other tests
    settle(200);
  }

  @Test
  public void clearCacheEmptiesTheCachedFilesAfterItsConfirm() throws Exception {
    SettingsActivity s = openSettings();
    // The file is created empty, and the assertion fails if one is left over from an earlier run,
    // so the later check starts clean.
    File cached = new File(s.getCacheDir(), "picture.png");
    assertTrue(cached.createNewFile());
    s.findViewById(R.id.clear_cache_layout).performClick();
    settle(200);
    // Opening the dialog alone must not delete anything. Clearing waits for tv_ok.
    assertTrue(cached.exists());
    dialogView(s, "clear_cache").findViewById(R.id.tv_ok).performClick();
    settle(1000);
    assertFalse(cached.exists());
    assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast());
  }

  /**
   * Clicking login must record an IntentSender request, and the next started activity is the
   * account picker. The picker is run through setup, and its result code and intent are fed back
   * to settings under the request's code as an activity result, followed by 1500 ms for the
   * sign-in to finish.
   */
  private static void signIn(SettingsActivity s) {
    s.findViewById(R.id.login_btn).performClick();
    settle(500);
    ShadowActivity.IntentSenderRequest request = shadowOf(s).getLastIntentSenderRequest();
    assertNotNull(request);
    Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    Activity account = Robolectric.buildActivity(LocalAccountSignInActivity.class, picker).setup().get();
    shadowOf(s).callOnActivityResult(request.requestCode, shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());
    settle(1500);
  }

  @Test
  public void signedInProgressGoesToTheCloudAndComesBackAfterLocalDataIsLostThenLogOut() throws Exception {
    SettingsActivity s = openSettings();
    signIn(s);
    assertEquals("Local Player", ((TextView) s.findViewById(R.id.user_name)).getText().toString());
    assertEquals("Log out", ((TextView) s.findViewById(R.id.login_btn)).getText().toString());
    assertNotNull(LogInSubSystem.INSTANCE.getCachedUserId());

    PaintingTaskActivity painting = PaintingTaskActivityTest.open("nature", "heart").get();
    // A single tap fills one region. The 3000 ms wait covers saving it locally and then to the
    // cloud.
    PaintingTaskActivityTest.tap(painting, 71, 80);
    settle(3000); // saved while painting, then to the cloud
    // Removing the local progress row leaves only the cloud copy, which the second sign-in has to
    // bring back.
    DatabaseManager.database().executeStatusDao().deleteById("heart");
    s.findViewById(R.id.login_btn).performClick();
    settle(200);
    // Logging out needs the confirm inside the "log_out" dialog, not just the button click.
    dialogView(s, "log_out").findViewById(R.id.log_out).performClick();
    settle(500);
    assertEquals("Log in", ((TextView) s.findViewById(R.id.login_btn)).getText().toString());
    assertNull("the signed-out account is forgotten", LogInSubSystem.INSTANCE.getCachedUserId());

    // After signing in again the restored row must show one executed region, matching the single
    // tap above.
    signIn(s);
    settle(2000);
    assertEquals("1", DatabaseManager.database().executeStatusDao().findById("heart").getExecutedRegions());
    // Logs out at the end so later tests start signed out.
    s.findViewById(R.id.login_btn).performClick();
    settle(200);
    dialogView(s, "log_out").findViewById(R.id.log_out).performClick();
    settle(500);
  }

  @Test
  public void theCloudSnapshotLeavesOutOwnershipAndOneHoldingNoAdsRestoresNothingPaid() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    SettingsActivity s = openSettings();
    signIn(s);
    PalGamesPrefs prefs = PalGamesPrefs.INSTANCE;
    // Skip-ad is set to true and auto colour change to false before saving, so the snapshot can be
    // checked for which keys it writes.
    prefs.putBoolean(app, PalGamesPrefs.skipAdKey, true);
    prefs.putBoolean(app, PalGamesPrefs.autoChangeColorKey, false);
    SaveGameDataManager.save(app, "app_type_shared_preference");
    // The document path is built from the package name, the current user's uid and the save type,
    // in the named Firestore database.
    DocumentReference doc = FirebaseFirestore.getInstance(FirebaseApp.getInstance(), "palgames-painting-android").document("apps/" + app.getPackageName() + "/users/"
        + FirebaseAuth.getInstance().getCurrentUser().getUid() + "/savedata/app_type_shared_preference");
    // Polls up to 100 times, settling 100 ms each time, until the document has a data field, which
    // is at most about 10 s of settling.
    for (int i = 0; i < 100 && doc.get().getResult().getString("data") == null; i++) settle(100);
    String saved = doc.get().getResult().getString("data");
    assertTrue(saved, saved.contains(PalGamesPrefs.autoChangeColorKey));
    // The snapshot must carry the auto colour change key but must not carry the skip-ad key.
    assertFalse(saved, saved.contains(PalGamesPrefs.skipAdKey));

    // a snapshot from elsewhere that holds "no ads" and unlimited hints
    prefs.putBoolean(app, PalGamesPrefs.skipAdKey, false);
    // The replacement snapshot's time is one minute ahead of now and its source is "other", so it
    // counts as newer than the local data. It sets skip-ad, unlimited hints and auto colour change
    // all to true.
    doc.set(new SaveGameBaseData("app_type_shared_preference", "{\"PalGames_prefSkipAd\":{\"t\":\"b\",\"v\":true},"
        + "\"PalGames_prefGrantUnlimitedHints\":{\"t\":\"b\",\"v\":true},\"PalGames_prefAutoChangeColor\":{\"t\":\"b\",\"v\":true}}",
        System.currentTimeMillis() + 60_000, "other"));
    // The restore runs from onSignedIn. Because auto colour change was false locally, the loop
    // waits until it turns true.
    SaveGameDataManager.onSignedIn(app);
    for (int i = 0; i < 100 && !prefs.getBoolean(app, PalGamesPrefs.autoChangeColorKey, false); i++) settle(100);
    assertTrue("the settings come back", prefs.getBoolean(app, PalGamesPrefs.autoChangeColorKey, false));
    // Skip-ad and unlimited hints must stay false even though the restored snapshot sets them to
    // true.
    assertFalse(prefs.getBoolean(app, PalGamesPrefs.skipAdKey, false));
    assertFalse(prefs.getBoolean(app, PalGamesPrefs.grantUnlimitedHintsKey, false));
    s.findViewById(R.id.login_btn).performClick();
    settle(200);
    dialogView(s, "log_out").findViewById(R.id.log_out).performClick();
    settle(500);
  }

  /**
   * Opens the rate-us dialog, asserts that it is showing and returns it so stars can be picked and
   * the dialog submitted.
   */
  private static Dialog rateUs(SettingsActivity s) {
    s.findViewById(R.id.rate_us_layout).performClick();
    settle(300);
    Dialog d = ShadowDialog.getLatestDialog();
    assertTrue(d.isShowing());
    return d;
  }

  @Test
  public void rateUsWithFiveStarsOpensTheStorePageAndWithThreeAFeedbackMail() {
    SettingsActivity s = openSettings();
    // Submitting without touching a star uses the dialog's initial selection, which must lead to a
    // market details page.
    rateUs(s).findViewById(R.id.submit).performClick();
    settle(300);
    Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertTrue(store.getDataString(), store.getDataString().startsWith("market://details?id="));

    Dialog d = rateUs(s);
    ViewGroup stars = d.findViewById(R.id.rate_us_stars_container);
    View third = stars.getChildAt(2);
    // Takes the centre of the third star in the container's coordinates, since the touch events
    // are sent to the container.
    float x = third.getLeft() + third.getWidth() / 2f, y = third.getTop() + third.getHeight() / 2f;
    long t = SystemClock.uptimeMillis();
    // A down event and an up event 40 ms apart at the same point pick the third star.
    stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    stars.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
    settle(300);
    d.findViewById(R.id.submit).performClick();
    settle(300);
    // Three stars must start a chooser that wraps an ACTION_SENDTO intent with a mailto address.
    Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
    Intent sendTo = mail.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SENDTO, sendTo.getAction());
    assertTrue(sendTo.getDataString(), sendTo.getDataString().startsWith("mailto:"));
  }
}
