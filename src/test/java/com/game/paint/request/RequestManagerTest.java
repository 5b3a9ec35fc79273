/*
 * Checks that RequestManager.getApi picks up a changed base address for later calls. The system
 * property BASE_URL_PROPERTY is used while set; once it is cleared, the preference under
 * BASE_URL_PREF_KEY is used. A second content server counts the requests it receives, which shows
 * where each call went.
 */
package com.game.paint.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.paint.testing.ServerTestBase;
import com.game.paint.utils.PalGamesPrefs;
import contentserver.ContentServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest extends ServerTestBase {

  @Test
  public void eachCallGoesToTheAddressSetNowThePropertyBeforeTheSetting() throws Exception {
    settle(300); // the start's preloads have run
    ContentServer other = new ContentServer();
    String otherUrl = other.start(0);
    try {
      System.setProperty(RequestManager.BASE_URL_PROPERTY, otherUrl);
      assertEquals("places", RequestManager.getApi().getLibraryTaskList2("").execute().body().data.getTasks().get(0).getTaskId());
      // Exactly one request means the list call reached the second server.
      assertEquals(1, other.requestCount());

      System.clearProperty(RequestManager.BASE_URL_PROPERTY);
      // The trailing slash is cut off, so the setting must work without it.
      PalGamesPrefs.INSTANCE.putString(RequestManager.BASE_URL_PREF_KEY, otherUrl.substring(0, otherUrl.length() - 1));
      assertEquals(0, RequestManager.getApi().getBannerData().execute().body().errorCode);
      assertTrue(other.requestCount() >= 2);
    } finally {
      other.stop();
      // This points paint.content.baseUrl back at the main server for later tests.
      restartServer();
    }
  }
}
