/*
 * Binds the password-reset login screen: an email input, a submit button, a status text and an
 * included login header. They are driven by a LoginPasswordResetUIModel, a header model and a
 * handler. Setters and observable change callbacks OR bits into mDirtyFlags under the object lock
 * and then request a rebind. executeBindings takes a snapshot of those bits, clears them, reads
 * only the model values whose bits are set, writes them to the views and finally runs the header
 * binding. Text typed into the email field goes back into the view model through the inverse
 * listener.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.start.login.models.LoginEmailUIModel;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.weldetia.zennolin.start.login.password_reset.LoginPasswordResetFragment;
import de.weldetia.zennolin.start.login.password_reset.models.LoginPasswordResetUIModel;
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout;

public class FragmentLoginPasswordResetBindingImpl extends FragmentLoginPasswordResetBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The root (slot 0) includes login_header. Its binding is put into slot 4 of the five-slot
        // array that mapBindings fills.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"login_header"}, new int[]{4}, new int[]{de.weldetia.zennolin.R.layout.login_header});
        // No view is looked up by id; every view used here comes from the slots that mapBindings
        // fills.
        sViewsWithIds = null;
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout container;
    @Nullable
    private final LoginHeaderBinding loginHeaderBinding;
    // Two-way binding: writes the text typed into the email field back into the view model
    private InverseBindingListener inverseTextListener = new InverseBindingListener() {
        // Reads the current text from the layout and passes it to setInputText. When no view model
        // is set, the typed text is dropped. This listener is attached to the field only in a pass
        // where bit 0x1000 is set.
        @Override
        public void onChange() {
            java.lang.String inputTextInverseBindingText = emailInputLayout.getInverseBindingText();
            boolean viewModelJavaLangObjectNull = false;
            LoginEmailUIModel viewModel = FragmentLoginPasswordResetBindingImpl.this.viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setInputText(((java.lang.String) (inputTextInverseBindingText)));
            }
        }
    };
    /**
     * Although this starts with every bit set, the constructor's invalidateAll overwrites it with
     * 0x1000 before the first pass.
     */
    private long mDirtyFlags = -1;

    public FragmentLoginPasswordResetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the slots in this order: 0 container, 1 email layout, 2 submit
        // button, 3 status text, 4 header binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentLoginPasswordResetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two slots are observed: slot 0 for the view model and slot 1 for the header. These match
        // the updateRegistration calls in the setters and the cases in onFieldChange.
        super(bindingComponent, root, 2
                , (com.google.android.material.button.MaterialButton) bindings[2]
                , (de.zennolin.messenger.core.ui.custom.SCTextInputLayout) bindings[1]
                , (android.widget.TextView) bindings[3]
        );
        // Resets the tags that mapBindings used to locate these views.
        this.submitButton.setTag(null);
        // The header comes from slot 4 as a separate binding. Its views are updated only through
        // setUiModel and executeBindingsOn, never directly.
        this.loginHeaderBinding = (LoginHeaderBinding) bindings[4];
        setContainedBinding(this.loginHeaderBinding);
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.emailInputLayout.setTag(null);
        this.statusText.setTag(null);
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
            // Assigns rather than ORs. 0x1000 is part of every mask in executeBindings, so this
            // single bit makes the next pass refresh every view and reattach the inverse text
            // listener.
            mDirtyFlags = 0x1000L;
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
        // These are the same ids the matching setters pass to notifyPropertyChanged. The variable
        // is cast without a type check, so a value of the wrong type for a known id throws
        // ClassCastException.
        if (515 == localFieldId) {
            setViewModel((de.weldetia.zennolin.start.login.password_reset.models.LoginPasswordResetUIModel) variable);
        } else if (359 == localFieldId) {
            setLoginHeader((de.weldetia.zennolin.start.login.models.LoginHeaderUIModel) variable);
        } else if (16 == localFieldId) {
            setHandlerInterface((de.weldetia.zennolin.start.login.password_reset.LoginPasswordResetFragment.HandlerInterface) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Any other slot reports no change,
        // which means no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((de.weldetia.zennolin.start.login.password_reset.models.LoginPasswordResetUIModel) object, fieldId);
            case 1:
                return onChangeLoginHeader((de.weldetia.zennolin.start.login.models.LoginHeaderUIModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(de.weldetia.zennolin.start.login.password_reset.models.LoginPasswordResetUIModel ViewModel, int fieldId) {
        // Field id 0 means the whole model changed, so bit 0x1 marks every value derived from the
        // model. Other ids mark only the values they affect. For example, 449 sets 0x2a0, which is
        // 0x200 (status visibility), 0x80 (loading state) and 0x20 (submit enabled).
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 236) {
            synchronized (this) {
                // 0x28 marks the input text (0x8) and the submit-enabled state (0x20).
                mDirtyFlags |= 0x28L;
            }
            return true;
        } else if (fieldId == 271) {
            synchronized (this) {
                // 0x30 marks the input error (0x10) and the submit-enabled state.
                mDirtyFlags |= 0x30L;
            }
            return true;
        } else if (fieldId == 860) {
            synchronized (this) {
                mDirtyFlags |= 0x220L;
            }
            return true;
        } else if (fieldId == 803) {
            synchronized (this) {
                // 0x320 marks the time-left text (0x100) as well as the status visibility and
                // submit-enabled bits.
                mDirtyFlags |= 0x320L;
            }
            return true;
        } else if (fieldId == 698) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 449) {
            synchronized (this) {
                mDirtyFlags |= 0x2a0L;
            }
            return true;
        } else if (fieldId == 656) {
            synchronized (this) {
                // Field ids 656 and 655 both refresh only the button text resource (0x40).
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 655) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 861) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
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
    public void setHandlerInterface(@Nullable de.weldetia.zennolin.start.login.password_reset.LoginPasswordResetFragment.HandlerInterface HandlerInterface) {
        // The handler is never registered for observation. Only assigning a new handler rebinds
        // the click listener and action handler (bit 0x4); changes inside the handler do not.
        this.handlerInterface = HandlerInterface;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setLoginHeader(@Nullable de.weldetia.zennolin.start.login.models.LoginHeaderUIModel LoginHeader) {
        // updateRegistration moves the observer in slot 1 from the old header model to the new one
        // before the field is replaced.
        updateRegistration(1, LoginHeader);
        this.loginHeader = LoginHeader;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(359);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable de.weldetia.zennolin.start.login.password_reset.models.LoginPasswordResetUIModel ViewModel) {
        // The view model in slot 0 is handled the same way. Bit 0x1 then makes the next pass read
        // every value derived from the model again.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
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
        // written then sets new bits and gets its own later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginPasswordResetUIModel viewModel = this.viewModel;
        LoginHeaderUIModel loginHeader = this.loginHeader;
        LoginPasswordResetFragment.HandlerInterface handlerInterface = this.handlerInterface;
        // These defaults apply when the view model or handler is null. For example, setting a null
        // view model marks 0x1, so the button is disabled, the text and error are cleared, and the
        // status visibility becomes 0, which is View.VISIBLE.
        int requestButtonTextResId = 0;
        boolean isSubmitEnabled = false;
        java.lang.CharSequence inputError = null;
        int requestCodeDescriptionVisibility = 0;
        boolean isLoadingTimerRunning = false;
        long loadingTimeLeft = 0;
        java.lang.String inputText = null;
        android.view.View.OnClickListener handlerInterfaceClickListener = null;
        SCTextInputLayout.ActionHandler handlerInterfaceActionHandler = null;

        // The outer mask combines all the view-model bits with 0x1 and 0x1000. A change that only
        // affects the header (0x2) or the handler (0x4) skips every model read.
        if ((dirtyFlags & 0x1ff9L) != 0) {
            if ((dirtyFlags & 0x1021L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isSubmitEnabled()
                    isSubmitEnabled = viewModel.isSubmitEnabled();
                }
            }
            if ((dirtyFlags & 0x1011L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getInputError()
                    inputError = viewModel.getInputError();
                }
            }
            if ((dirtyFlags & 0x1201L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getRequestCodeDescriptionVisibility()
                    requestCodeDescriptionVisibility = viewModel.getRequestCodeDescriptionVisibility();
                }
            }
            if ((dirtyFlags & 0x1081L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isLoadingTimerRunning()
                    isLoadingTimerRunning = viewModel.isLoadingTimerRunning();
                }
            }
            if ((dirtyFlags & 0x1101L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getLoadingTimeLeft()
                    loadingTimeLeft = viewModel.getLoadingTimeLeft();
                }
            }
            if ((dirtyFlags & 0x1041L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getRequestButtonTextResId()
                    requestButtonTextResId = viewModel.getRequestButtonTextResId();
                }
            }
            if ((dirtyFlags & 0x1401L) != 0) {

                if (viewModel != null) {
                    viewModel.getRequestCodeDescriptionResId();
                }
            }
            if ((dirtyFlags & 0x1801L) != 0) {

                if (viewModel != null) {
                    viewModel.getRequestCodeAttempts();
                }
            }
            if ((dirtyFlags & 0x1009L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getInputText()
                    inputText = viewModel.getInputText();
                }
            }
        }
        // Both handler values are read and written together under 0x1004. A null handler therefore
        // clears both the click listener and the action handler.
        if ((dirtyFlags & 0x1004L) != 0) {
            if (handlerInterface != null) {
                handlerInterfaceClickListener = handlerInterface.getClickListener();
                handlerInterfaceActionHandler = handlerInterface.getActionHandler();
            }
        }

        // Each view is written under the same mask that guarded the read of its value, so a view
        // changes only in a pass where its value was also read.
        if ((dirtyFlags & 0x1021L) != 0) {
            this.submitButton.setEnabled(isSubmitEnabled);
        }
        if ((dirtyFlags & 0x1004L) != 0) {
            this.submitButton.setOnClickListener(handlerInterfaceClickListener);
            this.emailInputLayout.setActionHandler(handlerInterfaceActionHandler);
        }
        if ((dirtyFlags & 0x1041L) != 0) {
            // The button text and the loading state both go through Databinder adapters on the
            // submit button.
            Databinder.setTextRes(this.submitButton, requestButtonTextResId);
        }
        if ((dirtyFlags & 0x1081L) != 0) {
            Databinder.setLoading(this.submitButton, isLoadingTimerRunning);
        }
        if ((dirtyFlags & 0x1002L) != 0) {
            // Only the model reference is handed to the header here. The header's views update in
            // the executeBindingsOn call at the end.
            this.loginHeaderBinding.setUiModel(loginHeader);
        }
        if ((dirtyFlags & 0x1009L) != 0) {
            this.emailInputLayout.setText(inputText);
        }
        if ((dirtyFlags & 0x1000L) != 0) {
            // Only the invalidation bit reattaches the inverse listener, so ordinary model changes
            // do not register it again.
            this.emailInputLayout.setListeners(inverseTextListener);
        }
        if ((dirtyFlags & 0x1011L) != 0) {
            this.emailInputLayout.setErrorText(inputError);
        }
        if ((dirtyFlags & 0x1101L) != 0) {
            Databinder.setTimeLeft(this.statusText, loadingTimeLeft);
        }
        if ((dirtyFlags & 0x1201L) != 0) {
            this.statusText.setVisibility(requestCodeDescriptionVisibility);
        }
        // Runs the header's pending bindings after setUiModel, so the header applies the model it
        // was just given.
        executeBindingsOn(loginHeaderBinding);
    }

}
