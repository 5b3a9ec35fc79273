/*
 * Tests the share, download, wallpaper and video jobs in PaintingTaskUtilsKt, called on a bare
 * FragmentActivity with pictures from the content server. Before each test, reflection resets
 * process-wide state that would otherwise carry over between tests. Pictures are loaded through
 * the manager and, when asked, fully painted and saved. Results arrive through callbacks, which
 * await polls for. The tests check the intents the activity started, the rows and bytes written
 * through the content resolver, the wallpaper bitmap, files on storage and the latest toast.
 */
package com.game.paint.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.activity.PaintingTaskActivityTest;
import com.game.paint.data.PaintSection;
import com.game.paint.data.PaintingTask;
import com.game.paint.data.PaintingTaskBrief;
import com.game.paint.data.SectionGroup;
import com.game.paint.manager.resource.Resource;
import com.game.paint.testing.ServerTestBase;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The share / download / wallpaper jobs of a finished picture, called as the detail and finishing screens call them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintingTaskUtilsTest extends ServerTestBase {
  private Application app;
  private FragmentActivity activity;

  @Before
  public void openAScreen() throws Exception {
    app = RuntimeEnvironment.getApplication();
    // Both the task folder and FileProvider's roots are kept for the process; this test's app has its own folders.
    PaintingTaskUtilsKt.setRootPath(null);
    // The private static field is reached by name. If it is missing, getDeclaredField throws
    // NoSuchFieldException and the test fails in setup.
    java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
    roots.setAccessible(true);
    ((java.util.Map<?, ?>) roots.get(null)).clear();
    // So is the manager's set of pictures being saved, deleted or restarted, where saveTask refuses an id at once and
    // never calls back: an earlier test's operation on one of this test's pictures must not refuse this test's save.
    java.lang.reflect.Field busy = PaintingTaskManager.class.getDeclaredField("processingTaskSet");
    busy.setAccessible(true);
    java.lang.reflect.Field ids = com.game.paint.manager.resource.TaskIdSet.class.getDeclaredField("ids");
    ids.setAccessible(true);
    ((java.util.Set<?>) ids.get(busy.get(null))).clear();
    // setup takes the activity to resumed, as the screens that call these jobs are.
    activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
  }

  private static <T> T await(AtomicReference<T> result) {
    // This polls up to 60 rounds of 100 ms of settle and fails with "no result" if the callback
    // never answered.
    for (int i = 0; i < 60 && result.get() == null; i++) settle(100);
    assertNotNull("no result", result.get());
    return result.get();
  }

  /** A picture of the content server loaded as the painting screen loads it; painted to the end and saved when finish. */
  private PaintingTask load(PaintingTaskBrief brief, boolean finish) {
    PaintingTaskHelper.INSTANCE.save(brief);
    // Dropping the cached picture makes every call fetch it afresh through the manager, even when
    // a test loads the same brief twice.
    PaintingTaskManager.Companion.removeCachedResource(brief.getId(), null);
    MutableLiveData<Resource<PaintingTask>> live = PaintingTaskManager.Companion.getPaintingTask(app, brief.getId(), null);
    // The loop waits while there is no value yet or it is still loading, for up to 60 rounds of
    // 100 ms.
    for (int i = 0; i < 60 && (live.getValue() == null || live.getValue().isLoading()); i++) settle(100);
    assertTrue(live.getValue().isSuccess());
    PaintingTask task = live.getValue().getData();
    if (finish) {
      // Painting to the end means every section of every group is marked as executed.
      for (SectionGroup g : task.getSectionGroups()) for (PaintSection s : g.getSections()) task.getExecutedRegions().add(s.getId());
      AtomicReference<Boolean> saved = new AtomicReference<>();
      assertTrue("save refused", PaintingTaskManager.Companion.saveTask(task, null, false, saved::set, false, false));
      assertTrue(await(saved));
    }
    return task;
  }

  private Bitmap finished(String id) {
    // BitmapFactory.decodeFile returns null when the finished image has not been written.
    return BitmapFactory.decodeFile(PaintingTask.getFinishedImagePath(app, id));
  }

  /** The animation a picture's brief names, fetched with the picture: a GIF of more than one frame. */
  private File animation(String id) throws Exception {
    // The path counts as fetched once it ends in ".gif". This is polled for up to 100 rounds of
    // 100 ms.
    for (int i = 0; i < 100 && !PaintingTask.getGifPath(app, id).endsWith(".gif"); i++) settle(100);
    File gif = new File(PaintingTask.getGifPath(app, id));
    javax.imageio.ImageReader reader = javax.imageio.ImageIO.getImageReadersByFormatName("gif").next();
    reader.setInput(javax.imageio.ImageIO.createImageInputStream(gif));
    // getNumImages(true) makes the reader scan the whole file to count its frames.
    assertTrue(gif + " frames", reader.getNumImages(true) > 1);
    return gif;
  }

  /** The GIF share hands the picture's animation (its finished still where no GIF came with it) to the share sheet. */
  @Test
  public void theAnimationShareSendsTheFetchedGifOrTheFinishedStillAndFailsWithAToastBeforeThePictureIsDone() throws Exception {
    PaintingTaskBrief brief = PaintingTaskActivityTest.brief("places", "flag");
    PaintingTask task = load(brief, false);
    AtomicReference<Boolean> result = new AtomicReference<>();
    PaintingTaskUtilsKt.shareFinishedImageGif(activity, "flag", 0, null, task, true, ok -> { result.set(ok); return Unit.INSTANCE; });
    // The picture is not painted yet, so the job answers false, shows the share-failure toast and
    // starts nothing.
    assertFalse(await(result));
    assertEquals(app.getString(R.string.toast_message_share_fail), ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(activity).getNextStartedActivity());

    task = load(brief, true);
    result.set(null);
    PaintingTaskUtilsKt.shareFinishedImageGif(activity, "flag", 0, null, task, true, ok -> { result.set(ok); return Unit.INSTANCE; });
    assertTrue(await(result));
    // The share sheet is started for a result, so it is read from the for-result queue with the
    // SEND intent inside it.
    ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
    Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/*", send.getType());
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("content", stream.getScheme());
    // The flag picture is shared as its finished PNG through a content URI, with the generic image
    // type.
    assertTrue(stream.toString(), stream.getPath().endsWith("flag/finished.png"));

    task = load(PaintingTaskActivityTest.brief("places", "house"), true);
    // Waiting for house's GIF first makes the share pick the animation and the image/gif type.
    animation("house");
    result.set(null);
    PaintingTaskUtilsKt.shareFinishedImageGif(activity, "house", 0, null, task, true, ok -> { result.set(ok); return Unit.INSTANCE; });
    assertTrue(await(result));
    send = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("image/gif", send.getType());
    stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertTrue(stream.toString(), stream.getPath().endsWith("house/anim.gif"));
  }

  /** Download writes the picture's pixels (watermarked unless removed) into a new gallery row, and the GIF to Downloads. */
  @Test
  public void downloadAddsThePictureToTheGalleryAndTheAnimationToDownloads() throws Exception {
    PaintingTaskBrief brief = PaintingTaskActivityTest.brief("places", "house");
    PaintingTask task = load(brief, true);
    Bitmap picture = finished("house");
    java.util.List<ByteArrayOutputStream> rows = new java.util.ArrayList<>();
    for (int id = 1; id <= 4; id++) {
      rows.add(new ByteArrayOutputStream());
      // Streams are registered for gallery rows 1 to 4 so that whichever ids the two inserts get,
      // their bytes are captured. Empty streams are dropped afterwards.
      shadowOf(app.getContentResolver()).registerOutputStream(
          ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), rows.get(id - 1));
    }
    // The watermarked download runs first, so after the empty streams are removed, rows 0 and 1
    // are the marked and the clean image.
    for (boolean watermark : new boolean[] {true, false}) {
      AtomicReference<Boolean> result = new AtomicReference<>();
      PaintingTaskUtilsKt.downloadFinishedImage(activity, null, brief, task, watermark, ok -> { result.set(ok); return Unit.INSTANCE; });
      assertTrue(await(result));
      assertEquals(app.getString(R.string.toast_message_download_complete), ShadowToast.getTextOfLatestToast());
    }
    rows.removeIf(r -> r.size() == 0);
    assertEquals(2, rows.size());
    ContentValues row = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
    assertEquals("image/png", row.getAsString(MediaStore.Images.Media.MIME_TYPE));
    assertEquals("Pictures/" + app.getString(R.string.app_name), row.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
    Bitmap marked = BitmapFactory.decodeByteArray(rows.get(0).toByteArray(), 0, rows.get(0).size());
    Bitmap clean = BitmapFactory.decodeByteArray(rows.get(1).toByteArray(), 0, rows.get(1).size());
    assertEquals(picture.getWidth(), marked.getWidth());
    // The watermarked copy keeps the size but differs in pixels, while the clean copy matches the
    // finished picture pixel for pixel.
    assertFalse("with the watermark", picture.sameAs(marked));
    assertTrue("watermark removed", picture.sameAs(clean));

    AtomicReference<Boolean> gif = new AtomicReference<>();
    File animation = animation("house");
    PaintingTaskUtilsKt.downloadGif(activity, null, brief, task, ok -> { gif.set(ok); return Unit.INSTANCE; });
    assertTrue(await(gif));
    // The GIF is saved as "<id>.gif" in the public Downloads folder and compared byte for byte
    // with the fetched one.
    File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "house.gif");
    assertArrayEquals(Files.readAllBytes(animation.toPath()), Files.readAllBytes(saved.toPath()));
  }

  /** The wallpaper is the finished picture scaled to cover the screen, then the success toast; a failure has its own toast. */
  @Test
  public void setWallpaperSetsThePictureCoveringTheScreenAndReportsSuccessOrFailure() throws Exception {
    PaintingTask task = load(PaintingTaskActivityTest.brief("nature", "sun"), true);
    PaintingTaskUtilsKt.setWallpaper(activity, null, task, "detail");
    // 1500 ms of looper time lets the background scaling and setting finish before the toast is
    // checked.
    settle(1500);
    assertEquals(app.getString(R.string.toast_message_set_complete), ShadowToast.getTextOfLatestToast());
    Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    assertNotNull(wallpaper);
    android.util.DisplayMetrics screen = app.getResources().getDisplayMetrics();
    // The +1 allows one pixel of rounding. Both sides must reach the screen, and at least one must
    // match it. For example, a square picture on a 480 by 800 screen becomes 800 by 800.
    assertTrue(wallpaper.getWidth() + 1 >= screen.widthPixels && wallpaper.getHeight() + 1 >= screen.heightPixels);
    assertTrue(Math.abs(wallpaper.getWidth() - screen.widthPixels) <= 1 || Math.abs(wallpaper.getHeight() - screen.heightPixels) <= 1);

    org.robolectric.shadows.ShadowDisplay display = shadowOf(activity.getWindowManager().getDefaultDisplay());
    display.setRealWidth(0); // no screen size: the picture cannot be scaled
    display.setRealHeight(0);
    PaintingTaskUtilsKt.setWallpaper(activity, null, task, "detail");
    settle(1500);
    assertEquals(app.getString(R.string.toast_message_set_failed), ShadowToast.getTextOfLatestToast());
  }

  /**
   * The video jobs end with their failure for real: no finished picture to share, or encoding turned off while
   * saving (the codec's end of stream never comes under Robolectric, so a finished encode is not awaited).
   */
  @Test
  public void theVideoJobsReportTheirFailureWithoutAPictureOrWhenEncodingIsOff() throws Exception {
    PaintingTaskBrief brief = PaintingTaskActivityTest.brief("nature", "sun");
    PaintingTask task = load(brief, true);
    AtomicReference<String> shared = new AtomicReference<>();
    // Each callback joins its flag and its message or path into one string, so a single
    // assertEquals checks both.
    PaintingTaskUtilsKt.shareFinishedVideo(activity, null, brief, task, true, true, null, (ok, msg) -> {
      shared.set(ok + " " + msg);
      return Unit.INSTANCE;
    });
    assertEquals("false bitmap is null", await(shared));
    assertNull(shadowOf(activity).getNextStartedActivity());

    AtomicReference<String> saved = new AtomicReference<>();
    PaintingTaskUtilsKt.downloadFinishedVideo(activity, null, brief, task, true, false, finished("sun"), (ok, path) -> {
      saved.set(ok + " " + path);
      return Unit.INSTANCE;
    });
    // The path is empty on failure, which gives "false " with a trailing space. No gallery row is
    // inserted.
    assertEquals("false ", await(saved));
    assertEquals(app.getString(R.string.toast_message_download_fail), ShadowToast.getTextOfLatestToast());
    assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
  }
}
