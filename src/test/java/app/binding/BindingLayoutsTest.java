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
import com.game.paint.testing.ServerTestBase;
import java.io.File;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest extends ServerTestBase {

  /** The store screen gets its data binding through DataBindingUtil and the mapper, which formats the labels. */
  @Test
  public void storeScreenIsBoundThroughTheDataBindingMapper() {
    PromotionStoreActivity store = Robolectric.buildActivity(PromotionStoreActivity.class).setup().get();
    settle(200);
    ViewGroup content = store.findViewById(android.R.id.content);
    ViewDataBinding binding = DataBindingUtil.getBinding(content.getChildAt(0));
    assertTrue(binding instanceof PromotionStoreBindingImpl);
    PromotionStoreBinding b = (PromotionStoreBinding) binding;
    assertEquals("12 hints", b.storeHintsPowerUpHint12.getText().toString());
    assertEquals("100 hints", b.storeHintsPowerUpHint100.getText().toString());
    assertEquals("Subscription renews at the price shown above. Cancel any time.",
        b.subscribeDescription.getText().toString());
    for (View buy : new View[] {b.subscriptionBtnLayout, b.store12HintBtnLayout, b.store100HintBtnLayout,
        b.storeUnlimitedHintBtnLayout, b.storeOneTimePurchaseBtnLayout}) {
      assertEquals(View.VISIBLE, buy.getVisibility());
    }
    assertNotNull(b.subscriptionHint);
  }

  /** A view without its layout's root tag is refused, as the generated mapper does. */
  @Test
  public void mapperRefusesAViewWithoutTheLayoutTag() {
    View untagged = new FrameLayout(Robolectric.buildActivity(android.app.Activity.class).setup().get());
    try {
      DataBindingUtil.bind(untagged);
      fail();
    } catch (IllegalArgumentException expected) {
    }
    try {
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
    for (File f : new File("src/main/java/app/binding").listFiles()) {
      Class<?> c = Class.forName("app.binding." + f.getName().replace(".java", ""));
      if (!ViewBinding.class.isAssignableFrom(c) || ViewDataBinding.class.isAssignableFrom(c)) continue;
      FrameLayout parent = new FrameLayout(inflater.getContext());
      Object binding;
      try {
        binding = c.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class).invoke(null, inflater, parent, false);
      } catch (NoSuchMethodException mergeLayout) {
        Method m = c.getMethod(c == LoadingBinding.class ? "inflateInto" : "inflate", LayoutInflater.class, ViewGroup.class);
        binding = m.invoke(null, inflater, parent);
      }
      assertNotNull(c.getSimpleName(), ((ViewBinding) binding).getRoot());
      checked++;
    }
    assertEquals(50, checked);
  }
}
