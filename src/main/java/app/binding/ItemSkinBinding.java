/*
 * Declares the data-binding contract for a skin list item: typed references to the item's views
 * plus the bindable SkinInfo that drives them. Every static inflate and bind overload funnels into
 * ViewDataBinding for the item_skin layout. The non-deprecated overloads only add
 * DataBindingUtil's default component. The concrete subclass implements setSkinInfo so that a new
 * value reaches the views on the next binding pass.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.activity.skin.SkinInfo;
import com.game.paint.widget.FontTextView;

public abstract class ItemSkinBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView bg;

  @NonNull
  public final CardView card;

  @NonNull
  public final LinearLayout lock;

  @NonNull
  public final FontTextView name;

  @NonNull
  public final AppCompatImageView preview;

  @NonNull
  public final AppCompatImageView select;

  @NonNull
  public final AppCompatImageView selectLine;

  @NonNull
  public final LinearLayout unlock;

  /**
   * Holds the value the concrete subclass stores in setSkinInfo. getSkinInfo returns it as is, and
   * it is null until a value is set.
   */
  @Bindable
  public SkinInfo mSkinInfo;

  public ItemSkinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView bg, CardView card, LinearLayout lockLayout, FontTextView name,
      AppCompatImageView preview, AppCompatImageView selectIcon, AppCompatImageView selectLine,
      LinearLayout unlockLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bg = bg;
    this.card = card;
    this.lock = lockLayout;
    this.name = name;
    this.preview = preview;
    this.select = selectIcon;
    this.selectLine = selectLine;
    this.unlock = unlockLayout;
  }

  /**
   * The implementation stores the value in mSkinInfo, marks it dirty and requests a rebind, rather
   * than updating the views immediately.
   */
  public abstract void setSkinInfo(@Nullable SkinInfo skinInfo);

  @Nullable
  public SkinInfo getSkinInfo() {
    return mSkinInfo;
  }

  @NonNull
  public static ItemSkinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSkinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSkinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_skin and returns the binding created for that layout. It
    // attaches to root only when attachToRoot is true.
    return ViewDataBinding.<ItemSkinBinding>inflateInternal(inflater, R.layout.item_skin, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemSkinBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemSkinBinding>inflateInternal(inflater, R.layout.item_skin, null, false, component);
  }

  public static ItemSkinBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSkinBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id, because the binding created for item_skin must be an
    // ItemSkinBinding.
    return (ItemSkinBinding)bind(component, view, R.layout.item_skin);
  }
}
