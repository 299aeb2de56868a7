/*
 * Fills a file_selector_row from a FileSystemPickerBaseUiModel and routes clicks on the row to an
 * action handler. setUiModel and setActionHandler store the value, OR a bit into mDirtyFlags and
 * request a rebind. When the model bit or the full-refresh bit is set, executeBindings reads the
 * name, info text and icon resource with the root's context and applies them. The model is not
 * observed, so edits inside it show only after it is set again or the binding is invalidated.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.Nullable;

public class FileSelectorRowBindingImpl extends FileSelectorRowBinding implements de.weldetia.zennolin.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FileSelectorRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Four slots: root 0, icon 1, nameText 2, infoText 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FileSelectorRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: nothing is registered for change notifications, which is why
        // onFieldChange returns false for every input.
        super(bindingComponent, root, 0, (de.weldetia.zennolin.customs.views.SingleLineEmojiCompatTextView) bindings[3], (de.weldetia.zennolin.customs.views.UIModelImageView) bindings[1], (de.weldetia.zennolin.customs.views.SingleLineEmojiCompatTextView) bindings[2]);
        this.infoText.setTag(null);
        this.icon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // Source id 1 stands for the root's click; handleClick ignores it since there is only one
        // source.
        mCallback5 = new de.weldetia.zennolin.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 marks a full refresh: it lies in mask 0x5 for the texts and icon, and it alone
            // gates attaching the click listener.
            mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        if (515 == variableId) {
            setUiModel((de.zennolin.messenger.file_picker.FileSystemPickerAdapter.FileSystemPickerBaseUiModel) variable);
        } else if (16 == variableId) {
            setActionHandler((de.zennolin.messenger.file_picker.FileSystemPickerAdapter.FileSystemElementViewHolder.ActionHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String uiModel_getInfoTextRoot_getContextString = null;
        int uiModel_getIconRes = 0;
        java.lang.String uiModel_getNameRoot_getContextString = null;
        de.zennolin.messenger.file_picker.FileSystemPickerAdapter.FileSystemPickerBaseUiModel uiModel = mUiModel;

        // Example: after setUiModel the flags are 0x1, and 0x1 & 0x5 is nonzero, so all three
        // values are read. After only setActionHandler they are 0x2, 0x2 & 0x5 is zero, and no
        // view is touched.
        if ((dirtyFlags & 0x5L) != 0) {


            // A null model leaves both strings null and the icon resource 0, so both texts are
            // cleared and setUiModelIcon receives 0.
            if (uiModel != null) {
                // read uiModel.getInfoText(root_getContext)
                uiModel_getInfoTextRoot_getContextString = uiModel.getInfoText(getRoot().getContext());

                // read uiModel.getName(root_getContext)
                uiModel_getNameRoot_getContextString = uiModel.getName(getRoot().getContext());

                // read uiModel.getIconRes()
                uiModel_getIconRes = uiModel.getIconRes();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoText, uiModel_getInfoTextRoot_getContextString);
            de.weldetia.zennolin.customs.databinding.Databinder.setUiModelIcon(this.icon, uiModel_getIconRes);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, uiModel_getNameRoot_getContextString);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback5);
        }
    }

    @Override
    public void setActionHandler(@androidx.annotation.Nullable de.zennolin.messenger.file_picker.FileSystemPickerAdapter.FileSystemElementViewHolder.ActionHandler ActionHandler) {
        // The 0x2 bit is not tested in executeBindings; handleClick reads this field when the
        // click happens, so a new handler needs no view update.
        this.mActionHandler = ActionHandler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setUiModel(@androidx.annotation.Nullable de.zennolin.messenger.file_picker.FileSystemPickerAdapter.FileSystemPickerBaseUiModel UiModel) {
        this.mUiModel = UiModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int sourceId, android.view.View callbackArg_0) {
        // ActionHandler != null
        boolean javaLangObjectNull = false;
        // UiModel
        de.zennolin.messenger.file_picker.FileSystemPickerAdapter.FileSystemPickerBaseUiModel uiModel = mUiModel;
        // ActionHandler
        de.zennolin.messenger.file_picker.FileSystemPickerAdapter.FileSystemElementViewHolder.ActionHandler actionHandler = mActionHandler;


        // Only the handler is checked; the UI model is passed as it is at click time and may be
        // null.
        javaLangObjectNull = (actionHandler) != (null);
        if (javaLangObjectNull) {


            actionHandler.onActionClicked(uiModel);
        }
    }

}
