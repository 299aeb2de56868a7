/*
 * Binding for fragment_recycler_paging that holds no variables of its own and forwards its work to
 * the included placeholder binding. It maps five views, registers the placeholder as a contained
 * binding so the placeholder's changes reach onFieldChange, and passes invalidation, pending
 * checks, the lifecycle owner and binding execution down to it.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public class FragmentRecyclerPagingBindingImpl extends FragmentRecyclerPagingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap;

    static {
        // Five binding slots; the placeholder layout included in the view at slot 0 is stored at
        // slot 1 under the tag name placeholder.
        includedLayouts = new ViewDataBinding.IncludedLayouts(5);
        includedLayouts.setIncludes(0, new String[]{"placeholder"}, new int[]{1}, new int[]{de.weldetia.zennolin.R.layout.placeholder});
        viewIdMap = new android.util.SparseIntArray();
        // Views reached by id fill slots 2 to 4, matching the casts in the private constructor.
        viewIdMap.put(de.weldetia.zennolin.R.id.progressBar, 2);
        viewIdMap.put(de.weldetia.zennolin.R.id.swipeRefresh, 3);
        viewIdMap.put(de.weldetia.zennolin.R.id.recyclerView, 4);
    }

    private long dirtyFlags = -1;

    public FragmentRecyclerPagingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    private FragmentRecyclerPagingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], (de.weldetia.zennolin.databinding.PlaceholderBinding) bindings[1], (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[2], (androidx.recyclerview.widget.RecyclerView) bindings[4], (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]);

        this.rootLayout.setTag(null);
        // Registers the placeholder as local field 0, the single slot declared to the super
        // constructor, so its changes come back through onPlaceholderChanged.
        setContainedBinding(this.placeholder);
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
        // Pending work in the placeholder counts as pending here, because this binding's
        // executeBindings is what runs it.
        if (placeholder.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks full invalidation; bit 0x1 is set by onPlaceholderChanged.
            dirtyFlags = 2;
        }
        placeholder.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every variable id and stores nothing, as this binding has no variable fields to
        // assign.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding does not take the owner from its parent, so it is passed down
        // explicitly.
        placeholder.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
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
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // No view here has expressions, so the flags are just cleared and only the placeholder's
        // pending bindings run.
        ViewDataBinding.executeBindingsOn(placeholder);
    }
}
