package com.game.paint.driver;

import contentserver.ContentServer;

/**
 * Starts what the app needs from stubs/ for a run of the driver, and stops it after: the content server on
 * 127.0.0.1, which the app reaches through the paint.content.baseUrl setting.
 */
final class StubServices {
  private static ContentServer server;

  private StubServices() {}

  static void start() throws Exception {
    server = new ContentServer();
    System.setProperty("paint.content.baseUrl", server.start(0));
  }

  static void stop() {
    if (server != null) server.stop();
    server = null;
  }
}
