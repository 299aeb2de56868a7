/*
 * Binds an EnterPasswordDialog.UIModel to the password dialog in both directions: executeBindings
 * copies the model's password and progress bar visibility into the views, and
 * passwordandroidTextAttrChanged copies edits of the password field back into the model. Changes
 * are kept as bits in mDirtyFlags: 0x1 for a new model, 0x2 and 0x4 for the two properties that
 * onChangeModel recognises, and 0x8 for invalidateAll, which also installs the text watcher.
 * setModel and onChangeModel only set bits, and executeBindings clears them under the instance
 * lock before touching any view.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.settings.account.EnterPasswordDialog;

public class DialogEnterPasswordBindingImpl extends DialogEnterPasswordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Title, description and input layout are found by id at slots 3 to 5; slots 0 to 2 hold
        // the root, password field and progress indicator, whose tags the constructor clears.
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_description, 4);
        sViewsWithIds.put(R.id.til_password, 5);
    }
    // Writes the text typed into the password field back to the model
    private InverseBindingListener passwordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String text = TextViewBindingAdapter.getTextString(DialogEnterPasswordBindingImpl.this.password);
            EnterPasswordDialog.UIModel model = mModel;
            // With no model set yet, the typed text is not stored anywhere.
            if (model != null) {
                model.setPassword(text);
            }
        }
    };

    public DialogEnterPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the size of the bindings array, slots 0 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DialogEnterPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.root.setTag(null);
        this.password.setTag(null);
        this.progressIndicator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is in all three masks, so the first pass sets the text, installs the
                // watcher and sets the visibility.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 516 is the id setModel announces; any other id returns false and leaves the model
        // unchanged.
        if (516 == variableId) {
            setModel((EnterPasswordDialog.UIModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable EnterPasswordDialog.UIModel Model) {
        // Slot 0 is the single observable slot that the constructor's count of 1 allows.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(516);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeModel((EnterPasswordDialog.UIModel) object, fieldId);
    }

    // Maps a changed property id of the model to the dirty flags of the views depending on it
    private boolean onChangeModel(EnterPasswordDialog.UIModel Model, int fieldId) {
        // Id 0 sets bit 0x1 like setModel, refreshing both the password text and the progress
        // indicator.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // 574 sets 0x2, which only mask 0xb tests, so only the password text is rewritten; 615
        // sets 0x4, which reaches only the progress indicator through mask 0xd.
        if (fieldId == 574) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == 615) {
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
            dirtyFlags = mDirtyFlags;
            // Snapshot and reset under the lock so changes made during the pass set new bits for a
            // later pass.
            mDirtyFlags = 0;
        }
        java.lang.String modelPassword2 = null;
        // With a null model the visibility stays 0, which is View.VISIBLE, and the password text
        // is set to null.
        int modelProgressBarVisibility2 = 0;
        EnterPasswordDialog.UIModel model = mModel;

        if ((dirtyFlags & 0xfL) != 0) {


            if (((dirtyFlags & 0xbL) != 0)) {

                    if (model != null) {
                        modelPassword2 = model.getPassword();
                    }
            }
            if (((dirtyFlags & 0xdL) != 0)) {

                    if (model != null) {
                        modelProgressBarVisibility2 = model.getProgressBarVisibility();
                    }
            }
        }
        // On the first pass the text is written before the watcher below is installed, so that
        // write does not call back into the model.
        if ((dirtyFlags & 0xbL) != 0) {

            TextViewBindingAdapter.setText(this.password, modelPassword2);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Runs only for bit 0x8, so the watcher is attached on full invalidation rather than
            // on each model change; the three nulls mean no before, on or after text listeners.
            TextViewBindingAdapter.setTextWatcher(this.password, null, null, null, passwordandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.progressIndicator.setVisibility(modelProgressBarVisibility2);
        }
    }
    /**
     * Starts with all bits set; invalidateAll in the constructor body replaces this with 0x8
     * before any pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
