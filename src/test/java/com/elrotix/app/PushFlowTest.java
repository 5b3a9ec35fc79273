/*
 * Robolectric tests of the push flow: a message's JSON is put in the "msg" extra of an intent that
 * is handed to PushMessagingService, which stores the message in RecordStore and posts a
 * notification. Tapping that notification goes through LaunchingActivity and SplashActivity to
 * HomeActivity, carrying targetType 116, which shows the daily tab; the same message sent again
 * after being opened is refused. Other tests cover a banner image, an image that fails to load, a
 * message held until the device is unlocked, the TaskReminder for an unfinished painting, and log
 * writing and zipping through XLogWrapper. @Before empties the stored messages, and @After drains
 * the disk thread and the main looper, so no test's work spills into the next one.
 */
package com.elrotix.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import com.elrotix.app.activity.LaunchingActivity;
import com.elrotix.app.pushmsg.PushMessagingService;
import com.google.firebase.messaging.FirebaseMessagingService;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushFlowTest {
  /**
   * The template message. Each test derives its own copy by replacing the style, the trigger
   * condition or the pubId 7001. Giving each test a distinct pubId keeps its message from being
   * refused as one already handled, which the last test shows happens to a repeat.
   */
  static final String MSG = "{\"errorCode\":0,\"data\":{\"pubId\":7001,\"msgType\":1,\"trigCondition\":101,"
      + "\"startTime\":\"2020-01-01 00:00:00\",\"endTime\":\"2099-12-31 00:00:00\",\"content\":{\"pushMsgNotification\":"
      + "{\"style\":0,\"title\":\"New pictures\",\"subTitle\":\"Tap to colour\",\"targetInfo\":{\"targetType\":116,\"targetValue\":\"\"}}}}}";

  /** The record store is opened once a process, so an earlier test's messages would still be stored: each test starts with none. */
  @Before
  public void noStoredMessages() {
    storage.RecordStore.deleteAll(com.elrotix.app.model.PushMsgData.class, null);
  }

  /** A test's push work (the app's one disk thread, then the main thread) ends with it, not inside the next test. */
  @After
  public void pushWorkDone() throws Exception {
    // Each round queues a countdown behind whatever is already on the single disk thread and waits
    // up to 30 s for it, then idles the main looper so work posted back from disk runs. Three
    // rounds also catch work that the main thread hands back to the disk thread.
    for (int round = 0; round < 3; round++) {
      java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
      executor.AppExecutors.INSTANCE.getDiskIO().execute(done::countDown);
      assertTrue(done.await(30, java.util.concurrent.TimeUnit.SECONDS));
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  /** Hands one push to the messaging service and waits (up to 10 s) for a notification to be posted. */
  private static void deliverAndAwaitNotification(Application ctx, NotificationManager nm, String msg) throws InterruptedException {
    Intent in = new Intent(ctx, PushMessagingService.class).setAction(FirebaseMessagingService.ACTION_RECEIVE).putExtra("msg", msg);
    // startCommand gets flags 0 and start id 1, as one delivery of the push.
    Robolectric.buildService(PushMessagingService.class, in).create().startCommand(0, 1);
    // Polls up to 100 times, 100 ms apart, idling the main looper each time so work posted to the
    // main thread runs. It returns quietly on timeout, so the caller's count assertion is what
    // fails.
    for (int k = 0; k < 100 && shadowOf(nm).getAllNotifications().isEmpty(); k++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @Test
  public void bannerStyleLoadsItsImage() throws Exception {
    // The app's own notification icon is used as a real PNG body for the image download.
    byte[] png = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/res/drawable/ic_notification.png"));
    // Port 0 lets the system pick a free port; the URL is built from the port actually bound.
    com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/b.png", ex -> { ex.getResponseHeaders().add("Content-Type", "image/png"); ex.sendResponseHeaders(200, png.length); ex.getResponseBody().write(png); ex.close(); });
    server.start();
    try {
      Application ctx = RuntimeEnvironment.getApplication();
      NotificationManager nm = ctx.getSystemService(NotificationManager.class);
      String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/b.png";
      // Style 3 with an img2 URL asks for a banner; pubId becomes 7002.
      String msg = MSG.replace("\"style\":0", "\"style\":3,\"img2\":\"" + url + "\"").replace("7001", "7002");
      deliverAndAwaitNotification(ctx, nm, msg);
      List<Notification> all = shadowOf(nm).getAllNotifications();
      assertEquals(1, all.size());
      // The BigPictureStyle template shows that the image was downloaded and attached.
      assertEquals("android.app.Notification$BigPictureStyle", all.get(0).extras.getString(Notification.EXTRA_TEMPLATE));
    } finally {
      server.stop(0);
    }
  }

  @Test
  public void aPictureThatFailsToLoadStillNotifies() throws Exception {
    com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
    // A length of -1 sends the 404 with no body, so the picture download fails.
    server.createContext("/gone.png", ex -> { ex.sendResponseHeaders(404, -1); ex.close(); });
    server.start();
    try {
      Application ctx = RuntimeEnvironment.getApplication();
      NotificationManager nm = ctx.getSystemService(NotificationManager.class);
      String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/gone.png";
      // The default style keeps 0 but gains a pub_img_1 URL that answers 404; pubId becomes 7004.
      String msg = MSG.replace("\"style\":0", "\"style\":0,\"pub_img_1\":\"" + url + "\"").replace("7001", "7004");
      deliverAndAwaitNotification(ctx, nm, msg);
      // Even without its picture, the message still produces exactly one notification.
      assertEquals(1, shadowOf(nm).getAllNotifications().size());
    } finally {
      server.stop(0);
    }
  }

  @Test
  public void unlockTriggerShowsStoredMessage() throws Exception {
    Application ctx = RuntimeEnvironment.getApplication();
    NotificationManager nm = ctx.getSystemService(NotificationManager.class);
    // the receiver flag is static and outlives the previous test's application: register again for this one
    java.lang.reflect.Field init = com.elrotix.app.pushmsg.AppPushMsgManager.class.getDeclaredField("mIsReceiverInit");
    init.setAccessible(true);
    init.set(null, false);
    com.elrotix.app.pushmsg.AppPushMsgManager.init(ctx);
    // Trigger condition 7 instead of 101 makes the service store the message instead of showing
    // it; pubId becomes 7003.
    String msg = MSG.replace("\"trigCondition\":101", "\"trigCondition\":7").replace("7001", "7003");
    Intent in = new Intent(ctx, PushMessagingService.class).setAction(FirebaseMessagingService.ACTION_RECEIVE).putExtra("msg", msg);
    Robolectric.buildService(PushMessagingService.class, in).create().startCommand(0, 1);
    // Storing happens off the test thread, so the store is polled for up to about 10 s for a row
    // with TRIG_CONDITION 7.
    for (int k = 0; k < 100 && storage.RecordStore.find(com.elrotix.app.model.PushMsgData.class, "TRIG_CONDITION = ?", "7").isEmpty(); k++) Thread.sleep(100);
    assertEquals(1, storage.RecordStore.find(com.elrotix.app.model.PushMsgData.class, "TRIG_CONDITION = ?", "7").size());
    shadowOf(Looper.getMainLooper()).idle();
    // Nothing is shown before the unlock.
    assertEquals(0, shadowOf(nm).getAllNotifications().size());
    // ACTION_USER_PRESENT is the broadcast the registered receiver answers; the loop then gives it
    // up to about 5 s to post the stored message.
    ctx.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
    for (int k = 0; k < 50 && shadowOf(nm).getAllNotifications().isEmpty(); k++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(100);
    }
    assertEquals(1, shadowOf(nm).getAllNotifications().size());
  }

  @Test
  public void reminderOfUnfinishedPainting() throws Exception {
    Application ctx = RuntimeEnvironment.getApplication();
    NotificationManager nm = ctx.getSystemService(NotificationManager.class);
    // With no unfinished painting in the database there is nothing to remind of, so the call
    // returns false.
    assertFalse(app.notification.TaskReminder.remindIfDue(ctx));
    com.game.paint.database.entity.ExecuteState st = new com.game.paint.database.entity.ExecuteState();
    // A Processing state with regions 1 and 2 filled is an unfinished painting.
    st.setId("t1"); st.setStatus("Processing"); st.setExecutedRegions("1,2"); st.setUpdatedTime(5L);
    com.game.paint.database.DatabaseManager.INSTANCE.database().executeStatusDao().insert(st);
    // Now the reminder is due: the call returns true and posts one notification.
    assertTrue(app.notification.TaskReminder.remindIfDue(ctx));
    assertEquals(1, shadowOf(nm).getAllNotifications().size());
    // A second call straight after returns false, so one reminder is not repeated at once.
    assertFalse(app.notification.TaskReminder.remindIfDue(ctx));
  }

  @Test
  public void logsWrittenAndZippedOnce() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    com.android.painting.logger.XLogWrapper.Companion.debug("T", "hello log");
    // Gives the logger 1.5 s to write the line to the log folder under the external cache
    // directory.
    Thread.sleep(1500);
    java.io.File dir = new java.io.File(app.getExternalCacheDir(), "log");
    assertTrue(dir.isDirectory() && dir.list().length > 0);
    final int[] calls = {0};
    final String[] path = {null};
    // The callback gets a success flag and the zip path, counts its calls, and returns Unit as a
    // Kotlin function must.
    com.android.painting.logger.XLogWrapper.Companion.zipLog(app, (ok, p) -> { calls[0]++; path[0] = p; return kotlin.Unit.INSTANCE; });
    // Waits up to about 3 s for the first callback; the extra 300 ms afterwards would reveal a
    // second call, so the count of 1 means the callback ran only once.
    for (int k = 0; k < 30 && calls[0] == 0; k++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); }
    Thread.sleep(300); shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, calls[0]);
    assertTrue(new java.io.File(path[0]).length() > 0);
  }

  @Test
  public void pushArrivesIsShownAndTapOpensTarget() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    NotificationManager nm = app.getSystemService(NotificationManager.class);
    // The unmodified template, pubId 7001, with style 0 and targetType 116.
    Intent in = new Intent(app, PushMessagingService.class).setAction(FirebaseMessagingService.ACTION_RECEIVE).putExtra("msg", MSG);
    Robolectric.buildService(PushMessagingService.class, in).create().startCommand(0, 1);
    for (int k = 0; k < 60 && shadowOf(nm).getAllNotifications().isEmpty(); k++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }
    List<Notification> all = shadowOf(nm).getAllNotifications();
    assertEquals(1, all.size());
    Notification n = all.get(0);
    assertEquals("New pictures", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    // Sending the notification's PendingIntent starts LaunchingActivity, which Robolectric records
    // as the next started activity.
    n.contentIntent.send();
    shadowOf(Looper.getMainLooper()).idle();
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(LaunchingActivity.class.getName(), started.getComponent().getClassName());
    // Creating LaunchingActivity with that intent makes it forward to SplashActivity, passing
    // targetType on.
    Robolectric.buildActivity(LaunchingActivity.class, started).create();
    Intent splash = shadowOf(app).getNextStartedActivity();
    assertEquals("com.game.paint.activity.SplashActivity", splash.getComponent().getClassName());
    assertEquals(116, splash.getIntExtra("targetType", 0));
    Robolectric.buildActivity(com.game.paint.activity.SplashActivity.class, splash).setup();
    // 1500 ms of main-looper time lets the splash delay run out, so it hands over to HomeActivity.
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
    Intent home = shadowOf(app).getNextStartedActivity();
    assertEquals("com.game.paint.activity.HomeActivity", home.getComponent().getClassName());
    assertEquals(116, home.getIntExtra("targetType", 0));
    com.game.paint.activity.HomeActivity h = Robolectric.buildActivity(com.game.paint.activity.HomeActivity.class, home).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    boolean dailyShown = false;
    // Every fragment is checked; the test passes if any visible one is the DailyFragment.
    for (androidx.fragment.app.Fragment f : h.getSupportFragmentManager().getFragments()) {
      dailyShown |= f.isVisible() && f instanceof com.game.paint.activity.fragment.DailyFragment;
    }
    assertTrue(dailyShown);
    // opening it removed it; the same message again is refused
    assertEquals(0, shadowOf(nm).getAllNotifications().size());
    // Start id 2 delivers the identical intent a second time; the 500 ms sleep and idle give the
    // service time to refuse it.
    Robolectric.buildService(PushMessagingService.class, in).create().startCommand(0, 2);
    Thread.sleep(500);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, shadowOf(nm).getAllNotifications().size());
  }
}
