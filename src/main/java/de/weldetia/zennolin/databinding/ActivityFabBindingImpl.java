/*
 * Builds the FAB screen's binding from an inflated root whose bottom bar is an included layout
 * with its own binding. It binds no values itself. Invalidation, the lifecycle owner, pending
 * checks and executeBindings are all passed on to the nested bottomBar. A whole-binding change
 * reported for bottomBar marks this binding dirty.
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

public class ActivityFabBindingImpl extends ActivityFabBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Five is the bindings length. The include lives in the root at slot 0 and its binding
        // goes to slot 1; the ids below fill slots 2 to 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"layout_bottom_bar"}, new int[]{1}, new int[]{R.layout.layout_bottom_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 2);
        sViewsWithIds.put(R.id.toolBar, 3);
        sViewsWithIds.put(R.id.container, 4);
    }

    public ActivityFabBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5,
                sIncludes, sViewsWithIds));
    }

    private ActivityFabBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (com.google.android.material.appbar.AppBarLayout) bindings[2]
                , (de.weldetia.zennolin.databinding.LayoutBottomBarBinding) bindings[1]
                , (android.widget.FrameLayout) bindings[4]
                , (android.widget.RelativeLayout) bindings[0]
                , (androidx.appcompat.widget.Toolbar) bindings[3]
        );
        // Done before invalidateAll, which also reaches bottomBar.
        setContainedBinding(this.bottomBar);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work inside the bottom bar counts as pending here too.
        if (bottomBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // executeBindings never tests this bit and only zeroes it. Until then it keeps
            // hasPendingBindings true.
            mDirtyFlags = 0x2L;
        }
        bottomBar.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The bottom bar gets the same owner as this binding.
        bottomBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeContainerBottomBar((de.weldetia.zennolin.databinding.LayoutBottomBarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeContainerBottomBar(de.weldetia.zennolin.databinding.LayoutBottomBarBinding ContainerBottomBar, int fieldId) {
        // 0 stands for a change of the whole binding
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // No variables exist here; any id is reported as set and nothing is stored.
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // The included layout's bindings run in the same pass as this one.
        ViewDataBinding.executeBindingsOn(this.bottomBar);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
