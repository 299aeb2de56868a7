/*
 * Two-way binds the email-change form to an observable EmailChangeEditorFragment.UIModel and to a
 * Handler. The UI model is registered as observed field 0, so its property notifications reach
 * onChangeUiModel, which sets one dirty bit per property; the setters set 0x1 and 0x2, and
 * invalidateAll sets 0x20. executeBindings snapshots and clears the bits, then updates only the
 * views whose masks match. Text flows the other way too: watchers installed on a full rebind call
 * the two InverseBindingListeners, which copy the typed text back into the UI model.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.CustomAppCompatEditText;

public class FragmentEmailChangeEditorBindingImpl extends FragmentEmailChangeEditorBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // The progress bar has no expression; it is found by id and placed in slot 5.
    sViewsWithIds.put(R.id.progressBar, 5);
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  /**
   * Called by the watcher that executeBindings installs on the email field, on each text change.
   * It reads the current text and stores it in the UI model, and does nothing while no model is
   * set.
   */
  private androidx.databinding.InverseBindingListener emailFieldTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of uiModel.email
            //         is uiModel.setEmail((java.lang.String) text)
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(emailField);
            // uiModel != null
            boolean uiModelJavaLangObjectNull = false;
            // uiModel
            de.zennolin.messenger.preferences.account.email.EmailChangeEditorFragment.UIModel uiModel = mUiModel;



            uiModelJavaLangObjectNull = (uiModel) != (null);
            if (uiModelJavaLangObjectNull) {




                uiModel.setEmail(((java.lang.String) text));
            }
        }
    };
  /**
   * The same write-back for the password field: each text change is stored through the model's
   * setPasswordRepeat, and nothing happens while the model is null.
   */
  private androidx.databinding.InverseBindingListener passwordFieldTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of uiModel.passwordRepeat
            //         is uiModel.setPasswordRepeat((java.lang.String) text)
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(passwordField);
            // uiModel
            de.zennolin.messenger.preferences.account.email.EmailChangeEditorFragment.UIModel uiModel = mUiModel;
            // uiModel != null
            boolean uiModelJavaLangObjectNull = false;



            uiModelJavaLangObjectNull = (uiModel) != (null);
            if (uiModelJavaLangObjectNull) {




                uiModel.setPasswordRepeat(((java.lang.String) text));
            }
        }
    };
  // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentEmailChangeEditorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentEmailChangeEditorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the observed local field count: one slot, index 0, used for the UI model.
        super(bindingComponent, root, 1
            , (Button) bindings[4]
            , (CustomAppCompatEditText) bindings[1]
            , (CustomAppCompatEditText) bindings[2]
            , (ProgressBar) bindings[5]
            , (TextView) bindings[3]
            );
        this.submitButton.setTag(null);
        this.emailField.setTag(null);
        this.passwordField.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the only bit in the mask that installs the text watchers, and it is part
                // of every other mask (0x22, 0x25, 0x29, 0x31), so a full pass refreshes every
                // view.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 336 is the uiModel id and 224 the handler id, matching what the two setters pass to
        // notifyPropertyChanged.
        if (336 == variableId) {
            setUiModel((de.zennolin.messenger.preferences.account.email.EmailChangeEditorFragment.UIModel) variable);
        }
        else if (224 == variableId) {
            setHandler((de.zennolin.messenger.preferences.account.email.EmailChangeEditorFragment.Handler) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUiModel(@Nullable de.zennolin.messenger.preferences.account.email.EmailChangeEditorFragment.UIModel UiModelVariable) {
        // Moves the slot 0 observer from the previous model to the new one, so later property
        // changes of the new model reach onFieldChange; with null the old registration is simply
        // dropped.
        updateRegistration(0, (de.zennolin.messenger.preferences.account.email.EmailChangeEditorFragment.UIModel) UiModelVariable);
        this.mUiModel = UiModelVariable;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(336);
        super.requestRebind();
    }
    @Override
    public void setHandler(@Nullable de.zennolin.messenger.preferences.account.email.EmailChangeEditorFragment.Handler HandlerVariable) {
        this.mHandler = HandlerVariable;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(224);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field, so any other slot id reports no change.
                return onChangeUiModel((de.zennolin.messenger.preferences.account.email.EmailChangeEditorFragment.UIModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUiModel(de.zennolin.messenger.preferences.account.email.EmailChangeEditorFragment.UIModel UiModel, int fieldId) {
        // fieldId 0 means every property may have changed, so it sets the model bit 0x1, which is
        // part of every UI model mask. 146, 147 and 149 set the single bits for email,
        // passwordRepeat and statusTextVisibility; other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 146) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 147) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 149) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener handlerOnSubmitClickWithKotlinInvoke = null;
        java.lang.String passwordFieldAndroidTextAttrPasswordRepeatUiModel = null;
        java.lang.String emailFieldAndroidTextAttrEmailUiModel = null;
        int statusTextVisibilityUiModel = 0;
        de.zennolin.messenger.preferences.account.email.EmailChangeEditorFragment.UIModel UiModel = mUiModel;
        de.zennolin.messenger.preferences.account.email.EmailChangeEditorFragment.Handler Handler = mHandler;

        // Mask 0x29 is model 0x1, passwordRepeat 0x8 and full rebind 0x20. For example, a
        // passwordRepeat notification sets 0x8 only, so this read and the password setText run
        // while the email and visibility steps are skipped.
        if ((dirtyFlags & 0x29L) != 0) {
            if (UiModel != null) {
                // read uiModel.passwordRepeat
                passwordFieldAndroidTextAttrPasswordRepeatUiModel = UiModel.getPasswordRepeat();
            }
        }
        // 0x3d is the union of 0x31 and 0x25, letting one test skip both inner reads when no
        // email, visibility or model bit is set.
        if ((dirtyFlags & 0x3dL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                if (UiModel != null) {
                    // read uiModel.statusTextVisibility
                    statusTextVisibilityUiModel = UiModel.getStatusTextVisibility();
                }
            }
            if ((dirtyFlags & 0x25L) != 0) {
                if (UiModel != null) {
                    // read uiModel.email
                    emailFieldAndroidTextAttrEmailUiModel = UiModel.getEmail();
                }
            }
        }
        // Mask 0x22 is handler or full rebind; with a null handler the listener stays null and any
        // earlier listener on the button is removed.
        if ((dirtyFlags & 0x22L) != 0) {
            if (Handler != null) {
                // read handler::onSubmitClick
                handlerOnSubmitClickWithKotlinInvoke = Handler.getOnSubmitClick();
            }
        }
        if ((dirtyFlags & 0x22L) != 0) {
            this.submitButton.setOnClickListener(handlerOnSubmitClickWithKotlinInvoke);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.submitButton.setVisibility(statusTextVisibilityUiModel);
            this.statusText.setVisibility(statusTextVisibilityUiModel);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            // The adapter's setText leaves the field untouched when its content already equals the
            // new value, so text written back by the inverse listener does not come back as a
            // second change.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailField, emailFieldAndroidTextAttrEmailUiModel);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // The listeners are fields that never change, so they are attached only on a full
            // rebind. Only the last argument is passed; it is called whenever the text changes.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null
            , emailFieldTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null
            , passwordFieldTextAttrChanged);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordField, passwordFieldAndroidTextAttrPasswordRepeatUiModel);
        }
    }
    /* flag mapping
        0x1L: uiModel
        0x2L: handler
        0x4L: uiModel.email
        0x8L: uiModel.passwordRepeat
        0x10L: uiModel.statusTextVisibility
        0x20L: full rebind
    flag mapping end*/
}
