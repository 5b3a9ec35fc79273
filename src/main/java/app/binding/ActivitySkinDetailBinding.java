/*
 * Declares the view references and bindable variables for the skin detail layout, along with the
 * static entry points that create a binding for it. inflate and bind hand the layout id to
 * ViewDataBinding, which builds the concrete subclass. That subclass implements setViewModel and
 * setActivity, which fill mViewModel and mActivity for the getters to return. The overloads
 * without a component use DataBindingUtil's default one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.activity.skin.SkinDetailActivity;
import com.game.paint.activity.skin.SkinViewModel;
import com.game.paint.widget.FontTextView;
import com.github.ybq.android.spinkit.SpinKitView;

public abstract class ActivitySkinDetailBinding extends ViewDataBinding {

    public final FrameLayout apply;
    public final AppCompatImageView back;
    public final FontTextView btText;
    public final SpinKitView btnProgress;
    public final ConstraintLayout container;
    public final AppCompatImageView icon;

    public final AppCompatImageView preview;
    
    public final FontTextView title;
    /**
     * Filled by the subclass setters, which also mark the binding dirty; assigning the field alone
     * schedules no rebind.
     */
    @Bindable
    public SkinViewModel mViewModel;
    @Bindable
    public SkinDetailActivity mActivity;

    public ActivitySkinDetailBinding(Object bindingComponent, View root, int localFieldCount
        , FrameLayout apply
        , AppCompatImageView back
        , FontTextView btText
        , SpinKitView btnProgress
        , ConstraintLayout container
        , AppCompatImageView icon
        , AppCompatImageView preview
        , FontTextView title
    ) {
        // localFieldCount fixes how many LiveData slots the subclass may register.
        super(bindingComponent, root, localFieldCount);
        this.apply = apply;
        this.back = back;
        this.btText = btText;
        this.btnProgress = btnProgress;
        this.container = container;
        this.icon = icon;

        this.preview = preview;
        this.title = title;
    }
    public abstract void setViewModel(@Nullable SkinViewModel viewModel);
    @Nullable
    public SkinViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * With attachToRoot true the inflated layout is added to root.
     */
    public static ActivitySkinDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySkinDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal picks the concrete binding for the activity_skin_detail layout, and the
        // cast narrows it to this type.
        return (ActivitySkinDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_skin_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySkinDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySkinDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflated with no parent, so the root gets no parent layout params until it is added
        // somewhere.
        return (ActivitySkinDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_skin_detail, null, false, bindingComponent);
    }

    public static ActivitySkinDetailBinding bind(@NonNull View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setActivity(@Nullable SkinDetailActivity Activity);

    @Deprecated
    public static ActivitySkinDetailBinding bind(@NonNull View root, @Nullable Object bindingComponent) {
        // Wraps a view that was already inflated from activity_skin_detail, without inflating
        // again.
        return (ActivitySkinDetailBinding) ViewDataBinding.bind(bindingComponent, root, R.layout.activity_skin_detail);
    }
    @Nullable
    public SkinDetailActivity getActivity() {
        return mActivity;
    }
}
