/*
 * Launches SplashActivity with a launcher intent carrying target_type 116, checks its layout, then
 * advances the main looper clock by SPLASH_MILLIS. After that, HomeActivity must have been started
 * with the extra passed on, and the splash must be finishing.
 */
package com.game.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.activity.SplashActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  @Test
  public void appStartsOnSplashAndHandsOverToHome() {
    // Robolectric runs the application class named in the manifest, so this checks that it is
    // GameApplication.
    assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .putExtra("target_type", 116);
    ActivityController<SplashActivity> splash =
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
    assertNotNull(splash.get().findViewById(R.id.splash));

    // idleFor moves the paused main looper's clock forward, so the delayed hand-over runs without
    // real waiting.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_MILLIS));

    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals("com.game.paint.activity.HomeActivity", next.getComponent().getClassName());
    // The same key and value reach HomeActivity.
    assertEquals(116, next.getIntExtra("target_type", 0));
    assertTrue(splash.get().isFinishing());
  }
}
