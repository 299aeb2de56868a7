/*
 * Keeps the rename dialog's name field in step with ChatRenameDialog.UIModel in both directions:
 * the model's name and cursor-to-end flag flow into the edit text, and typed text flows back
 * through setName. setUiModel registers the model in observed slot 0, so its property changes
 * reach onFieldChange and set dirty bits. executeBindings then snapshots and clears those bits and
 * rewrites only the affected parts. Bit 0x8 marks a full invalidation and is part of every mask.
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

import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.chat.chat_info.dialogs.ChatRenameDialog;
import de.weldetia.zennolin.customs.CustomAppCompatEditText;
import de.weldetia.zennolin.customs.databinding.Databinder;

public class DialogFragmentRenameConversationBindingImpl extends DialogFragmentRenameConversationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    /**
     * Copies the field's current text into the model; with no model set, the edit is dropped.
     */
    private InverseBindingListener nameInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String name = TextViewBindingAdapter.getTextString(nameEditText);
            ChatRenameDialog.UIModel model = DialogFragmentRenameConversationBindingImpl.this.mUiModel;
            boolean inverse1 = (model != null);
            if (inverse1) {
                // Setup the new value
                model.setName(name);
            }
        }
    };
    /**
     * Bits: 0x1 means the model was replaced, 0x2 and 0x4 are single properties from
     * markDirtyFlags, and 0x8 means full invalidation. It is accessed under this object's lock.
     */
    private long dirtyFlags;

    static {
        includedLayouts = null;
        // Maps the input layout by its view id into slot 2, so it is found without a tag and needs
        // no tag reset below.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(de.weldetia.zennolin.R.id.til_name, 2);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * constructor
     *
     * @param bindingComponent bindingComponent
     * @param view view
     */
    public DialogFragmentRenameConversationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Three slots: the root at 0, the edit text at 1 and the input layout at 2.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, includedLayouts, viewIdMap));
    }
    private DialogFragmentRenameConversationBindingImpl(DataBindingComponent bindingComponent, View root,
                                                        Object[] bindings) {
        // The local field count 1 gives the UI model its observed slot 0.
        super(bindingComponent, root, 1
                , (CustomAppCompatEditText) bindings[1]
                , (TextInputLayout) bindings[2]
        );
        this.dirtyFlags = -1L;
        this.nameEditText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return markDirtyFlags((ChatRenameDialog.UIModel) object, fieldId);
        }
        return false;
    }

    /**
     * Example: field id 344 sets 0x2, which only the name mask 0xb (0x8|0x2|0x1) contains, so only
     * the text is rewritten. Id 113 sets 0x4, which hits only the cursor mask 0xd. Ids not listed
     * return false.
     */
    private boolean markDirtyFlags(ChatRenameDialog.UIModel object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= (long) 1;

                }
                return true;
            }
            case 344: {
                synchronized (this) {
                    dirtyFlags |= (long) 2;

                }
                return true;
            }

            case 113: {
                synchronized (this) {
                    dirtyFlags |= (long) 4;

                }
                return true;
            }

        }
        return false;
    }

    @Override
    public void setUiModel(@Nullable ChatRenameDialog.UIModel UiModel) {
        // Swaps the observer to the new model before storing it, so the old model's changes stop
        // marking this binding dirty.
        updateRegistration(0, UiModel);

        this.mUiModel = UiModel;
        synchronized (this) {
            dirtyFlags |= (long) 0x1;

        }
        notifyPropertyChanged(336);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (336 == variableId) {

            setUiModel(((ChatRenameDialog.UIModel) variable));
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ChatRenameDialog.UIModel uiModel = this.mUiModel;

        boolean uiModelCursorToEnd = false;
        String uiModelName = null;

        if ((dirtyFlags & 0xbL) != 0) {

            if (uiModel != null) {
                // read UiModel.name
                uiModelName = uiModel.getName();
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            if (uiModel != null) {
                // read UiModel.cursorToEnd
                uiModelCursorToEnd = uiModel.getCursorToEnd();
            }
        }
        // The text is written before the selection step below, so that step works on the text just
        // set.
        if ((dirtyFlags & 0xbL) != 0) {

            TextViewBindingAdapter.setText(this.nameEditText, uiModelName);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            Databinder.setSelectionToEnd(this.nameEditText, uiModelCursorToEnd);
        }
        // The inverse watcher is attached only on full invalidation.
        if ((dirtyFlags & 0x8L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.nameEditText, null, null, null, nameInverseListener);
        }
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
            // Assigned rather than ORed, because 0x8 alone covers every mask.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

}
