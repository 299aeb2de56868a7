/*
 * Implements the denied-screen binding by mapping the root, the action button and an included
 * login header, and by observing the header model in local field 0. setLoginHeader and
 * setActionHandler set bits in mDirtyFlags and request a rebind. executeBindings reads and clears
 * the bits under the lock, wires the handler's click listener to actionButton and passes the
 * header model to the included header binding, which it then executes. Invalidation, lifecycle
 * owner and pending checks are forwarded to the header binding.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.start.login.login_denied.models.LoginDeniedActionHandlerInterface;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;

public class FragmentLoginDeniedBindingImpl extends FragmentLoginDeniedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three slots: 0 is the root, 1 the action button, and 2 the included login header placed
        // under the root.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[] {"login_header"}, new int[] {2}, new int[] {de.weldetia.zennolin.R.layout.login_header});
        sViewsWithIds = null;
    }
    /**
     * Bits: 0x1 header model, 0x2 action handler, 0x4 full invalidation; -1L keeps all bits set
     * until invalidateAll runs in the constructor.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private final LoginHeaderBinding headerBinding;
    @NonNull
    private final ConstraintLayout rootLayout;

    public FragmentLoginDeniedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentLoginDeniedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only one local field is observed, the header model registered in slot 0.
        super(bindingComponent, root, 1
                , (MaterialButton) bindings[1]
                );
        this.actionButton.setTag(null);
        // The included header is taken from slot 2 and attached as a contained binding so it is
        // tracked with this parent.
        this.headerBinding = (LoginHeaderBinding) bindings[2];
        setContainedBinding(this.headerBinding);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x4 is set, and both masks in executeBindings include it, so the next pass
                // updates everything.
                mDirtyFlags = 0x4L;
        }
        headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        headerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onLoginHeaderModelChanged((LoginHeaderUIModel) object, fieldId);
        }
        return false;
    }
    private boolean onLoginHeaderModelChanged(LoginHeaderUIModel model, int fieldId) {
        // Any field id other than 0 is ignored and requests no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending when this binding or the included header still has work to apply.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock means setters racing with this pass leave their
            // bits for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginHeaderUIModel loginHeaderModel = this.mLoginHeader;
        LoginDeniedActionHandlerInterface actionHandler = this.mActionHandler;
        View.OnClickListener clickListener = null;

        // 0x6 covers the handler bit and invalidation: setActionHandler gives 0x2, which passes
        // 0x6 but not 0x5, so only the listener is refreshed. A null handler leaves the listener
        // null and clears it on the button.
        if ((dirtyFlags & 0x6L) != 0) {
            if (actionHandler != null) {
                clickListener = actionHandler.getClickListener();
            }
        }

        if ((dirtyFlags & 0x6L) != 0) {
            this.actionButton.setOnClickListener(clickListener);
        }
        // 0x5 is the header bit or invalidation; setLoginHeader gives 0x1, which passes here but
        // not the 0x6 check.
        if ((dirtyFlags & 0x5L) != 0) {
            this.headerBinding.setUiModel(loginHeaderModel);
        }
        // Runs after the model hand-off so the header shows the new data within this same pass.
        ViewDataBinding.executeBindingsOn(this.headerBinding);
    }

    @Override
    public void setLoginHeader(@Nullable LoginHeaderUIModel statusBarModel) {
        updateRegistration(0, statusBarModel);
        this.mLoginHeader = statusBarModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(359);
        super.requestRebind();
    }
    @Override
    public void setActionHandler(@Nullable LoginDeniedActionHandlerInterface actionHandler) {
        // No observation is registered for the handler; only this setter marks bit 0x2.
        this.mActionHandler = actionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than the two handled here, changing nothing.
        boolean variableSet = true;
        if (359 == variableId) {
            setLoginHeader((LoginHeaderUIModel) variable);
        }
        else if (16 == variableId) {
            setActionHandler((LoginDeniedActionHandlerInterface) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

}
