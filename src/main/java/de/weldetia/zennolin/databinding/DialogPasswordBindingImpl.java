/*
 * Links a PasswordDialogModel to the dialog_password views in both directions. The model's message
 * text and password text flow into messageView and passwordInput, and typing in passwordInput
 * flows back through passwordInputListener into setPasswordText. setPasswordModel and
 * onModelFieldChanged set bits in dirtyFlags under the lock and request a rebind. executeBindings
 * takes and clears the bits and updates only the views they cover. Bit 0x8, set by invalidateAll,
 * also attaches the text watcher.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.dialogs.file_preview.model.PasswordDialogModel;

public class DialogPasswordBindingImpl extends DialogPasswordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIdArray;

    static {
        includedLayouts = null;
        viewIdArray = new android.util.SparseIntArray();
        // Only passwordLayout, slot 3, is found by id. messageView and passwordInput take slots 1
        // and 2 and, like the root in slot 0, have their tags cleared in the constructor.
        viewIdArray.put(de.weldetia.zennolin.R.id.input_password, 3);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * The text and passwordModel are read at each edit, so the listener follows whichever model is
     * bound now. With no model, the typed text is not stored anywhere.
     */
    private InverseBindingListener passwordInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String temp = TextViewBindingAdapter.getTextString(passwordInput);
            PasswordDialogModel modelVar = passwordModel;
            boolean modelBoolean0 = false;
            if (modelVar != null) {
                modelBoolean0 = true;
            }
            if (modelBoolean0) {
                modelVar.setPasswordText(temp);
            }
        }
    };

    /**
     * Bits: 0x1 is the whole model, 0x2 the message text, 0x4 the password text and 0x8 the
     * watcher setup. All are set until the constructor's invalidateAll.
     */
    private long dirtyFlags = -1L;

    public DialogPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                     @NonNull View root) {
        // Four slots: the root, the message view, the password input and the password layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4,
                includedLayouts, viewIdArray));
    }

    private DialogPasswordBindingImpl(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // One local field, slot 0, which setPasswordModel registers for the model.
        super(bindingComponent, root, 1, (android.widget.TextView) bindings[1], (com.google.android.material.textfield.TextInputEditText) bindings[2], (com.google.android.material.textfield.TextInputLayout) bindings[3]);
        this.messageView.setTag(null);
        this.passwordInput.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Both text masks, 0xb and 0xd, contain 0x8, so the pass this triggers sets both texts
            // as well as attaching the watcher.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 515 is the variable id of the password model
        if (515 == variableId) {
            setPasswordModel((PasswordDialogModel) variable);
        } else {
            // Any other id returns false and nothing is stored.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPasswordModel(@Nullable PasswordDialogModel PasswordModel) {
        updateRegistration(0, PasswordModel);
        this.passwordModel = PasswordModel;
        synchronized (this) {
            // 0x1 lies in both 0xb and 0xd, so a new model refreshes both texts; a null model
            // writes null into both views.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Only slot 0 is registered; any other slot returns false and causes no rebind.
                return onModelFieldChanged((PasswordDialogModel) object, fieldId);
        }
        return false;
    }

    private boolean onModelFieldChanged(PasswordDialogModel PasswordModel, int fieldId) {
        if (fieldId == 0) {
            // the whole model changed
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 497) {
            // messageText
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 583) {
            // passwordText2
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        // Unknown field ids return false and change nothing. Example: a messageText change arrives
        // as 497 and sets 0x2. The next pass touches only messageView, because 0x2 & 0xd is zero.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are taken and zeroed in one locked step, so a change during the pass sets
            // fresh bits for another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String passwordModelMessageText = null;
        // Read once, so both texts in this pass come from the same model.
        PasswordDialogModel passwordModel = this.passwordModel;
        java.lang.String passwordModelPasswordText = null;

        // 0xf covers all four bits, so this block is skipped only when nothing is pending.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xbL) != 0) {

                    if (passwordModel != null) {
                        // read passwordModel.messageText
                        passwordModelMessageText = passwordModel.getMessageText();
                    }
            }
            if ((dirtyFlags & 0xdL) != 0) {

                    if (passwordModel != null) {
                        // read passwordModel.passwordText2
                        passwordModelPasswordText = passwordModel.getPasswordText();
                    }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageView, passwordModelMessageText);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // TextViewBindingAdapter.setText skips text whose contents equal what the view already
            // shows. Pushing back the value passwordInputListener just stored therefore does not
            // reset the field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordInput, passwordModelPasswordText);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The three nulls leave the before, on and after callbacks unset, so only
            // passwordInputListener is told about each text change.
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, passwordInputListener);
        }
    }
}
