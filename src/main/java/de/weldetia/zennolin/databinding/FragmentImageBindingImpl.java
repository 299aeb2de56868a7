/*
 * Binds the image fragment layout to the views that FragmentImageBinding exposes: a
 * SubsamplingScaleImageView, a plain ImageView and a circular progress indicator, found by view id
 * through mapBindings. The layout declares no variables. setVariable therefore stores nothing, and
 * executeBindings only clears the dirty flag. Construction ends with invalidateAll, which
 * schedules one rebind whose only effect is to reset that flag.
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

public class FragmentImageBindingImpl extends FragmentImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout view id to its slot in the bindings array. Slot 0 is taken by the root, so
     * the three ids fill slots 1 to 3.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_mainImage, 1);
        sViewsWithIds.put(R.id.iv_gifImage, 2);
        sViewsWithIds.put(R.id.progressBar, 3);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    public FragmentImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 4 is the root plus the three id-mapped views. It must cover the highest
        // slot in sViewsWithIds, or mapBindings has nowhere to put slot 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are registered, hence 0. Each cast depends on the slot order in
        // sViewsWithIds: slot 2 is iv_gifImage and slot 1 is iv_mainImage.
        super(bindingComponent, root, 0
              , (android.widget.ImageView) bindings[2]
              , (com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView) bindings[1]
              , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[3]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The only flag bit this binding uses. Any nonzero value makes hasPendingBindings
            // return true until executeBindings runs.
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
        // Returns true for every variable id even though nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing to bind, resetting the flag is the whole pass. Afterwards
        // hasPendingBindings reports false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
