/*
 * Binds a MessageFileUiModel to a small chat row made of a root layout, an image view, an info
 * text and a name text. Setting a model, or a change notification from the model, sets bits in one
 * dirty-flag word under the object lock and asks for a rebind. executeBindings then takes and
 * clears those flags, reads only the model getters whose bits are set, and pushes the values into
 * the views. The constructor calls invalidateAll so that the first pass writes every view.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.Nullable;

public class ViewHolderChatVideoGeneralSmallBindingImpl extends ViewHolderChatVideoGeneralSmallBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public ViewHolderChatVideoGeneralSmallBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings gathers the four views of the layout into an array, and the private
        // constructor casts them in index order 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ViewHolderChatVideoGeneralSmallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed to super is the number of observed slots, and slot 0 is the one
        // setMessageFileUiModel registers the model in.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (de.weldetia.zennolin.customs.views.UIModelImageView) bindings[1]
            , (de.weldetia.zennolin.customs.views.SingleLineEmojiCompatTextView) bindings[2]
            , (de.weldetia.zennolin.customs.views.SingleLineTextView) bindings[3]
            );
        this.rootLayout.setTag(null);
        this.imageView.setTag(null);
        this.infoView.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        // This sets the full-rebind bit, so the first executeBindings writes every view even
        // before any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is part of every mask in executeBindings, so the next pass refreshes all
                // views; the assignment replaces any earlier bits rather than adding to them.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 501 is accepted; any other id returns false and nothing is stored.
        if (501 == variableId) {
            setMessageFileUiModel((de.weldetia.zennolin.chat.ui_models.MessageFileUiModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMessageFileUiModel(@androidx.annotation.Nullable de.weldetia.zennolin.chat.ui_models.MessageFileUiModel MessageFileUiModel) {
        // Registering in slot 0 makes later property changes of this model reach onFieldChange
        // with localFieldId 0.
        updateRegistration(0, MessageFileUiModel);
        this.messageFileUiModel = MessageFileUiModel;
        synchronized(this) {
            // Bit 0x1 is in every mask of executeBindings, so a newly set model refreshes all the
            // views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(501);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((de.weldetia.zennolin.chat.ui_models.MessageFileUiModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(de.weldetia.zennolin.chat.ui_models.MessageFileUiModel Model, int fieldId) {
        // Field id 0 marks the whole model as changed and maps to bit 0x1; each named id below
        // sets only the bit that gates the views reading it. For example, id 61 sets 0x4, which
        // matches only the masks 0x105 and 0x1ff, so only setForceImageDownload runs again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 377) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 614) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 146) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 61) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 527) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 785) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 784) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // Unknown field ids return false, so they cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that arrives during the
            // pass sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelInfo = null;
        java.lang.String modelName = null;
        boolean isEnabled = false;
        boolean modelForceImageDownload = false;
        int visibility = 0;
        // With a null model the defaults stay as they are: null texts, false flags, and visibility
        // 0, which is View.VISIBLE.
        de.weldetia.zennolin.chat.ui_models.MessageFileUiModel Model = messageFileUiModel;

        // 0x1ff covers every bit from 0x1 up to 0x100, so this block is skipped only when no flag
        // is set.
        if ((dirtyFlags & 0x1ffL) != 0) {


            if (((dirtyFlags & 0x103L) != 0) && (Model != null)) {
                // read Model.isEnabled
                isEnabled = Model.isEnabled();
            }
            if (((dirtyFlags & 0x105L) != 0) && (Model != null)) {
                // read Model.forceImageDownload
                modelForceImageDownload = Model.isForceImageDownload();
            }
            if (((dirtyFlags & 0x111L) != 0) && (Model != null)) {
                // read Model.visibility
                visibility = Model.getVisibility();
            }
            if (((dirtyFlags & 0x141L) != 0) && (Model != null)) {
                // read Model.attachmentDownloadSuccessful
                Model.isAttachmentDownloadSuccessful();
            }
            if (((dirtyFlags & 0x181L) != 0) && (Model != null)) {
                // read Model.progress
                Model.getProgress();
            }
            if (((dirtyFlags & 0x109L) != 0) && (Model != null)) {
                // read Model.name
                modelName = Model.getName();
            }
            if (((dirtyFlags & 0x121L) != 0) && (Model != null)) {
                // read Model.info
                modelInfo = Model.getInfo();
            }
        }
        // Example: after a change to field 377, dirtyFlags is 0x2. Since 0x2 & 0x103 is nonzero,
        // setEnabled runs, while 0x2 & 0x109 is zero, so the name text keeps its value.
        if ((dirtyFlags & 0x103L) != 0) {

            this.rootLayout.setEnabled(isEnabled);
        }
        if ((dirtyFlags & 0x101L) != 0) {

            // The image view receives the model object itself, even when it is null.
            this.imageView.setImageModel(Model);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            this.imageView.setForceImageDownload(modelForceImageDownload);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, modelName);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            this.infoView.setVisibility(visibility);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoView, modelInfo);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
