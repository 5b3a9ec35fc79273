package com.game.paint.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.game.paint.utils.AppContextHolder;
import contentserver.ContentServer;
import java.time.Duration;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of tests that run the app against the content server of stubs/server, started before the application
 * is created (its start-up work fetches from it) and reached through the paint.content.baseUrl setting.
 */
public abstract class ServerTestBase {
  protected static ContentServer server;
  /** One port for all test classes: the app's static caches keep picture URLs across tests. */
  private static int port;

  @BeforeClass
  public static void startServer() throws Exception {
    server = new ContentServer();
    restartServer();
  }

  /**
   * The app's context holder still points at the previous test's activity (a static of one
   * process); it is pointed at this test's application so the database opened is this test's.
   */
  @Before
  public void useThisTestsApplication() {
    AppContextHolder.INSTANCE.setActivity(RuntimeEnvironment.getApplication());
  }

  /** Starts the stopped server again on its port (a test that stops it calls this when done). */
  protected static void restartServer() throws Exception {
    String url = server.start(port);
    port = java.net.URI.create(url).getPort();
    System.setProperty("paint.content.baseUrl", url);
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  /** Lets the main looper and background work (network, database) run for about the given time. */
  public static void settle(long millis) {
    long end = SystemClock.uptimeMillis() + millis;
    do {
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(10);
      } catch (InterruptedException ignored) {
      }
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    } while (SystemClock.uptimeMillis() < end);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The first shown view under root whose text is the given text, or null. */
  public static TextView findText(View root, String text) {
    if (!root.isShown()) return null;
    if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
    if (root instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) root;
      for (int i = 0; i < g.getChildCount(); i++) {
        TextView found = findText(g.getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }
}
