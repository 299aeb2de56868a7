/*
 * Links the image editor layout to the crop view and progress indicator declared in
 * FragmentImageEditorBinding, locating both by view id. The layout has no variables or observed
 * fields. The dirty-flag cycle is therefore only this: invalidateAll sets the flag and requests a
 * rebind, and executeBindings clears it again.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public class FragmentImageEditorBindingImpl extends FragmentImageEditorBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 of the bindings array is the root, so cropImageView goes to slot 1 and progressbar to
     * slot 2.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.cropImageView, 1);
        sViewsWithIds.put(R.id.progressbar, 2);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    public FragmentImageEditorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 3 covers the root plus the two id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentImageEditorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of the casts must match the slot numbers in sViewsWithIds.
        super(bindingComponent, root, 0
              , (com.theartofdev.edmodo.cropper.CropImageView) bindings[1]
              , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[2]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting the flag to a nonzero value is what makes hasPendingBindings true until the
            // next pass.
            mDirtyFlags = 0x1L;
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
        // Every variable id is reported as set, although the value is discarded.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The pass binds nothing, so clearing the flag is all it does.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
