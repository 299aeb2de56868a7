/*
 * Implements the password-check binding by tracking pending work in one long bit set and
 * recomputing only the view properties whose bits are dirty. Setters, observed changes on the
 * password-check and header models, and the view model's password LiveData each OR bits into
 * dirtyFlags and request a rebind. executeBindings then snapshots and clears the flags and tests
 * fixed masks to decide what to read and apply. Text typed into the password input flows back
 * through an inverse listener into the same LiveData, and the included header binding is flushed
 * at the end of every pass.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.weldetia.zennolin.start.registration.check.password.IRegistrationPasswordCheckActionHandler;
import de.weldetia.zennolin.start.registration.check.password.RegistrationPasswordCheckUIModel;
import de.weldetia.zennolin.start.registration.models.RegistrationViewModel;
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout;

public class FragmentRegisterPasswordCheckBindingImpl extends FragmentRegisterPasswordCheckBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray sparseIdMap;


    static {
        // There are six binding slots. Index 0 is the root, and index 5 holds the included
        // login_header layout placed under that root. Indices 1 to 4 are tagged views that the
        // private constructor casts to the input and the three buttons.
        includedLayouts = new IncludedLayouts(6);
        includedLayouts.setIncludes(0, new String[]{"login_header"}, new int[]{5},
                new int[]{de.weldetia.zennolin.R.layout.login_header});
        sparseIdMap = null;
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    @Nullable
    private final LoginHeaderBinding loginHeaderBinding;
    // Writes the text typed into the password input back to the view model
    private InverseBindingListener inputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // If the view model or its password LiveData is null, the typed value is dropped.
            // Setting the LiveData fires local field 2, which marks bit 0x4, so the next pass
            // writes the same text back into the input.
            final String value = passwordInput.getInverseBindingText();
            final RegistrationViewModel viewModel = FragmentRegisterPasswordCheckBindingImpl.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> password = viewModel.getPassword();
                if (password != null) {
                    password.setValue(value);
                }
            }
        }
    };
    /**
     * Starts as all ones so the first pass refreshes everything. Later, bit 0x400 alone means a
     * full refresh. The other bits are: 0x1 password-check model, 0x2 header model, 0x4 password
     * LiveData, 0x8 action handler, 0x10 view model, and 0x20 to 0x100 for individual
     * password-check properties.
     */
    private long dirtyFlags = -1L;

    public FragmentRegisterPasswordCheckBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, sparseIdMap));
    }

    private FragmentRegisterPasswordCheckBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot mapping: 1 is the password input, 2 primary, 3 tertiary, 4 secondary. The count 3
        // reserves observer slots 0, 1 and 2, which updateRegistration and
        // updateLiveDataRegistration use below.
        super(bindingComponent, root, 3, (MaterialButton) bindings[2], (MaterialButton) bindings[4], (MaterialButton) bindings[3],
              (SCTextInputLayout) bindings[1]);
        // Clears the tags that mapBindings used to locate these views.
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.tertiaryButton.setTag(null);
        this.loginHeaderBinding = (LoginHeaderBinding) bindings[5];
        setContainedBinding(this.loginHeaderBinding);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.passwordInput.setTag(null);
        setRootTag(root);
        // Schedules the first bind; invalidateAll also invalidates the header binding.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included header counts too, even when this binding's own flags are
        // zero.
        if (loginHeaderBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value is assigned rather than OR-ed because 0x400 alone is enough. Every mask
            // tested in executeBindings includes 0x400, so the next pass recomputes and reapplies
            // every value.
            dirtyFlags = 1024;
        }
        loginHeaderBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration or updateLiveDataRegistration.
        // Returning true tells the runtime to schedule a rebind; false means the change is
        // ignored.
        switch (localFieldId) {
            case 0 :
                return onPasswordCheckChanged((RegistrationPasswordCheckUIModel) object, fieldId);
            case 1 :
                return onLoginHeaderChanged((LoginHeaderUIModel) object, fieldId);
            case 2 :
                return onViewModelTextChanged((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    private boolean onPasswordCheckChanged(RegistrationPasswordCheckUIModel passwordCheck, int fieldId) {
        // fieldId 0 means the whole object changed: it dirties 0x1 and so every property read from
        // the model. Specific ids dirty only the bits of the views that depend on them. For
        // example, 539 sets 0x80, which passes only the outer 0x7e1 mask and 0x481, so only the
        // primary button colour is reread and reapplied. Unknown ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 578) {
            synchronized (this) {
                dirtyFlags |= 0x60L;
            }
            return true;
        } else if (fieldId == 354) {
            synchronized (this) {
                dirtyFlags |= 0x1c0L;
            }
            return true;
        } else if (fieldId == 537) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 538) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 539) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onLoginHeaderChanged(LoginHeaderUIModel loginHeader, int fieldId) {
        // Only whole-object notifications rebind here; a notification for any specific header
        // property returns false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onViewModelTextChanged(MutableLiveData<String> viewModelText, int fieldId) {
        // Fires when the observed password LiveData emits. Bit 0x4 alone is enough to reread its
        // value and rewrite the input text.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The header binding gets the same owner, so any LiveData it observes follows the same
        // lifecycle as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        loginHeaderBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Generic entry point keyed by variable id. It returns false for ids this layout does not
        // declare, so callers can tell the variable was not applied.
        boolean variableSet = true;
        if (515 == variableId) {
            setPasswordCheck((RegistrationPasswordCheckUIModel) variable);
        } else if (359 == variableId) {
            setLoginHeader((LoginHeaderUIModel) variable);
        } else if (16 == variableId) {
            setActionHandler((IRegistrationPasswordCheckActionHandler) variable);
        } else if (642 == variableId) {
            setViewModel((RegistrationViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLoginHeader(@Nullable LoginHeaderUIModel loginHeader) {
        // Moves the observer in slot 1 from the previous header model to the new one before
        // storing it, so only the current object's notifications reach onFieldChange.
        updateRegistration(1, loginHeader);
        this.loginHeader = loginHeader;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(359);
        super.requestRebind();
    }

    @Override
    public void setActionHandler(@Nullable IRegistrationPasswordCheckActionHandler actionHandler) {
        // The handler is not registered for observation. Listeners are read from it only when bit
        // 0x8 or a full invalidation is pending.
        this.actionHandler = actionHandler;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setPasswordCheck(@Nullable RegistrationPasswordCheckUIModel passwordCheck) {
        updateRegistration(0, passwordCheck);
        this.passwordCheck = passwordCheck;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable RegistrationViewModel viewModel) {
        // The view model itself is not observed. Its password LiveData is registered in slot 2
        // during executeBindings, so bit 0x10 makes the next pass switch that subscription to the
        // new view model.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(642);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so setters that run during this pass
        // queue their bits for the next pass instead of losing them.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener primaryClickListener = null;
        View.OnClickListener secondaryClickListener = null;
        View.OnClickListener tertiaryClickListener = null;
        SCTextInputLayout.ActionHandler inputActionHandler = null;
        String passwordText = null;

        RegistrationPasswordCheckUIModel passwordCheck = this.passwordCheck;
        LoginHeaderUIModel loginHeader = this.loginHeader;
        IRegistrationPasswordCheckActionHandler actionHandler = this.actionHandler;
        RegistrationViewModel viewModel = this.viewModel;

        boolean canContinue = false;
        int buttonColor = 0;
        boolean buttonVisible = false;
        String errorMessage = null;

        // The outer gate covers every bit that feeds a value read from the password-check model.
        // With a null model, the defaults false, 0 and null stay in place and are applied below.
        if ((dirtyFlags & 0x7e1L) != 0) {

            if ((dirtyFlags & 0x601L) != 0) {

                if (passwordCheck != null) {
                    passwordCheck.getCheckState();
                }
            }
            if ((dirtyFlags & 0x441L) != 0) {

                if (passwordCheck != null) {
                    canContinue = passwordCheck.canContinue();
                }
            }
            if ((dirtyFlags & 0x421L) != 0) {

                if (passwordCheck != null) {
                    errorMessage = passwordCheck.getErrorMessage();
                }
            }
            if ((dirtyFlags & 0x501L) != 0) {

                if (passwordCheck != null) {
                    buttonVisible = passwordCheck.isButtonVisible();
                }
            }
            if ((dirtyFlags & 0x481L) != 0) {

                if (passwordCheck != null) {
                    buttonColor = passwordCheck.getButtonColor();
                }
            }
        }
        // All four listeners come from the handler together. A null handler passes null to every
        // button and to the input.
        if ((dirtyFlags & 0x408L) != 0) {

            if (actionHandler != null) {
                primaryClickListener = actionHandler.getPrimaryButtonListener();
                tertiaryClickListener = actionHandler.getTertiaryButtonListener();
                inputActionHandler = actionHandler.getInputActionHandler();
                secondaryClickListener = actionHandler.getSecondaryButtonListener();
            }
        }
        // Registering again on each pass keeps slot 2 attached to the current view model's
        // LiveData. With no view model, it registers null and the input text becomes null.
        if ((dirtyFlags & 0x414L) != 0) {

            LiveData<String> password = null;
            if (viewModel != null) {
                password = viewModel.getPassword();
            }
            updateLiveDataRegistration(2, password);

            if (password != null) {
                passwordText = password.getValue();
            }
        }
        // Example: a change with field id 537 sets 0x40, which matches 0x441, so canContinue was
        // reread above and the enabled state is updated here.
        if ((dirtyFlags & 0x441L) != 0) {

            this.primaryButton.setEnabled(canContinue);
        }
        if ((dirtyFlags & 0x408L) != 0) {

            this.primaryButton.setOnClickListener(primaryClickListener);
            this.secondaryButton.setOnClickListener(secondaryClickListener);
            this.tertiaryButton.setOnClickListener(tertiaryClickListener);
            this.passwordInput.setActionHandler(inputActionHandler);
        }
        if ((dirtyFlags & 0x481L) != 0) {

            Databinder.setButtonColor(this.primaryButton, buttonColor);
        }
        if ((dirtyFlags & 0x501L) != 0) {

            Databinder.setVisibleOrGone(this.primaryButton, buttonVisible);
        }
        if ((dirtyFlags & 0x402L) != 0) {

            this.loginHeaderBinding.setUiModel(loginHeader);
        }
        if ((dirtyFlags & 0x414L) != 0) {

            this.passwordInput.setText(passwordText);
        }
        // Only a full invalidation sets 0x400, so the inverse listener is attached on full rebinds
        // and not on every text change.
        if ((dirtyFlags & 0x400L) != 0) {

            this.passwordInput.setListeners(inputListener);
        }
        if ((dirtyFlags & 0x421L) != 0) {

            this.passwordInput.setErrorText(errorMessage);
        }
        // Flushes the included header so the UI model handed to it above is applied in the same
        // pass.
        ViewDataBinding.executeBindingsOn(loginHeaderBinding);
    }
}
