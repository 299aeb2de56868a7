/*
 * Binds a reset-password UI model to a layout with two password fields, their enclosing layouts
 * and a message view, in both directions. setModel observes the model as local field 0, sets a
 * dirty bit and requests a rebind. Property changes the model reports come in through
 * onFieldChange and onChangeModel, which OR bits into mDirtyFlags. executeBindings takes and
 * clears those bits, calls only the getters whose bits are set, and pushes the values into the
 * views. Text typed into either field flows back to the model through the two inverse listeners,
 * which the first full bind attaches as text watchers. Every access to mDirtyFlags is guarded by
 * synchronized(this).
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LoginResetPasswordFragmentBindingImpl extends LoginResetPasswordFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener passwordChangedListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the typed new password back into the model
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(newPasswordEditText);
            // localize variables for thread safety
            de.weldetia.zennolin.login.reset_password.model.ResetAccountPasswordUIModel model = LoginResetPasswordFragmentBindingImpl.this.model;
            // With no model bound, the typed text is simply dropped.
            if (model != null) {
                model.setNewPassword(callbackArg_0);
            }
        }
    };
    private androidx.databinding.InverseBindingListener confirmPasswordChangedListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the typed password confirmation back into the model
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(confirmPasswordEditText);
            // localize variables for thread safety
            de.weldetia.zennolin.login.reset_password.model.ResetAccountPasswordUIModel model = LoginResetPasswordFragmentBindingImpl.this.model;
            // As with the new password, nothing is written when no model is bound.
            if (model != null) {
                model.setConfirmPassword(callbackArg_0);
            }
        }
    };

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll replaces it with 0x40.
     */
    private long mDirtyFlags = -1L;

    public LoginResetPasswordFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six is the size of the bindings array, slots 0 to 5, which the private constructor casts
        // by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private LoginResetPasswordFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 1 reserves one observable slot, used by updateRegistration(0, ...) for the
        // model.
        super(bindingComponent, root, 1
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tag by which this view was found during mapping.
        this.newPasswordEditText.setTag(null);
        this.confirmPasswordEditText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.newPasswordLayout.setTag(null);
        this.confirmPasswordLayout.setTag(null);
        this.messageView.setTag(null);
        setRootTag(root);
        // The first bind is requested here, so the views and text watchers are set up before any
        // model is supplied.
        invalidateAll();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x40 alone is enough: every mask tested in
            // executeBindings (0x49, 0x43, 0x61, 0x45, 0x51 and 0x40) contains it, so a full
            // invalidate refreshes every view and reattaches the watchers.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // This id is the same one setModel passes to notifyPropertyChanged; any other id returns
        // false so the caller knows the variable was not taken.
        if (514 == variableId) {
            setModel((de.weldetia.zennolin.login.reset_password.model.ResetAccountPasswordUIModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable de.weldetia.zennolin.login.reset_password.model.ResetAccountPasswordUIModel Model) {
        // Moves the field-0 observer onto the new model, so its property notifications reach
        // onFieldChange.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            // Bit 0x1 appears in every model-reading mask (0x49, 0x43, 0x61, 0x45, 0x51) but not
            // in 0x40, so a new model refreshes all model-bound views without reattaching the
            // watchers.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(514);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((de.weldetia.zennolin.login.reset_password.model.ResetAccountPasswordUIModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(de.weldetia.zennolin.login.reset_password.model.ResetAccountPasswordUIModel Model, int fieldId) {
        // A whole-object change is treated like setting a new model.
        if (fieldId == de.weldetia.zennolin.BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 248) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 541) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 373) {
            synchronized (this) {
                    mDirtyFlags |= 0x14L;
            }
            return true;
        }
        else if (fieldId == 374) {
            synchronized (this) {
                    mDirtyFlags |= 0x18L;
            }
            return true;
        }
        else if (fieldId == 376) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // Unrecognised property ids return false and cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives during the
        // pass sets fresh bits and triggers another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        android.text.Spannable messageText = null;
        // With a null model these defaults are what the views receive: both layouts disabled and
        // null passed as text.
        boolean isInputEnabled = false;
        java.lang.String confirmPassword = null;
        java.lang.String newPassword = null;
        de.weldetia.zennolin.login.reset_password.model.ResetAccountPasswordUIModel model = this.model;

        // each bit of the dirty flags marks model properties whose bound views need refreshing
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x49L) != 0 && model != null) {
                confirmPassword = model.getConfirmPassword();
            }
            if ((dirtyFlags & 0x43L) != 0 && model != null) {
                isInputEnabled = model.isInputEnabled();
            }
            if ((dirtyFlags & 0x61L) != 0 && model != null) {
                model.getPasswordHint();
            }
            if ((dirtyFlags & 0x45L) != 0 && model != null) {
                newPassword = model.getNewPassword();
            }
            if ((dirtyFlags & 0x51L) != 0 && model != null) {
                messageText = model.getMessageText();
            }
        }
        // Example: the model reports id 373, so the flags are 0x14. 0x14 & 0x45 = 0x4 resets the
        // new password text and 0x14 & 0x51 = 0x10 resets the message, while 0x14 & 0x49 = 0
        // leaves the confirm field untouched.
        if ((dirtyFlags & 0x45L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.newPasswordEditText, newPassword);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Watchers are attached only on a full invalidate, not on every model change.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.newPasswordEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordChangedListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.confirmPasswordEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, confirmPasswordChangedListener);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confirmPasswordEditText, confirmPassword);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            // Both layouts are switched together from the single enabled value.
            this.newPasswordLayout.setEnabled(isInputEnabled);
            this.confirmPasswordLayout.setEnabled(isInputEnabled);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageView, messageText);
        }
    }
}
