/*
 * Runs DownloadManager2.startDownload against a local JDK HTTP server that streams a 300000-byte
 * body in slow chunks. It checks that completion is reported for task id 1 and that the file on
 * disk has the full length. Failure and progress callbacks are recorded as strings in the same
 * list the wait loop watches, so they show up if the assertion fails.
 */
package download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {
  @Test
  public void downloadsToFileWithProgressAndCompletion() throws Exception {
    byte[] body = new byte[300_000];
    // The cast wraps each index, so the body repeats the 256 possible byte values.
    for (int i = 0; i < body.length; i++) body[i] = (byte) i;
    // Port 0 lets the system pick a free loopback port.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/skin.zip", ex -> {
      // Giving the full length up front sends a Content-Length header, so the client knows the
      // total size.
      ex.sendResponseHeaders(200, body.length);
      try (OutputStream os = ex.getResponseBody()) {
        // There are 30 chunks of 10000 bytes, each followed by a 30 ms pause, about 0.9 seconds in
        // all, so the download spans several progress steps.
        for (int i = 0; i < body.length; i += 10_000) { os.write(body, i, Math.min(10_000, body.length - i)); os.flush(); try { Thread.sleep(30); } catch (InterruptedException e) { } }
      }
    });
    server.start();
    try {
      File out = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Skins/skin_1.zip");
      List<String> events = new ArrayList<>();
      DownloadManager2.INSTANCE.startDownload("1", "http://127.0.0.1:" + server.getAddress().getPort() + "/skin.zip", out.getPath(),
          new DownloadManager2.DownloadCallback() {
            @Override public void onFailed(String taskId, com.tonyodev.fetch2.Error error, Throwable t) { events.add("failed " + error); }
            @Override public void onProgress(String taskId, int progress) { events.add("progress " + progress); }
            @Override public void onCompleted(String taskId) { events.add("completed " + taskId); }
          });
      // This waits up to 100 rounds of 100 ms, about ten seconds, and idles the main looper each
      // round so work queued there runs between checks.
      for (int k = 0; k < 100 && !events.contains("completed 1"); k++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); }
      assertTrue(events.contains("completed 1"));
      // Matching the file length to the body shows all 300000 bytes were written, not only that
      // completion fired.
      assertEquals(body.length, out.length());
    } finally {
      // stop(0) shuts the server down without waiting for open exchanges.
      server.stop(0);
    }
  }
}
