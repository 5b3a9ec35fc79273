/*
 * Tests the skin screens: the skin list from the server with its lock progress, applying a skin
 * through the detail screen, and loading a skin whose config cannot be read. skinList builds a
 * fresh SkinActivity on each call and lays out its list by hand so that rows exist as children to
 * search by text. The After method resets the skin so each test starts from the default.
 */
package com.game.paint.activity.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.GameApplication;
import com.game.paint.activity.HomeActivity;
import com.game.paint.testing.ServerTestBase;
import com.game.paint.utils.PalGamesPrefs;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SkinActivityTest extends ServerTestBase {

  private static RecyclerView skinList() {
    SkinActivity page = Robolectric.buildActivity(SkinActivity.class,
        SkinActivity.Companion.createIntent(RuntimeEnvironment.getApplication())).setup().get();
    settle(1500);
    RecyclerView list = page.findViewById(R.id.list);
    // RecyclerView only creates child rows after measure and layout; 480 × 3000 px gives room for
    // every skin row to be searched.
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 480, 3000);
    return list;
  }

  private static View row(RecyclerView list, String name) {
    for (int i = 0; i < list.getChildCount(); i++) {
      // A non-null findText result means the row contains that text.
      if (findText(list.getChildAt(i), name) != null) return list.getChildAt(i);
    }
    throw new AssertionError(name);
  }

  @Test
  public void theServersSkinsAreListedAndALockedSkinUnlocksWithFinishedPictures() {
    RecyclerView list = skinList();
    // The Day skin starts locked with its progress shown as "0/2".
    assertNotNull(findText(row(list, "Day"), "0/2"));
    assertNotNull(row(list, "Coming soon"));
    // The finish time is recorded in seconds, the millisecond clock divided by 1000.
    long now = System.currentTimeMillis() / 1000;
    SkinUnlockManager.INSTANCE.recordTask("house", now);
    SkinUnlockManager.INSTANCE.recordTask("tree", now);

    // A new list is built so the rows are read again after the two finished pictures were
    // recorded.
    View day = row(skinList(), "Day");
    assertNull(findText(day, "0/2"));
    // With both pictures recorded, the progress text is gone and the lock is hidden.
    assertEquals(View.GONE, day.findViewById(R.id.lock).getVisibility());
  }

  @Test
  public void applyingASkinDownloadsItRepaintsTheHomeScreenAndSurvivesARestart() {
    Application app = RuntimeEnvironment.getApplication();
    // Robolectric reports no device memory, which DeviceProfiler takes for a low-end device that keeps skins off
    GameApplication.Companion.setLowEndDevice(false);
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    settle(500);
    row(skinList(), "Night").performClick();
    // The list row starts the detail screen, and its intent is taken from the application's
    // shadow.
    Intent detail = shadowOf(app).getNextStartedActivity();
    assertEquals(SkinDetailActivity.class.getName(), detail.getComponent().getClassName());
    SkinDetailActivity page = Robolectric.buildActivity(SkinDetailActivity.class, detail).setup().get();
    settle(300);
    page.findViewById(R.id.apply).performClick();
    // Waits 3 s for the skin to be downloaded, unpacked and applied.
    settle(3000);

    assertEquals("skin_night", SkinEngine.INSTANCE.getCurrentSkinId());
    // The home screen already open is repainted: its tab background tint changes to the night
    // colour.
    assertEquals(Color.parseColor("#2B2B3A"),
        ViewCompat.getBackgroundTintList(home.findViewById(R.id.iv_tab_bg)).getDefaultColor());
    // what the next start restores (SkinEngine.restoreSkin): the stored choice and the unpacked skin
    assertEquals("skin_night", PalGamesPrefs.INSTANCE.getString(SkinEngine.skinKeyPref, ""));
    assertTrue(new File(SkinEngine.INSTANCE.getSkinsDir(app), "skin_night").isDirectory());
  }

  @Test
  public void aSkinWithAColourItCannotReadFallsBackToTheDefaultSkin() throws Exception {
    // A skin folder whose config.json holds a primary colour that cannot be parsed.
    File skin = new File(SkinEngine.INSTANCE.getSkinsDir(RuntimeEnvironment.getApplication()), "bad_colour");
    skin.mkdirs();
    Files.write(new File(skin, "config.json").toPath(),
        "{\"type\":\"1\",\"colors\":{\"primary\":\"not a colour\"}}".getBytes(StandardCharsets.UTF_8));

    SkinState state = SkinEngine.INSTANCE.loadSkinState(skin);
    assertEquals(SkinEngine.defaultSkinId, state.getSkinId());
    // loadSkinState is expected to return the default skin id and the type "404" for this config.
    assertEquals("404", state.getType());
  }

  @After
  public void defaultSkinAgain() {
    // Resets the skin and lets the main thread run so the next test starts on the default skin.
    SkinEngine.INSTANCE.resetSkin();
    settle(100);
  }
}
