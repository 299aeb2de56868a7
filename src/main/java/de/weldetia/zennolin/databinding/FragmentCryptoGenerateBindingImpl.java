/*
 * Keeps the password-generation screen and its model in sync in both directions. From model to
 * view, property changes reported by the model land in onModelFieldChanged, which ORs bits into
 * dirtyFlags. The runtime then calls executeBindings, which reads only the getters whose bits are
 * set and pushes the results into the edit texts, layout hints, enabled states and hint text. From
 * view to model, two inverse listeners attached on a full rebind copy typed text back into the
 * model's password and confirmation setters. dirtyFlags is shared by these paths and guarded by
 * synchronizing on this.
 */
package de.weldetia.zennolin.databinding;

import android.text.Spannable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.CustomAppCompatEditText;
import de.weldetia.zennolin.fragments.crypto.model.GenerateEncryptionKeyUIModel;

/**
 * The Class FragmentCryptoGenerateBindingImpl.
 *
 */
public class FragmentCryptoGenerateBindingImpl extends FragmentCryptoGenerateBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts = null;

    /**
     * Views with no bound expression are found by id and placed in binding slots 6 to 8. Slot 0 is
     * the root, and slots 1 to 5 hold the views that carry bindings.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.guideline_start, 6);
        viewIdMap.put(R.id.guideline_end, 7);
        viewIdMap.put(R.id.group_options, 8);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // listeners
    private InverseBindingListener passwordEditandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when the password field's text changes. It reads the current text as a string and
        // stores it in the model.
        @Override
        public void onChange() {
            // Inverse of model.password
            String passwordEditTextValue = TextViewBindingAdapter.getTextString(passwordEditText);
            // Model of GenerateEncryptionKeyUIModel
            GenerateEncryptionKeyUIModel modelObj = model;

            // The model can be set to null while the watcher stays attached, so text typed with no
            // model is dropped.
            if (modelObj != null) {
                modelObj.setPassword(passwordEditTextValue);
            }
        }
    };
    private InverseBindingListener confirmEditandroidTextAttrChanged = new InverseBindingListener() {
        // Same flow as the password listener, but the text goes to the model's confirmation
        // setter.
        @Override
        public void onChange() {
            // Inverse of model.passwordConfirmation
            String confirmEditTextValue = TextViewBindingAdapter.getTextString(confirmEditText);
            // Model of GenerateEncryptionKeyUIModel
            GenerateEncryptionKeyUIModel modelObj = model;

            if (modelObj != null) {
                modelObj.setPasswordConfirmation(confirmEditTextValue);
            }
        }
    };

    // dirty flag
    private long dirtyFlags = -1;

    /**
     * Instantiates a new fragment crypto generate binding impl.
     *
     * @param bindingComponent the binding component
     * @param view             the view
     */
    public FragmentCryptoGenerateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Builds a 9-slot array of the layout's views before delegating to the private
        // constructor. The slots hold the root, the five bound views and the three views from
        // viewIdMap.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 9,
                includedLayouts, viewIdMap));
    }

    private FragmentCryptoGenerateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells the runtime that one observable object is tracked: the model, as local field
        // 0. The array indices here must match the slots mapBindings filled.
        super(bindingComponent, root, 1
                , (CustomAppCompatEditText) bindings[2]
                , (CustomAppCompatEditText) bindings[4]
                , (Group) bindings[8]
                , (Guideline) bindings[7]
                , (Guideline) bindings[6]
                , (TextInputLayout) bindings[1]
                , (TextInputLayout) bindings[3]
                , (TextView) bindings[5]
        );
        // Clears the tags that marked the bound views, after mapBindings has already used them to
        // locate these views.
        this.passwordEditText.setTag(null);
        this.confirmEditText.setTag(null);
        this.passwordLayout.setTag(null);
        this.confirmLayout.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.hintText.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit so the first executeBindings pushes every value and attaches
        // the text watchers.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a rebind is still due; executeBindings resets the flags to zero.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is part of every mask in executeBindings, so it alone triggers every getter
            // read, every view update and the watcher setup. Plain assignment is enough because no
            // other bit adds to that.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet;
        // 514 is the model variable's id; setModel notifies the same id. Any other id returns
        // false so the caller knows it was not consumed. A value of the wrong type throws
        // ClassCastException at the cast.
        if (514 == variableId) {
            setModel((GenerateEncryptionKeyUIModel) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the model registered in setModel; no other observable is tracked.
        switch (localFieldId) {
            case 0:
                return onModelFieldChanged((GenerateEncryptionKeyUIModel) object, fieldId);
        }
        return false;
    }

    /**
     * Maps a changed model property id to the dirty bits of the views it feeds. 0x1 re-reads every
     * getter without reattaching the text watchers, 0x2 refreshes both layouts' enabled state, 0x4
     * the password text, 0x8 the confirmation text and 0x10 the hint text. Ids 373 and 374 also
     * set 0x10, so a change to either refreshes the hint text too. Unknown ids return false, so no
     * rebind is scheduled.
     */
    private boolean onModelFieldChanged(GenerateEncryptionKeyUIModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 541) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 248) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 373) {
            synchronized (this) {
                dirtyFlags |= 0x14L;
            }
            return true;
        } else if (fieldId == 374) {
            synchronized (this) {
                dirtyFlags |= 0x18L;
            }
            return true;
        } else if (fieldId == 376) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setModel(@Nullable GenerateEncryptionKeyUIModel model) {
        // Moves the change listener from the previous model to the new one under local field 0, so
        // later property changes reach onFieldChange.
        updateRegistration(0, model);
        this.model = model;
        synchronized (this) {
            // 0x1 makes the next pass re-read every getter of the new model. When model is null,
            // that pass pushes null and false to every view instead.
            dirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its model variable changed, then schedules
        // executeBindings.
        notifyPropertyChanged(514);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and clears the flags under the lock. A change reported while views are being
        // updated then sets a fresh bit for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        GenerateEncryptionKeyUIModel model = this.model;
        // These defaults apply when the model is null. Texts and hints become null, and
        // modelIsIdle stays false, which disables both input layouts.
        String passwordHint = null;
        String confirmPasswordHint = null;
        String passwordConfirmation = null;
        String modelPassword = null;
        Spannable recoveryHint = null;
        boolean modelIsIdle = false;
        // 0x7f covers every bit, and each block reads a getter only when one of its bits is dirty.
        // Example: property 373 sets 0x14. Then 0x14 & 0x45 and 0x14 & 0x51 are non-zero, so only
        // the password and hint text are read and updated.
        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x49L) != 0) {
                if (model != null) {
                    // read model.passwordConfirmation
                    passwordConfirmation = model.getPasswordConfirmation();
                }
            }
            if ((dirtyFlags & 0x43L) != 0) {
                if (model != null) {
                    // read model.isIdle
                    modelIsIdle = model.isIdle();
                }
            }
            if ((dirtyFlags & 0x41L) != 0) {
                if (model != null) {
                    // read model.passwordInputHint
                    passwordHint = model.getPasswordInputHint();
                    // read model.confirmPasswordHint
                    confirmPasswordHint = model.getConfirmPasswordHint();
                }
            }
            if ((dirtyFlags & 0x61L) != 0) {
                if (model != null) {
                    // read model.inProgress
                    model.isInProgress();
                }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                if (model != null) {
                    // read model.password
                    modelPassword = model.getPassword();
                }
            }
            if ((dirtyFlags & 0x51L) != 0) {
                if (model != null) {
                    // read model.passwordHint
                    recoveryHint = model.getPasswordHint();
                }
            }
        }
        if ((dirtyFlags & 0x45L) != 0) {

            TextViewBindingAdapter.setText(this.passwordEditText, modelPassword);
        }
        // Watchers are attached only on a full rebind (0x40). On the first pass the password text
        // is set before the listener exists, and later passes keep the same listeners.
        if ((dirtyFlags & 0x40L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.passwordEditText, null, null, null, passwordEditandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.confirmEditText, null, null, null, confirmEditandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            TextViewBindingAdapter.setText(this.confirmEditText, passwordConfirmation);
        }
        if ((dirtyFlags & 0x43L) != 0) {

            // Both layouts are enabled only while the model reports idle.
            this.passwordLayout.setEnabled(modelIsIdle);
            this.confirmLayout.setEnabled(modelIsIdle);
        }
        if ((dirtyFlags & 0x41L) != 0) {

            this.passwordLayout.setHint(passwordHint);
            this.confirmLayout.setHint(confirmPasswordHint);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            TextViewBindingAdapter.setText(this.hintText, recoveryHint);
        }
    }

}
