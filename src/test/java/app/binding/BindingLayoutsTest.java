/*
 * Opens screens under Robolectric against the test server and checks their bindings. Each screen's
 * content root must carry a binding of the expected generated class, show the expected bound texts
 * and visibilities, and pass clicks on bound views to its activity. Binding a view without the
 * layout tag must throw, both through DataBindingUtil and through the mapper. Every plain
 * view-binding class in the binding package must inflate its layout to a non-null root.
 */
package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBinding;
import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.activity.PromotionStoreActivity;
import com.game.paint.activity.skin.SkinActivity;
import com.game.paint.activity.skin.SkinDetailActivity;
import com.game.paint.activity.theme.ThemeActivity;
import com.game.paint.banner.BannerInfoTheme;
import com.game.paint.testing.ServerTestBase;
import java.io.File;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest extends ServerTestBase {

  /** The store screen gets its data binding through DataBindingUtil and the mapper, which formats the labels. */
  @Test
  public void storeScreenIsBoundThroughTheDataBindingMapper() {
    PromotionStoreActivity store = Robolectric.buildActivity(PromotionStoreActivity.class).setup().get();
    settle(200);
    // The first child of android.R.id.content is the root view that setContentView placed there.
    ViewGroup content = store.findViewById(android.R.id.content);
    // getBinding returns the binding attached to that root, or null if there is none.
    ViewDataBinding binding = DataBindingUtil.getBinding(content.getChildAt(0));
    assertTrue(binding instanceof PromotionStoreBindingImpl);
    PromotionStoreBinding b = (PromotionStoreBinding) binding;
    // Counts are turned into labels, so 12 is shown as "12 hints" and 100 as "100 hints".
    assertEquals("12 hints", b.storeHintsPowerUpHint12.getText().toString());
    assertEquals("100 hints", b.storeHintsPowerUpHint100.getText().toString());
    assertEquals("Subscription renews at the price shown above. Cancel any time.",
        b.subscribeDescription.getText().toString());
    // In this setup, every purchase option is shown.
    for (View buy : new View[] {b.subscriptionBtnLayout, b.store12HintBtnLayout, b.store100HintBtnLayout,
        b.storeUnlimitedHintBtnLayout, b.storeOneTimePurchaseBtnLayout}) {
      assertEquals(View.VISIBLE, buy.getVisibility());
    }
    assertNotNull(b.subscriptionHint);
  }

  /** The theme page's data binding shows the theme from its view model; the back view calls the activity. */
  @Test
  public void themePageIsBoundFromItsViewModel() {
    // The assertions below show the theme's name, description and hint count (5) reaching the
    // bound views.
    BannerInfoTheme theme = new BannerInfoTheme("t1", "Ocean", "Sea pictures", 5);
    ActivityController<ThemeActivity> controller = Robolectric.buildActivity(ThemeActivity.class,
        ThemeActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), theme)).setup();
    settle(100);
    ThemeActivity page = controller.get();
    ViewGroup content = page.findViewById(android.R.id.content);
    // getBinding is generic, so no cast is needed, but the object must still be the
    // ThemeDetailBindingImpl class.
    ThemeActivityBinding b = DataBindingUtil.getBinding(content.getChildAt(0));
    assertTrue(b instanceof ThemeDetailBindingImpl);
    assertEquals("Ocean", b.title.getText().toString());
    assertEquals("Sea pictures", b.desc.getText().toString());
    assertEquals(View.VISIBLE, b.hint.getVisibility());
    // The hint count 5 is formatted as "5 hints".
    assertEquals("5 hints", b.hint.getText().toString());
    // performClick runs the listener at once, and the activity's finish() then makes isFinishing
    // true.
    b.back.performClick();
    assertTrue(page.isFinishing());
  }

  /** The skin list's data binding hides the spinner once the skins came; its rows are the item_skin bindings. */
  @Test
  public void skinListIsBoundAndItsRowsToo() {
    SkinActivity page = Robolectric.buildActivity(SkinActivity.class,
        SkinActivity.Companion.createIntent(RuntimeEnvironment.getApplication())).setup().get();
    // A longer settle gives the skin list time to arrive before the loading and empty views are
    // checked.
    settle(1500);
    ViewGroup content = page.findViewById(android.R.id.content);
    SkinActivityBinding b = DataBindingUtil.getBinding(content.getChildAt(0));
    assertTrue(b instanceof ActivitySkinBindingImpl);
    assertEquals(View.GONE, b.loading.getVisibility());
    assertEquals(View.GONE, b.noData.getVisibility());
    // The list is measured and laid out by hand, with exact sizes of 480 by 2000, so that it has
    // row views to inspect.
    b.list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
    b.list.layout(0, 0, 480, 2000);
    assertTrue(b.list.getChildCount() > 0);
    ViewDataBinding row = DataBindingUtil.getBinding(b.list.getChildAt(0));
    // Either of these binding classes is accepted for the first row.
    assertTrue(row instanceof ItemSkinBindingImpl || row instanceof SkinPreviewBinding);
    b.back.performClick();
    assertTrue(page.isFinishing());
  }

  /** The skin page's data binding shows the skin's name; its apply view applies the (default) skin and closes. */
  @Test
  public void skinDetailApplyGoesThroughTheBinding() {
    // The skin arrives as JSON in the intent; its name "Classic" becomes the bound title.
    SkinDetailActivity page = Robolectric.buildActivity(SkinDetailActivity.class, SkinDetailActivity.Companion
        .createIntent(RuntimeEnvironment.getApplication(), "{\"id\":\"defaultSkin\",\"name\":\"Classic\"}")).setup().get();
    settle(100);
    ViewGroup content = page.findViewById(android.R.id.content);
    ActivitySkinDetailBinding b = DataBindingUtil.getBinding(content.getChildAt(0));
    assertTrue(b instanceof ActivitySkinDetailBindingImpl);
    assertEquals("Classic", b.title.getText().toString());
    // The progress view is hidden before apply is pressed.
    assertEquals(View.GONE, b.btnProgress.getVisibility());
    b.apply.performClick();
    // Finishing is checked only after a further settle following the click.
    settle(100);
    assertTrue(page.isFinishing());
  }

  /** A view without its layout's root tag is refused, as the generated mapper does. */
  @Test
  public void mapperRefusesAViewWithoutTheLayoutTag() {
    View untagged = new FrameLayout(Robolectric.buildActivity(android.app.Activity.class).setup().get());
    try {
      // DataBindingUtil.bind throws IllegalArgumentException for a view whose root has no binding
      // tag.
      DataBindingUtil.bind(untagged);
      fail();
    } catch (IllegalArgumentException expected) {
    }
    try {
      // The mapper is asked directly, with a null component, and refuses the untagged view for the
      // activity_skin layout id in the same way.
      new com.color.by.numbers.dark.coloring.pages.DataBinderMapperImpl().getDataBinder(null, untagged, R.layout.activity_skin);
      fail();
    } catch (IllegalArgumentException expected) {
    }
  }

  /** Every view-binding class finds all its required views, with their types, in its layout. */
  @Test
  public void everyViewBindingInflatesItsLayout() throws Exception {
    LayoutInflater inflater = LayoutInflater.from(Robolectric.buildActivity(android.app.Activity.class).setup().get());
    int checked = 0;
    // The path is relative to the working directory, so the test expects to run from the module
    // folder. Each file name there is taken as the name of a class in app.binding.
    for (File f : new File("src/main/java/app/binding").listFiles()) {
      Class<?> c = Class.forName("app.binding." + f.getName().replace(".java", ""));
      // Skips classes that are not view bindings, and data bindings, which the tests above cover.
      if (!ViewBinding.class.isAssignableFrom(c) || ViewDataBinding.class.isAssignableFrom(c)) continue;
      FrameLayout parent = new FrameLayout(inflater.getContext());
      Object binding;
      try {
        binding = c.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class).invoke(null, inflater, parent, false);
      } catch (NoSuchMethodException mergeLayout) {
        // For classes without the three-argument inflate, a two-argument method taking an inflater
        // and a parent is used; for LoadingBinding it is named inflateInto.
        Method m = c.getMethod(c == LoadingBinding.class ? "inflateInto" : "inflate", LayoutInflater.class, ViewGroup.class);
        binding = m.invoke(null, inflater, parent);
      }
      assertNotNull(c.getSimpleName(), ((ViewBinding) binding).getRoot());
      checked++;
    }
    // Exactly 50 view-binding classes are expected, so adding or removing one changes this count.
    assertEquals(50, checked);
  }
}
