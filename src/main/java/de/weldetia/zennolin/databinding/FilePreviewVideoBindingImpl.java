/*
 * Binds a video file preview layout to a preview model and an action handler. The model's getters
 * drive the caption text, hint and error, and the enabled state, visibility and tint of the action
 * buttons, while the handler supplies the click listeners. Setters and model property callbacks
 * only OR bits into mDirtyFlags and request a rebind. executeBindings later takes and clears those
 * bits under the instance lock and updates only the views whose mask matches. Caption edits flow
 * the other way through textInverseListener, which writes the typed text into the current model.
 */
package de.weldetia.zennolin.databinding;

import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.dialogs.file_preview.handler.VideoFileActionHandler;
import de.weldetia.zennolin.dialogs.file_preview.model.BaseFilePreviewUIModel;
import de.weldetia.zennolin.dialogs.file_preview.model.VideoPreviewModel;

public class FilePreviewVideoBindingImpl extends FilePreviewVideoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        // Views with no binding expression are found by resource id and put at fixed slots 6 to 9
        // of the ten-slot bindings array; slots 0 to 5 hold the root and the bound views passed to
        // the superclass constructor.
        viewIds = new SparseIntArray();
        viewIds.put(de.weldetia.zennolin.R.id.vv_mainVideo, 6);
        viewIds.put(de.weldetia.zennolin.R.id.barrierMediaControls, 7);
        viewIds.put(de.weldetia.zennolin.R.id.controls, 8);
        viewIds.put(de.weldetia.zennolin.R.id.barrierActionControls, 9);
    }

    // Writes the edited caption text back into the preview model
    private InverseBindingListener textInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The model is read at the moment of each edit, so the text goes to whichever model is
            // bound then; while none is bound, the edit is not stored anywhere.
            String text = TextViewBindingAdapter.getTextString(captionEditText);
            boolean previewModelJavaLangObjectNull = false;
            BaseFilePreviewUIModel previewModel = FilePreviewVideoBindingImpl.this.previewModel;

            previewModelJavaLangObjectNull = (previewModel) != (null);
            if (previewModelJavaLangObjectNull) {
                previewModel.setText(text);
            }
        }
    };
    /**
     * Starts with every bit set, so the binding reports pending work until the constructor's
     * invalidateAll replaces the value with 0x400. Bits: 0x1 model reference, 0x2 handler, 0x4
     * hint, 0x8 caption text, 0x10 error, 0x20 message visibility, 0x40 message tint, 0x80
     * filename tint, 0x100 hasFilename, 0x400 full rebind.
     */
    private long mDirtyFlags = -1L;

    public FilePreviewVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, viewIds));
    }

    private FilePreviewVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves observable slot 0 for the preview model; each cast
        // depends on the slot numbers set up by mapBindings and viewIds.
        super(bindingComponent, root, 1
                , (Barrier) bindings[9]
                , (Barrier) bindings[7]
                , (AppCompatImageButton) bindings[2]
                , (AppCompatImageButton) bindings[5]
                , (AppCompatImageButton) bindings[4]
                , (AppCompatImageButton) bindings[3]
                , (ConstraintLayout) bindings[0]
                , (PlayerControlView) bindings[8]
                , (EditText) bindings[1]
                , (PlayerView) bindings[6]
        );
        this.videoActionButton1.setTag(null);
        this.videoActionButton2.setTag(null);
        this.videoActionButton3.setTag(null);
        this.videoActionButton4.setTag(null);
        this.controlsLayout.setTag(null);
        this.captionEditText.setTag(null);
        setRootTag(root);
        // Raises the full-rebind bit, so the first pass applies every value and attaches the
        // caption text watcher.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the model registered by setPreviewModel, is observed; any other slot
        // reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeModel((VideoPreviewModel) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the two ids that the setters below notify with are accepted. Any other id leaves
        // the state untouched and returns false, and a value of the wrong type for a known id
        // fails the cast.
        if (514 == variableId) {
            setPreviewModel((VideoPreviewModel) variable);
        } else if (11 == variableId) {
            setFileActionHandler((VideoFileActionHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFileActionHandler(@Nullable VideoFileActionHandler FileActionHandler) {
        this.fileActionHandler = FileActionHandler;
        synchronized (this) {
            // Bit 0x2 feeds only the listener assignment, so swapping the handler never rereads
            // the model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setPreviewModel(@Nullable VideoPreviewModel PreviewModel) {
        // Moves the change registration at slot 0 from the old model to the new one, so that later
        // property changes on this model reach onChangeModel.
        updateRegistration(0, PreviewModel);
        this.previewModel = PreviewModel;
        synchronized (this) {
            // Bit 0x1 is in every model mask, so a new model, or null, refreshes every
            // model-driven view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(514);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means that a change raised while the views
        // are being updated sets fresh bits for the next pass and is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        View.OnClickListener fileActionHandlerPlayListener = null;
        View.OnClickListener fileActionHandlerShareListener = null;
        View.OnClickListener fileActionHandlerSaveListener = null;
        View.OnClickListener fileActionHandlerCloseListener = null;
        // These defaults are what the views receive when the model is null: error resource 0,
        // visibility 0 (View.VISIBLE), null hint, text and tints, and the second button disabled.
        int previewModelNameErrorRes = 0;
        int previewModelMessageVisibility = 0;
        String previewModelGetHint = null;
        ColorStateList previewModelFilenameTint = null;
        String previewModelGetCurrentText = null;
        ColorStateList previewModelMessageTint = null;
        boolean previewModelHasFilename = false;
        VideoFileActionHandler fileActionHandler = this.fileActionHandler;
        BaseFilePreviewUIModel previewModel = this.previewModel;

        // 0x7fd is every bit except the handler bit 0x2, so a handler-only change skips all model
        // reads. Each mask below combines 0x1, 0x400 and one property bit. For example, a callback
        // for field 175 sets 0x8, which matches only 0x409, so just the caption text is reread and
        // reapplied.
        if ((dirtyFlags & 0x7fdL) != 0) {
            if ((dirtyFlags & 0x411L) != 0 && previewModel != null) {
                previewModelNameErrorRes = previewModel.getNameErrorRes();
            }
            if ((dirtyFlags & 0x481L) != 0 && previewModel != null) {
                previewModelFilenameTint = previewModel.getFilenameTint();
            }
            if ((dirtyFlags & 0x409L) != 0 && previewModel != null) {
                previewModelGetCurrentText = previewModel.getCurrentText();
            }
            if ((dirtyFlags & 0x421L) != 0 && previewModel != null) {
                previewModelMessageVisibility = previewModel.getMessageVisibility();
            }
            if ((dirtyFlags & 0x501L) != 0 && previewModel != null) {
                previewModelHasFilename = previewModel.hasFilename();
            }
            if ((dirtyFlags & 0x405L) != 0 && previewModel != null) {
                previewModelGetHint = previewModel.getHint();
            }
            if ((dirtyFlags & 0x441L) != 0 && previewModel != null) {
                previewModelMessageTint = previewModel.getMessageTint();
            }
            if ((dirtyFlags & 0x601L) != 0 && previewModel != null) {
                previewModel.getMode();
            }
        }
        // All four listeners are taken together; with a null handler, every button gets a null
        // listener.
        if ((dirtyFlags & 0x402L) != 0 && fileActionHandler != null) {
            fileActionHandlerPlayListener = fileActionHandler.playListener;
            fileActionHandlerShareListener = fileActionHandler.shareListener;
            fileActionHandlerSaveListener = fileActionHandler.saveListener;
            fileActionHandlerCloseListener = fileActionHandler.closeListener;
        }
        if ((dirtyFlags & 0x402L) != 0) {
            this.videoActionButton1.setOnClickListener(fileActionHandlerCloseListener);
            this.videoActionButton2.setOnClickListener(fileActionHandlerShareListener);
            this.videoActionButton3.setOnClickListener(fileActionHandlerSaveListener);
            this.videoActionButton4.setOnClickListener(fileActionHandlerPlayListener);
        }
        if ((dirtyFlags & 0x501L) != 0) {
            this.videoActionButton2.setEnabled(previewModelHasFilename);
        }
        if ((dirtyFlags & 0x481L) != 0) {
            Databinder.setImageTintList(this.videoActionButton3, previewModelFilenameTint);
        }
        if ((dirtyFlags & 0x421L) != 0) {
            this.videoActionButton4.setVisibility(previewModelMessageVisibility);
        }
        if ((dirtyFlags & 0x441L) != 0) {
            Databinder.setImageTintList(this.videoActionButton4, previewModelMessageTint);
        }
        if ((dirtyFlags & 0x405L) != 0) {
            this.captionEditText.setHint(previewModelGetHint);
        }
        if ((dirtyFlags & 0x409L) != 0) {
            TextViewBindingAdapter.setText(this.captionEditText, previewModelGetCurrentText);
        }
        if ((dirtyFlags & 0x411L) != 0) {
            Databinder.setErrorRes(this.captionEditText, previewModelNameErrorRes);
        }
        if ((dirtyFlags & 0x400L) != 0) {
            // The text watcher is attached only on a full rebind, because textInverseListener
            // reads previewModel at the moment of each change.
            TextViewBindingAdapter.setTextWatcher(this.captionEditText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, textInverseListener);
        }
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
            // This assigns rather than ORs: pending bits are dropped, and 0x400 is part of every
            // mask, so every view is rebound anyway.
            mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    private boolean onChangeModel(VideoPreviewModel previewModel, int fieldId) {
        // fieldId 0 means the whole model changed and sets 0x1, refreshing every model view; each
        // other known id raises the bit for one getter, and an unknown id returns false so no
        // change is reported.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 237) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 142) {
            // 0x1dc is 0x4, 0x8, 0x10, 0x40, 0x80 and 0x100 together: every property mask matches
            // except the visibility mask 0x421, so this one callback rereads six values.
            synchronized (this) {
                mDirtyFlags |= 0x1dcL;
            }
            return true;
        } else if (fieldId == 175) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 249) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 326) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 325) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 208) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 422) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
}
