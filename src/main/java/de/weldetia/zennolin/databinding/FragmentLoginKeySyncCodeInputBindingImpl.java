/*
 * Keeps the key-sync code screen in step with four inputs. A UI model drives the primary button's
 * text, enablement, loading state and visibility, and an action handler supplies click listeners
 * for all three buttons. A header model is passed to the included header binding, and a view
 * model's code LiveData is shown in the PIN field and updated from it. Setters and observed
 * changes only set bits in mDirtyFlags and request a rebind, and executeBindings takes those bits
 * and updates only the views they name. The UI model is watched at observer slot 0, the header
 * model at slot 1 and the code LiveData at slot 3.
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
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.start.crypto.key_sync.IKeySyncCodeInputActionHandler;
import de.weldetia.zennolin.start.crypto.key_sync.KeySyncCodeInputUIModel;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.zennolin.messenger.security.device.key_sync.input.data.viewmodel.KeySyncCodeInputViewModel;

public class FragmentLoginKeySyncCodeInputBindingImpl extends FragmentLoginKeySyncCodeInputBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The root (slot 0) holds one include, login_header, whose binding goes into slot 5 of the
        // six-slot array.
        sIncludes.setIncludes(0, new String[]{"login_header"}, new int[]{5},
                new int[]{de.weldetia.zennolin.R.layout.login_header});
        sViewsWithIds = null;
    }

    /**
     * Fires when the PIN text changes and makes that text the new value of the view model's code
     * LiveData; if the view model or its LiveData is null, the text is not stored.
     */
    private InverseBindingListener inverseBindingListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.code
            String viewModelCode = TextViewBindingAdapter.getTextString(pinInput);
            // viewModel.code
            MutableLiveData<String> viewModelCode1 = null;
            // viewModel
            KeySyncCodeInputViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.code != null
            boolean viewModelCodeJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelCode1 = viewModel.getCodeInput();

                viewModelCodeJavaLangObjectNull = (viewModelCode1) != (null);
                if (viewModelCodeJavaLangObjectNull) {

                    // setValue requires the main thread, where text change callbacks arrive.
                    viewModelCode1.setValue(viewModelCode);
                }
            }
        }
    };

    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentLoginKeySyncCodeInputBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Array slots: 0 root layout, 1 PIN input, 2 tertiary button, 3 primary button, 4
        // secondary button, 5 header binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentLoginKeySyncCodeInputBindingImpl(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // Four observer slots are reserved; mind the button order, where slot 3 is primary and
        // slot 2 tertiary.
        super(bindingComponent, root, 4, (MaterialButton) bindings[3],
                (MaterialButton) bindings[4],
                (MaterialButton) bindings[2],
                (ConstraintLayout) bindings[0], (LoginHeaderBinding) bindings[5],
                (PinEntryEditText) bindings[1]);
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.tertiaryButton.setTag(null);
        this.rootLayout.setTag(null);
        setContainedBinding(this.loginHeader);
        this.pinInput.setTag(null);
        setRootTag(root);
        // Only 0x400 is left set, so the first pass fills every view and attaches the PIN text
        // watcher.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending if any of this binding's own dirty bits is set or the header binding still
            // has work.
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
            // 0x400 is part of every mask in executeBindings, so this single bit refreshes all
            // views.
            mDirtyFlags = 0x400L;
        }
        loginHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Unknown ids return false and change nothing; a known id with the wrong object type
        // throws ClassCastException from the cast.
        if (515 == variableId) {
            setKeySyncCodeInputModel((KeySyncCodeInputUIModel) variable);
        } else if (359 == variableId) {
            setLoginHeaderModel((LoginHeaderUIModel) variable);
        } else if (16 == variableId) {
            setActionHandler((IKeySyncCodeInputActionHandler) variable);
        } else if (856 == variableId) {
            setViewModel((KeySyncCodeInputViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setActionHandler(@Nullable IKeySyncCodeInputActionHandler actionHandler) {
        // The handler is not observed; bit 0x10 makes the next pass fetch all three click
        // listeners again.
        this.mActionHandler = actionHandler;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setLoginHeaderModel(@Nullable LoginHeaderUIModel loginHeaderModel) {
        // Watching at slot 1 swaps out any earlier header model; its changes set 0x2, which only
        // reapplies setUiModel.
        updateRegistration(1, loginHeaderModel);
        this.mLoginHeaderModel = loginHeaderModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(359);
        super.requestRebind();
    }

    @Override
    public void setKeySyncCodeInputModel(@Nullable KeySyncCodeInputUIModel keySyncCodeInputModel) {
        // Watching at slot 0 sends the model's property changes to onKeySyncCodeInputModelChanged;
        // bit 0x1 is in all four UI model masks.
        updateRegistration(0, keySyncCodeInputModel);
        this.mKeySyncCodeInputModel = keySyncCodeInputModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable KeySyncCodeInputViewModel ViewModel) {
        // The view model itself is not observed; bit 0x20 makes the next pass read its code
        // LiveData and move observer slot 3 to it.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(856);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        loginHeader.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Maps a UI model property id to view bits; 0 means any property and sets 0x1. Example: 354
     * sets 0x1c0, which is 0x100 loading, 0x80 button text and 0x40 enablement, so three
     * primary-button values are reread. Visibility, bit 0x200, is reread only through 0x1 or a
     * full update. Unknown ids return false.
     */
    private boolean onKeySyncCodeInputModelChanged(KeySyncCodeInputUIModel KeySyncCodeInputModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 21) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        if (fieldId == 20) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        if (fieldId == 354) {
            synchronized (this) {
                mDirtyFlags |= 0x1c0L;
            }
            return true;
        }
        if (fieldId == 22) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onLoginHeaderModelChanged(LoginHeaderUIModel LoginHeaderModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onLoginHeaderBindingChanged(LoginHeaderBinding LoginHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Fires when the watched code LiveData changes value; bit 0x8 reruns the block that reads it
     * and sets the PIN text.
     */
    private boolean onDataChanged(MutableLiveData<String> Data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onKeySyncCodeInputModelChanged((KeySyncCodeInputUIModel) object, fieldId);
            case 1:
                return onLoginHeaderModelChanged((LoginHeaderUIModel) object, fieldId);
            case 2:
                return onLoginHeaderBindingChanged((LoginHeaderBinding) object, fieldId);
            case 3:
                return onDataChanged((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot and clears the bits under the lock, so bits added by a setter meanwhile
        // survive for the next pass. Bits: 0x1 UI model, 0x2 header model, 0x8 code value, 0x10
        // action handler, 0x20 view model, 0x40 enablement, 0x80 button text, 0x100 loading, 0x200
        // visibility, 0x400 everything.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String dataString = null;
        int keySyncCodeInputModelPriButtonTextRes = 0;
        boolean keySyncCodeInputModelHasProgress1 = false;
        boolean keySyncCodeInputModelPriButtonVisible = false;
        MutableLiveData<String> dataValue = null;
        KeySyncCodeInputUIModel keySyncCodeInputModel = mKeySyncCodeInputModel;
        LoginHeaderUIModel loginHeaderModel = mLoginHeaderModel;
        boolean keySyncCodeInputModelPriButtonClickable = false;
        IKeySyncCodeInputActionHandler actionHandler = mActionHandler;
        KeySyncCodeInputViewModel viewModel = mViewModel;
        View.OnClickListener actionHandlerTertiaryClickListener = null;
        View.OnClickListener actionHandlerPrimaryClickListener = null;
        View.OnClickListener actionHandlerSecondaryClickListener = null;

        // 0x7c1 is the union of the four UI model masks, so passes caused only by the handler, the
        // header or the code skip these reads.
        if ((dirtyFlags & 0x7c1L) != 0) {

            if ((dirtyFlags & 0x481L) != 0) {
                // Without a UI model the defaults apply: text resource 0, disabled, not loading
                // and not visible.
                if (keySyncCodeInputModel != null) {
                    // read keySyncCodeInputModel.priButtonTextRes
                    keySyncCodeInputModelPriButtonTextRes = keySyncCodeInputModel.getPriButtonTextRes();
                }
            }
            if ((dirtyFlags & 0x441L) != 0) {
                if (keySyncCodeInputModel != null) {
                    // read keySyncCodeInputModel.priButtonClickable
                    keySyncCodeInputModelPriButtonClickable = keySyncCodeInputModel.getPriButtonClickable();
                }
            }
            if ((dirtyFlags & 0x501L) != 0) {
                if (keySyncCodeInputModel != null) {
                    // read keySyncCodeInputModel.hasProgress
                    keySyncCodeInputModelHasProgress1 = keySyncCodeInputModel.getHasProgress();
                }
            }
            if ((dirtyFlags & 0x601L) != 0) {
                if (keySyncCodeInputModel != null) {
                    // read keySyncCodeInputModel.priButtonVisible
                    keySyncCodeInputModelPriButtonVisible = keySyncCodeInputModel.getPriButtonVisible();
                }
            }
        }
        if ((dirtyFlags & 0x410L) != 0) {

            // A null handler leaves all three listeners null, which clears them on the buttons.
            if (actionHandler != null) {
                // read actionHandler::secondaryClickListener
                actionHandlerSecondaryClickListener = actionHandler.getSecondaryClickListener();
                // read actionHandler::tertiaryClickListener
                actionHandlerTertiaryClickListener = actionHandler.getTertiaryClickListener();
                // read actionHandler::primaryClickListener
                actionHandlerPrimaryClickListener = actionHandler.getPrimaryClickListener();
            }
        }
        // Example: a new code value sets 0x8, and 0x428 & 0x8 is nonzero, so the value is read
        // again and written to the PIN field.
        if ((dirtyFlags & 0x428L) != 0) {

            if (viewModel != null) {
                // read viewModel.code
                dataValue = viewModel.getCodeInput();
            }
            // Re-points slot 3 at the current LiveData on every run, so a new view model's
            // LiveData is the one watched; LiveData is only observed while a lifecycle owner is
            // set.
            updateLiveDataRegistration(3, dataValue);

            if (dataValue != null) {
                // read viewModel.code.getValue()
                dataString = dataValue.getValue();
            }
        }
        if ((dirtyFlags & 0x441L) != 0) {
            this.primaryButton.setEnabled(keySyncCodeInputModelPriButtonClickable);
        }
        if ((dirtyFlags & 0x410L) != 0) {
            this.primaryButton.setOnClickListener(actionHandlerPrimaryClickListener);
            this.secondaryButton.setOnClickListener(actionHandlerSecondaryClickListener);
            this.tertiaryButton.setOnClickListener(actionHandlerTertiaryClickListener);
        }
        if ((dirtyFlags & 0x481L) != 0) {
            Databinder.setTextRes(this.primaryButton, keySyncCodeInputModelPriButtonTextRes);
        }
        if ((dirtyFlags & 0x501L) != 0) {
            Databinder.setLoading(this.primaryButton, keySyncCodeInputModelHasProgress1);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            // true gives View.VISIBLE and false gives View.GONE, so with no UI model the button is
            // removed from the layout.
            this.primaryButton.setVisibility(keySyncCodeInputModelPriButtonVisible ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x402L) != 0) {
            this.loginHeader.setUiModel(loginHeaderModel);
        }
        if ((dirtyFlags & 0x428L) != 0) {
            TextViewBindingAdapter.setText(this.pinInput, dataString);
        }
        if ((dirtyFlags & 0x400L) != 0) {
            // The inverse listener is attached only on a full update, so the watcher is installed
            // once per invalidateAll.
            TextViewBindingAdapter.setTextWatcher(this.pinInput,
                    (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null,
                    (TextViewBindingAdapter.AfterTextChanged) null,
                    inverseBindingListener);
        }
        // Runs the header binding's queued work after its model was set above.
        ViewDataBinding.executeBindingsOn(loginHeader);
    }
}
