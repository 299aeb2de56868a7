/*
 * Concrete binding for the auth-failed layout, with no bound expressions. The constructor maps the
 * tree into two slots, with the root ConstraintLayout in slot 0 and the NumberedListView in slot
 * 1. It passes the list view to the parent and keeps the root privately. The dirty flag only
 * records whether a pass is pending.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.core.ui.custom.NumberedListView;

public class LoginAnotherDeviceAuthFailedBindingImpl extends LoginAnotherDeviceAuthFailedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The list view carries no binding tag, so this table places it in a slot by its id
        // instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.numbered_list_view, 1);
    }
    @NonNull
    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;
    public LoginAnotherDeviceAuthFailedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: slot 0 is the tagged root, and slot 1 is the list view found through
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private LoginAnotherDeviceAuthFailedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (NumberedListView) bindings[1]
        );
        // The root is kept only here and is not exposed by the parent class.
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Only the root's tag is cleared, because the list view was found by id rather than by a
        // tag.
        this.rootLayout.setTag(null);
        // Records this binding on the root view so that a later lookup of the same view returns
        // it.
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
            // 0x1 is the single "rebind everything" flag.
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
            // Nothing is bound, so a pass only clears the pending flag.
            dirtyFlags = 0;
        }
    }
}
