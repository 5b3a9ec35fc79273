package com.game.paint.driver;

import android.app.Application;

/** Starts what the app needs from stubs/ for a run of the driver, and stops it after. */
final class StubServices {
  private StubServices() {}

  static void start(Application app) {}

  static void stop() {}
}
