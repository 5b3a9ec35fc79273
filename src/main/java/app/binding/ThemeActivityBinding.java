/*
 * Abstract data-binding base for the theme screen layout. It keeps final references to the
 * layout's views plus two bindable variables, a ThemeData and a ThemeViewModel, whose setters a
 * concrete subclass supplies. The static inflate and bind methods all route through
 * ViewDataBinding with R.layout.activity_theme, and the non-deprecated ones fill in
 * DataBindingUtil's default component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.activity.theme.ThemeData;
import com.game.paint.activity.theme.ThemeViewModel;
import com.game.paint.view.ListNoDataItemView;
import com.game.paint.widget.FontTextView;
import com.google.android.material.appbar.AppBarLayout;

public abstract class ThemeActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final AppCompatImageView banner;

  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final FontTextView desc;

  @NonNull
  public final AppCompatImageView divide;

  @NonNull
  public final AppCompatImageView gift;

  @NonNull
  public final FontTextView hint;

  @NonNull
  public final AppCompatImageView icHint;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ListNoDataItemView noData;

  @NonNull
  public final FontTextView progress;

  @NonNull
  public final FontTextView title;

  /**
   * Read through getThemeData; only the abstract setter is declared here, so this class itself
   * never assigns the field.
   */
  @Bindable
  public ThemeData mThemeData;

  /**
   * Read through getTheme; as with mThemeData, this class itself never writes it.
   */
  @Bindable
  public ThemeViewModel mTheme;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged, and the views are stored as passed, with
   * no null checks here.
   */
  public ThemeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, AppCompatImageView back, AppCompatImageView banner,
      CoordinatorLayout container, FontTextView desc, AppCompatImageView divide,
      AppCompatImageView gift, FontTextView hint, AppCompatImageView icHint, RecyclerView list,
      ProgressBar loading, ListNoDataItemView noData, FontTextView progress, FontTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.back = back;
    this.banner = banner;
    this.container = container;
    this.desc = desc;
    this.divide = divide;
    this.gift = gift;
    this.hint = hint;
    this.icHint = icHint;
    this.list = list;
    this.loading = loading;
    this.noData = noData;
    this.progress = progress;
    this.title = title;
  }

  public ThemeData getThemeData() {
    return mThemeData;
  }

  public abstract void setThemeData(@Nullable ThemeData themeData);

  public ThemeViewModel getTheme() {
    return mTheme;
  }

  public abstract void setTheme(@Nullable ThemeViewModel theme);

  @NonNull
  public static ThemeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with the default component, delegated to the component overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ThemeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ThemeActivityBinding bind(@NonNull View view) {
    // Passes the default component to the deprecated overload, which does the layout-matched bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ThemeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument fixes the return type of inflateInternal, so no cast is needed
    // here, unlike in bind below.
    return ViewDataBinding.<ThemeActivityBinding>inflateInternal(inflater, R.layout.activity_theme, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ThemeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ThemeActivityBinding>inflateInternal(inflater, R.layout.activity_theme, null, false, component);
  }

  @Deprecated
  public static ThemeActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // bind receives the layout id so that the view is matched against activity_theme, and the
    // result is cast to this type.
    return (ThemeActivityBinding)bind(component, view, R.layout.activity_theme);
  }
}
