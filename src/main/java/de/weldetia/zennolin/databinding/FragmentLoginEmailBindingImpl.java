/*
 * Keeps the login email screen's views in step with a LoginEmailUIModel, a LoginHeaderUIModel and
 * an EmailLoginFragment.Handler, and copies typed email text back into the model. Setters and
 * observed property changes only set bits in mDirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits and touches only the views whose masks share a bit with them.
 * The email model is watched at observer slot 0 and the header model at slot 1, so their changes
 * arrive through onFieldChange, while the handler is only stored. Invalidation, the lifecycle
 * owner and pending-work checks are passed on to the included header binding.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.start.login.email_login.EmailLoginFragment;
import de.weldetia.zennolin.start.login.models.LoginEmailUIModel;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout;

public class FragmentLoginEmailBindingImpl extends FragmentLoginEmailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The root view (slot 0) holds one include, login_header, whose binding lands in slot 4 of
        // the five-slot array.
        sIncludes.setIncludes(0, new String[]{"login_header"}, new int[]{4},
                new int[]{de.weldetia.zennolin.R.layout.login_header});
        sViewsWithIds = null;
    }

    /**
     * Fires when the input's text changes, once executeBindings has attached it, and copies that
     * text into the current email model; with no model set the text is dropped.
     */
    private InverseBindingListener inverseBindingListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of loginEmail.emailAddress
            String loginEmailEmailAddress = emailInputLayout.getInverseBindingText();
            // loginEmail != null
            boolean loginEmailJavaLangObjectNull = false;
            // loginEmail
            LoginEmailUIModel loginEmail = mLoginEmail;

            loginEmailJavaLangObjectNull = (loginEmail) != (null);
            if (loginEmailJavaLangObjectNull) {
                loginEmail.setEmailAddress(loginEmailEmailAddress);
            }
        }
    };
    @NonNull
    private final ConstraintLayout rootLayout;
    @Nullable
    private final LoginHeaderBinding loginHeader;

    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * mapBindings fills a five-slot array from the inflated tree: 0 root layout, 1 email input, 2
     * action button, 3 info text, 4 header binding.
     */
    public FragmentLoginEmailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentLoginEmailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observer slots, one per watched model.
        super(bindingComponent, root, 2
                , (MaterialButton) bindings[2]
                , (SCTextInputLayout) bindings[1]
                , (TextView) bindings[3]
        );
        this.actionButton.setTag(null);
        this.loginHeader = (LoginHeaderBinding) bindings[4];
        setContainedBinding(this.loginHeader);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emailInputLayout.setTag(null);
        this.infoText.setTag(null);
        setRootTag(root);
        // Leaves only the full-update bit set, so the first pass binds every view and attaches the
        // text listener.
        invalidateAll();
    }

    /**
     * True if any of this binding's own dirty bits is set or the header binding still has work
     * queued.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (loginHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x800 appears in every mask in executeBindings, so assigning it alone is enough to
            // refresh every view.
            mDirtyFlags = 0x800L;
        }
        loginHeader.invalidateAll();
        requestRebind();
    }

    /**
     * Casts the value for the setter that matches the id, so a wrong type for a known id throws
     * ClassCastException; unknown ids change nothing and return false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (515 == variableId) {
            setLoginEmail((LoginEmailUIModel) variable);
        } else if (359 == variableId) {
            setLoginHeader((LoginHeaderUIModel) variable);
        } else if (16 == variableId) {
            setHandler((EmailLoginFragment.Handler) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setHandler(@Nullable EmailLoginFragment.Handler handler) {
        // The handler is not observed; bit 0x4 makes the next pass fetch the click listener and
        // action handler again.
        this.mHandler = handler;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setLoginHeader(@Nullable LoginHeaderUIModel loginHeader) {
        // Watching the model at slot 1 replaces whatever was watched there; bit 0x2 only reapplies
        // setUiModel on the header.
        updateRegistration(1, loginHeader);
        this.mLoginHeader = loginHeader;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(359);
        super.requestRebind();
    }

    @Override
    public void setLoginEmail(@Nullable LoginEmailUIModel loginEmail) {
        // Bit 0x1 is in every email-model mask, so a new model has all its values reread.
        updateRegistration(0, loginEmail);
        this.mLoginEmail = loginEmail;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        loginHeader.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Turns a property id from the email model into the bits of the views it feeds; 0 means any
     * property and sets 0x1. Example: 449 sets 0x2e0, which is 0x200 info visibility, 0x80
     * loading, 0x40 send enabled and 0x20 button text. It lacks 0x8, so the input text is not
     * rewritten. Unknown ids return false, meaning no rebind.
     */
    private boolean onLoginEmailChanged(LoginEmailUIModel LoginEmail, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 236) {
            synchronized (this) {
                mDirtyFlags |= 0x48L;
            }
            return true;
        }
        if (fieldId == 271) {
            synchronized (this) {
                mDirtyFlags |= 0x50L;
            }
            return true;
        }
        if (fieldId == 449) {
            synchronized (this) {
                mDirtyFlags |= 0x2e0L;
            }
            return true;
        }
        if (fieldId == 795) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        if (fieldId == 698) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        if (fieldId == 860) {
            synchronized (this) {
                mDirtyFlags |= 0x240L;
            }
            return true;
        }
        if (fieldId == 803) {
            synchronized (this) {
                mDirtyFlags |= 0x340L;
            }
            return true;
        }
        if (fieldId == 861) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Any header-model change sets 0x2, which hands the model to the header binding again.
     */
    private boolean onLoginHeaderChanged(LoginHeaderUIModel LoginHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onLoginEmailChanged((LoginEmailUIModel) object, fieldId);
            case 1:
                return onLoginHeaderChanged((LoginHeaderUIModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot and clears the bits under the lock, so bits set by a setter during this
        // pass stay for the next one. Bits: 0x1 email model, 0x2 header model, 0x4 handler, 0x8
        // email text, 0x10 error, 0x20 button text, 0x40 send enabled, 0x80 loading, 0x100 time
        // left, 0x200 info visibility, 0x800 everything.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int loginEmailButtonTextRes = 0;
        long loginEmailTimeLeft = 0;
        boolean loginEmailIsLoading = false;
        String loginEmailEmailAddress = null;
        CharSequence loginEmailError = null;
        int loginEmailResendButtonVisibility = 0;
        LoginEmailUIModel loginEmail = mLoginEmail;
        LoginHeaderUIModel loginHeaderModel = mLoginHeader;
        boolean loginEmailSendEnabled = false;
        EmailLoginFragment.Handler handler = mHandler;
        View.OnClickListener handlerClickListener = null;
        SCTextInputLayout.ActionHandler handlerActionHandler = null;

        // 0xff9 excludes 0x2 and 0x4, so a pass caused only by the header model or the handler
        // reads nothing from the email model.
        if ((dirtyFlags & 0xff9L) != 0) {

            if ((dirtyFlags & 0x841L) != 0) {
                // With no email model the defaults stand: button disabled, text resource 0, not
                // loading, null text and error, and visibility 0, which is View.VISIBLE.
                if (loginEmail != null) {
                    // read loginEmail.sendEnabled
                    loginEmailSendEnabled = loginEmail.isSendEnabled();
                }
            }
            if ((dirtyFlags & 0x821L) != 0) {
                if (loginEmail != null) {
                    // read loginEmail.buttonTextRes
                    loginEmailButtonTextRes = loginEmail.getButtonTextRes();
                }
            }
            if ((dirtyFlags & 0x901L) != 0) {
                if (loginEmail != null) {
                    // read loginEmail.timeLeft
                    loginEmailTimeLeft = loginEmail.getTimeLeft();
                }
            }
            if ((dirtyFlags & 0x881L) != 0) {
                if (loginEmail != null) {
                    // read loginEmail.isLoading
                    loginEmailIsLoading = loginEmail.isLoading();
                }
            }
            if ((dirtyFlags & 0x809L) != 0) {
                if (loginEmail != null) {
                    // read loginEmail.emailAddress
                    loginEmailEmailAddress = loginEmail.getEmailAddress();
                }
            }
            if ((dirtyFlags & 0x811L) != 0) {
                if (loginEmail != null) {
                    // read loginEmail.error
                    loginEmailError = loginEmail.getError();
                }
            }
            if ((dirtyFlags & 0xa01L) != 0) {
                if (loginEmail != null) {
                    // read loginEmail.resendButtonVisibility
                    loginEmailResendButtonVisibility = loginEmail.getResendButtonVisibility();
                }
            }
            if ((dirtyFlags & 0xc01L) != 0) {
                if (loginEmail != null) {
                    // the value is read but not bound to any view
                    loginEmail.isWaiting();
                }
            }
        }
        // Example: setHandler alone leaves 0x4; 0xff9 & 0x4 is 0 but 0x804 & 0x4 is not, so only
        // the listeners are reapplied, as null if the handler is null.
        if ((dirtyFlags & 0x804L) != 0) {

            if (handler != null) {
                // read handler::getClickListener
                handlerClickListener = handler.getClickListener();
                // read handler::getActionHandler
                handlerActionHandler = handler.getActionHandler();
            }
        }
        if ((dirtyFlags & 0x841L) != 0) {
            this.actionButton.setEnabled(loginEmailSendEnabled);
        }
        if ((dirtyFlags & 0x804L) != 0) {
            this.actionButton.setOnClickListener(handlerClickListener);
            this.emailInputLayout.setActionHandler(handlerActionHandler);
        }
        if ((dirtyFlags & 0x802L) != 0) {
            this.loginHeader.setUiModel(loginHeaderModel);
        }
        if ((dirtyFlags & 0x821L) != 0) {
            Databinder.setTextRes(this.actionButton, loginEmailButtonTextRes);
        }
        if ((dirtyFlags & 0x809L) != 0) {
            this.emailInputLayout.setText(loginEmailEmailAddress);
        }
        if ((dirtyFlags & 0x800L) != 0) {
            // Attached only on a full update, so invalidateAll, not every property change,
            // controls when the listener is set.
            this.emailInputLayout.setListeners(inverseBindingListener);
        }
        if ((dirtyFlags & 0x881L) != 0) {
            Databinder.setLoading(this.actionButton, loginEmailIsLoading);
        }
        if ((dirtyFlags & 0x811L) != 0) {
            this.emailInputLayout.setErrorText(loginEmailError);
        }
        if ((dirtyFlags & 0x901L) != 0) {
            Databinder.setTimeLeft(this.infoText, loginEmailTimeLeft);
        }
        if ((dirtyFlags & 0xa01L) != 0) {
            this.infoText.setVisibility(loginEmailResendButtonVisibility);
        }
        // Runs the header binding's queued work now, after its model was set above, so it updates
        // in this same pass.
        ViewDataBinding.executeBindingsOn(loginHeader);
    }
}
