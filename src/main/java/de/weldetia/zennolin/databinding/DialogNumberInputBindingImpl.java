/*
 * Sets up dialog_number_input with no variables and no observed fields. The constructor only
 * locates the root and two child views, and executeBindings has nothing to push, so it just clears
 * the pending flag.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class DialogNumberInputBindingImpl extends DialogNumberInputBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIdArray;

    static {
        includedLayouts = null;
        // These two views are found by id. The values 1 and 2 are the array slots cast in the
        // private constructor, and slot 0 is the root.
        viewIdArray = new android.util.SparseIntArray();
        viewIdArray.put(de.weldetia.zennolin.R.id.til_input, 1);
        viewIdArray.put(de.weldetia.zennolin.R.id.tv_input, 2);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public DialogNumberInputBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root plus the two id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdArray));
    }

    private DialogNumberInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so no model is ever observed and onFieldChange never has work.
        super(bindingComponent, root, 0, (com.google.android.material.textfield.TextInputLayout) bindings[1], (de.weldetia.zennolin.customs.CustomAppCompatEditText) bindings[2]);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit 0x1 marks the binding as pending until the next executeBindings.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only the bits are cleared; no view is touched.
            this.dirtyFlags = 0;
        }
    }
}
