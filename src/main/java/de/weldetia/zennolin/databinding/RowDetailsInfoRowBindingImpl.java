/*
 * Binds a label string and a value string to the two text views of an info row. Each setter stores
 * its string, marks its own dirty bit and requests a rebind. executeBindings snapshots and clears
 * the bits under the instance lock and rewrites only the text views whose bit, or the full-rebind
 * bit, is set.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class RowDetailsInfoRowBindingImpl extends RowDetailsInfoRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;
    @Nullable
    private static final SparseIntArray VIEW_ID_MAP = null;
    // views
    @NonNull
    private final ConstraintLayout root;
    // variables
    private long mDirtyFlags = -1L;

    public RowDetailsInfoRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3,
                INCLUDED_LAYOUTS, VIEW_ID_MAP));
    }

    private RowDetailsInfoRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 2 goes to the labelView parameter and index 1 to valueView. Swapping these two
        // casts would swap the texts on screen.
        super(bindingComponent, root, 0, (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.labelView.setTag(null);
        this.valueView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 98 and 231 select the label and value setters. Other ids return false.
        if (98 == variableId) {
            setLabel((String) variable);
        } else if (231 == variableId) {
            setValue((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLabel(@Nullable String Label) {
        this.label = Label;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(98);
        super.requestRebind();
    }

    @Override
    public void setValue(@Nullable String Value) {
        this.value = Value;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(231);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so both writes below use one consistent read.
        String label = this.label;
        String value = this.value;

        // Example: after only setLabel, dirty is 0x1. 0x1 & 0x5 is nonzero, so the label updates,
        // while 0x1 & 0x6 is zero, so the value text is left as it was.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.labelView, label);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.valueView, value);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 belongs to both masks, so a full invalidation rewrites both texts.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
}
