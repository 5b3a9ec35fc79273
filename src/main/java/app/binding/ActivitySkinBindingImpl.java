/*
 * Binds the skin list screen's views to a view model and an activity. The constructor maps seven
 * views, creates the back click callback and requests a full rebind. Setters and LiveData change
 * callbacks then set bits in a shared dirty mask. executeBindings takes and clears that mask under
 * the lock, re-reads only the LiveData whose bits are set, and shows or hides the loading spinner
 * and the no-data view. The LiveData slot numbers passed to updateLiveDataRegistration must match
 * the cases in onFieldChange.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.color.by.numbers.dark.coloring.pages.R;

import v4.ClickCallback;

public class ActivitySkinBindingImpl extends SkinActivityBinding implements ClickCallback.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 4 to 6 of the children array built by mapBindings; slots 0 to 3 are
     * found without an entry here.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    /**
     * The single click listener, for the back view; its source id 1 comes back to
     * _internalCallbackOnClick.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback1;
    // dirty flag
    public long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): viewModel.isLoadFail
        flag 1 (0x2L): viewModel.isLoading
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): activity
        flag 4 (0x10L): null
    flag mapping end*/

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.sub_title, 5);
        sViewsWithIds.put(com.color.by.numbers.dark.coloring.pages.R.id.list, 6);
    }

    public ActivitySkinBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Seven tracked views, so the children array has indices 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public ActivitySkinBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root, @NonNull Object[] children) {
        // The 2 is the number of observed LiveData slots: isLoadFail in slot 0 and isLoading in
        // slot 1, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
                , (androidx.appcompat.widget.AppCompatImageView) children[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) children[0]
                , (androidx.recyclerview.widget.RecyclerView) children[6]
                , (android.widget.ProgressBar) children[1]
                , (com.game.paint.view.ListNoDataItemView) children[2]
                , (com.game.paint.widget.FontTextView) children[5]
                , (com.game.paint.widget.FontTextView) children[4]
        );
        // Clears the tags on the four views that were matched without an id entry, once mapping
        // has found them.
        this.back.setTag(null);
        this.container.setTag(null);
        this.loading.setTag(null);
        this.noData.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickCallback(this, 1);
        // Replaces the initial -1 mask with only the 0x10 full-refresh bit and schedules the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is in every mask tested by executeBindings, so it forces every update,
            // including attaching the click listener, which no other bit does.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero mask means a setter or LiveData change is still waiting for
            // executeBindings.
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
            setActivity((com.game.paint.activity.skin.SkinActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.game.paint.activity.skin.SkinActivity Activity) {
        this.mActivity = Activity;
        synchronized (this) {
            // No mask in executeBindings contains 0x8, so a new activity redraws nothing; the
            // click handler reads it when the click happens.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable com.game.paint.activity.skin.SkinViewModel Vm) {
        this.mViewModel = Vm;
        synchronized (this) {
            // 0x4 lies in both 0x15 and 0x16, so a new view model makes both LiveData values be
            // re-read and re-registered.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelIsLoadFail((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1:
                return onChangeViewModelIsLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    public final boolean onChangeViewModelIsLoadFail(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLoadFail, int fieldId) {
        // fieldId 0 means the LiveData value itself changed; returning true tells the base class
        // that a rebind is needed.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeViewModelIsLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing the mask inside the lock means a change arriving during binding
            // sets fresh bits and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        com.game.paint.activity.skin.SkinViewModel viewModel = mViewModel;
        int viewModelIsLoadingVisibility = View.VISIBLE;
        int viewModelIsLoadFailVisibility = View.VISIBLE;

        // 0x17 is the union of the two masks below, so all LiveData reads are skipped when only
        // the activity bit is set.
        if ((dirtyFlags & 0x17L) != 0) {
            if ((dirtyFlags & 0x15L) != 0) {
                // With no view model, slot 0 is registered with null and safeUnbox turns the
                // missing value into false.
                LiveData viewModelIsLoadFail = viewModel != null ? viewModel.isLoadFail() : null;
                updateLiveDataRegistration(0, viewModelIsLoadFail);
                boolean isLoadFail = ViewDataBinding.safeUnbox(viewModelIsLoadFail != null ? (Boolean) viewModelIsLoadFail.getValue() : null);
                dirtyFlags |= isLoadFail ? 0x100L : 0x80L;
                // Example: isLoadFail holding true shows the no-data view; false or no value hides
                // it with GONE.
                viewModelIsLoadFailVisibility = isLoadFail ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x16L) != 0) {
                LiveData viewModelIsLoading = viewModel != null ? viewModel.isLoading() : null;
                updateLiveDataRegistration(1, viewModelIsLoading);
                boolean isLoading = ViewDataBinding.safeUnbox(viewModelIsLoading != null ? (Boolean) viewModelIsLoading.getValue() : null);
                dirtyFlags |= isLoading ? 0x40L : 0x20L;
                viewModelIsLoadingVisibility = isLoading ? View.VISIBLE : View.GONE;
            }
        }
        // The listener is attached only on a full refresh, since mCallback1 is final and never
        // changes.
        if ((dirtyFlags & 0x10L) != 0) {
            this.back.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            // Each view is set only under the mask that computed its value, so the VISIBLE
            // defaults are never applied on their own.
            loading.setVisibility(viewModelIsLoadingVisibility);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            noData.setVisibility(viewModelIsLoadFailVisibility);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // The activity is read at click time, so a click with no activity set does nothing.
        com.game.paint.activity.skin.SkinActivity activityJavaLangObjectNull = this.mActivity;

        if ((activityJavaLangObjectNull) != (null)) {
            activityJavaLangObjectNull.close();
        }
    }

}
