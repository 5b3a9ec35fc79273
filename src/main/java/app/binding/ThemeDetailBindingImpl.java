/*
 * Keeps the theme screen's views in step with a ThemeViewModel and a ThemeData click target, with
 * pending work held as bits in mDirtyFlags. The setters and the LiveData handlers OR in bits and
 * request a rebind. executeBindings then takes the bits, re-reads and re-registers only the
 * LiveData whose bits are set, and writes only to views whose masks match. Clicks on back, gift,
 * hint and progress go through ClickCallback into _internalCallbackOnClick.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.activity.theme.ThemeData;
import com.game.paint.activity.theme.ThemeViewModel;
import com.game.paint.banner.BannerInfoTheme;

public class ThemeDetailBindingImpl extends ThemeActivityBinding implements v4.ClickCallback.Listener {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These three views get slots 11 to 13 of the bindings array so they can be handed to the
        // superclass; executeBindings never writes to them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 11);
        sViewsWithIds.put(R.id.banner, 12);
        sViewsWithIds.put(R.id.divide, 13);
    }

    /**
     * Bits 0x1 to 0x40 mark the LiveData at observer ids 0 to 6, 0x80 the view model, 0x100 the
     * ThemeData and 0x200 a full refresh. The value starts with every bit set until the
     * constructor's invalidateAll replaces it with 0x200.
     */
    public long mDirtyFlags = -1L;

    public ThemeDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // mapBindings fills an array of 14 slots from the root's view tree, with app_bar, banner
        // and divide at 11, 12 and 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public ThemeDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // 7 is the count of LiveData observer ids, 0 to 6. Each cast fixes a slot to a view type,
        // so a layout with another type in that slot throws ClassCastException here.
        super(bindingComponent, root, 7
            , (com.google.android.material.appbar.AppBarLayout) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.game.paint.widget.FontTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (com.game.paint.widget.FontTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.ProgressBar) bindings[8]
            , (com.game.paint.view.ListNoDataItemView) bindings[9]
            , (com.game.paint.widget.FontTextView) bindings[3]
            , (com.game.paint.widget.FontTextView) bindings[1]
            );
        this.back.setTag(null);
        this.container.setTag(null);
        this.desc.setTag(null);
        this.gift.setTag(null);
        this.hint.setTag(null);
        this.icHint.setTag(null);
        this.list.setTag(null);
        this.loading.setTag(null);
        this.noData.setTag(null);
        this.progress.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new v4.ClickCallback(this, 2);
        // The ids 1 to 4 given here are the sourceId values handled in _internalCallbackOnClick.
        mCallback1 = new v4.ClickCallback(this, 1);
        mCallback4 = new v4.ClickCallback(this, 4);
        mCallback3 = new v4.ClickCallback(this, 3);
        // Runs after the four callbacks are assigned, so the first pass, flagged by 0x200, has
        // listeners to attach.
        invalidateAll();
    }

    /**
     * Assigns instead of ORing, which drops earlier pending bits. Nothing is lost, because 0x200
     * is in every mask that executeBindings tests, so every view is rewritten and every LiveData
     * is re-read.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 5 is the view model and id 4 the ThemeData; any other id returns false. A value of the
     * wrong class throws ClassCastException, while null is accepted and clears the variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setTheme((com.game.paint.activity.theme.ThemeViewModel) variable);
        }
        else if (4 == variableId) {
            setThemeData((com.game.paint.activity.theme.ThemeData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x80 is in every data mask, so the next pass re-reads and re-registers all seven
     * LiveData and the hint text. With null, the registrations are dropped, texts become null and
     * every flag reads as false.
     */
    @Override
    public void setTheme(@Nullable com.game.paint.activity.theme.ThemeViewModel Vm) {
        this.mTheme = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    /**
     * Bit 0x100 is in no mask that executeBindings tests, so no view changes. The click handler
     * reads mThemeData per click, so the new value applies from the next click.
     */
    @Override
    public void setThemeData(@Nullable com.game.paint.activity.theme.ThemeData Listener) {
        this.mThemeData = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * localFieldId is the observer id given to updateLiveDataRegistration: 0 themeInfo, 1
     * getLoadingFlag, 2 getReadyFlag, 3 getDownloadingFlag, 4 progressSize, 5 progress and 6
     * hasProgress. An unknown id returns false and asks for no rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onVmThemeInfoChanged((androidx.lifecycle.MutableLiveData<com.game.paint.banner.BannerInfoTheme>) object, fieldId);
            case 1 :
                return onVmIsShowGiftHintChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onVmIsShowNoDataChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onVmIsShowLoadingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onVmProgressSizeChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onVmProgressChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onVmShowProgressChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler ORs one bit, 0x1 for id 0 doubling up to 0x40 for id 6. It returns true only
     * for fieldId 0, the change a LiveData reports; any other fieldId leaves the flags alone.
     */
    public final boolean onVmThemeInfoChanged(androidx.lifecycle.MutableLiveData<com.game.paint.banner.BannerInfoTheme> VmThemeInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onVmIsShowGiftHintChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmIsShowGiftHint, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onVmIsShowNoDataChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmIsShowNoData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onVmIsShowLoadingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmIsShowLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 4 shares the progress text pass with id 5, so a change to either one re-formats the text.
     */
    public final boolean onVmProgressSizeChanged(androidx.lifecycle.MutableLiveData<java.lang.String> VmProgressSize, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onVmProgressChanged(androidx.lifecycle.MutableLiveData<java.lang.String> VmProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onVmShowProgressChanged(androidx.lifecycle.LiveData<java.lang.Boolean> VmShowProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each value is computed only when its mask hits the snapshot, and written in a block guarded
     * by that same mask.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing under the lock means a change that arrives mid-pass sets a fresh bit
        // and triggers another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ThemeViewModel theme = mTheme;
        String theVmThemeInfoTitle;
        int noDataVisibility;
        int listVisibility;
        int loadingVisibility;
        int hintVisibility;
        String progressText;
        int progressVisibility;
        String theVmHint;
        String theVmThemeInfoDesc;

        // 0x2ff is every bit except 0x100. When none of these bits is set, all reads are skipped,
        // and the else defaults are never written because each write block tests a subset of these
        // bits.
        if ((dirtyFlags & 0x2ffL) != 0L) {
            // Example: only themeInfo changed, so dirtyFlags is 0x1. 0x1 & 0x281 is nonzero, so
            // title and desc are recomputed, while every other mask misses.
            if ((dirtyFlags & 0x281L) != 0L) {
                LiveData vmThemeInfo;
                if (theme != null) {
                    // read theme.themeInfo
                    vmThemeInfo = theme.getThemeInfo();
                } else {
                    vmThemeInfo = null;
                }
                // Registers this LiveData under id 0, replacing any earlier one, so its next
                // change reaches onFieldChange; null drops the registration.
                updateLiveDataRegistration(0, vmThemeInfo);
                BannerInfoTheme theVmThemeInfo;
                if (vmThemeInfo != null) {
                    theVmThemeInfo = (BannerInfoTheme) vmThemeInfo.getValue();
                } else {
                    theVmThemeInfo = null;
                }
                if (theVmThemeInfo != null) {
                    theVmThemeInfoDesc = theVmThemeInfo.getDesc();
                    theVmThemeInfoTitle = theVmThemeInfo.getTitle();
                } else {
                    theVmThemeInfoTitle = null;
                    theVmThemeInfoDesc = null;
                }
            } else {
                theVmThemeInfoTitle = null;
                theVmThemeInfoDesc = null;
            }
            long giftHintFlags = dirtyFlags & 0x282L;
            if (giftHintFlags != 0L) {
                LiveData vmIsShowGiftHint;
                if (theme != null) {
                    vmIsShowGiftHint = theme.getLoadingFlag();
                } else {
                    vmIsShowGiftHint = null;
                }
                updateLiveDataRegistration(1, vmIsShowGiftHint);
                // safeUnbox turns a missing LiveData or a null value into false, so hint and
                // icHint are GONE (8) unless the value is true, when they are VISIBLE (0).
                boolean showGiftHint = ViewDataBinding.safeUnbox(vmIsShowGiftHint != null ? (Boolean) vmIsShowGiftHint.getValue() : null);
                if (giftHintFlags != 0L) {
                    dirtyFlags |= showGiftHint ? 0x2000L : 0x1000L;
                }
                hintVisibility = showGiftHint ? 0 : 8;
            } else {
                // This 0 is a placeholder only: the write block tests the same 0x282 bits, so it
                // is never applied.
                hintVisibility = 0;
            }
            // read theme.themeHint
            theVmHint = (dirtyFlags & 0x280L) != 0L && theme != null ? theme.getThemeHint() : null;
            // The hint text above comes from a plain getter, so it refreshes only when the view
            // model is set or on a full refresh (0x280). getReadyFlag true shows noData; false or
            // null hides it.
            long noDataFlags = dirtyFlags & 0x284L;
            if (noDataFlags != 0L) {
                LiveData vmIsShowNoData;
                if (theme != null) {
                    vmIsShowNoData = theme.getReadyFlag();
                } else {
                    vmIsShowNoData = null;
                }
                updateLiveDataRegistration(2, vmIsShowNoData);
                boolean showNoData = ViewDataBinding.safeUnbox(vmIsShowNoData != null ? (Boolean) vmIsShowNoData.getValue() : null);
                if (noDataFlags != 0L) {
                    dirtyFlags |= showNoData ? 0x20000L : 0x10000L;
                }
                noDataVisibility = showNoData ? 0 : 8;
            } else {
                noDataVisibility = 0;
            }
            long loadingFlags = dirtyFlags & 0x288L;
            if (loadingFlags != 0L) {
                LiveData vmIsShowLoading;
                if (theme != null) {
                    vmIsShowLoading = theme.getDownloadingFlag();
                } else {
                    vmIsShowLoading = null;
                }
                updateLiveDataRegistration(3, vmIsShowLoading);
                // True makes the list INVISIBLE (4) and loading VISIBLE; false or null makes the
                // list VISIBLE and loading GONE.
                boolean showLoading = ViewDataBinding.safeUnbox(vmIsShowLoading != null ? (Boolean) vmIsShowLoading.getValue() : null);
                if (loadingFlags != 0L) {
                    dirtyFlags |= showLoading ? 0x88000L : 0x44000L;
                }
                // the list keeps its space while loading
                listVisibility = showLoading ? 4 : 0;
                loadingVisibility = showLoading ? 0 : 8;
            } else {
                loadingVisibility = 0;
                listVisibility = 0;
            }
            // Example: progress changes and sets 0x20. 0x20 & 0x2b0 is nonzero, so both values are
            // read and registered at ids 4 and 5, and formatProgress rebuilds the text from the
            // pair.
            if ((dirtyFlags & 0x2b0L) != 0L) {
                LiveData vmProgressSize;
                LiveData vmProgress;
                if (theme != null) {
                    vmProgressSize = theme.getProgressSize();
                    vmProgress = theme.getProgress();
                } else {
                    vmProgress = null;
                    vmProgressSize = null;
                }
                updateLiveDataRegistration(4, vmProgressSize);
                updateLiveDataRegistration(5, vmProgress);
                String progressSizeValue = vmProgressSize != null ? (String) vmProgressSize.getValue() : null;
                String progressValue = vmProgress != null ? (String) vmProgress.getValue() : null;
                if (theme != null) {
                    // read theme.formatProgress(theme.progress.value, theme.progressSize.value)
                    progressText = theme.formatProgress(progressValue, progressSizeValue);
                } else {
                    progressText = null;
                }
            } else {
                progressText = null;
            }
            long showProgressFlags = dirtyFlags & 0x2c0L;
            if (showProgressFlags != 0L) {
                LiveData<Boolean> vmShowProgress;
                if (theme != null) {
                    vmShowProgress = theme.getHasProgress();
                } else {
                    vmShowProgress = null;
                }
                updateLiveDataRegistration(6, vmShowProgress);
                // One hasProgress value sets the shared visibility of gift and progress: true
                // gives VISIBLE, false or null gives GONE.
                boolean showProgress = ViewDataBinding.safeUnbox(vmShowProgress != null ? vmShowProgress.getValue() : null);
                if (showProgressFlags != 0L) {
                    dirtyFlags |= showProgress ? 0x800L : 0x400L;
                }
                progressVisibility = showProgress ? 0 : 8;
            } else {
                progressVisibility = 0;
            }
        } else {
            hintVisibility = 0;
            theVmThemeInfoTitle = null;
            progressVisibility = 0;
            theVmThemeInfoDesc = null;
            theVmHint = null;
            progressText = null;
            loadingVisibility = 0;
            noDataVisibility = 0;
            listVisibility = 0;
        }
        // 0x200 is set only by invalidateAll, so listeners are attached on the first pass and on
        // full refreshes, never after a single LiveData change.
        if ((dirtyFlags & 0x200L) != 0L) {
            this.back.setOnClickListener(mCallback4);
            this.gift.setOnClickListener(mCallback2);
            this.hint.setOnClickListener(mCallback3);
            this.progress.setOnClickListener(mCallback1);
        }
        // A view is touched only when one of its inputs, the view model or a full refresh is
        // flagged.
        if ((dirtyFlags & 0x281L) != 0L) {
            TextViewBindingAdapter.setText(this.desc, theVmThemeInfoDesc);
            TextViewBindingAdapter.setText(this.title, theVmThemeInfoTitle);
        }
        if ((dirtyFlags & 0x2c0L) != 0L) {
            this.gift.setVisibility(progressVisibility);
            this.progress.setVisibility(progressVisibility);
        }
        // Hint text and hint visibility have separate masks, so a getLoadingFlag change (0x2)
        // updates visibility but leaves the text alone.
        if ((dirtyFlags & 0x280L) != 0L) {
            TextViewBindingAdapter.setText(this.hint, theVmHint);
        }
        if ((dirtyFlags & 0x282L) != 0L) {
            this.hint.setVisibility(hintVisibility);
            this.icHint.setVisibility(hintVisibility);
        }
        if ((dirtyFlags & 0x288L) != 0L) {
            this.list.setVisibility(listVisibility);
            this.loading.setVisibility(loadingVisibility);
        }
        if ((dirtyFlags & 0x284L) != 0L) {
            this.noData.setVisibility(noDataVisibility);
        }
        if ((dirtyFlags & 0x2b0L) != 0L) {
            TextViewBindingAdapter.setText(this.progress, progressText);
        }
    }

    public final android.view.View.OnClickListener mCallback2;
    public final android.view.View.OnClickListener mCallback1;
    public final android.view.View.OnClickListener mCallback4;
    public final android.view.View.OnClickListener mCallback3;

    /**
     * Progress (1), gift (2) and hint (3) call onPrimaryClick, and back (4) calls
     * onSecondaryClick. If mThemeData is null at click time, the click does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId)
        {
            case 1:
            case 2:
            case 3: {
                ThemeData themeData = mThemeData;
                if (themeData != null) {
                    themeData.onPrimaryClick();
                }
                break;
            }
            case 4: {
                ThemeData themeData = mThemeData;
                if (themeData != null) {
                    themeData.onSecondaryClick();
                }
                break;
            }
        }
    }
}
