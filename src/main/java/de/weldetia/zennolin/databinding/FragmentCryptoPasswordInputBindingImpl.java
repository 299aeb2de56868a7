/*
 * Binds the crypto password input layout to four variables through a bitmask of dirty flags.
 * Setters and observer callbacks OR bits into mDirtyFlags and request a rebind. executeBindings
 * then takes and clears the mask, re-reads only the model properties whose masks intersect it, and
 * pushes them into the buttons, texts and password layout. The password text is two-way: the view
 * model's LiveData is observed in local slot 2 and written to the field, and an inverse listener
 * copies typed text back into that LiveData. The included login header binding is driven
 * alongside: it shares the lifecycle owner, the pending check, invalidation and the binding pass.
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
import androidx.lifecycle.MutableLiveData;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.start.crypto.common.password_input.CryptoBasePasswordInputUIModel;
import de.weldetia.zennolin.start.crypto.common.password_input.ICryptoPasswordInputActionHandler;
import de.weldetia.zennolin.start.crypto.common.password_input.IEncryptionPasswordViewModel;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout;

public class FragmentCryptoPasswordInputBindingImpl extends FragmentCryptoPasswordInputBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven binding slots: 0 is the root ConstraintLayout, 1 to 5 are the views with ids, and
        // 6 is the included login_header binding placed inside slot 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[] {"login_header"}, new int[] {6}, new int[] {R.layout.login_header});
        // With no id table, mapBindings finds every view only by the binding tags in the layout.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @Nullable
    private final LoginHeaderBinding mboundView6;
    // listeners
    private InverseBindingListener passwordLayoutandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.passwordInput.getValue()
            String passwordLayoutandroidTextVmPasswordInputGetValue = passwordLayout.getInverseBindingText();
            // viewModel
            IEncryptionPasswordViewModel viewModel = FragmentCryptoPasswordInputBindingImpl.this.viewModel;
            // viewModel != null
            boolean viewModelPasswordInputJavaLangObjectNull = false;
            // viewModel
            viewModelPasswordInputJavaLangObjectNull = (viewModel) != (null);
            if (viewModelPasswordInputJavaLangObjectNull) {
                // viewModel.passwordInput
                MutableLiveData<String> viewModelPasswordInput = viewModel.getPasswordInput();
                // viewModel.passwordInput != null
                boolean viewModelPasswordInputJavaLangObjectNull1 = false;
                // viewModel.passwordInput
                viewModelPasswordInputJavaLangObjectNull1 = (viewModelPasswordInput) != (null);
                if (viewModelPasswordInputJavaLangObjectNull1) {
                    // Setting the LiveData fires onChangeViewModel through local slot 2, which
                    // sets bit 0x4, so the next executeBindings writes the value back with
                    // setText.
                    viewModelPasswordInput.setValue(((java.lang.String) passwordLayoutandroidTextVmPasswordInputGetValue));
                }
            }
        }
    };
    // General
    private long mDirtyFlags = -1L;

    public FragmentCryptoPasswordInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root tree and fills a seven-element array from the binding tags;
        // the private constructor then casts each slot to its view type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentCryptoPasswordInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields are reserved: 0 for the password input model, 1 for the header model,
        // 2 for the password LiveData.
        super(bindingComponent, root, 3
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (de.zennolin.messenger.core.ui.custom.SCTextInputLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the binding tags that mapBindings used to find each view.
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.mboundView6 = (de.weldetia.zennolin.databinding.LoginHeaderBinding) bindings[6];
        // Registering the included header lets this binding carry it through lifecycle changes and
        // its own pending bindings.
        setContainedBinding(this.mboundView6);

        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.passwordLayout.setTag(null);
        this.titleText.setTag(null);
        this.descriptionText.setTag(null);
        setRootTag(root);
        // Schedules the first full pass so every view gets its initial state.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
        }
        // The included header counts as pending too, so the check is true until both bindings are
        // up to date.
        if (mboundView6.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This overwrites the mask rather than ORing into it: 0x400 is part of every mask in
            // executeBindings, so one pass refreshes all views and attaches the text listener.
            mDirtyFlags = 0x400L;
        }
        mboundView6.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id matches the one its setter passes to notifyPropertyChanged; an unknown id stores
        // nothing and returns false.
        if (515 == variableId) {
            setPasswordInputModel((CryptoBasePasswordInputUIModel) variable);
        }
        else if (359 == variableId) {
            setLoginHeaderModel((LoginHeaderUIModel) variable);
        }
        else if (16 == variableId) {
            setActionHandler((ICryptoPasswordInputActionHandler) variable);
        }
        else if (856 == variableId) {
            setViewModel((IEncryptionPasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActionHandler(@Nullable ICryptoPasswordInputActionHandler actionHandler) {
        // The action handler is not observed, so replacing the object is the only way to refresh
        // the listeners; bit 0x8 selects the listener block in executeBindings.
        this.actionHandler = actionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setLoginHeaderModel(@Nullable LoginHeaderUIModel loginHeaderModel) {
        // Moves the observer in local slot 1 from the previous header model to the new one;
        // passing null only drops the old registration.
        updateRegistration(1, loginHeaderModel);
        this.loginHeaderModel = loginHeaderModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(359);
        super.requestRebind();
    }

    @Override
    public void setPasswordInputModel(@Nullable CryptoBasePasswordInputUIModel passwordInputModel) {
        // Same for slot 0: after this, property changes on the model arrive through
        // onChangePasswordInputModel.
        updateRegistration(0, passwordInputModel);
        this.passwordInputModel = passwordInputModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable IEncryptionPasswordViewModel viewModel) {
        // The view model itself is not registered; bit 0x10 makes executeBindings re-read its
        // passwordInput and re-point the slot 2 observer.
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(856);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included header works with the same lifecycle owner; LiveData
        // registrations depend on one to receive updates.
        mboundView6.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change from a registered observable by its local slot, and returning true
        // requests a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangePasswordInputModel((de.weldetia.zennolin.start.crypto.common.password_input.CryptoBasePasswordInputUIModel) object, fieldId);
            case 1 :
                return onChangeLoginHeaderModel((de.weldetia.zennolin.start.login.models.LoginHeaderUIModel) object, fieldId);
            case 2 :
                return onChangeViewModel((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePasswordInputModel(de.weldetia.zennolin.start.crypto.common.password_input.CryptoBasePasswordInputUIModel PasswordInputModel, int fieldId) {
        // Field id 0 means the whole model changed, so bit 0x1 refreshes every model-derived view.
        // For example, fieldId 354 sets 0x1c0, which meets masks 0x441, 0x481 and 0x501, so the
        // enabled state, primary label and loading state update while title and description (mask
        // 0x401) stay as they are.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 381) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 608) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 354) {
            synchronized(this) {
                    mDirtyFlags |= 0x1c0L;
            }
            return true;
        }
        else if (fieldId == 607) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 610) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoginHeaderModel(de.weldetia.zennolin.start.login.models.LoginHeaderUIModel LoginHeaderModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * The object here is viewModel.passwordInput, not the view model; any value change sets 0x4.
     */
    private boolean onChangeViewModel(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock, so a change that arrives while views are
            // being updated sets a new bit and leads to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads each variable once into a local, so a setter that runs meanwhile cannot swap a
        // model halfway through this pass.
        CryptoBasePasswordInputUIModel passwordInputModel = this.passwordInputModel;
        LoginHeaderUIModel loginHeaderModel = this.loginHeaderModel;
        ICryptoPasswordInputActionHandler actionHandler = this.actionHandler;
        IEncryptionPasswordViewModel viewModel = this.viewModel;
        java.lang.String viewModelPasswordInputGetValue = null;
        boolean passwordInputModelLoading = false;
        boolean passwordInputModelPrimaryButtonEnabled = false;
        int buttonPrimaryText = 0;
        int descriptionTextRes = 0;
        int buttonSecondaryText = 0;
        int titleTextRes = 0;
        int passwordInputModelTextVisibility = 0;
        java.lang.String passwordInputModelPasswordInputTextError = null;
        View.OnClickListener actionHandlerPrimaryClick = null;
        View.OnClickListener actionHandlerSecondaryClick = null;
        SCTextInputLayout.ActionHandler actionHandlerActionHandler = null;
        MutableLiveData<String> viewModelPasswordInput = null;

        // 0x7e1 is the union of every model mask. For example, dirty 0x20 from an error-text
        // change passes here, but only the 0x421 check re-reads a value.
        if ((dirtyFlags & 0x7e1L) != 0) {
            // With a null model the defaults stay: false, resource 0 and null error text are still
            // pushed to the views below.
            if ((dirtyFlags & 0x441L) != 0 && passwordInputModel != null) {
                passwordInputModelPrimaryButtonEnabled = passwordInputModel.isPrimaryButtonEnabled();
            }
            if ((dirtyFlags & 0x481L) != 0 && passwordInputModel != null) {
                buttonPrimaryText = passwordInputModel.getPrimaryButtonText();
            }
            if ((dirtyFlags & 0x401L) != 0 && passwordInputModel != null) {
                descriptionTextRes = passwordInputModel.getDescriptionText();
                buttonSecondaryText = passwordInputModel.getSecondaryButtonText();
                passwordInputModelTextVisibility = passwordInputModel.getTextVisibility();
                titleTextRes = passwordInputModel.getTitleText();
            }
            if ((dirtyFlags & 0x501L) != 0 && passwordInputModel != null) {
                passwordInputModelLoading = passwordInputModel.isLoading();
            }
            if ((dirtyFlags & 0x421L) != 0 && passwordInputModel != null) {
                passwordInputModelPasswordInputTextError = passwordInputModel.getPasswordErrorText();
            }
            if ((dirtyFlags & 0x601L) != 0 && passwordInputModel != null) {
                // read only, the value is not bound to a view
                passwordInputModel.getPasswordLength();
            }
        }
        // All three action values are re-read together, so a null handler clears both click
        // listeners and the password action handler.
        if ((dirtyFlags & 0x408L) != 0 && actionHandler != null) {
            actionHandlerPrimaryClick = actionHandler.getPrimaryClickListener();
            actionHandlerSecondaryClick = actionHandler.getSecondaryClickListener();
            actionHandlerActionHandler = actionHandler.getPasswordActionHandler();
        }
        // Runs on a full rebind, on a new view model (0x10) or on a new LiveData value (0x4).
        if ((dirtyFlags & 0x414L) != 0) {
            if (viewModel != null) {
                // read viewModel.passwordInput
                viewModelPasswordInput = viewModel.getPasswordInput();
            }

            // Re-pointing slot 2 on each such pass keeps observation on the LiveData that the
            // current view model returns; with a null view model the slot is given null.
            updateLiveDataRegistration(2, viewModelPasswordInput);

            if (viewModelPasswordInput != null) {
                // read viewModel.passwordInput.getValue()
                viewModelPasswordInputGetValue = viewModelPasswordInput.getValue();
            }
        }

        if ((dirtyFlags & 0x441L) != 0) {
            // Because the mask includes 0x1, replacing the model re-applies the enabled state even
            // if only other properties changed.
            this.primaryButton.setEnabled(passwordInputModelPrimaryButtonEnabled);
        }
        if ((dirtyFlags & 0x408L) != 0) {
            this.primaryButton.setOnClickListener(actionHandlerPrimaryClick);
            this.secondaryButton.setOnClickListener(actionHandlerSecondaryClick);
            this.passwordLayout.setActionHandler(actionHandlerActionHandler);
        }
        if ((dirtyFlags & 0x481L) != 0) {
            Databinder.setTextRes(this.primaryButton, buttonPrimaryText);
        }
        if ((dirtyFlags & 0x501L) != 0) {
            // Loading is applied after the primary label, so on a full pass Databinder.setLoading
            // sees the button with its text already set.
            Databinder.setLoading(this.primaryButton, passwordInputModelLoading);
        }
        if ((dirtyFlags & 0x401L) != 0) {
            Databinder.setTextRes(this.secondaryButton, buttonSecondaryText);
            Databinder.setTextRes(this.titleText, titleTextRes);
            // Title and description share one visibility value from the model.
            this.titleText.setVisibility(passwordInputModelTextVisibility);
            Databinder.setTextRes(this.descriptionText, descriptionTextRes);
            this.descriptionText.setVisibility(passwordInputModelTextVisibility);
        }
        if ((dirtyFlags & 0x402L) != 0) {
            // Hands the header model to the included binding, which updates its own views when
            // executeBindingsOn runs at the end of this pass.
            this.mboundView6.setUiModel(loginHeaderModel);
        }
        if ((dirtyFlags & 0x414L) != 0) {
            // A null LiveData or a null view model leaves the value null, which is still passed to
            // setText.
            this.passwordLayout.setText(viewModelPasswordInputGetValue);
        }
        if ((dirtyFlags & 0x400L) != 0) {
            // Only a full rebind attaches the inverse text listener, so it is installed on the
            // first pass and kept after that.
            this.passwordLayout.setListeners(passwordLayoutandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x421L) != 0) {
            this.passwordLayout.setErrorText(passwordInputModelPasswordInputTextError);
        }
        // Runs the included header's pending bindings in the same pass, after this layout's views
        // are set.
        executeBindingsOn(mboundView6);
    }
}
