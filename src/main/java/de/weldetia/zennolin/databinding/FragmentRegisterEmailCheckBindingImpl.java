/*
 * Binds the registration e-mail check screen, keeping two text inputs, two buttons and an included
 * login header in step with an e-mail check UI model, a login header model, an action handler and
 * a registration view model. Setters and observed-object callbacks only OR bits into mDirtyFlags
 * and request a rebind. executeBindings later snapshots and clears those bits, reads only the
 * values whose bits are set, and writes them to the views. Text typed into the two inputs flows
 * the other way, through two inverse listeners, into the view model's e-mail and e-mail
 * confirmation LiveData. Those LiveData are observed again as local fields 2 and 3.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.weldetia.zennolin.start.registration.check.email.IRegistrationEmailCheckActionHandler;
import de.weldetia.zennolin.start.registration.check.email.RegistrationEmailCheckUIModel;
import de.weldetia.zennolin.start.registration.models.RegistrationViewModel;
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout;

public class FragmentRegisterEmailCheckBindingImpl extends FragmentRegisterEmailCheckBinding {

    /**
     * Describes the single include: the root at index 0 contains login_header, whose binding is
     * stored at slot 5 of the six-slot array built by mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Binding of the included header; it gets this binding's lifecycle owner, invalidation and
     * pending checks, and it is executed at the end of every pass.
     */
    @Nullable
    private final de.weldetia.zennolin.databinding.LoginHeaderBinding mboundView01;
    /**
     * Attached to emailLayout only on a full pass. It drops the edit while no view model or e-mail
     * LiveData is set; otherwise its setValue fires local field 3 (bit 0x8), and the next pass
     * writes the same text back into emailLayout.
     */
    private InverseBindingListener emailInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the edited text back into viewModel.email
            String callbackArg_0 = emailLayout.getInverseBindingText();
            RegistrationViewModel viewModel = FragmentRegisterEmailCheckBindingImpl.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelEmail = viewModel.getEmail();
                if (viewModelEmail != null) {
                    viewModelEmail.setValue(callbackArg_0);
                }
            }
        }
    };
    /**
     * The confirmation e-mail is edited in codeLayout, so its text goes to getEmailConfirm(), and
     * the LiveData change comes back as local field 2 (bit 0x4).
     */
    private InverseBindingListener repeatEmailInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the edited text back into viewModel.emailConfirm
            String callbackArg_0 = codeLayout.getInverseBindingText();
            RegistrationViewModel viewModel = FragmentRegisterEmailCheckBindingImpl.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelEmailConfirm = viewModel.getEmailConfirm();
                if (viewModelEmailConfirm != null) {
                    viewModelEmailConfirm.setValue(callbackArg_0);
                }
            }
        }
    };
    /**
     * Pending-update bits, read and written under synchronized(this): 0x1 e-mail check model, 0x2
     * login header, 0x4 confirmation LiveData, 0x8 e-mail LiveData, 0x10 action handler, 0x20 view
     * model. The model properties are 0x40 e-mail error, 0x80 repeat error, 0x100 input state,
     * 0x200 enabled, 0x400 style and 0x800 loading, and 0x2000 means a full pass. The initial -1
     * is replaced by 0x2000 in the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot order: root 0, emailLayout 1, codeLayout 2, buttonSecondary 3, buttonPrimary 4,
        // header include 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"login_header"}, new int[]{5}, new int[]{de.weldetia.zennolin.R.layout.login_header});
        sViewsWithIds = null;
    }

    public FragmentRegisterEmailCheckBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentRegisterEmailCheckBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of local observable fields, matching cases 0 to 3 of onFieldChange.
        super(bindingComponent, root, 4
                , (com.google.android.material.button.MaterialButton) bindings[4]
                , (com.google.android.material.button.MaterialButton) bindings[3]
                , (de.zennolin.messenger.core.ui.custom.SCTextInputLayout) bindings[1]
                , (de.zennolin.messenger.core.ui.custom.SCTextInputLayout) bindings[2]
        );
        this.buttonPrimary.setTag(null);
        this.buttonSecondary.setTag(null);
        this.mboundView01 = (de.weldetia.zennolin.databinding.LoginHeaderBinding) bindings[5];
        setContainedBinding(this.mboundView01);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.emailLayout.setTag(null);
        this.codeLayout.setTag(null);
        setRootTag(root);
        // Schedules the first full pass. With no variables set, that pass writes null texts,
        // errors and click listeners, disables the secondary button and installs both inverse
        // listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x2000 is in every mask of executeBindings, so this bit
            // alone drives every read and view write, including the inverse-listener install that
            // is guarded by 0x2000 only.
            mDirtyFlags = 8192L;
        }
        mboundView01.invalidateAll();

        requestRebind();
    }

    /**
     * Maps variable ids to setters: 515 e-mail check model, 359 login header, 16 action handler,
     * 642 view model. Unknown ids return false and change nothing, and a value of the wrong type
     * throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (515 == variableId) {
            setEmailCheckModel((de.weldetia.zennolin.start.registration.check.email.RegistrationEmailCheckUIModel) variable);
        } else if (359 == variableId) {
            setLoginHeader((de.weldetia.zennolin.start.login.models.LoginHeaderUIModel) variable);
        } else if (16 == variableId) {
            setActionHandler((de.weldetia.zennolin.start.registration.check.email.IRegistrationEmailCheckActionHandler) variable);
        } else if (642 == variableId) {
            setViewModel((de.weldetia.zennolin.start.registration.models.RegistrationViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the slot passed to updateRegistration or
        // updateLiveDataRegistration; returning true requests a rebind, false ignores the change.
        switch (localFieldId) {
            case 0:
                return onChangeEmailCheckModel((de.weldetia.zennolin.start.registration.check.email.RegistrationEmailCheckUIModel) object, fieldId);
            case 1:
                return onChangeLoginHeaderModel((de.weldetia.zennolin.start.login.models.LoginHeaderUIModel) object, fieldId);
            case 2:
                return onChangeViewModelRepeatEmailData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3:
                return onChangeViewModelEmailData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeEmailCheckModel(de.weldetia.zennolin.start.registration.check.email.RegistrationEmailCheckUIModel EmailCheckModel, int fieldId) {
        // Field id 0 means the whole model changed. Bit 0x1 appears in all six model masks, so
        // every property is reread.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 237) {
            synchronized (this) {
                mDirtyFlags |= 0x240L;
            }
            return true;
        } else if (fieldId == de.weldetia.zennolin.BR.emailRepeatErrorText) {
            synchronized (this) {
                mDirtyFlags |= 0x280L;
            }
            return true;
        } else if (fieldId == 653) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 354) {
            synchronized (this) {
                mDirtyFlags |= 0xe00L;
            }
            return true;
        } else if (fieldId == 538) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 537) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 539) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Only a whole-object change (field id 0) is handled. It marks 0x2 so the header model is
     * handed to the include again.
     */
    private boolean onChangeLoginHeaderModel(de.weldetia.zennolin.start.login.models.LoginHeaderUIModel LoginHeaderModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelRepeatEmailData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelRepeatEmailData, int fieldId) {
        // LiveData reports its changes with field id 0 only.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelEmailData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelEmailData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and clearing happen under one lock, so a setter running during this pass marks
        // bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        RegistrationEmailCheckUIModel emailCheckModel = this.emailCheckModel;
        LoginHeaderUIModel loginHeaderModel = loginHeader;
        IRegistrationEmailCheckActionHandler actionHandler = this.actionHandler;
        RegistrationViewModel viewModel = this.viewModel;
        CharSequence emailCheckModelEmailError = null;
        int emailCheckModelButtonStyle = 0;
        CharSequence emailCheckModelRepeatEmailError = null;
        boolean emailCheckModelButtonEnabled = false;
        boolean emailCheckModelLoading = false;
        int emailCheckModelRepeatEmailInputState = 0;
        SCTextInputLayout.ActionHandler actionHandlerRepeatEmailAction = null;
        SCTextInputLayout.ActionHandler actionHandlerEmailAction = null;
        View.OnClickListener actionHandlerPrimaryClick = null;
        View.OnClickListener actionHandlerSecondaryClick = null;
        String viewModelEmailConfirmValue = null;
        String viewModelEmailValue = null;

        // 0x3fc1 holds the full-pass bit, the property bits and the whole-model bit. With a null
        // model the defaults stay and are still written, so the secondary button ends up disabled
        // and gets a style value of 0.
        if ((dirtyFlags & 0x3fc1L) != 0) {
            if ((dirtyFlags & 0x2041L) != 0 && emailCheckModel != null) {
                emailCheckModelEmailError = emailCheckModel.getEmailError();
            }
            if ((dirtyFlags & 0x2401L) != 0 && emailCheckModel != null) {
                emailCheckModelButtonStyle = emailCheckModel.getButtonStyle();
            }
            if ((dirtyFlags & 0x2081L) != 0 && emailCheckModel != null) {
                emailCheckModelRepeatEmailError = emailCheckModel.getRepeatEmailError();
            }
            if ((dirtyFlags & 0x2201L) != 0 && emailCheckModel != null) {
                emailCheckModelButtonEnabled = emailCheckModel.isButtonEnabled();
            }
            if ((dirtyFlags & 0x2801L) != 0 && emailCheckModel != null) {
                emailCheckModelLoading = emailCheckModel.isLoading();
            }
            if ((dirtyFlags & 0x2101L) != 0 && emailCheckModel != null) {
                emailCheckModelRepeatEmailInputState = emailCheckModel.getRepeatEmailInputState();
            }
        }
        // All four listeners depend on bit 0x10 (handler replaced) or 0x2000. A null handler
        // leaves them null, which clears the listeners on the views.
        if ((dirtyFlags & 0x2010L) != 0 && actionHandler != null) {
            actionHandlerRepeatEmailAction = actionHandler.getRepeatEmailActionHandler();
            actionHandlerEmailAction = actionHandler.getEmailActionHandler();
            actionHandlerPrimaryClick = actionHandler.getPrimaryClickListener();
            actionHandlerSecondaryClick = actionHandler.getSecondaryClickListener();
        }
        if ((dirtyFlags & 0x202cL) != 0) {
            if ((dirtyFlags & 0x2024L) != 0) {
                MutableLiveData<String> viewModelEmailConfirm = null;
                if (viewModel != null) {
                    viewModelEmailConfirm = viewModel.getEmailConfirm();
                }
                // Moves field 2 onto the current LiveData; with no view model it passes null,
                // dropping the earlier registration.
                updateLiveDataRegistration(2, viewModelEmailConfirm);
                if (viewModelEmailConfirm != null) {
                    viewModelEmailConfirmValue = viewModelEmailConfirm.getValue();
                }
            }
            if ((dirtyFlags & 0x2028L) != 0) {
                MutableLiveData<String> viewModelEmail = null;
                if (viewModel != null) {
                    viewModelEmail = viewModel.getEmail();
                }
                updateLiveDataRegistration(3, viewModelEmail);
                if (viewModelEmail != null) {
                    viewModelEmailValue = viewModelEmail.getValue();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x2010L) != 0) {
            this.buttonPrimary.setOnClickListener(actionHandlerPrimaryClick);
            this.buttonSecondary.setOnClickListener(actionHandlerSecondaryClick);
            this.emailLayout.setActionHandler(actionHandlerEmailAction);
            this.codeLayout.setActionHandler(actionHandlerRepeatEmailAction);
        }
        if ((dirtyFlags & 0x2201L) != 0) {
            this.buttonSecondary.setEnabled(emailCheckModelButtonEnabled);
        }
        if ((dirtyFlags & 0x2401L) != 0) {
            Databinder.setTextRes(this.buttonSecondary, emailCheckModelButtonStyle);
        }
        if ((dirtyFlags & 0x2801L) != 0) {
            Databinder.setLoading(this.buttonSecondary, emailCheckModelLoading);
        }
        if ((dirtyFlags & 0x2002L) != 0) {
            this.mboundView01.setUiModel(loginHeaderModel);
        }
        if ((dirtyFlags & 0x2028L) != 0) {
            this.emailLayout.setText(viewModelEmailValue);
        }
        if ((dirtyFlags & 0x2000L) != 0) {
            // Only a full pass attaches the inverse listeners; text changes never reinstall them.
            this.emailLayout.setListeners(emailInverseListener);
            this.codeLayout.setListeners(repeatEmailInverseListener);
        }
        if ((dirtyFlags & 0x2041L) != 0) {
            this.emailLayout.setErrorText(emailCheckModelEmailError);
        }
        if ((dirtyFlags & 0x2024L) != 0) {
            this.codeLayout.setText(viewModelEmailConfirmValue);
        }
        if ((dirtyFlags & 0x2081L) != 0) {
            this.codeLayout.setErrorText(emailCheckModelRepeatEmailError);
        }
        if ((dirtyFlags & 0x2101L) != 0) {
            Databinder.setInputState(this.codeLayout, emailCheckModelRepeatEmailInputState);
        }
        // Runs the header's own pending bindings after setUiModel above, so the header shows the
        // new model within this pass.
        ViewDataBinding.executeBindingsOn(mboundView01);
    }

    @Override
    public void setActionHandler(@Nullable IRegistrationEmailCheckActionHandler ActionHandler) {
        // The handler is not observed. Its listener getters are read again only when a handler is
        // set anew or invalidateAll runs.
        this.actionHandler = ActionHandler;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setLoginHeader(@Nullable LoginHeaderUIModel LoginHeader) {
        // Moves observation to the new header as local field 1.
        updateRegistration(1, LoginHeader);
        this.loginHeader = LoginHeader;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(359);
        super.requestRebind();
    }

    @Override
    public void setEmailCheckModel(@Nullable RegistrationEmailCheckUIModel EmailCheckModel) {
        // Moves observation from the previous model to this one as local field 0, so its property
        // changes reach onChangeEmailCheckModel.
        updateRegistration(0, EmailCheckModel);
        this.emailCheckModel = EmailCheckModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable RegistrationViewModel ViewModel) {
        // The view model itself is not observed. Bit 0x20 makes the next pass fetch both LiveData
        // again and re-register them as fields 2 and 3.
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(642);
        super.requestRebind();
    }
}
