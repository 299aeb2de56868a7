/*
 * Binds the create-account form layout to a create-account UI model, a header model, an action
 * handler and a registration view model, and keeps four text inputs in two-way sync with the view
 * model's LiveData strings. Setters and change callbacks only set bits in mDirtyFlags and request
 * a rebind. executeBindings later takes and clears those bits, updates only the views whose masks
 * match, and then runs the included header binding. Text typed into an input flows back through
 * the inverse listeners into the matching LiveData. LiveData values are observed through the
 * lifecycle owner passed to setLifecycleOwner, which is also handed on to the header binding.
 */
package de.weldetia.zennolin.databinding;

import android.text.Spannable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.weldetia.zennolin.start.registration.create_account.CreateAccountUIModel;
import de.weldetia.zennolin.start.registration.create_account.ICreateAccountActionHandler;
import de.weldetia.zennolin.start.registration.models.RegistrationViewModel;
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout;

/**
 * Layout-specific subclass that fills the view fields and bindable fields declared in
 * FragmentLoginCreateAccountBinding (createButton, the four input layouts, infoText, and the four
 * model variables).
 */
public class FragmentLoginCreateAccountBindingImpl extends FragmentLoginCreateAccountBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Eight binding slots, one for each view that mapBindings collects; this must equal the 8
        // passed to mapBindings in the public constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The root at slot 0 includes the login_header layout, and its binding is stored in slot 7
        // of the bindings array.
        sIncludes.setIncludes(0, new String[]{"login_header"}, new int[]{7}, new int[]{de.weldetia.zennolin.R.layout.login_header});
        sViewsWithIds = null;
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Binding of the included header; invalidation, pending-binding checks, the lifecycle owner
     * and execution are all forwarded to it.
     */
    @Nullable
    private final de.weldetia.zennolin.databinding.LoginHeaderBinding mboundView7;
    /**
     * Runs when the first input's text changes and copies that text into viewModel.firstName. If
     * there is no view model, or its LiveData is null, the edit is dropped. The view model is read
     * at call time, so a later setViewModel takes effect without attaching the listener again.
     */
    private InverseBindingListener inputOneListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.firstName.getValue()
            String inputOneDataValue = firstInputLayout.getInverseBindingText();
            // viewModel
            RegistrationViewModel viewModel = FragmentLoginCreateAccountBindingImpl.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            // viewModel.firstName != null
            boolean viewModelFirstNameJavaLangObjectNull = false;
            // viewModel.firstName
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFirstName = null;

            if (viewModelJavaLangObjectNull) {
                viewModelFirstName = viewModel.getFirstName();
                viewModelFirstNameJavaLangObjectNull = (viewModelFirstName) != (null);
                if (viewModelFirstNameJavaLangObjectNull) {
                    // Once executeBindings has registered this LiveData in slot 3, its change
                    // comes back through onFieldChange as bit 0x8, which rewrites the first
                    // input's text.
                    viewModelFirstName.setValue(((java.lang.String) (inputOneDataValue)));
                }
            }
        }
    };
    /**
     * Same pattern as inputOneListener, for the second input and viewModel.lastName (LiveData slot
     * 4, bit 0x10).
     */
    private InverseBindingListener inputTwoListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.lastName.getValue()
            String inputTwoDataValue = secondInputLayout.getInverseBindingText();
            // viewModel
            RegistrationViewModel viewModel = FragmentLoginCreateAccountBindingImpl.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            // viewModel.lastName != null
            boolean viewModelLastNameJavaLangObjectNull = false;
            // viewModel.lastName
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLastName = null;

            if (viewModelJavaLangObjectNull) {
                viewModelLastName = viewModel.getLastName();
                viewModelLastNameJavaLangObjectNull = (viewModelLastName) != (null);
                if (viewModelLastNameJavaLangObjectNull) {
                    viewModelLastName.setValue(((java.lang.String) (inputTwoDataValue)));
                }
            }
        }
    };
    /**
     * Same pattern, for the third input and viewModel.password (LiveData slot 2, bit 0x4).
     */
    private InverseBindingListener inputThreeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.password.getValue()
            String inputThreeDataValue = thirdInputLayout.getInverseBindingText();
            // viewModel
            RegistrationViewModel viewModel = FragmentLoginCreateAccountBindingImpl.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            // viewModel.password != null
            boolean viewModelPasswordJavaLangObjectNull = false;
            // viewModel.password
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;

            if (viewModelJavaLangObjectNull) {
                viewModelPassword = viewModel.getPassword();
                viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
                if (viewModelPasswordJavaLangObjectNull) {
                    viewModelPassword.setValue(((java.lang.String) (inputThreeDataValue)));
                }
            }
        }
    };
    /**
     * Same pattern, for the fourth input and viewModel.passwordConfirm (LiveData slot 5, bit
     * 0x20).
     */
    private InverseBindingListener inputFourListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.passwordConfirm.getValue()
            String inputFourDataValue = fourthInputLayout.getInverseBindingText();
            // viewModel
            RegistrationViewModel viewModel = FragmentLoginCreateAccountBindingImpl.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            // viewModel.passwordConfirm != null
            boolean viewModelPasswordConfirmJavaLangObjectNull = false;
            // viewModel.passwordConfirm
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPasswordConfirm = null;

            if (viewModelJavaLangObjectNull) {
                viewModelPasswordConfirm = viewModel.getPasswordConfirm();
                viewModelPasswordConfirmJavaLangObjectNull = (viewModelPasswordConfirm) != (null);
                if (viewModelPasswordConfirmJavaLangObjectNull) {
                    viewModelPasswordConfirm.setValue(((java.lang.String) (inputFourDataValue)));
                }
            }
        }
    };

    public FragmentLoginCreateAccountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills an 8-slot array, which the private constructor
        // then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentLoginCreateAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observation slots, which onFieldChange handles as 0 to 5. Array slots
        // 1 to 6 become the four input layouts, infoText and the create button.
        super(bindingComponent, root, 6
                , (com.google.android.material.button.MaterialButton) bindings[6]
                , (SCTextInputLayout) bindings[1]
                , (SCTextInputLayout) bindings[2]
                , (SCTextInputLayout) bindings[3]
                , (SCTextInputLayout) bindings[4]
                , (android.widget.TextView) bindings[5]
        );
        // The mapped views' tags are reset to null once mapBindings has found them.
        this.createButton.setTag(null);
        this.mboundView7 = (de.weldetia.zennolin.databinding.LoginHeaderBinding) bindings[7];
        // Links the header binding to this one as a contained binding.
        this.setContainedBinding(this.mboundView7);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.firstInputLayout.setTag(null);
        this.secondInputLayout.setTag(null);
        this.thirdInputLayout.setTag(null);
        this.fourthInputLayout.setTag(null);
        this.infoText.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit, so the first executeBindings writes every view and attaches
        // the inverse listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the bits under the same lock the setters and change callbacks use to write them.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included header also counts, so the whole binding reports pending
        // until the header is bound.
        if (mboundView7.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR: 0x10000 is part of every mask in executeBindings,
            // so this bit alone forces every view update.
            mDirtyFlags = 0x10000L;
        }
        mboundView7.invalidateAll();
        requestRebind();
    }

    // variable ids are the generated BR values
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 515 goes to createAccountModel, 359 to header, 16 to actionHandler and 642 to viewModel.
        // Any other id returns false, so the caller can tell the variable isn't part of this
        // layout.
        if (515 == variableId) {
            setCreateAccountModel((CreateAccountUIModel) variable);
        } else if (359 == variableId) {
            setHeader((LoginHeaderUIModel) variable);
        } else if (16 == variableId) {
            setActionHandler((ICreateAccountActionHandler) variable);
        } else if (642 == variableId) {
            setViewModel((RegistrationViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCreateAccountModel(@Nullable CreateAccountUIModel CreateAccountModel) {
        // Moves observation slot 0 to the new model, so its property changes arrive in
        // onFieldChange case 0.
        updateRegistration(0, CreateAccountModel);
        this.createAccountModel = CreateAccountModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells this binding's own property listeners that the variable changed; requestRebind
        // then schedules executeBindings.
        notifyPropertyChanged(515);
        super.requestRebind();
    }

    @Override
    public void setHeader(@Nullable LoginHeaderUIModel Header) {
        updateRegistration(1, Header);
        this.header = Header;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(359);
        super.requestRebind();
    }

    @Override
    public void setActionHandler(@Nullable ICreateAccountActionHandler ActionHandler) {
        // The handler isn't registered for changes, so only replacing it (bit 0x40) refreshes the
        // button click listener and the fourth input's action handler.
        this.actionHandler = ActionHandler;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable de.weldetia.zennolin.start.registration.models.RegistrationViewModel ViewModel) {
        // The view model itself isn't observed. Bit 0x80 makes executeBindings fetch its four
        // LiveData again and register them in slots 2 to 5.
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(642);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included header gets the same owner, so LiveData it binds is observed with the same
        // lifecycle.
        this.mboundView7.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration or updateLiveDataRegistration.
        // Returning true marks the binding for a rebind; returning false ignores the event.
        switch (localFieldId) {
            case 0:
                return onChangeCreateAccountModel((de.weldetia.zennolin.start.registration.create_account.CreateAccountUIModel) object, fieldId);
            case 1:
                return onChangeHeader((de.weldetia.zennolin.start.login.models.LoginHeaderUIModel) object, fieldId);
            case 2:
                return onChangeViewModelInputTwoData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3:
                return onChangeViewModelInputThreeData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4:
                return onChangeViewModelInputFourData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5:
                return onChangeViewModelInputFiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCreateAccountModel(CreateAccountUIModel CreateAccountModel, int fieldId) {
        // fieldId 0 means the whole model changed, so it sets the same bit 0x1 as
        // setCreateAccountModel. Every model-driven mask includes 0x1, so all those views refresh.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 526) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == de.weldetia.zennolin.BR.passwordConfirm) {
            synchronized (this) {
                mDirtyFlags |= 0x600L;
            }
            return true;
        } else if (fieldId == de.weldetia.zennolin.BR.password) {
            synchronized (this) {
                mDirtyFlags |= 0x600L;
            }
            return true;
        } else if (fieldId == 581) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 166) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 13) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 354) {
            synchronized (this) {
                mDirtyFlags |= 0x1c00L;
            }
            return true;
        } else if (fieldId == 167) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // A property id not listed here returns false and causes no rebind.
        return false;
    }

    /**
     * The header is only refreshed as a whole (fieldId 0); bit 0x2 passes it to the included
     * binding again.
     */
    private boolean onChangeHeader(LoginHeaderUIModel Header, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 holds viewModel.password, registered in executeBindings, so bit 0x4 refreshes only
     * the third input's text.
     */
    private boolean onChangeViewModelInputTwoData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelInputTwoData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 holds viewModel.firstName; bit 0x8 refreshes only the first input.
     */
    private boolean onChangeViewModelInputThreeData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelInputThreeData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 holds viewModel.lastName; bit 0x10 refreshes only the second input.
     */
    private boolean onChangeViewModelInputFourData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelInputFourData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5 holds viewModel.passwordConfirm; bit 0x20 refreshes only the fourth input.
     */
    private boolean onChangeViewModelInputFiveData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelInputFiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a change that arrives during binding sets fresh
        // bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null model these defaults are written: visibility 0 (View.VISIBLE), text id 0,
        // button disabled, no progress and null info text.
        int hintVisVal = 0;
        de.weldetia.zennolin.start.registration.create_account.CreateAccountUIModel createAccountModel = this.createAccountModel;
        de.weldetia.zennolin.start.login.models.LoginHeaderUIModel header = this.header;
        android.text.Spannable infoTextValue = null;
        String viewModelPasswordValue = null;
        String viewModelFirstNameValue = null;
        String viewModelLastNameValue = null;
        String viewModelPasswordConfirmValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFirstName = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLastName = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPasswordConfirm = null;
        int createAccountModelButtonTextId = 0;
        de.weldetia.zennolin.start.registration.models.RegistrationViewModel viewModel = this.viewModel;
        boolean createAccountModelButtonEnabled = false;
        boolean createAccountModelHasProgress = false;
        de.weldetia.zennolin.start.registration.create_account.ICreateAccountActionHandler actionHandler = this.actionHandler;

        // 0x1ff01 joins every bit that touches the create-account model. Each nested mask adds the
        // full-rebind bit and the model bit 0x1 to one property's bit, for example 0x10101 for
        // hint visibility.
        if ((dirtyFlags & 0x1ff01L) != 0) {
            if ((dirtyFlags & 0x10101L) != 0) {
                if (createAccountModel != null) {
                    // read createAccountModel.hintVisibility
                    hintVisVal = createAccountModel.getHintVisibility();
                }
            }
            if ((dirtyFlags & 0x18001L) != 0) {
                if (createAccountModel != null) {
                    createAccountModel.getCreateButtonEnabled2();
                }
            }
            if ((dirtyFlags & 0x10801L) != 0) {
                if (createAccountModel != null) {
                    // read createAccountModel.buttonTextId
                    createAccountModelButtonTextId = createAccountModel.getButtonTextId();
                }
            }
            if ((dirtyFlags & 0x10201L) != 0) {
                if (createAccountModel != null) {
                    // read createAccountModel.buildInfoText()
                    infoTextValue = createAccountModel.buildInfoText();
                }
            }
            if ((dirtyFlags & 0x11001L) != 0) {
                if (createAccountModel != null) {
                    createAccountModelHasProgress = createAccountModel.hasProgress();
                }
            }
            if ((dirtyFlags & 0x10401L) != 0) {
                if (createAccountModel != null) {
                    createAccountModelButtonEnabled = createAccountModel.isCreateButtonEnabled();
                }
            }
        }
        // actionHandler.getTextInputActionHandler()
        SCTextInputLayout.ActionHandler actionHandlerTextInputActionHandler = null;
        // actionHandler.getSecondaryClickListener()
        View.OnClickListener actionHandlerSecondaryClickListener = null;
        // Both listeners come from the same handler read, so they are always refreshed together
        // under bit 0x40.
        if ((dirtyFlags & 0x10040L) != 0) {
            if (actionHandler != null) {
                // read actionHandler.getTextInputActionHandler()
                actionHandlerTextInputActionHandler = actionHandler.getTextInputActionHandler();
                // read actionHandler.getSecondaryClickListener()
                actionHandlerSecondaryClickListener = actionHandler.getSecondaryClickListener();
            }
        }
        // 0x100bc is the four LiveData bits plus view model bit 0x80 and the full-rebind bit.
        // After setViewModel only 0x80 is set, and every inner mask contains 0x80, so all four
        // LiveData are fetched, re-registered and written. If only firstName emits, only bit 0x8
        // is set and matches 0x10088 alone, so just the first input is rewritten.
        if ((dirtyFlags & 0x100bcL) != 0) {
            // read viewModel.password
            if ((dirtyFlags & 0x10084L) != 0) {
                if (viewModel != null) {
                    viewModelPassword = viewModel.getPassword();
                }
                // Registering on every pass moves slot 2 to the current view model's password
                // LiveData, so its later changes arrive as bit 0x4.
                updateLiveDataRegistration(2, viewModelPassword);
                if (viewModelPassword != null) {
                    // read viewModel.password.getValue()
                    viewModelPasswordValue = viewModelPassword.getValue();
                }
            }
            // read viewModel.firstName
            if ((dirtyFlags & 0x10088L) != 0) {
                if (viewModel != null) {
                    viewModelFirstName = viewModel.getFirstName();
                }
                updateLiveDataRegistration(3, viewModelFirstName);
                if (viewModelFirstName != null) {
                    // read viewModel.firstName.getValue()
                    viewModelFirstNameValue = viewModelFirstName.getValue();
                }
            }
            // read viewModel.lastName
            if ((dirtyFlags & 0x10090L) != 0) {
                if (viewModel != null) {
                    viewModelLastName = viewModel.getLastName();
                }
                updateLiveDataRegistration(4, viewModelLastName);
                if (viewModelLastName != null) {
                    // read viewModel.lastName.getValue()
                    viewModelLastNameValue = viewModelLastName.getValue();
                }
            }
            // read viewModel.passwordConfirm
            if ((dirtyFlags & 0x100a0L) != 0) {
                if (viewModel != null) {
                    viewModelPasswordConfirm = viewModel.getPasswordConfirm();
                }
                updateLiveDataRegistration(5, viewModelPasswordConfirm);
                if (viewModelPasswordConfirm != null) {
                    // read viewModel.passwordConfirm.getValue()
                    viewModelPasswordConfirmValue = viewModelPasswordConfirm.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x10401L) != 0) {
            this.createButton.setEnabled(createAccountModelButtonEnabled);
        }
        if ((dirtyFlags & 0x10040L) != 0) {
            this.createButton.setOnClickListener(actionHandlerSecondaryClickListener);
            // Only the fourth input receives the text-input action handler.
            this.fourthInputLayout.setActionHandler(actionHandlerTextInputActionHandler);
        }
        if ((dirtyFlags & 0x10801L) != 0) {
            Databinder.setTextRes(this.createButton, createAccountModelButtonTextId);
        }
        if ((dirtyFlags & 0x11001L) != 0) {
            Databinder.setLoading(this.createButton, createAccountModelHasProgress);
        }
        if ((dirtyFlags & 0x10002L) != 0) {
            // The header model goes to the included binding, which binds it during
            // executeBindingsOn below.
            this.mboundView7.setUiModel(header);
        }

        if ((dirtyFlags & 0x10088L) != 0) {
            firstInputLayout.setText(viewModelFirstNameValue);
        }
        // The inverse listeners are attached only on a full rebind, which the constructor's
        // invalidateAll triggers.
        if ((dirtyFlags & 0x10000L) != 0) {
            this.firstInputLayout.setListeners(inputOneListener);
            this.secondInputLayout.setListeners(inputTwoListener);
            this.thirdInputLayout.setListeners(inputThreeListener);
            this.fourthInputLayout.setListeners(inputFourListener);
        }

        if ((dirtyFlags & 0x10101L) != 0) {
            // One hint-visibility value drives both name inputs.
            this.firstInputLayout.setVisibility(hintVisVal);
            this.secondInputLayout.setVisibility(hintVisVal);
        }
        if ((dirtyFlags & 0x10090L) != 0) {
            this.secondInputLayout.setText(viewModelLastNameValue);
        }
        if ((dirtyFlags & 0x10084L) != 0) {
            this.thirdInputLayout.setText(viewModelPasswordValue);
        }

        if ((dirtyFlags & 0x100a0L) != 0) {
            this.fourthInputLayout.setText(viewModelPasswordConfirmValue);
        }
        if ((dirtyFlags & 0x10201L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoText, infoTextValue);

        }
        // Runs the included header's pending bindings after this layout's own views are set.
        executeBindingsOn(mboundView7);
    }

    /**
     * Bit map: 0x1 create-account model, 0x2 header, 0x4 to 0x20 LiveData slots 2 to 5, 0x40
     * action handler, 0x80 view model, 0x100 to 0x1000 single model properties, 0x10000 full
     * rebind. The initial -1 is replaced by 0x10000 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
}
