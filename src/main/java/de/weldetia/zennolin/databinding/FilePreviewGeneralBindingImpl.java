/*
 * Binds a file-preview model and an action handler to the preview layout, and writes text typed
 * into the input field back to the model. Each setter stores its variable, sets its dirty bit and
 * requests a rebind. The model is also registered as observable slot 0, so its property
 * notifications arrive in onFieldChange and set narrower bits through markModelDirty.
 * executeBindings takes and clears the bits under the lock, calls only the model getters whose
 * bits are set, then pushes each value into its view. The inverse listener attached on a full
 * refresh feeds edits back through model.setText.
 */
package de.weldetia.zennolin.databinding;

import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.dialogs.file_preview.handler.GeneralFileActionHandler;
import de.weldetia.zennolin.dialogs.file_preview.model.BaseFilePreviewUIModel;
import de.weldetia.zennolin.dialogs.file_preview.model.GeneralFilePreviewModel;

public class FilePreviewGeneralBindingImpl extends FilePreviewGeneralBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The barrier is found by its id and placed at index 7 of the 8 mapped views; the other
        // seven are found by binding tags, which the constructor then clears.
        sViewsWithIds.put(de.weldetia.zennolin.R.id.barrierActionControls, 7);
    }
    private long mDirtyFlags = -1L;

    public FilePreviewGeneralBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FilePreviewGeneralBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed to the base class reserves one observable slot, which setModel uses as slot
        // 0.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Barrier) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.EditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            );
        this.firstActionButton.setTag(null);
        this.secondActionButton.setTag(null);
        this.thirdActionButton.setTag(null);
        this.fourthActionButton.setTag(null);
        this.rootLayout.setTag(null);
        this.inputField.setTag(null);
        this.fileIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
            // 0x400 is the full-refresh bit, and every mask in executeBindings includes it. So the
            // next pass re-reads all values and also attaches the text watcher, which no other bit
            // does.
            mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 514 and 11 are the binding ids of the model and the handler
        if (514 == variableId) {
            setModel((de.weldetia.zennolin.dialogs.file_preview.model.GeneralFilePreviewModel) variable);
        }
        else if (11 == variableId) {
            setHandler((de.weldetia.zennolin.dialogs.file_preview.handler.GeneralFileActionHandler) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHandler(@Nullable de.weldetia.zennolin.dialogs.file_preview.handler.GeneralFileActionHandler Handler) {
        this.handler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setModel(@Nullable de.weldetia.zennolin.dialogs.file_preview.model.GeneralFilePreviewModel Model) {
        // Registering before storing the field moves the property listener from the previous model
        // to the new one, so only the current model's notifications reach onFieldChange; a null
        // model just drops the old registration.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(514);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered observable, so any other slot returns false and
                // triggers no rebind.
                return markModelDirty((de.weldetia.zennolin.dialogs.file_preview.model.GeneralFilePreviewModel) object, fieldId);
        }
        return false;
    }
    private boolean markModelDirty(de.weldetia.zennolin.dialogs.file_preview.model.GeneralFilePreviewModel ModelObj, int fieldId) {
        // An _all notification is treated like replacing the model: bit 0x1 is in every model
        // mask, so every model getter runs again. The text watcher, which needs 0x400, is not
        // re-attached.
        if (fieldId == de.weldetia.zennolin.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 142) {
            // this property affects several bound values at once
            synchronized(this) {
                    // 0x1dc combines bits 0x4, 0x8, 0x10, 0x40, 0x80 and 0x100. Id 142 therefore
                    // refreshes the hint, message, name error, message icon tint, filename icon
                    // tint and the second button's enabled state, but not the message icon
                    // visibility.
                    mDirtyFlags |= 0x1dcL;
            }
            return true;
        }
        else if (fieldId == 237) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 175) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 249) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 326) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 325) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 208) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 422) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // Property ids with no mapped bit return false, so no rebind is scheduled for them.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // model
        GeneralFilePreviewModel model = this.model;
        // handler
        GeneralFileActionHandler handler = this.handler;
        // model.fileIcon
        int modelFileIcon = 0;
        // model.nameErrorRes
        int modelNameErrorRes = 0;
        // model.filenameIconTint
        ColorStateList modelFilenameIconTint = null;
        // model.message
        String modelMessage = null;
        // model.messageIconVisibility
        int modelMessageIconVisibility = 0;
        // model.hasFilenameActive
        boolean modelHasFilenameActive = false;
        // model.hint
        String modelHint = null;
        // model.messageIconTint
        ColorStateList modelMessageIconTint = null;

        // 0x7fd is every bit except the handler bit 0x2, so a handler-only change skips all model
        // reads. Each inner mask pairs 0x1 and 0x400 with the one property bit for that getter.
        // For example, a notification for id 237 sets 0x4, which matches only 0x405, so only
        // getHint runs.
        if ((dirtyFlags & 0x7fdL) != 0) {
            if ((dirtyFlags & 0x401L) != 0 && model != null) {
                modelFileIcon = model.getFileIcon();
            }
            if ((dirtyFlags & 0x411L) != 0 && model != null) {
                modelNameErrorRes = model.getNameErrorRes();
            }
            if ((dirtyFlags & 0x481L) != 0 && model != null) {
                modelFilenameIconTint = model.getFilenameIconTint();
            }
            if ((dirtyFlags & 0x409L) != 0 && model != null) {
                modelMessage = model.getMessage();
            }
            if ((dirtyFlags & 0x421L) != 0 && model != null) {
                modelMessageIconVisibility = model.getMessageIconVisibility();
            }
            if ((dirtyFlags & 0x501L) != 0 && model != null) {
                modelHasFilenameActive = model.hasFilenameActive();
            }
            if ((dirtyFlags & 0x405L) != 0 && model != null) {
                modelHint = model.getHint();
            }
            if ((dirtyFlags & 0x441L) != 0 && model != null) {
                modelMessageIconTint = model.getMessageIconTint();
            }
            if ((dirtyFlags & 0x601L) != 0 && model != null) {
                // read only, the value is not bound to a view
                model.getFileName();
            }
        }
        // handler.openListener
        View.OnClickListener handlerOpenListener = null;
        // handler.shareListener
        View.OnClickListener handlerShareListener = null;
        // handler.saveListener
        View.OnClickListener handlerSaveListener = null;
        // handler.clickListener
        View.OnClickListener handlerClickListener = null;
        // The four listeners are read together under one bit. A null handler leaves them all null,
        // which removes earlier listeners from the buttons.
        if ((dirtyFlags & 0x402L) != 0 && handler != null) {
            handlerOpenListener = handler.openListener;
            handlerShareListener = handler.shareListener;
            handlerSaveListener = handler.saveListener;
            handlerClickListener = handler.clickListener;
        }
        if ((dirtyFlags & 0x402L) != 0) {
            this.firstActionButton.setOnClickListener(handlerClickListener);
            this.secondActionButton.setOnClickListener(handlerShareListener);
            this.thirdActionButton.setOnClickListener(handlerSaveListener);
            this.fourthActionButton.setOnClickListener(handlerOpenListener);
        }
        // Each view update uses the same mask as its getter, so a view is touched only when its
        // value was re-read. With a null model the defaults 0, null and false are applied, which
        // disables the second button.
        if ((dirtyFlags & 0x501L) != 0) {
            this.secondActionButton.setEnabled(modelHasFilenameActive);
        }
        if ((dirtyFlags & 0x481L) != 0) {
            Databinder.setImageTintList(this.thirdActionButton, modelFilenameIconTint);
        }
        if ((dirtyFlags & 0x421L) != 0) {
            this.fourthActionButton.setVisibility(modelMessageIconVisibility);
        }
        if ((dirtyFlags & 0x441L) != 0) {
            Databinder.setImageTintList(this.fourthActionButton, modelMessageIconTint);
        }
        if ((dirtyFlags & 0x405L) != 0) {
            this.inputField.setHint(modelHint);
        }
        if ((dirtyFlags & 0x409L) != 0) {
            // TextViewBindingAdapter.setText returns early when the new text equals the current
            // text. This keeps the cursor in place when the model hands typed text back.
            TextViewBindingAdapter.setText(this.inputField, modelMessage);
        }
        if ((dirtyFlags & 0x411L) != 0) {
            Databinder.setErrorRes(this.inputField, modelNameErrorRes);
        }
        if ((dirtyFlags & 0x400L) != 0) {
            // Attached only on a full refresh because the listener object never changes; the
            // installed watcher calls inverseListener when the field's text changes, so user edits
            // reach the model.
            TextViewBindingAdapter.setTextWatcher(this.inputField, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, inverseListener);
        }
        if ((dirtyFlags & 0x401L) != 0) {
            Databinder.setImageResource(this.fileIcon, modelFileIcon);
        }
    }
    // writes the text of the input field back to the model
    private androidx.databinding.InverseBindingListener inverseListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // inputField::getText
            java.lang.String inputFieldGetText = TextViewBindingAdapter.getTextString(inputField);
            // model
            BaseFilePreviewUIModel model = FilePreviewGeneralBindingImpl.this.model;
            // With no model the edit is dropped: the text stays in the field but is not stored
            // anywhere.
            if (model != null) {
                model.setText(inputFieldGetText);
            }
        }
    };
}
