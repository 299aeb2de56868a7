/*
 * Binds a calendar month layout that has no variables or observed fields, only view references.
 * The root is exposed as layoutLandscape and layoutPortrait is left null. The pager, divider and
 * event list are found by id through sViewsWithIds. invalidateAll and executeBindings only set and
 * clear one dirty bit, so a rebind changes no view.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentCalendarMonthBindingImpl extends FragmentCalendarMonthBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to binding slots, so mapBindings can place views that carry no binding
        // tag. Slot 0 stays the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.view_pager, 1);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.divider, 2);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.recyclerViewEvents, 3);
    }


    public FragmentCalendarMonthBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root and the three views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentCalendarMonthBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields. The root becomes layoutLandscape and null is passed for
        // layoutPortrait, so that field is always null here.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , null
            , (android.view.View) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (de.weldetia.zennolin.customs.viewpager.EndlessViewPager) bindings[1]
            );
        // Only the root's tag is cleared, because it is the one view found by its binding tag; the
        // other views were found by id.
        this.layoutLandscape.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
            // A single bit is enough, since there is nothing else to track; it just makes
            // hasPendingBindings report true until the next pass.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId
, @Nullable Object variable) {
        // Nothing is stored, yet true is returned for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is ever registered, so no change event leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is no view to update, so a pass only clears the pending bit.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // Bit set of the bindings that still have to be executed
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
