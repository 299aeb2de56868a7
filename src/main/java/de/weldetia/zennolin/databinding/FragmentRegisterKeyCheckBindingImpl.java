/*
 * Binds the registration key check screen, keeping a key input, two buttons and an included login
 * header in step with a key check UI model, a login header model, an action handler and a
 * registration view model. Setters and observed-object callbacks OR bits into mDirtyFlags and
 * request a rebind. executeBindings snapshots and clears the bits, reads only the values behind
 * set bits and writes them to the views. Edits in the key input travel back through
 * keyInverseListener into the view model's token LiveData. That LiveData is observed as local
 * field 2, so a token change rebinds the input text.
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
import de.weldetia.zennolin.start.registration.check.key.IRegistrationKeyCheckActionHandler;
import de.weldetia.zennolin.start.registration.check.key.RegistrationKeyCheckUIModel;
import de.weldetia.zennolin.start.registration.models.RegistrationViewModel;
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout;

public class FragmentRegisterKeyCheckBindingImpl extends FragmentRegisterKeyCheckBinding {

    /**
     * The only include: the root at index 0 contains login_header, stored at slot 4 of the
     * five-slot bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Included header binding; it gets the lifecycle owner, invalidation and pending checks, and
     * it is executed at the end of each pass.
     */
    @Nullable
    private final de.weldetia.zennolin.databinding.LoginHeaderBinding mboundView1;
    /**
     * Attached only on a full pass (bit 0x800). With no view model or token LiveData the edit is
     * dropped; otherwise setValue fires local field 2 (bit 0x4), which writes the token back into
     * keyInputLayout.
     */
    private InverseBindingListener keyInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the edited text back into viewModel.token
            String callbackArg_0 = keyInputLayout.getInverseBindingText();
            RegistrationViewModel viewModel = FragmentRegisterKeyCheckBindingImpl.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelToken = viewModel.getToken();
                if (viewModelToken != null) {
                    viewModelToken.setValue(callbackArg_0);
                }
            }
        }
    };
    /**
     * Pending-update bits, read and written under synchronized(this): 0x1 model, 0x2 login header,
     * 0x4 token LiveData, 0x8 action handler, 0x10 view model. The model properties are 0x20 key
     * input enabled, 0x40 key error, 0x80 button enabled, 0x100 button style, 0x200 loading and
     * 0x400 form state, and 0x800 means a full pass. The initial -1 is replaced by 0x800 in
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"login_header"}, new int[]{4}, new int[]{de.weldetia.zennolin.R.layout.login_header});
        sViewsWithIds = null;
    }

    public FragmentRegisterKeyCheckBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentRegisterKeyCheckBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 local fields match cases 0 to 2 of onFieldChange. Slots: keyInputLayout 1,
        // secondaryButton 2, primaryButton 3, header include 4.
        super(bindingComponent, root, 3
                , (com.google.android.material.button.MaterialButton) bindings[2]
                , (com.google.android.material.button.MaterialButton) bindings[3]
                , (de.zennolin.messenger.core.ui.custom.SCTextInputLayout) bindings[1]
        );
        this.secondaryButton.setTag(null);
        this.primaryButton.setTag(null);
        this.mboundView1 = (de.weldetia.zennolin.databinding.LoginHeaderBinding) bindings[4];
        setContainedBinding(this.mboundView1);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.keyInputLayout.setTag(null);
        setRootTag(root);
        // Schedules the first full pass. With nothing set, that pass disables the secondary
        // button, passes false for input enabled, clears texts and listeners, and installs
        // keyInverseListener.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks its own bits first under the lock; the header is asked only if none are set.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x800 is part of every mask in executeBindings, so it forces every read and write,
            // and it is the only bit that installs keyInverseListener.
            mDirtyFlags = 2048L;
        }
        mboundView1.invalidateAll();

        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (515 == variableId) {
            setModel((de.weldetia.zennolin.start.registration.check.key.RegistrationKeyCheckUIModel) variable);
        } else if (359 == variableId) {
            setLoginHeaderModel((de.weldetia.zennolin.start.login.models.LoginHeaderUIModel) variable);
        } else if (16 == variableId) {
            setActionHandler((de.weldetia.zennolin.start.registration.check.key.IRegistrationKeyCheckActionHandler) variable);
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
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by the slot used in updateRegistration (0 model, 1 header) or
        // updateLiveDataRegistration (2 token).
        switch (localFieldId) {
            case 0:
                return onChangeModel((de.weldetia.zennolin.start.registration.check.key.RegistrationKeyCheckUIModel) object, fieldId);
            case 1:
                return onChangeLoginHeaderModel((de.weldetia.zennolin.start.login.models.LoginHeaderUIModel) object, fieldId);
            case 2:
                return onChangeViewModelToken((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(de.weldetia.zennolin.start.registration.check.key.RegistrationKeyCheckUIModel Model, int fieldId) {
        // Whole-model change: 0x1 is in all six model masks, so every property is reread.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 185) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 421) {
            synchronized (this) {
                mDirtyFlags |= 0xc0L;
            }
            return true;
        } else if (fieldId == 354) {
            synchronized (this) {
                mDirtyFlags |= 0x380L;
            }
            return true;
        } else if (fieldId == 133) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 134) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 135) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLoginHeaderModel(de.weldetia.zennolin.start.login.models.LoginHeaderUIModel LoginHeaderModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelToken(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelToken, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear happen under one lock, so bits set by a concurrent setter start
        // another pass instead of being dropped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        RegistrationKeyCheckUIModel model = this.keyCheckModel;
        LoginHeaderUIModel loginHeaderModel = this.loginHeaderModel;
        IRegistrationKeyCheckActionHandler actionHandler = this.actionHandler;
        RegistrationViewModel viewModel = this.viewModel;
        boolean modelKeyInputEnabled = false;
        int modelButtonStyle = 0;
        boolean modelLoading = false;
        String modelKeyError = null;
        boolean modelButtonEnabled = false;
        SCTextInputLayout.ActionHandler actionHandlerKeyAction = null;
        View.OnClickListener actionHandlerSecondaryClick = null;
        View.OnClickListener actionHandlerPrimaryClick = null;
        String viewModelTokenValue = null;

        // 0xfe1 covers the full-pass bit, property bits 0x20 to 0x400 and the whole-model bit.
        // With a null model the false, 0 and null defaults are still written to the views.
        if ((dirtyFlags & 0xfe1L) != 0) {
            if ((dirtyFlags & 0x821L) != 0 && model != null) {
                modelKeyInputEnabled = model.isKeyInputEnabled();
            }
            if ((dirtyFlags & 0x901L) != 0 && model != null) {
                modelButtonStyle = model.getButtonStyle();
            }
            if ((dirtyFlags & 0xa01L) != 0 && model != null) {
                modelLoading = model.isLoading();
            }
            if ((dirtyFlags & 0xc01L) != 0 && model != null) {
                // the value is read but not bound to a view
                model.getFormState();
            }
            if ((dirtyFlags & 0x841L) != 0 && model != null) {
                modelKeyError = model.getKeyError();
            }
            if ((dirtyFlags & 0x881L) != 0 && model != null) {
                modelButtonEnabled = model.isButtonEnabled();
            }
        }
        // The three listeners are reread together on bit 0x8 or 0x800; a null handler clears them
        // on the views.
        if ((dirtyFlags & 0x808L) != 0 && actionHandler != null) {
            actionHandlerKeyAction = actionHandler.getKeyActionHandler();
            actionHandlerSecondaryClick = actionHandler.getSecondaryClickListener();
            actionHandlerPrimaryClick = actionHandler.getPrimaryClickListener();
        }
        // Runs when the view model is replaced (0x10), the token changes (0x4) or on a full pass.
        if ((dirtyFlags & 0x814L) != 0) {
            MutableLiveData<String> viewModelToken = null;
            if (viewModel != null) {
                viewModelToken = viewModel.getToken();
            }
            // Re-registers field 2 on the current token LiveData, or on null when no view model is
            // set, dropping the previous registration.
            updateLiveDataRegistration(2, viewModelToken);
            if (viewModelToken != null) {
                viewModelTokenValue = viewModelToken.getValue();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x881L) != 0) {
            this.secondaryButton.setEnabled(modelButtonEnabled);
        }
        if ((dirtyFlags & 0x808L) != 0) {
            this.secondaryButton.setOnClickListener(actionHandlerSecondaryClick);
            this.primaryButton.setOnClickListener(actionHandlerPrimaryClick);
            this.keyInputLayout.setActionHandler(actionHandlerKeyAction);
        }
        if ((dirtyFlags & 0x901L) != 0) {
            Databinder.setButtonStyle(this.secondaryButton, modelButtonStyle);
        }
        if ((dirtyFlags & 0xa01L) != 0) {
            Databinder.setLoading(this.secondaryButton, modelLoading);
        }
        if ((dirtyFlags & 0x802L) != 0) {
            this.mboundView1.setModel(loginHeaderModel);
        }
        if ((dirtyFlags & 0x814L) != 0) {
            this.keyInputLayout.setText(viewModelTokenValue);
        }
        if ((dirtyFlags & 0x800L) != 0) {
            this.keyInputLayout.setListeners(keyInverseListener);
        }
        if ((dirtyFlags & 0x821L) != 0) {
            Databinder.setInputEnabled(this.keyInputLayout, modelKeyInputEnabled);
        }
        if ((dirtyFlags & 0x841L) != 0) {
            this.keyInputLayout.setErrorText(modelKeyError);
        }
        // The header's bindings run last, after setModel above hands it the new model.
        ViewDataBinding.executeBindingsOn(mboundView1);
    }

    @Override
    public void setActionHandler(@Nullable IRegistrationKeyCheckActionHandler ActionHandler) {
        // The handler is not observed. Its listeners are read again only after another
        // setActionHandler call or invalidateAll.
        this.actionHandler = ActionHandler;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setLoginHeaderModel(@Nullable LoginHeaderUIModel LoginHeaderModel) {
        // Moves observation to the new header as local field 1.
        updateRegistration(1, LoginHeaderModel);
        this.loginHeaderModel = LoginHeaderModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(359);
        super.requestRebind();
    }

    @Override
    public void setModel(@Nullable RegistrationKeyCheckUIModel model) {
        // Moves observation to the new model as local field 0; the value is kept in keyCheckModel,
        // which getKeyCheckModel returns.
        updateRegistration(0, model);
        this.keyCheckModel = model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable RegistrationViewModel ViewModel) {
        // The view model itself is not observed. Bit 0x10 makes the next pass call getToken()
        // again and re-register the result as field 2.
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(642);
        super.requestRebind();
    }
}
