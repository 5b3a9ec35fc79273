/*
 * Concrete binding for the skin list item that copies fields of a SkinInfo into the item's views.
 * The constructor maps the layout's views into a ten-slot array, passes them to the parent in
 * field order, then calls invalidateAll to schedule the first pass. setSkinInfo and invalidateAll
 * only set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those
 * bits and writes text, visibility and the preview image. Locking on this object guards
 * mDirtyFlags between the setters and the binding pass.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.activity.skin.SkinInfo;
import com.game.paint.utils.ViewBindingAdapters;

public class ItemSkinBindingImpl extends ItemSkinBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only bg and card are mapped by plain view id, to slots 8 and 9. Slots 0 to 7 are filled
        // by mapBindings from the views the layout marks for binding.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bg, 8);
        sViewsWithIds.put(R.id.card, 9);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final com.game.paint.widget.FontTextView mboundView4;

    public ItemSkinBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 10 covers indexes 0 to 9, which the constructor below reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public ItemSkinBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.cardview.widget.CardView) bindings[9]
            , (android.widget.LinearLayout) bindings[5]
            , (com.game.paint.widget.FontTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            );
        // Clears the tags that mapBindings read to locate each bound view.
        this.lock.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (com.game.paint.widget.FontTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.name.setTag(null);
        this.preview.setTag(null);
        this.select.setTag(null);
        this.selectLine.setTag(null);
        this.unlock.setTag(null);
        // setRootTag links the root view to this binding, so the binding can be found from the
        // view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the dirty bits with 0x2, which falls inside the 0x3 mask that
                // executeBindings tests, so the next pass rebinds every view.
                mDirtyFlags = 0x2L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 3 is the only id this binding accepts. Any other id returns false and
        // changes nothing.
        if (3 == variableId) {
            setSkinInfo((SkinInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSkinInfo(@Nullable SkinInfo SkinInfo) {
        this.mSkinInfo = SkinInfo;
        synchronized(this) {
            // Bit 0x1 marks the skin info as changed, and the property change is then reported
            // under the same id 3 that setVariable accepts.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // No observable fields are tracked, so every field change is ignored.
            default:
                return false;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and reset in one locked step. A setSkinInfo call arriving during
            // the pass therefore sets a fresh bit and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        SkinInfo skinInfo = mSkinInfo;
        String skinInfoName = null;
        String skinInfoUnlockText = null;
        String skinInfoPreviewUrl = null;
        Drawable previewPlaceholder = null;
        int skinInfoLockState = 0;
        boolean skinInfoSelected = false;
        boolean skinInfoDefaultSkin = false;
        boolean lockVisible = false;
        boolean unlockVisible = false;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null skinInfo the defaults stand: texts and URL are null, the lock state is 0
            // and all flags are false. As a result lock, unlock and both select views are hidden,
            // and the banner placeholder is used.
            if (skinInfo != null) {
                skinInfoName = skinInfo.getName();
                skinInfoLockState = skinInfo.getVersion();
                skinInfoSelected = skinInfo.isSelected();
                skinInfoDefaultSkin = skinInfo.isDefaultSkin();
                skinInfoPreviewUrl = skinInfo.getPreview();
                skinInfoUnlockText = skinInfo.getNotes();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (skinInfoDefaultSkin) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }
            // getVersion picks which panel shows. A value of 2 shows lock and hides unlock, 1
            // shows unlock and hides lock, and any other value hides both.
            lockVisible = skinInfoLockState == 2;
            unlockVisible = skinInfoLockState == 1;
            // the default skin gets its own placeholder while the preview loads
            previewPlaceholder = AppCompatResources.getDrawable(this.preview.getContext(),
                    skinInfoDefaultSkin ? R.drawable.bg_def_skin_preview : R.drawable.bg_daily_banner_holder);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindingAdapters.visibleOrGone(this.lock, lockVisible);
            TextViewBindingAdapter.setText(this.mboundView4, skinInfoUnlockText);
            TextViewBindingAdapter.setText(this.name, skinInfoName);
            ViewBindingAdapters.loadImage(this.preview, skinInfoPreviewUrl, previewPlaceholder, previewPlaceholder, null, null);
            // select and selectLine share the selected flag, so they always appear and disappear
            // together.
            ViewBindingAdapters.visibleOrGone(this.select, skinInfoSelected);
            ViewBindingAdapters.visibleOrGone(this.selectLine, skinInfoSelected);
            ViewBindingAdapters.visibleOrGone(this.unlock, unlockVisible);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
