/*
 * Declares the data-binding contract for a coming-soon skin item: references to its background,
 * name and preview views plus the bindable SkinInfo. All static inflate and bind overloads route
 * to ViewDataBinding for the item_skin_coming_soon layout. The non-deprecated overloads supply
 * DataBindingUtil's default component. The concrete binding for that layout implements
 * setSkinInfo.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.activity.skin.SkinInfo;
import com.game.paint.widget.FontTextView;

public abstract class ItemSkinComingSoonBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView bg;

  @NonNull
  public final FontTextView name;

  @NonNull
  public final AppCompatImageView preview;

  /**
   * Null until the subclass stores a value through setSkinInfo. getSkinInfo returns it unchanged.
   */
  @Bindable
  public SkinInfo mSkinInfo;

  public ItemSkinComingSoonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView bg, FontTextView name, AppCompatImageView preview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bg = bg;
    this.name = name;
    this.preview = preview;
  }

  public abstract void setSkinInfo(@Nullable SkinInfo skinInfo);

  @Nullable
  public SkinInfo getSkinInfo() {
    return mSkinInfo;
  }

  @NonNull
  public static ItemSkinComingSoonBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling inflate with no parent and attachToRoot false, using the default binding
    // component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSkinComingSoonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSkinComingSoonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches the new tree to root only when attachToRoot is true. root may be null when not
    // attaching.
    return ViewDataBinding.<ItemSkinComingSoonBinding>inflateInternal(inflater, R.layout.item_skin_coming_soon, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemSkinComingSoonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSkinComingSoonBinding>inflateInternal(inflater, R.layout.item_skin_coming_soon, null, false, component);
  }

  public static ItemSkinComingSoonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSkinComingSoonBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the binding created for the item_skin_coming_soon layout
    // id must be an ItemSkinComingSoonBinding.
    return (ItemSkinComingSoonBinding)bind(component, view, R.layout.item_skin_coming_soon);
  }
}
