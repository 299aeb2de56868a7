/*
 * Binds the delete-account screen's views to a DeleteAccountFragment.UIModel and a
 * DeleteAccountFragment.Handler, and writes the typed password back into the model. The setters
 * and the model's property changes OR bits into mDirtyFlags and request a rebind. executeBindings
 * later takes those bits, resets them to zero under the lock, and pushes into the views only the
 * values whose bits are set. The model is registered at local field 0, so its property changes
 * arrive through onFieldChange. The handler is a plain field, and its listeners are re-read only
 * when setHandler runs again or invalidateAll sets the full-refresh bit 0x80.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.core.ui.components.SC2TextInputLayout;
import de.zennolin.messenger.preferences.account.DeleteAccountFragment;

public class FragmentDeleteAccountBindingImpl extends FragmentDeleteAccountBinding  {

    /**
     * There are no included layouts here, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding expressions take slots 5, 6 and 7, after the
        // expression-bound slots 0 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.container_delete_account, 5);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.iv_logo, 6);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.tv_description, 7);
    }
    // views
    @NonNull
    private final ScrollView mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener passwordEditTextTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the typed password back into the model
            String callbackArg = TextViewBindingAdapter.getTextString(passwordEditText);
            // Reads the binding's current uiModel field on every change, so a model swapped in
            // later by setUiModel receives later edits; while no model is set, the typed text is
            // dropped.
            DeleteAccountFragment.UIModel uiModel = FragmentDeleteAccountBindingImpl.this.uiModel;
            if (uiModel != null) {
                uiModel.setPassword(callbackArg);
            }
        }
    };

    /**
     * Maps the inflated tree into 8 slots, using the bound views' tags and the ids in
     * sViewsWithIds, and hands the array to the private constructor.
     */
    public FragmentDeleteAccountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentDeleteAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves one observable slot, field 0, which setUiModel uses
        // for the model. The casts depend on the slot order set up by mapBindings.
        super(bindingComponent, root, 1
            , (MaterialButton) bindings[4]
            , (ConstraintLayout) bindings[1]
            , (View) bindings[5]
            , (TextInputEditText) bindings[3]
            , (SC2TextInputLayout) bindings[2]
            , (ImageView) bindings[6]
            , (TextView) bindings[7]
            );
        // Clears the tags that mapBindings used to find these views, now that each view is held in
        // a field.
        this.deleteButton.setTag(null);
        this.rootLayout.setTag(null);
        this.passwordEditText.setTag(null);
        this.passwordLayout.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, then marks everything dirty so the first
        // executeBindings fills every view and attaches every listener.
        setRootTag(root);
        invalidateAll();
    }

    // Property ids are BR constants; each one marks the bindings that depend on it
    private boolean onChangeUiModel(DeleteAccountFragment.UIModel uiModel, int fieldId) {
        // Field id 0 means the whole model changed. It sets the same bit as setUiModel, so every
        // model-derived value is re-read.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        if (fieldId == 271) {
            synchronized(this) {
                mDirtyFlags |= 0x14L;
                return true;
            }
        }
        // A password change sets 0x8, which refreshes the edit text, and 0x10, which refreshes the
        // delete button's enabled state.
        if (fieldId == de.weldetia.zennolin.BR.password) {
            synchronized(this) {
                mDirtyFlags |= 0x18L;
                return true;
            }
        }
        // One id can mark several bindings: 449 sets 0x40, 0x20 and 0x10, so the next pass
        // re-reads loading, the button text and the enabled flag.
        if (fieldId == 449) {
            synchronized(this) {
                mDirtyFlags |= 0x70L;
                return true;
            }
        }
        if (fieldId == 86) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
                return true;
            }
        }
        if (fieldId == 88) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
                return true;
            }
        }
        // Any other property id reports no change.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
            return false;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags instead of ORing into them. 0x80 alone is enough because
                // every mask tested in executeBindings includes that bit.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the same lock the setters use. A change that arrives
        // during this pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DeleteAccountFragment.UIModel uiModel = this.uiModel;
        DeleteAccountFragment.Handler handler = this.handler;
        // These defaults apply when the model is null: no error, not loading, null password, text
        // resource 0 and a disabled delete button.
        String uiModelErrorMessage = null;
        boolean uiModelLoading = false;
        String uiModelPassword = null;
        int uiModelDeletionButtonText = 0;
        boolean uiModelDeleteButtonEnabled = false;
        TextViewBindingAdapter.OnTextChanged handlerPasswordChangedListener = null;
        TextView.OnEditorActionListener handlerEditorActionListener = null;
        View.OnClickListener handlerContainerClickListener = null;
        View.OnClickListener handlerDeleteClickListener = null;

        // 0xfd is every bit except the handler bit 0x2, so a handler-only change skips all model
        // reads.
        if ((dirtyFlags & 0xfdL) != 0) {
            // Each value is read when the full-refresh bit 0x80, the whole-model bit 0x1 or its
            // own property bit is set. For example, the error message is read for 0x80, 0x1 or
            // 0x4.
            if ((dirtyFlags & 0x85L) != 0 && uiModel != null) {
                uiModelErrorMessage = uiModel.getErrorMessage();
            }
            if ((dirtyFlags & 0xc1L) != 0 && uiModel != null) {
                uiModelLoading = uiModel.isLoading();
            }
            if ((dirtyFlags & 0x89L) != 0 && uiModel != null) {
                uiModelPassword = uiModel.getPassword();
            }
            if ((dirtyFlags & 0xa1L) != 0 && uiModel != null) {
                uiModelDeletionButtonText = uiModel.getDeletionButtonText();
            }
            if ((dirtyFlags & 0x91L) != 0 && uiModel != null) {
                uiModelDeleteButtonEnabled = uiModel.getDeleteButtonEnabled();
            }
        }
        // The four listeners are read together. If the handler is null they stay null, and the
        // click setters below remove the previous listeners.
        if ((dirtyFlags & 0x82L) != 0 && handler != null) {
            handlerPasswordChangedListener = handler.getPasswordChangedListener();
            handlerEditorActionListener = handler.getEditorActionListener();
            handlerContainerClickListener = handler.getContainerClickListener();
            handlerDeleteClickListener = handler.getDeleteClickListener();
        }
        if ((dirtyFlags & 0x91L) != 0) {
            this.deleteButton.setEnabled(uiModelDeleteButtonEnabled);
        }
        if ((dirtyFlags & 0x82L) != 0) {
            this.deleteButton.setOnClickListener(handlerDeleteClickListener);
            this.rootLayout.setOnClickListener(handlerContainerClickListener);
            Databinder.setOnEditorActionListener(this.passwordEditText, handlerEditorActionListener);
            // A single watcher forwards edits both to the handler's text-changed listener and to
            // the inverse listener that fills uiModel.setPassword. It is attached again only when
            // a bit of 0x82 is set, which includes the first pass after invalidateAll.
            TextViewBindingAdapter.setTextWatcher(this.passwordEditText, (TextViewBindingAdapter.BeforeTextChanged)(null)
            , (TextViewBindingAdapter.OnTextChanged)handlerPasswordChangedListener
            , (TextViewBindingAdapter.AfterTextChanged)(null)
            , (InverseBindingListener) passwordEditTextTextAttrChanged);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            Databinder.setTextRes(this.deleteButton, uiModelDeletionButtonText);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            Databinder.setLoading(this.deleteButton, uiModelLoading);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            // Together with the inverse listener, this makes the password field a two-way binding
            // with the model.
            TextViewBindingAdapter.setText(this.passwordEditText, uiModelPassword);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            Databinder.setError(this.passwordLayout, uiModelErrorMessage);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the registered model, is handled; any other slot reports no change.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeUiModel((DeleteAccountFragment.UIModel) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 515 and 347 are the two variable ids this binding accepts. Any other id returns false,
        // so the caller can tell the variable was not set.
        if (515 == variableId) {
            setUiModel((DeleteAccountFragment.UIModel) variable);
        }
        else if (347 == variableId) {
            setHandler((DeleteAccountFragment.Handler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUiModel(@Nullable DeleteAccountFragment.UIModel UiModel) {
        // Moves the change observer from the old model to the new one, or drops it for null, so
        // property changes of a replaced model no longer mark this binding dirty.
        updateRegistration(0, UiModel);
        this.uiModel = UiModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding's own property, then schedules executeBindings.
        notifyPropertyChanged(515);
        super.requestRebind();
    }
    @Override
    public void setHandler(@Nullable DeleteAccountFragment.Handler Handler) {
        // The handler is not observed. Replacing a listener inside the same handler object has no
        // effect until setHandler is called again.
        this.handler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(347);
        super.requestRebind();
    }
}
