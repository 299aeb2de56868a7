/*
 * Binds a nullable Boolean paging flag onto the DisableableViewPager of the cloud overview layout.
 * A long bit mask records what changed: setPagingEnabled sets bit 0x1 and invalidateAll sets bit
 * 0x2. executeBindings copies and clears that mask under the object lock, then pushes the unboxed
 * flag to the pager whenever either bit is set. setVariable sends variable id 369 to
 * setPagingEnabled, and the tab layout is located by its view id.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public class FragmentCloudOverviewBindingImpl extends FragmentCloudOverviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIndexes;
    /**
     * Starts as all ones, so a rebind counts as pending before invalidateAll narrows the mask to
     * 0x2.
     */
    private long mDirtyFlags = -1L;

    static {
        includedLayouts = null;
        viewIndexes = new android.util.SparseIntArray();
        // Puts the view with id tabLayout into slot 2 of the three-slot bindings array that
        // mapBindings fills; slots 0 and 1 hold the root ConstraintLayout and the pager.
        viewIndexes.put(R.id.tabLayout, 2);
    }

    public FragmentCloudOverviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIndexes));
    }

    private FragmentCloudOverviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, /*_sfv_numberOfBindings:*/0, (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], (de.weldetia.zennolin.customs.views.BadgeTabLayout) bindings[2], (de.weldetia.zennolin.customs.views.DisableableViewPager) bindings[1]);
        rootLayout.setTag(null);
        viewPager.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pushes the flag even if no variable
        // was ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since 0x2 alone already falls inside the 0x3 mask that
            // executeBindings tests.
            mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // 369 is the same id setPagingEnabled passes to notifyPropertyChanged; any other id is
        // ignored and reported as false.
        if (369 == variableId) {
            setPagingEnabled((java.lang.Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPagingEnabled(@Nullable java.lang.Boolean PagingEnabled) {
        this.pagingEnabled = PagingEnabled;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(369);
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
            // Copying and resetting under one lock means a setter running during the view update
            // sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean pagingEnabled = this.pagingEnabled;
        boolean androidXDatabindingViewDatabindingSafeUnboxPagingEnabled = false;
        if ((dirtyFlags & 0x3L) != 0) {

            // safeUnbox turns a null Boolean into false, so paging stays disabled until a true
            // value is set.
            androidXDatabindingViewDatabindingSafeUnboxPagingEnabled = androidx.databinding.ViewDataBinding.safeUnbox(pagingEnabled);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.viewPager.setPagingEnabled(androidXDatabindingViewDatabindingSafeUnboxPagingEnabled);
        }
    }
}
