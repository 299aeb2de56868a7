/*
 * Connects the chat access signature dialog to its included status row. The root ConstraintLayout
 * and the row binding come from the array built by mapBindings, and the status set on the dialog
 * is forwarded to the row when bindings run. State lives in mDirtyFlags, a bit set guarded by
 * synchronized(this). Setters and invalidateAll raise bits and request a rebind, and
 * executeBindings reads and clears them in one step before pushing values. The included row is
 * invalidated, checked for pending work and given the lifecycle owner together with this binding.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

public class DialogChatAccessSignatureInfoBindingImpl extends DialogChatAccessSignatureInfoBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root, contains one include, row_chat_signature_status, whose binding goes
        // into slot 1; the 2 is the size of that bindings array.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, new String[] {"row_chat_signature_status"}, new int[] {1}, new int[] {de.weldetia.zennolin.R.layout.row_chat_signature_status});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogChatAccessSignatureInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private DialogChatAccessSignatureInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (de.weldetia.zennolin.databinding.RowChatSignatureStatusBinding) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Ties the row binding to this one as its container; executeBindings then runs the row's
        // pending bindings itself through executeBindingsOn.
        setContainedBinding(this.signatureStatusRow);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 has no property behind it but lies inside the 0x6 mask of executeBindings,
                // so a full invalidation re-sends the current status to the row even if setStatus
                // was never called.
                mDirtyFlags = 0x4L;
        }
        // The row is invalidated as well, because its views are rebound during this binding's
        // pass.
        this.signatureStatusRow.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the row counts as pending here, since executeBindings runs the row's
        // bindings.
        if (signatureStatusRow.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.signatureStatusRow.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the included row; any other id reports no change.
                return onStatusRowChanged((de.weldetia.zennolin.databinding.RowChatSignatureStatusBinding) object, fieldId);
        }
        return false;
    }
    private boolean onStatusRowChanged(de.weldetia.zennolin.databinding.RowChatSignatureStatusBinding ViewDataBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        // Flag 0x1 is outside the 0x6 mask, so a row change alone does not resend
                        // the status; only the row's own bindings run on the next pass.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 761 is accepted; other ids return false, and a value of the wrong type
        // fails the cast with a ClassCastException.
        if (761 == variableId) {
            setStatus((de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStatus(@Nullable de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus Status) {
        // The value is stored before flag 0x2 is raised, so the next pass reads it; no
        // registration is made for the status object, so changes inside it are not seen until
        // setStatus or invalidateAll runs again.
        this.mStatus = Status;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(761);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps any flag raised during this pass for the
            // next one instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus status = mStatus;

        // Example: setStatus raises 0x2, and 0x2 & 0x6 is nonzero, so the row receives the status,
        // which may be null.
        if ((dirtyFlags & 0x6L) != 0) {

            this.signatureStatusRow.setSignatureStatus(status);
        }
        // Runs on every pass, whatever flags were set, so the row's own pending changes are
        // applied too.
        executeBindingsOn(signatureStatusRow);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): signatureStatusRow
        flag 1 (0x2L): status
        flag 2 (0x4L): null
    flag mapping end*/
}
