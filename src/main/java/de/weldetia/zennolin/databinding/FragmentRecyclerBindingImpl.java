/*
 * Wires up a layout that nests two included layouts, a progress bar and a placeholder, and has no
 * expressions of its own. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings
 * are each forwarded to both children in turn, progress bar first, so the children refresh on the
 * parent's passes. Only the top FrameLayout and the progress-bar binding are held here; the other
 * views are fields of the base class.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import de.weldetia.zennolin.R;

public class FragmentRecyclerBindingImpl extends FragmentRecyclerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots: the include under view 1, the ConstraintLayout, is the placeholder, stored
        // in slot 4, and the include under view 2, the SwipeRefreshLayout, is the progress bar, in
        // slot 3; the recycler and scroll bar take slots 5 and 6 by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, new String[] {"placeholder"}, new int[] {4}, new int[] {R.layout.placeholder});
        sIncludes.setIncludes(2, new String[] {"progress_bar"}, new int[] {3}, new int[] {R.layout.progress_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 5);
        sViewsWithIds.put(R.id.dragScrollBar, 6);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.FrameLayout frameLayout;
    @androidx.annotation.Nullable
    private final de.weldetia.zennolin.databinding.ProgressBarBinding progressBarBinding;
    // variables
    private long dirtyFlags = -1L;

    public FragmentRecyclerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentRecyclerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The first view argument comes from slot 1, so the base rootLayout is the inner
        // ConstraintLayout, while slot 0, the actual root, becomes frameLayout below.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.turingtechnologies.materialscrollbar.DragScrollBar) bindings[6]
            , (de.weldetia.zennolin.databinding.PlaceholderBinding) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            );
        this.rootLayout.setTag(null);
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.progressBarBinding = (de.weldetia.zennolin.databinding.ProgressBarBinding) bindings[3];
        // Both children are linked to this binding as contained bindings, so their rebinds go
        // through this one.
        setContainedBinding(progressBarBinding);
        setContainedBinding(placeholderBinding);
        this.swipeRefreshLayout.setTag(null);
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
        // Pending work in either child keeps this binding pending.
        if (progressBarBinding.hasPendingBindings()) {
            return true;
        }
        if (placeholderBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x2 is the full-refresh bit; both children are invalidated as well.
                dirtyFlags = 0x2L;
        }
        progressBarBinding.invalidateAll();
        placeholderBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onPlaceholderChanged((de.weldetia.zennolin.databinding.PlaceholderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onPlaceholderChanged(de.weldetia.zennolin.databinding.PlaceholderBinding Placeholder, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // Both included bindings get the same owner, so any LiveData they bind follows this
        // binding's lifecycle.
        this.progressBarBinding.setLifecycleOwner(owner);
        this.placeholderBinding.setLifecycleOwner(owner);
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
        executeBindingsOn(progressBarBinding);
        executeBindingsOn(placeholderBinding);
    }
}
