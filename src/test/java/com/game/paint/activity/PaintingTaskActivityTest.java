/*
 * Robolectric tests, with native graphics, of PaintingTaskActivity using pictures from the test
 * server. open() fetches the picture's brief, drops its cached resource, builds the intent as the
 * lists do, waits until the task is loaded and lets the entry animation finish. tap() and touch()
 * send a down and an up event at a point given in picture coordinates. The tests cover filling and
 * saving, finishing a picture, the guides and music button, the exit confirmation, hints and the
 * hint ad, the progress gift, a locked picture, and the entry ad offer. Saved state is shared
 * through DatabaseManager and PalGamesPrefs, so reopening a picture sees what an earlier run left.
 */
package com.game.paint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.ad.AdSettings;
import com.game.paint.data.PaintingTaskBrief;
import com.game.paint.database.DatabaseManager;
import com.game.paint.manager.HintManager;
import com.game.paint.manager.PaintingTaskManager;
import com.game.paint.manager.resource.HintResourceManager;
import com.game.paint.utils.PalGamesPrefs;
import com.game.paint.request.RequestManager;
import com.game.paint.testing.ServerTestBase;
import com.game.paint.view.PaintingTaskView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintingTaskActivityTest extends ServerTestBase {

  public static PaintingTaskBrief brief(String category, String id) throws Exception {
    // Searches page 1, up to 10 items, of the category's full list; a missing id fails with that
    // id as the message.
    for (PaintingTaskBrief b : RequestManager.getApi().getPaintingTaskList2(category, 1, 10).execute().body().data.getFullList()) {
      if (b.getId().equals(id)) return b;
    }
    throw new AssertionError(id);
  }

  /** Opens a picture as the lists do and waits until it is loaded and the entry animation has run. */
  public static ActivityController<PaintingTaskActivity> open(String category, String id) throws Exception {
    return open(category, id, "test");
  }

  public static ActivityController<PaintingTaskActivity> open(String category, String id, String from) throws Exception {
    PaintingTaskManager.Companion.removeCachedResource(id, null); // loaded as after a new start of the app
    // The source string goes in both source positions of buildIntent; the three optional arguments
    // are null.
    ActivityController<PaintingTaskActivity> c = Robolectric.buildActivity(PaintingTaskActivity.class,
        PaintingTaskActivity.Companion.buildIntent(RuntimeEnvironment.getApplication(), brief(category, id), from,
            null, null, null, from)).setup();
    PaintingTaskView view = c.get().findViewById(R.id.painting_task_view);
    // Polls up to 100 times with settle(100), about 10 s, for the view to receive its task.
    for (int i = 0; i < 100 && view.getTask() == null; i++) settle(100);
    assertNotNull("picture not loaded", view.getTask());
    // 1600 ms covers the entry animation.
    settle(1600);
    return c;
  }

  /** A finger tap on the painting at a point of the picture. */
  public static void tap(PaintingTaskActivity a, float x, float y) {
    touch(a, x, y);
    settle(50);
  }

  /** The touch alone: the fill happens on the finger's lift. */
  private static void touch(PaintingTaskActivity a, float x, float y) {
    PaintingTaskView view = a.findViewById(R.id.painting_task_view);
    // toView maps a point of the picture to view pixels, so the test's coordinates do not depend
    // on the view's size or zoom.
    PointF p = view.toView(x, y);
    long t = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
    // The up comes 40 ms after the down at the same point: a short tap, not a drag.
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, p.x, p.y, 0));
  }

  /** The views of a shown dialog fragment. */
  public static View root(DialogFragment f) {
    // A dialog fragment without its own view is drawn through its dialog's window, so its views
    // are found there.
    return f.getView() != null ? f.getView() : f.getDialog().getWindow().getDecorView();
  }

  public static String text(PaintingTaskActivity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  @Test
  public void tapFillsOnlySectionsOfTheChosenColourAndTheFillsSurviveReopening() throws Exception {
    ActivityController<PaintingTaskActivity> c = open("nature", "tree");
    PaintingTaskActivity a = c.get();
    assertEquals(View.GONE, a.findViewById(R.id.loading_scene).getVisibility());
    assertEquals("0%", text(a, R.id.tv_painting_progress));
    // Before any fill, colour 1 is chosen with two of its sections open.
    assertEquals("Colour 1: 2 left", text(a, R.id.tv_color_remaining));

    tap(a, 100, 155); // the trunk is colour 2, colour 1 is chosen
    assertEquals("0%", text(a, R.id.tv_painting_progress));
    tap(a, 70, 75);
    // 33% fits one of three sections counted equally: colour 1's two sections and the trunk.
    assertEquals("33%", text(a, R.id.tv_painting_progress));
    assertEquals("Colour 1: 1 left", text(a, R.id.tv_color_remaining));
    tap(a, 70, 75); // already filled
    assertEquals("33%", text(a, R.id.tv_painting_progress));

    c.pause().stop().destroy();
    settle(500);
    // Leaving saves the filled region ids, here only region 1.
    assertEquals("saved on leaving", "1", DatabaseManager.database().executeStatusDao().findById("tree").getExecutedRegions());
    PaintingTaskActivity again = open("nature", "tree").get();
    assertEquals("33%", text(again, R.id.tv_painting_progress));
    // The reopened picture restores region 1 as filled.
    assertTrue(((PaintingTaskView) again.findViewById(R.id.painting_task_view)).getTask().getExecutedRegions().contains(1));
  }

  @Test
  public void fillingEverySectionMovesToTheNextColourThenSavesDoneAndShowsTheFinishingScreen() throws Exception {
    PaintingTaskActivity a = open("nature", "heart").get();
    // Two taps fill both colour 1 sections of the heart, which moves the choice to colour 2 with
    // one section left.
    tap(a, 71, 80);
    tap(a, 128, 80);
    assertEquals("Colour 2: 1 left", text(a, R.id.tv_color_remaining));
    // The last section completes the picture; 800 ms lets the finishing screen replace the
    // painting view.
    tap(a, 100, 187);
    settle(800);

    assertNull(a.findViewById(R.id.painting_task_view));
    assertNotNull(a.findViewById(R.id.tv_continue));
    assertEquals("Done", DatabaseManager.database().executeStatusDao().findById("heart").getStatus());
    // Finishing adds the id to the set that the home screen compares with the rate-us threshold.
    assertTrue("counted for rate us", PalGamesPrefs.INSTANCE.getStringSet(a, PalGamesPrefs.taskFinishIdSetKey).contains("heart"));
    a.findViewById(R.id.tv_continue).performClick();
    settle(200);
    // Continue finishes the activity.
    assertTrue(a.isFinishing());
  }

  @Test
  public void guidesShowOnceTheMusicButtonTogglesAndLeavingAPaintedPictureAsksFirstThenSaves() throws Exception {
    PaintingTaskActivity a = open("places", "house").get();
    String music = text(a, R.id.tv_music);
    // The music button's label changes on each click, and the second click brings it back to its
    // first text.
    a.findViewById(R.id.tv_music).performClick();
    for (int i = 0; i < 50 && music.equals(text(a, R.id.tv_music)); i++) settle(100); // saved off the main thread
    assertNotEquals(music, text(a, R.id.tv_music));
    a.findViewById(R.id.tv_music).performClick();
    for (int i = 0; i < 50 && !music.equals(text(a, R.id.tv_music)); i++) settle(100);
    // On a first opening the paint guide is visible.
    assertEquals(View.VISIBLE, a.findViewById(R.id.paint_guide).getVisibility());
    touch(a, 100, 73); // checked at once: the hint guide hides itself after 3 s
    assertEquals(View.GONE, a.findViewById(R.id.paint_guide).getVisibility());
    assertEquals(View.VISIBLE, a.findViewById(R.id.hint_guide).getVisibility());
    // The touch also starts a fill, whose section fades in.
    assertNotNull("the fill fades in", ((PaintingTaskView) a.findViewById(R.id.painting_task_view)).getFadingSection());

    // Back on a painted picture opens the exit confirmation instead of finishing at once.
    a.getOnBackPressedDispatcher().onBackPressed();
    settle(200);
    DialogFragment confirm = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("exit_confirm");
    assertNotNull(confirm);
    assertFalse(a.isFinishing());
    root(confirm).findViewById(R.id.tv_exit).performClick();
    settle(1500);
    assertTrue(a.isFinishing());
    // Exiting saves the picture as Processing, not Done.
    assertEquals("Processing", DatabaseManager.database().executeStatusDao().findById("house").getStatus());
    // Reopened, the paint guide stays hidden: it is shown only once.
    assertEquals(View.GONE, open("places", "house").get().findViewById(R.id.paint_guide).getVisibility());
  }

  @Test
  public void aHintPointsAtAnOpenSectionAndUsesOneAndWithNoneLeftTheAdOfferAddsHints() throws Exception {
    PaintingTaskActivity a = open("nature", "sun").get();
    PaintingTaskView view = a.findViewById(R.id.painting_task_view);
    // The stored hint count, or DEFAULT_HINT_LIMIT if none has been stored yet.
    int before = PalGamesPrefs.INSTANCE.getInt(HintResourceManager.HINT_COUNT_KEY, HintManager.DEFAULT_HINT_LIMIT);
    a.findViewById(R.id.tv_hint).performClick();
    settle(100);
    // One hint used: the label drops by one, for example from "Hint 3" to "Hint 2".
    assertEquals("Hint " + (before - 1), text(a, R.id.tv_hint));
    assertNotNull(view.getHintSection());
    // The hinted section is one not yet filled.
    assertFalse(view.getTask().getExecutedRegions().contains(view.getHintSection().getId()));
    a.findViewById(R.id.tv_hint).performClick(); // the hint still shown: a further tap uses none
    settle(100);
    assertEquals("Hint " + (before - 1), text(a, R.id.tv_hint));

    tap(a, 100, 100); // fills the hinted section, which ends the hint
    assertNull(view.getHintSection());
    // Uses up the remaining before - 1 hints, leaving none.
    HintManager.INSTANCE.consumeHints(before - 1);
    settle(100);
    a.findViewById(R.id.tv_hint).performClick();
    settle(200);
    // With no hints left, a tap offers a rewarded ad instead.
    DialogFragment offer = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("hint_reward_ad");
    assertNotNull(offer);
    for (int i = 0; i < 100 && !AdSettings.INSTANCE.getRewardSpace().isLoaded(); i++) settle(100); // the offer loads the ad
    root(offer).findViewById(R.id.cl_watch).performClick();
    settle(2500);
    // Watching the ad brings the count from zero to 2.
    assertEquals("Hint 2", text(a, R.id.tv_hint));
  }

  @Test
  public void theProgressGiftShowsOnceAPictureNotAgainWhenItIsReopened() throws Exception {
    ActivityController<PaintingTaskActivity> c = open("places", "house");
    PaintingTaskActivity a = c.get();
    tap(a, 100, 73);
    // Two fills, 40% of the house's five sections, give no gift yet.
    tap(a, 70, 130);
    assertNull(a.getSupportFragmentManager().findFragmentByTag("progress_gift"));
    tap(a, 100, 105); // 60%, past the gift's 50%
    settle(200);
    assertNotNull(a.getSupportFragmentManager().findFragmentByTag("progress_gift"));
    // Leaving saves the fills.
    c.pause().stop().destroy();
    settle(500);

    PaintingTaskActivity again = open("places", "house").get();
    // A fourth section reaches 80%; the gift, already shown for this picture, does not come again.
    tap(again, 130, 130);
    settle(200);
    assertEquals("80%", text(again, R.id.tv_painting_progress));
    assertNull(again.getSupportFragmentManager().findFragmentByTag("progress_gift"));
  }

  @Test
  public void aLockedPictureAsksFirstAndOpensOnceTheRewardedAdUnlockedIt() throws Exception {
    PaintingTaskActivity a = open("places", "boat").get();
    // The boat is locked: the unlock question is shown and the loading scene stays in front of the
    // picture.
    DialogFragment ask = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("unlock_image");
    assertNotNull(ask);
    assertEquals(View.VISIBLE, a.findViewById(R.id.loading_scene).getVisibility());
    root(ask).findViewById(R.id.cl_watch).performClick();
    // 3 s lets the rewarded ad run and unlock the picture.
    settle(3000);
    assertFalse(a.isFinishing());
    assertEquals(View.GONE, a.findViewById(R.id.loading_scene).getVisibility());
    tap(a, 81, 100);
    // One section of the boat's four gives 25%.
    assertEquals("25%", text(a, R.id.tv_painting_progress));
  }
  @Test
  public void anEntryAdOfferShownAsSoonAsTheAdLoadsKeepsThePictureBehindItUntilTheAdIsWatched() throws Exception {
    open("nature", "tree").pause().stop().destroy(); // the picture stays loaded, so it is ready before the ad
    AdSettings.INSTANCE.getUnlockSpace().release(); // no unlock ad in hand: it loads now
    // Opened from "gallery", the source with which the entry ad offer appears.
    PaintingTaskActivity a = Robolectric.buildActivity(PaintingTaskActivity.class,
        PaintingTaskActivity.Companion.buildIntent(RuntimeEnvironment.getApplication(), brief("nature", "tree"), "gallery",
            null, null, null, "gallery")).setup().get();
    settle(1000);
    // The offer appears once the unlock ad has loaded.
    DialogFragment offer = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ImageAdUnlockDialog");
    assertNotNull("offered once the ad loaded", offer);
    settle(3000); // past the loading animation's end
    // Until the ad is watched, the loading scene keeps covering the picture even after its
    // animation's end.
    assertEquals(View.VISIBLE, a.findViewById(R.id.loading_scene).getVisibility());
    // Watching the ad removes the loading scene and shows the picture.
    root(offer).findViewById(R.id.button).performClick();
    settle(3000);
    assertEquals(View.GONE, a.findViewById(R.id.loading_scene).getVisibility());
  }
}
