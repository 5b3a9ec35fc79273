/*
 * Binds the skin detail screen to a view model and an activity. Setters and three LiveData slots
 * set bits in mDirtyFlags: slots 0 and 1 both read isApplying and slot 2 reads the skin info.
 * executeBindings clears that mask under the lock and updates only the views whose bits are set.
 * While applying, the progress spinner shows and the button text hides, and the title follows the
 * skin info's name. The back and apply click callbacks go through _internalCallbackOnClick, which
 * uses the source id to close or reload the current activity.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.game.paint.activity.skin.SkinInfo;

import com.color.by.numbers.dark.coloring.pages.R;

import v4.ClickCallback;

public class ActivitySkinDetailBindingImpl extends ActivitySkinDetailBinding implements ClickCallback.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Gives slots 6 and 7 of the children array, icon and preview, which no binding updates touch.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Source id 1, attached to back.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback2;
    /**
     * Source id 2, attached to apply.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback3;
    // dirty flag
    public long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): viewModel.isApplying
        flag 1 (0x2L): viewModel.isApplying
        flag 2 (0x4L): viewModel.skinInfo
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): activity
        flag 5 (0x20L): null
    flag mapping end*/

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.icon, 6);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.preview, 7);
    }

    public ActivitySkinDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Eight tracked views, so the children array has indices 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public ActivitySkinDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root, @NonNull Object[] children) {
        // Three LiveData slots, matching cases 0 to 2 of onFieldChange.
        super(bindingComponent, root, 3
                , (android.widget.FrameLayout) children[3]
                , (androidx.appcompat.widget.AppCompatImageView) children[1]
                , (com.game.paint.widget.FontTextView) children[5]
                , (com.github.ybq.android.spinkit.SpinKitView) children[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) children[0]
                , (androidx.appcompat.widget.AppCompatImageView) children[6]
                , (androidx.appcompat.widget.AppCompatImageView) children[7]
                , (com.game.paint.widget.FontTextView) children[2]
        );
        // Only views 0 to 5 have their tags cleared; icon and preview come from the id table
        // instead.
        this.apply.setTag(null);
        this.back.setTag(null);
        this.btText.setTag(null);
        this.btnProgress.setTag(null);
        this.container.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickCallback(this, 1);
        mCallback3 = new ClickCallback(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is part of every executeBindings mask, so a full refresh re-reads all three
            // LiveData values and attaches both click listeners.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 5 and 2 are the same ids the setters pass to notifyPropertyChanged; any other id is
        // left unset and reported with false.
        if (5 == variableId) {
            setViewModel((com.game.paint.activity.skin.SkinViewModel) variable);
        } else if (2 == variableId) {
            setActivity((com.game.paint.activity.skin.SkinDetailActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.game.paint.activity.skin.SkinDetailActivity Activity) {
        this.mActivity = Activity;
        synchronized (this) {
            // 0x10 is in no mask below, so a new activity triggers no view update; the callbacks
            // read mActivity when clicked.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable com.game.paint.activity.skin.SkinViewModel Vm) {
        this.mViewModel = Vm;
        synchronized (this) {
            // 0x8 lies in 0x29, 0x2a and 0x2c, so a new view model re-reads all three LiveData
            // values.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case index is the slot given to updateLiveDataRegistration in executeBindings;
        // changing one means changing the other.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelIsApplying((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1:
                return onChangeViewModelIsLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2:
                return onChangeViewModelSkinInfo((androidx.lifecycle.MutableLiveData<com.game.paint.activity.skin.SkinInfo>) object, fieldId);
        }
        return false;
    }

    public final boolean onChangeViewModelIsApplying(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsApplying, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 is registered with the same isApplying LiveData as slot 0, so one value change can
     * arrive through both slots and set both 0x1 and 0x2.
     */
    public final boolean onChangeViewModelIsLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsApplying, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * fieldId 0 is a change of the whole LiveData value; the new name is read later in
     * executeBindings.
     */
    public final boolean onChangeViewModelSkinInfo(androidx.lifecycle.MutableLiveData<com.game.paint.activity.skin.SkinInfo> ViewModelSkinInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The mask is copied and zeroed inside the lock, so a change arriving during binding sets
        // fresh bits for the next pass.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        com.game.paint.activity.skin.SkinViewModel viewModel = mViewModel;
        int btnProgressVisibility = View.VISIBLE;
        int btTextVisibility = View.VISIBLE;
        java.lang.String viewModelSkinInfoNameValue = null;

        // 0x2f covers all three masks below, so a change of only the activity skips every LiveData
        // read.
        if ((dirtyFlags & 0x2fL) != 0) {
            // Example: isApplying becoming true sets 0x1, and 0x1 & 0x29 is nonzero, so
            // btnProgress becomes VISIBLE.
            if ((dirtyFlags & 0x29L) != 0) {
                LiveData viewModelIsApplying = viewModel != null ? viewModel.isApplying() : null;
                updateLiveDataRegistration(0, viewModelIsApplying);
                boolean isApplying = ViewDataBinding.safeUnbox(viewModelIsApplying != null ? (Boolean) viewModelIsApplying.getValue() : null);
                dirtyFlags |= isApplying ? 0x80L : 0x40L;
                btnProgressVisibility = isApplying ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x2aL) != 0) {
                // Reads isApplying again for slot 1 so the button text can take the opposite
                // visibility.
                LiveData viewModelIsLoading = viewModel != null ? viewModel.isApplying() : null;
                updateLiveDataRegistration(1, viewModelIsLoading);
                boolean isApplying = ViewDataBinding.safeUnbox(viewModelIsLoading != null ? (Boolean) viewModelIsLoading.getValue() : null);
                dirtyFlags |= isApplying ? 0x200L : 0x100L;
                // The inverse of the spinner: isApplying true gives GONE, while false or no value
                // gives VISIBLE.
                btTextVisibility = isApplying ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x2cL) != 0) {
                LiveData viewModelSkinInfo = viewModel != null ? viewModel.getSkinInfo() : null;
                updateLiveDataRegistration(2, viewModelSkinInfo);
                // A null view model, LiveData or value leaves the name null, and that null is what
                // the title receives.
                SkinInfo skinInfo = viewModelSkinInfo != null ? (SkinInfo) viewModelSkinInfo.getValue() : null;
                if (skinInfo != null) {
                    viewModelSkinInfoNameValue = skinInfo.getName();
                }
            }
        }
        // Listeners are attached only on a full refresh because both callback objects are final.
        if ((dirtyFlags & 0x20L) != 0) {
            this.apply.setOnClickListener(mCallback3);
            this.back.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            this.btText.setVisibility(btTextVisibility);
        }
        // Each view is set only under the mask that computed its value, so the VISIBLE defaults
        // are never applied on their own.
        if ((dirtyFlags & 0x29L) != 0) {
            this.btnProgress.setVisibility(btnProgressVisibility);
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelSkinInfoNameValue);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {

        // Source ids come from the ClickCallback constructors: 1 for back closes, 2 for apply
        // reloads, and any other id does nothing.
        switch (sourceId) {
            case 1: {
                com.game.paint.activity.skin.SkinDetailActivity activityJavaLangObjectNull = this.mActivity;

                // With no activity set, the click does nothing.
                if ((activityJavaLangObjectNull) != (null)) {
                    activityJavaLangObjectNull.close();
                }
                break;
            }
            case 2: {
                com.game.paint.activity.skin.SkinDetailActivity activityJavaLangObjectNull = this.mActivity;

                if ((activityJavaLangObjectNull) != (null)) {
                    activityJavaLangObjectNull.reload();
                }
                break;
            }
        }
    }

}
