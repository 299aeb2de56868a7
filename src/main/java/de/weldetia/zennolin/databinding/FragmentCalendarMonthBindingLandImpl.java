/*
 * Binds the second variant of the calendar month layout, with no variables or observed fields. The
 * root is exposed as layoutPortrait and layoutLandscape is left null. The pager, divider and event
 * list are found by id through sViewsWithIds. Apart from which field gets the root, it behaves the
 * same as FragmentCalendarMonthBindingImpl: a rebind only clears a single dirty bit.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentCalendarMonthBindingLandImpl extends FragmentCalendarMonthBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Same id-to-slot map as the other month variant, so the three views fill slots 1 to 3 in
        // both layouts.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.view_pager, 1);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.divider, 2);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.recyclerViewEvents, 3);
    }


    public FragmentCalendarMonthBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0 and the three views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentCalendarMonthBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root goes to layoutPortrait and null to layoutLandscape, the mirror of the other
        // variant, so callers must check which field is non-null.
        super(bindingComponent, root, 0
            , null
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (de.weldetia.zennolin.customs.viewpager.EndlessViewPager) bindings[1]
            );
        // Only the root carries a binding tag to clear; the other views were found by id.
        this.layoutPortrait.setTag(null);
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
            // Single pending bit, cleared by the next executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId
, @Nullable Object variable) {
        // Accepts any id and returns true without storing the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so change events never schedule a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // A pass only resets the pending bit; no view is written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // Bit set of the bindings that still have to be executed
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
