/*
 * Binds the resend-button screen, which is a resend button plus an included login header. They are
 * driven by a ButtonUIModel, a header model and an ActionHandler. Setters and change callbacks set
 * bits in mDirtyFlags under the lock and then request a rebind. executeBindings takes a snapshot
 * of the bits, clears them, reads only the dirty values and writes them to the button and the
 * header. The bits are 0x1 button model, 0x2 header, 0x4 handler, 0x8 the model's text-resource
 * field and 0x10 full invalidation.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.start.login.LoginButtonFragment;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;

public class FragmentLoginResendButtonBindingImpl extends FragmentLoginResendButtonBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        // The included header goes into slot 2 of the three-slot array. Slot 0 is the container
        // and slot 1 is the resend button.
        sIncludes.setIncludes(0, new String[]{"login_header"}, new int[]{2}, new int[]{de.weldetia.zennolin.R.layout.login_header});
        sViewsWithIds = null;
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout container;
    @Nullable
    private final LoginHeaderBinding loginHeaderBinding;
    /**
     * The constructor's invalidateAll overwrites this start value with 0x10 before the first pass.
     */
    private long mDirtyFlags = -1;

    public FragmentLoginResendButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentLoginResendButtonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two slots are observed: slot 0 for the button model and slot 1 for the header model.
        super(bindingComponent, root, 2
                , (com.google.android.material.button.MaterialButton) bindings[1]
        );
        // Resets the tags that mapBindings used to locate these views.
        this.resendButton.setTag(null);
        this.loginHeaderBinding = (LoginHeaderBinding) bindings[2];
        setContainedBinding(this.loginHeaderBinding);
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding the owner keeps the included header on the same lifecycle owner as this
        // binding.
        loginHeaderBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Marks all bindings, including the included header, as dirty and schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is part of every mask in executeBindings, so this one bit refreshes the click
            // listener, the button text and the header model.
            mDirtyFlags = 0x10L;
        }
        loginHeaderBinding.invalidateAll();
        requestRebind();
    }

    /**
     * @return {@code true} if this binding or the included header has bindings waiting to be executed.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts as pending here, even when this binding's own flags
        // are clear.
        if (loginHeaderBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Sets the variable with the given BR id.
     *
     * @return {@code false} if the id is not a variable of this layout.
     */
    @Override
    public boolean setVariable(int localFieldId, @Nullable Object variable) {
        boolean variableSet = true;
        // Here id 515 goes to setButtonUIModel, 359 to setLoginHeader and 16 to setActionHandler.
        // An unknown id returns false and changes nothing.
        if (515 == localFieldId) {
            setButtonUIModel((de.weldetia.zennolin.start.login.LoginButtonFragment.ButtonUIModel) variable);
        } else if (359 == localFieldId) {
            setLoginHeader((de.weldetia.zennolin.start.login.models.LoginHeaderUIModel) variable);
        } else if (16 == localFieldId) {
            setActionHandler((de.weldetia.zennolin.start.login.LoginButtonFragment.ActionHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeButtonUIModel((de.weldetia.zennolin.start.login.LoginButtonFragment.ButtonUIModel) object, fieldId);
            case 1:
                return onChangeLoginHeader((de.weldetia.zennolin.start.login.models.LoginHeaderUIModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeButtonUIModel(de.weldetia.zennolin.start.login.LoginButtonFragment.ButtonUIModel ButtonUIModel, int fieldId) {
        // A whole-model change (id 0) marks 0x1 and field 88 marks 0x8. Both bits are in mask
        // 0x19, so either one makes the next pass read the button text resource again. Any other
        // field id returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 88) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLoginHeader(de.weldetia.zennolin.start.login.models.LoginHeaderUIModel LoginHeader, int fieldId) {
        // Any change on the header model sets 0x2, which passes the model to the included binding
        // again.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setActionHandler(@Nullable de.weldetia.zennolin.start.login.LoginButtonFragment.ActionHandler ActionHandler) {
        // The handler is never registered for observation. Only assigning a new handler rewrites
        // the click listener.
        this.actionHandler = ActionHandler;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setLoginHeader(@Nullable de.weldetia.zennolin.start.login.models.LoginHeaderUIModel LoginHeader) {
        updateRegistration(1, LoginHeader);
        this.loginHeader = LoginHeader;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(359);
        super.requestRebind();
    }

    @Override
    public void setButtonUIModel(@Nullable de.weldetia.zennolin.start.login.LoginButtonFragment.ButtonUIModel ButtonUIModel) {
        // updateRegistration moves the observer in slot 0 from the old button model to the new one
        // before the field is replaced.
        updateRegistration(0, ButtonUIModel);
        this.buttonUIModel = ButtonUIModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and clear happen under the lock. A change made while the views are being
        // written then sets new bits and gets a later pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginButtonFragment.ButtonUIModel buttonUIModel = this.buttonUIModel;
        LoginHeaderUIModel loginHeader = this.loginHeader;
        LoginButtonFragment.ActionHandler actionHandler = this.actionHandler;
        // These defaults apply to null inputs. A null button model passes text resource 0 to
        // Databinder.setTextRes, and a null handler clears the click listener.
        int buttonUIModelButtonTextResId = 0;
        android.view.View.OnClickListener actionHandlerOnClickListener = null;

        if ((dirtyFlags & 0x19L) != 0) {
            if (buttonUIModel != null) {
                // read buttonUIModel.getButtonTextResId()
                buttonUIModelButtonTextResId = buttonUIModel.getButtonTextResId();
            }
        }
        // For example, after setActionHandler only 0x4 is set. Mask 0x14 matches, so only the
        // click listener is rewritten, while masks 0x19 and 0x12 skip the text and the header.
        if ((dirtyFlags & 0x14L) != 0) {
            if (actionHandler != null) {
                actionHandlerOnClickListener = actionHandler.getOnClickListener();
            }
        }

        if ((dirtyFlags & 0x14L) != 0) {
            this.resendButton.setOnClickListener(actionHandlerOnClickListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            Databinder.setTextRes(this.resendButton, buttonUIModelButtonTextResId);
        }
        // Only the model reference is handed to the header here. Its views update in the
        // executeBindingsOn call that follows.
        if ((dirtyFlags & 0x12L) != 0) {
            this.loginHeaderBinding.setUiModel(loginHeader);
        }
        // The header's pending bindings run here, after setUiModel has been applied.
        executeBindingsOn(loginHeaderBinding);
    }

}
