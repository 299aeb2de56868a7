/*
 * Concrete binding for the selection recycler layout, which has no bound expressions. The
 * constructor takes the root SelectionRecyclerView from the mapped view tree. The dirty-flag
 * methods only record whether a binding pass is still pending.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.zennolin.messenger.core.ui.components.selection_recycler.SelectionRecyclerView;

public class LayoutSelectionRecyclerViewBindingImpl extends LayoutSelectionRecyclerViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts with every bit set, and the constructor's call to invalidateAll narrows it to 0x1.
     */
    private long dirtyFlags = -1L;

    public LayoutSelectionRecyclerViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a one-slot array, and slot 0 holds the tagged root, which here is the
        // SelectionRecyclerView itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private LayoutSelectionRecyclerViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (SelectionRecyclerView) bindings[0]);
        // Clears the binding tag that mapBindings used to find this view.
        this.selectionRecycler.setTag(null);
        // Stores this binding on the root view so that a later lookup on the same view returns
        // this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only flag, and it means "rebind everything".
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so a pass only clears the pending flag, after
            // which hasPendingBindings returns false.
            dirtyFlags = 0;
        }
    }
}
