/*
 * Binds a text input dialog layout to a SCTextInputDialog.UIModel in both directions. Setting the
 * model, or a change to one of its observed properties, ORs a bit into mDirtyFlags.
 * executeBindings then takes and clears the flags and re-reads and reapplies only the properties
 * whose masks overlap the dirty bits. Text typed into the input flows back through inputListener
 * into the model's text. The flags are touched only inside blocks synchronized on this binding.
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

import com.google.android.material.textfield.TextInputEditText;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.core.ui.components.SC2TextInputLayout;
import de.zennolin.messenger.core.ui.components.SCTextInputDialog;

public class DialogScTextInputBindingImpl extends DialogScTextInputBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    // Two-way binding: writes the edited text back into the UI model
    private InverseBindingListener inputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // This reads the current text of the input as a String. If no model is bound, the edit
            // is dropped instead of stored.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(input);
            SCTextInputDialog.UIModel uiModel = DialogScTextInputBindingImpl.this.uiModel;
            boolean uiModelJavaLangObjectNull = (uiModel) != (null);
            if (uiModelJavaLangObjectNull) {
                uiModel.setText(callbackArg_0);
            }
        }
    };
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public DialogScTextInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No ids are registered, so mapBindings finds the three views through their binding tags.
        // The constructor's casts put the container root in slot 0, the input layout in slot 1 and
        // the edit text in slot 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DialogScTextInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1 because the model is observed in local slot 0, the slot used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 1
            , (ConstraintLayout) bindings[0]
            , (TextInputEditText) bindings[2]
            , (SC2TextInputLayout) bindings[1]
        );
        this.container.setTag(null);
        this.input.setTag(null);
        this.inputLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is the one bit no property change sets. Every mask in executeBindings includes
            // it, so a full invalidate reapplies all five view properties.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // 515 is the id that setUiModel announces for this variable. Any other id is reported as
        // not set.
        if (515 == variableId) {
            setUiModel((SCTextInputDialog.UIModel) value);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId ) {
        switch (localFieldId) {
            case 0: {
                return onUiModelChanged((SCTextInputDialog.UIModel) object, fieldId);
            }
        }
        return false;
    }

    // Marks the bindings that depend on the changed UI model property as dirty
    private boolean onUiModelChanged(SCTextInputDialog.UIModel UiModel, int fieldId) {
        // fieldId 0 means any property may have changed and marks 0x1, which every mask in
        // executeBindings contains. Each other id marks one bit, and the masks tie 382 to the
        // hint, 383 to the end icon mode, 271 to the error and 795 to the text. Unknown ids return
        // false, so no rebind is requested.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 382: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 383: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 271: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 795: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared in one locked step. A change that arrives during
            // this pass therefore sets fresh bits and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String uiModelInputText = null;
        int uiModelInputMode = 0;
        CharSequence uiModelError = null;
        TextViewBindingAdapter.OnTextChanged uiModelTextWatcher = null;
        CharSequence uiModelInputHint = null;
        // With a null model the locals keep their defaults, so text, hint and error are set to
        // null and the end icon mode to 0.
        SCTextInputDialog.UIModel uiModel = this.uiModel;

        if ((dirtyFlags & 0x3fL) != 0) {
            if (((dirtyFlags & 0x23L) != 0)) {
                    if (uiModel != null) {
                        // read uiModel.inputHint
                        uiModelInputHint = uiModel.getInputHint();
                    }
            }
            // For example, a change to property 383 sets 0x4. Since 0x4 & 0x25 is nonzero, the
            // input mode is read here and applied below; since 0x4 & 0x23 is 0, the hint is not
            // read again.
            if (((dirtyFlags & 0x25L) != 0)) {
                    if (uiModel != null) {
                        // read uiModel.inputMode
                        uiModelInputMode = uiModel.getInputMode();
                    }
            }
            if (((dirtyFlags & 0x29L) != 0)) {
                    if (uiModel != null) {
                        // read uiModel.error
                        uiModelError = uiModel.getError();
                    }
            }
            if (((dirtyFlags & 0x31L) != 0)) {
                    if (uiModel != null) {
                        // read uiModel.text
                        uiModelInputText = uiModel.getText();
                    }
            }
            // The text watcher has no property bit of its own. It is read again only when the
            // whole model is replaced or invalidated, which is what the 0x21 mask checks.
            if (((dirtyFlags & 0x21L) != 0)) {
                    if (uiModel != null) {
                        // read uiModel.textWatcher
                        uiModelTextWatcher = uiModel.getTextWatcher();
                    }
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.input, uiModelInputText);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.input, null, uiModelTextWatcher, null, inputListener);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            this.inputLayout.setHint(uiModelInputHint);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            this.inputLayout.setEndIconMode(uiModelInputMode);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            Databinder.setError(this.inputLayout, uiModelError);
        }
    }

    @Override
    public void setUiModel(@Nullable SCTextInputDialog.UIModel UiModel) {
        // This moves the listener in local slot 0 from the old model to the new one, so later
        // property changes on the new model reach onUiModelChanged.
        updateRegistration(0, UiModel);
        this.uiModel = UiModel;
        // Bit 0x1 is in every mask, so the next pass reads every property from the new model
        // again.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }

}
