/*
 * Builds the main screen binding from an inflated DrawerLayout root. Its own flags carry no bound
 * values. Apart from clearing them, each pass, invalidation, lifecycle owner and pending check is
 * passed on to the nested bottomBar binding. A whole-binding change from bottomBar marks this
 * binding dirty.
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

public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Nine slots in all. The root DrawerLayout sits at 0 and the content RelativeLayout at 1;
        // the include inside slot 1 puts its binding in slot 2, and the six ids below fill 3 to 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1, new String[]{"layout_bottom_bar"}, new int[]{2}, new int[]{R.layout.layout_bottom_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_main, 3);
        sViewsWithIds.put(R.id.appbar, 4);
        sViewsWithIds.put(R.id.toolBar, 5);
        sViewsWithIds.put(R.id.toolbar_tab_layout, 6);
        sViewsWithIds.put(R.id.container, 7);
        sViewsWithIds.put(R.id.drawer, 8);
    }

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9,
                sIncludes, sViewsWithIds));
    }

    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 0 and 1 are found without ids: drawerLayout is the root and contentLayout holds
        // the include.
        super(bindingComponent, root, 1
                , (com.google.android.material.appbar.AppBarLayout) bindings[4]
                , (de.weldetia.zennolin.databinding.LayoutBottomBarBinding) bindings[2]
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[3]
                , (android.widget.FrameLayout) bindings[7]
                , (com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView) bindings[8]
                , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
                , (android.widget.RelativeLayout) bindings[1]
                , (androidx.appcompat.widget.Toolbar) bindings[5]
                , (com.google.android.material.tabs.TabLayout) bindings[6]
        );
        // Set before invalidateAll, which also calls bottomBar.invalidateAll.
        setContainedBinding(this.bottomBar);
        this.drawerLayout.setTag(null);
        this.contentLayout.setTag(null);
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
        // The bottom bar is asked only when this binding's own flags are clear.
        if (bottomBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // executeBindings never tests this bit and only zeroes it. Like bit 0x1 from
            // onChangeContainerBottomBar, it only keeps hasPendingBindings true until the next
            // pass.
            mDirtyFlags = 0x2L;
        }
        bottomBar.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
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
        // Nothing is stored; any id is reported as set.
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // The bottom bar is brought up to date in the same pass as the main screen.
        ViewDataBinding.executeBindingsOn(this.bottomBar);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
