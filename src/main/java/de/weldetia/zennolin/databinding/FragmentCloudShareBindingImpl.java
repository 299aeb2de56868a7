/*
 * Binds the cloud share layout, whose content is an included fragment_files_base layout held as a
 * nested FragmentFilesBaseBinding. The root ConstraintLayout carries no data of its own.
 * Invalidation, the pending-bindings check, the lifecycle owner and execution are each forwarded
 * to the nested binding, so the child updates together with this one.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public class FragmentCloudShareBindingImpl extends FragmentCloudShareBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIndexes;
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Filled from slot 1 by the include entry in the static block; setContainedBinding registers
     * it as a child of this binding.
     */
    @Nullable
    private final FragmentFilesBaseBinding mboundView1;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(2);
        // Declares that slot 0, the root, contains one include named fragment_files_base, whose
        // binding goes to slot 1 and is inflated from that layout resource.
        includedLayouts.setIncludes(0, new String[]{"fragment_files_base"}, new int[]{1}, new int[]{de.weldetia.zennolin.R.layout.fragment_files_base});
        viewIndexes = null;
    }

    public FragmentCloudShareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, viewIndexes));
    }

    private FragmentCloudShareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, /*_sfv_numberOfBindings:*/0);
        mboundView1 = (FragmentFilesBaseBinding) bindings[1];
        setContainedBinding(this.mboundView1);
        mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Invalidates the child too, so a full refresh also reaches the included layout's own
        // bindings.
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, because executeBindings does nothing
        // except run the child.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner down so the included layout can observe lifecycle-aware data as
        // well.
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing of its own is bound, so clearing the flag and executing the child is the
            // whole pass.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(mboundView1);
    }
}
