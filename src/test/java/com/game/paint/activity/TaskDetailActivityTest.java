/*
 * Robolectric tests for the detail screen of a finished picture, opened as My Works opens it:
 * sharing with a watermark and then without it after an ad, surviving a recreation, and restarting
 * after a confirm. finishedDetail paints every section on the painting screen, destroys that
 * screen, marks the brief Done and opens the detail. sharePicture goes through the share dialogs
 * and decodes the shared cache file, so its pixels can be compared with the finished image.
 */
package com.game.paint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.data.ExecuteStatus;
import com.game.paint.data.PaintingTask;
import com.game.paint.data.PaintingTaskBrief;
import com.game.paint.database.DatabaseManager;
import com.game.paint.manager.PaintingTaskHelper;
import com.game.paint.testing.ServerTestBase;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskDetailActivityTest extends ServerTestBase {

  /** Paints a picture to the end on the painting screen (a tap per section), then opens its detail as My Works does. */
  private static TaskDetailActivity finishedDetail(String category, String id, float... points) throws Exception {
    // The points are read as x,y pairs, one tap per pair: the flag takes four pairs and the heart
    // three. An odd number of values would index past the end.
    ActivityController<PaintingTaskActivity> painting = PaintingTaskActivityTest.open(category, id);
    for (int i = 0; i < points.length; i += 2) PaintingTaskActivityTest.tap(painting.get(), points[i], points[i + 1]);
    settle(800);
    // The continue button shows the painting is complete before it is torn down.
    assertNotNull(painting.get().findViewById(R.id.tv_continue));
    // The painting screen is paused, stopped and destroyed before the detail opens, so any saving
    // it does on teardown has run.
    painting.pause().stop().destroy();
    PaintingTaskBrief brief = PaintingTaskActivityTest.brief(category, id);
    // The brief is marked Done by hand because the detail is built from this brief, not read back
    // from storage.
    brief.setExecuteStatus(ExecuteStatus.Done);
    TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
        TaskDetailActivity.Companion.buildIntentForTask(RuntimeEnvironment.getApplication(), id, brief, "my_works")).setup().get();
    settle(1500);
    return detail;
  }

  private static View dialog(TaskDetailActivity a, String tag) {
    Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
    // The tag is the assertion message, so a missing dialog names itself.
    assertNotNull(tag, f);
    return PaintingTaskActivityTest.root((DialogFragment) f);
  }

  /** Shares the picture through the share dialog; returns the shared file's pixels. */
  private static Bitmap sharePicture(TaskDetailActivity a) {
    // Sharing is a two-step path: the share button in the detail dialog opens "share_task", whose
    // picture button starts the chooser.
    dialog(a, "my_works").findViewById(R.id.tv_share).performClick();
    settle(200);
    dialog(a, "share_task").findViewById(R.id.tv_share_picture).performClick();
    settle(1500);
    Intent chooser = shadowOf(a).getNextStartedActivity();
    // The latest toast goes into the failure message, since a failed share shows a toast instead
    // of starting an activity.
    assertNotNull("toast: " + ShadowToast.getTextOfLatestToast(), chooser);
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertTrue(send.getType(), send.getType().startsWith("image/"));
    assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    // Without the read grant, the receiving app could not open the content URI.
    assertTrue("the receiver may read the file", (send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("share_task")).dismissAllowingStateLoss();
    // The share dialog was dismissed just above so that the next share opens it anew; this settle
    // lets the dismissal finish.
    settle(100);
    // Decodes the file in the cache directory named share.jpg, which is expected to hold the
    // shared picture; null comes back if the file cannot be decoded.
    return BitmapFactory.decodeFile(new File(a.getCacheDir(), "share.jpg").getPath());
  }

  /** Both shares run in one test: androidx FileProvider caches its roots statically, per application. */
  @Test
  public void theDetailSharesWithAWatermarkUntilAnAdRemovesItForGood() throws Exception {
    // The four tap pairs fill each section of the flag.
    TaskDetailActivity a = finishedDetail("places", "flag", 115, 45, 115, 75, 115, 105, 50, 150);
    View detail = dialog(a, "my_works");
    assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_watermark).getVisibility());
    Bitmap finished = BitmapFactory.decodeFile(PaintingTask.getFinishedImagePath(a, "flag"));
    Bitmap shared = sharePicture(a);
    assertEquals(finished.getWidth(), shared.getWidth());
    // The widths must match, but the pixels must differ, which shows the watermark was drawn onto
    // the shared copy.
    assertFalse("the shared picture carries the watermark", finished.sameAs(shared));

    detail.findViewById(R.id.ic_close_watermark).performClick();
    settle(200);
    // Watching the ad is the way to remove the watermark. The 3000 ms wait covers the ad and its
    // reward.
    dialog(a, "remove_watermark").findViewById(R.id.tv_watch_ad).performClick();
    settle(3000);
    assertEquals(View.GONE, detail.findViewById(R.id.iv_watermark).getVisibility());
    assertTrue(PaintingTaskHelper.INSTANCE.isWatermarkRemoved("flag"));
    // After removal, the shared file must match the finished image pixel for pixel.
    assertTrue(finished.sameAs(sharePicture(a)));
  }

  @Test
  public void aTurnOfTheDeviceWithTheDetailOpenDoesNotCrash() throws Exception {
    // Only the brief is passed, with no painting done. The test passes if the recreation throws
    // nothing.
    PaintingTaskBrief brief = PaintingTaskActivityTest.brief("nature", "heart");
    ActivityController<TaskDetailActivity> c = Robolectric.buildActivity(TaskDetailActivity.class,
        TaskDetailActivity.Companion.buildIntentForTask(RuntimeEnvironment.getApplication(), "heart", brief, "my_works")).setup();
    settle(500);
    assertNotNull(c.get().getSupportFragmentManager().findFragmentByTag("my_works"));
    c.recreate();
    settle(500);
  }

  @Test
  public void restartAsksFirstThenEmptiesTheProgressAndOpensThePaintingScreen() throws Exception {
    TaskDetailActivity a = finishedDetail("nature", "heart", 71, 80, 128, 80, 100, 187);
    dialog(a, "my_works").findViewById(R.id.tv_restart).performClick();
    settle(200);
    // The first click may only show the confirm dialog; nothing may start yet.
    assertNull(shadowOf(a).getNextStartedActivity());
    dialog(a, "restart_confirm").findViewById(R.id.tv_ok).performClick();
    Intent next = null;
    // Polls up to 50 times, 100 ms apart, for the painting screen to start after the confirm.
    for (int i = 0; i < 50 && next == null; i++) {
      settle(100);
      next = shadowOf(a).getNextStartedActivity();
    }
    assertNotNull(next);
    assertEquals(PaintingTaskActivity.class.getName(), next.getComponent().getClassName());
    // The stored progress row for the picture must be gone once the painting screen has started.
    assertNull(DatabaseManager.database().executeStatusDao().findById("heart"));
  }
}
