/*
 * Data binding for a skin item. A change to the SkinInfo variable sets a dirty bit and requests a
 * rebind, and executeBindings later reads those bits under the object's lock and writes the name
 * text. The dirty bits are the only state the setters and the binding pass share.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.color.by.numbers.dark.coloring.pages.R;

/**
 * Data binding for a skin item. Only name is bound, from SkinInfo's name value; bg and preview
 * are exposed but never set here.
 */
public class SkinPreviewBinding extends ItemSkinComingSoonBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the bg and preview ids to slots 2 and 3 of the array that mapBindings fills; slot 0
        // is the root and slot 1 holds the FontTextView passed to the superclass.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bg, 2);
        sViewsWithIds.put(R.id.preview, 3);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SkinPreviewBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public SkinPreviewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (com.game.paint.widget.FontTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags that mapBindings used to find these views.
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 rather than OR-ing drops any pending skinInfo bit, but
                // executeBindings tests both bits with 0x3, so the name is rewritten either way.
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
        if (3 == variableId) {
            setSkinInfo((com.game.paint.activity.skin.SkinInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSkinInfo(@Nullable com.game.paint.activity.skin.SkinInfo SkinInfo) {
        this.mSkinInfo = SkinInfo;
        synchronized(this) {
            // Flag 0 records that skinInfo changed; the OR keeps an invalidate bit that is already
            // pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags in one locked step means a setter that runs after this
            // point sets fresh bits and requests another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.game.paint.activity.skin.SkinInfo skinInfo = mSkinInfo;
        java.lang.String skinInfoNameValue = null;


        if ((dirtyFlags & 0x3L) != 0) {



                // With a null skinInfo the value stays null, and the name text is set from null.
                if (skinInfo != null) {
                    skinInfoNameValue = skinInfo.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, skinInfoNameValue);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): skinInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
