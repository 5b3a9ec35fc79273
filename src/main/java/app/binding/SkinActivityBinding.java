/*
 * Declares the data-binding class for activity_skin: typed fields for its views plus two @Bindable
 * variables, an activity and a view model. The class is abstract and leaves setActivity and
 * setViewModel to a concrete subclass, while the getters just return the stored fields. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with R.layout.activity_skin, and both
 * bind overloads go through ViewDataBinding.bind. The non-deprecated entry points fill in
 * DataBindingUtil.getDefaultComponent() as the component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.activity.skin.SkinActivity;
import com.game.paint.activity.skin.SkinViewModel;
import com.game.paint.view.ListNoDataItemView;
import com.game.paint.widget.FontTextView;

public abstract class SkinActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ListNoDataItemView noData;

  @NonNull
  public final FontTextView subTitle;

  @NonNull
  public final FontTextView title;

  /**
   * Null until a value is assigned; getActivity returns it as it stands.
   */
  @Bindable
  public SkinActivity mActivity;

  @Bindable
  public SkinViewModel mViewModel;

  public SkinActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView back, ConstraintLayout container, RecyclerView list, ProgressBar loading,
      ListNoDataItemView noData, FontTextView subTitle, FontTextView title) {
    // _localFieldCount is passed on to ViewDataBinding. The view fields are assigned from the
    // arguments as given, with no lookup or null check here.
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.container = container;
    this.list = list;
    this.loading = loading;
    this.noData = noData;
    this.subTitle = subTitle;
    this.title = title;
  }

  public abstract void setActivity(@Nullable SkinActivity activity);

  @Nullable
  public SkinActivity getActivity() {
    return mActivity;
  }

  public abstract void setViewModel(@Nullable SkinViewModel viewModel);

  @Nullable
  public SkinViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SkinActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SkinActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SkinActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed; root, attachToRoot and the component are passed through unchanged.
    return ViewDataBinding.<SkinActivityBinding>inflateInternal(inflater, R.layout.activity_skin, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static SkinActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the four-argument form with a null root and no attach.
    return ViewDataBinding.<SkinActivityBinding>inflateInternal(inflater, R.layout.activity_skin, null, false, component);
  }

  @NonNull
  public static SkinActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SkinActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the fixed layout id with the view and component, then casts the returned
    // ViewDataBinding to this type.
    return (SkinActivityBinding)bind(component, view, R.layout.activity_skin);
  }
}
