/*
 * Fills the image-preview layout from an ImagePreviewModel and an ImageFileActionHandler, tracking
 * pending work as bits in one long. Setters and model property callbacks OR bits into mDirtyFlags
 * and request a rebind. executeBindings later takes and clears those bits under a lock, calls only
 * the getters whose masks match and pushes the values into the views. The model is registered as
 * observable slot 0, so its property changes return through onFieldChange and onModelFieldChanged,
 * while the handler is read only when it is set. Caption edits flow the other way, through
 * captionInverseListener into the model's setText.
 */
package de.weldetia.zennolin.databinding;

import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.customs.views.ColorPicker;
import de.weldetia.zennolin.customs.views.VerticalSeekBar;
import de.weldetia.zennolin.dialogs.file_preview.handler.ImageFileActionHandler;
import de.weldetia.zennolin.dialogs.file_preview.model.BaseFilePreviewUIModel;
import de.weldetia.zennolin.dialogs.file_preview.model.ImagePreviewModel;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

public class FilePreviewImageBindingImpl extends FilePreviewImageBinding {

    /**
     * Null means this layout includes no other layouts, so mapBindings only collects its own
     * views.
     */
    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    /**
     * Gives views that carry no binding tag their slots 16 to 19 in the array that mapBindings
     * fills; slots 0 to 15 hold the views whose tags the constructor later clears.
     */
    @Nullable
    private static final SparseIntArray viewIdIndexes = new SparseIntArray();

    static {
        // Through the private constructor's casts, slot 16 becomes photoEditorView, 17
        // barrierAction, 18 viewFiller and 19 barrierActionControls.
        viewIdIndexes.put(R.id.iv_photo_editor, 16);
        viewIdIndexes.put(R.id.barrierAction, 17);
        viewIdIndexes.put(R.id.view_filler, 18);
        viewIdIndexes.put(R.id.barrierActionControls, 19);
    }

    // Writes the edited caption text back into the model (two-way binding)
    private InverseBindingListener captionInverseListener = new InverseBindingListener() {
        // Runs on each caption change, through the text watcher that executeBindings installs on a
        // full refresh.
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(captionEditText);
            // The field is read at call time, so an edit goes to whichever model is current; with
            // no model the edit is dropped and stays only in the view.
            BaseFilePreviewUIModel model = FilePreviewImageBindingImpl.this.previewModel;

            boolean hasModel = model != null;
            if (hasModel) {
                model.setText(text);
            }
        }
    };

    /**
     * Bit 0x1 marks a new model, 0x2 a new handler, bits 0x4 to 0x400000 single model properties,
     * and 0x1000000 a full refresh. Every mask tested in executeBindings contains 0x1000000. The
     * start value -1 sets every bit, so the binding counts as stale until the constructor's
     * invalidateAll narrows it.
     */
    private long mDirtyFlags = -1L;

    public FilePreviewImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 20-slot array with this layout's views, indexed as the private
        // constructor's casts expect.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, includedLayouts, viewIdIndexes));
    }

    private FilePreviewImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives the single observable slot 0 that setPreviewModel
        // registers. The slot order in the casts fixes each field's view; for example
        // imageActionButton2 is slot 13 and captionEditText is slot 1.
        super(bindingComponent, root, 1
                , (Barrier) bindings[17]
                , (Barrier) bindings[19]
                , (AppCompatImageButton) bindings[4]
                , (AppCompatImageButton) bindings[13]
                , (AppCompatImageButton) bindings[7]
                , (AppCompatImageButton) bindings[8]
                , (AppCompatImageButton) bindings[6]
                , (AppCompatImageButton) bindings[10]
                , (AppCompatImageButton) bindings[5]
                , (AppCompatImageButton) bindings[12]
                , (AppCompatImageButton) bindings[9]
                , (AppCompatImageButton) bindings[11]
                , (ColorPicker) bindings[3]
                , (ConstraintLayout) bindings[0]
                , (EditText) bindings[1]
                , (Group) bindings[2]
                , (PhotoEditorView) bindings[16]
                , (VerticalSeekBar) bindings[15]
                , (View) bindings[14]
                , (View) bindings[18]
        );
        // This runs after super has stored the views, so the fields are set before the tags used
        // to find the views are cleared.
        this.imageActionButton1.setTag(null);
        this.imageActionButton2.setTag(null);
        this.imageActionButton3.setTag(null);
        this.imageActionButton4.setTag(null);
        this.imageActionButton5.setTag(null);
        this.imageActionButton6.setTag(null);
        this.imageActionButton7.setTag(null);
        this.imageActionButton8.setTag(null);
        this.imageActionButton9.setTag(null);
        this.imageActionButton10.setTag(null);
        this.colorPicker.setTag(null);
        this.rootLayout.setTag(null);
        this.captionEditText.setTag(null);
        this.controlsGroup.setTag(null);
        this.verticalSeekBar.setTag(null);
        this.touchArea.setTag(null);
        // Ties the root view to this binding, so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // A full refresh is needed here so that the first pass sets every view and installs the
        // caption text watcher, even if no variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // It assigns instead of ORing because 0x1000000 is part of every mask, so this one bit
            // already selects every update and any earlier bits add nothing.
            mDirtyFlags = 0x1000000L;
        }
        // This only schedules executeBindings; the views change on the later pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means some view is stale, including the all-bits -1 from before
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ids 514 and 11 are the same ids the setters pass to notifyPropertyChanged. Any other id
     * returns false and changes nothing. A value of the wrong type throws ClassCastException at
     * the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        if (514 == variableId) {
            setPreviewModel((ImagePreviewModel) variable);

        } else if (11 == variableId) {
            setFileActionHandler((ImageFileActionHandler) variable);

        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPreviewModel(@Nullable ImagePreviewModel previewModel) {
        // Moves observer slot 0 onto the new model, so that model's property changes reach
        // onFieldChange with local id 0. A null model leaves the slot empty.
        updateRegistration(0, previewModel);
        this.previewModel = previewModel;
        synchronized (this) {
            // Bit 0x1 is part of every model-driven mask, so swapping the model refreshes every
            // model-bound view but leaves the handler listeners as they are.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding itself that variable 514 changed.
        notifyPropertyChanged(514);
        super.requestRebind();
    }

    @Override
    public void setFileActionHandler(@Nullable ImageFileActionHandler fileActionHandler) {

        // Unlike the model, the handler is not registered for changes, so reassigning its listener
        // fields later has no effect until this setter or invalidateAll runs again.
        this.fileActionHandler = fileActionHandler;
        synchronized (this) {
            // Bit 0x2 selects only the listener block; the outer mask 0x1fffffd leaves it out, so
            // a handler change calls no model getter.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Only slot 0 is in use; any other slot returns false and triggers no rebind.
                return onModelFieldChanged((ImagePreviewModel) object, fieldId);
        }
        return false;
    }

    // Maps a changed model property id to the dirty bits of the views depending on it
    private boolean onModelFieldChanged(ImagePreviewModel previewModel, int fieldId) {
        // Id 0 means the whole model changed; bit 0x1 then rereads every model value, exactly as a
        // model swap does.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 142) {
            synchronized (this) {
                // This single id marks many views at once: 0x21fdfc is the OR of the bits for ids
                // 237, 175, 176, 249, 223, 430, 92, 325, 209, 208, 139, 151, 494, 212 and 422.
                mDirtyFlags |= 0x21fdfcL;
            }
            return true;
        } else if (fieldId == 237) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 175) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 176) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 249) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 223) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 430) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 92) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 326) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 325) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 209) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 208) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == 139) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        } else if (fieldId == 151) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        } else if (fieldId == 494) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        } else if (fieldId == 212) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        } else if (fieldId == 97) {
            synchronized (this) {
                mDirtyFlags |= 0x60000L;
            }
            return true;
        } else if (fieldId == 515) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        } else if (fieldId == 58) {
            synchronized (this) {
                mDirtyFlags |= 0x180000L;
            }
            return true;
        } else if (fieldId == 404) {
            synchronized (this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        } else if (fieldId == 422) {
            synchronized (this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        } else if (fieldId == 416) {
            synchronized (this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        // Unknown ids return false, so they cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags under one lock means a change that arrives during this
        // pass sets fresh bits and brings another pass, instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model and handler are copied into locals once, so the whole pass works on one pair
        // even if a setter runs meanwhile.
        ImagePreviewModel previewModel = this.previewModel;
        // These defaults apply when the model is null: 0 equals View.VISIBLE, so views stay
        // visible, enabled flags become false, and tints and text become null.
        boolean boolPreviewModelControlsActive = false;
        boolean boolPreviewModelHasFilename = false;
        int previewModelActionIcon = 0;
        int previewModelNameErrorRes = 0;
        boolean previewModelIsLoading = false;
        int previewModelVisibility = 0;
        ColorStateList previewModelFilterTint = null;
        int previewModelSendVisibility = 0;
        ColorStateList previewModelDrawingTint = null;
        ColorStateList previewModelFilenameTint = null;
        int previewModelTextVisibility = 0;
        ColorStateList previewModelTextTint = null;
        int previewModelLoadingVisibility = 0;
        int previewModelBrushIcon = 0;
        int previewModelEditVisibility = 0;
        String previewModelCurrentText = null;
        ColorStateList previewModelEmojiTint = null;
        ColorStateList previewModelMessageTint = null;
        String previewModelHint = null;
        int previewModelControlsVisibility = 0;
        int previewModelMessageVisibility = 0;
        ImageFileActionHandler fileActionHandler = this.fileActionHandler;
        boolean actionUndoEnabled = false;

        // Only the model values whose dirty bits are set are read
        if ((dirtyFlags & 0x1fffffdL) != 0) {

            // Mask 0x1000101 matches a full refresh, a model swap or bit 0x100 from id 92; the
            // value goes to Databinder.setUndoEnabled for the color picker.
            if ((dirtyFlags & 0x1000101L) != 0) {

                if (previewModel != null) {
                    actionUndoEnabled = previewModel.isActionEnabled();
                }
            }
            // The action icon has no property bit of its own, so it updates only on a model swap,
            // on id 0 or on a full refresh.
            if ((dirtyFlags & 0x1000001L) != 0) {

                if (previewModel != null) {
                    previewModelActionIcon = previewModel.getActionIcon();
                }
            }
            if ((dirtyFlags & 0x1002001L) != 0) {

                if (previewModel != null) {
                    previewModelDrawingTint = previewModel.getDrawingTint();
                }
            }
            if ((dirtyFlags & 0x1004001L) != 0) {

                if (previewModel != null) {
                    previewModelEmojiTint = previewModel.getEmojiTint();
                }
            }
            if ((dirtyFlags & 0x1200001L) != 0) {

                if (previewModel != null) {
                    boolPreviewModelHasFilename = previewModel.hasFilename();
                }
            }
            if ((dirtyFlags & 0x1008001L) != 0) {

                if (previewModel != null) {
                    previewModelTextTint = previewModel.getTextTint();
                }
            }
            if ((dirtyFlags & 0x1400001L) != 0) {

                if (previewModel != null) {
                    previewModelVisibility = previewModel.getVisibility();
                }
            }
            if ((dirtyFlags & 0x1000801L) != 0) {

                if (previewModel != null) {
                    previewModelSendVisibility = previewModel.getSendVisibility();
                }
            }
            if ((dirtyFlags & 0x1000401L) != 0) {

                if (previewModel != null) {
                    previewModelMessageTint = previewModel.getMessageTint();
                }
            }
            if ((dirtyFlags & 0x1010001L) != 0) {

                if (previewModel != null) {
                    previewModelFilterTint = previewModel.getFilterTint();
                }
            }
            if ((dirtyFlags & 0x1100001L) != 0) {

                if (previewModel != null) {
                    previewModelControlsVisibility = previewModel.getControlsVisibility();
                }
            }
            if ((dirtyFlags & 0x1040001L) != 0) {

                if (previewModel != null) {
                    previewModelLoadingVisibility = previewModel.getLoadingVisibility();
                }
            }
            if ((dirtyFlags & 0x1000021L) != 0) {

                if (previewModel != null) {
                    previewModelNameErrorRes = previewModel.getNameErrorRes();
                }
            }
            if ((dirtyFlags & 0x1001001L) != 0) {

                if (previewModel != null) {
                    previewModelFilenameTint = previewModel.getFilenameTint();
                }
            }
            if ((dirtyFlags & 0x1000009L) != 0) {

                if (previewModel != null) {
                    previewModelCurrentText = previewModel.getCurrentText();
                }
            }
            if ((dirtyFlags & 0x1000201L) != 0) {

                if (previewModel != null) {
                    previewModelMessageVisibility = previewModel.getMessageVisibility();
                }
            }
            if ((dirtyFlags & 0x1080001L) != 0) {

                if (previewModel != null) {
                    boolPreviewModelControlsActive = previewModel.isControlsVisible();
                }
            }
            if ((dirtyFlags & 0x1000005L) != 0) {

                if (previewModel != null) {
                    previewModelHint = previewModel.getHint();
                }
            }
            if ((dirtyFlags & 0x1000041L) != 0) {

                if (previewModel != null) {
                    previewModelEditVisibility = previewModel.getEditVisibility();
                }
            }
            if ((dirtyFlags & 0x1020001L) != 0) {

                if (previewModel != null) {
                    previewModelIsLoading = previewModel.isLoading();
                }
            }
            if ((dirtyFlags & 0x1000081L) != 0) {

                if (previewModel != null) {
                    previewModelBrushIcon = previewModel.getBrushIcon();
                }
            }
            if ((dirtyFlags & 0x1000011L) != 0) {

                if (previewModel != null) {
                    previewModelTextVisibility = previewModel.getTextVisibility();
                }
            }
            if ((dirtyFlags & 0x1800001L) != 0) {

                if (previewModel != null) {
                    previewModel.getMode();
                }
            }
        }
        // The listeners start as null, so a null handler clears every listener that an earlier
        // pass set.
        View.OnClickListener fileActionHandlerClose = null;
        View.OnClickListener fileActionHandlerButtonFocusLostListener = null;
        View.OnClickListener fileActionHandlerClick = null;
        View.OnClickListener fileActionHandlerEmojiClick = null;
        View.OnClickListener fileActionHandlerNextClick = null;
        View.OnClickListener fileActionHandlerRotateClick = null;
        View.OnClickListener fileActionHandlerDrawClick = null;
        SeekBar.OnSeekBarChangeListener fileActionHandlerSlidingListener = null;
        View.OnClickListener fileActionHandlerButtonFocusListener = null;
        View.OnTouchListener fileActionHandlerTouchListener = null;
        View.OnClickListener fileActionHandlerSendFile = null;
        View.OnClickListener fileActionHandlerSaveClick = null;

        // The handler's fields are read as they are now; later changes to them are not seen until
        // bit 0x2 is set again.
        if ((dirtyFlags & 0x1000002L) != 0) {

            if (fileActionHandler != null) {
                fileActionHandlerClose = fileActionHandler.close;
                fileActionHandlerButtonFocusLostListener = fileActionHandler.buttonFocusLostListener;
                fileActionHandlerClick = fileActionHandler.click;
                fileActionHandlerEmojiClick = fileActionHandler.emojiClick;
                fileActionHandlerNextClick = fileActionHandler.nextClick;
                fileActionHandlerTouchListener = fileActionHandler.touchListener;
                fileActionHandlerDrawClick = fileActionHandler.drawClick;
                fileActionHandlerRotateClick = fileActionHandler.rotateClick;
                fileActionHandlerButtonFocusListener = fileActionHandler.buttonFocusListener;
                fileActionHandlerSaveClick = fileActionHandler.saveClick;
                fileActionHandlerSlidingListener = fileActionHandler.slidingListener;
                fileActionHandlerSendFile = fileActionHandler.sendFile;
            }
        }
        // This is the only place that gives each button its role. Button 2 gets close here but
        // takes its icon and enabled state from the model, from getActionIcon and hasFilename.
        if ((dirtyFlags & 0x1000002L) != 0) {

            this.imageActionButton1.setOnClickListener(fileActionHandlerDrawClick);
            this.imageActionButton2.setOnClickListener(fileActionHandlerClose);
            this.imageActionButton3.setOnClickListener(fileActionHandlerClick);
            this.imageActionButton4.setOnClickListener(fileActionHandlerEmojiClick);
            this.imageActionButton5.setOnClickListener(fileActionHandlerNextClick);
            this.imageActionButton6.setOnClickListener(fileActionHandlerSendFile);
            this.imageActionButton7.setOnClickListener(fileActionHandlerRotateClick);
            this.imageActionButton8.setOnClickListener(fileActionHandlerButtonFocusListener);
            this.imageActionButton9.setOnClickListener(fileActionHandlerSaveClick);
            this.imageActionButton10.setOnClickListener(fileActionHandlerButtonFocusLostListener);
            // The seek bar and the touch area get their listeners through Databinder, not through
            // direct setters.
            Databinder.setSeekBarChangeListener(this.verticalSeekBar, fileActionHandlerSlidingListener);
            Databinder.setTouchListener(this.touchArea, fileActionHandlerTouchListener);
        }
        if ((dirtyFlags & 0x1200001L) != 0) {

            // With a null model, this leaves button 2 disabled.
            this.imageActionButton2.setEnabled(boolPreviewModelHasFilename);
        }
        if ((dirtyFlags & 0x1000001L) != 0) {

            Databinder.setImageRes(this.imageActionButton2, previewModelActionIcon);
        }
        if ((dirtyFlags & 0x1002001L) != 0) {

            Databinder.setImageTintList(this.imageActionButton3, previewModelDrawingTint);
        }
        if ((dirtyFlags & 0x1004001L) != 0) {

            Databinder.setImageTintList(this.imageActionButton4, previewModelEmojiTint);
        }
        if ((dirtyFlags & 0x1000801L) != 0) {

            this.imageActionButton5.setVisibility(previewModelSendVisibility);
        }
        if ((dirtyFlags & 0x1001001L) != 0) {

            Databinder.setImageTintList(this.imageActionButton5, previewModelFilenameTint);
        }
        if ((dirtyFlags & 0x1010001L) != 0) {

            Databinder.setImageTintList(this.imageActionButton6, previewModelFilterTint);
        }
        if ((dirtyFlags & 0x1000201L) != 0) {

            this.imageActionButton7.setVisibility(previewModelMessageVisibility);
        }
        if ((dirtyFlags & 0x1000401L) != 0) {

            Databinder.setImageTintList(this.imageActionButton7, previewModelMessageTint);
        }
        if ((dirtyFlags & 0x1080001L) != 0) {

            this.imageActionButton8.setEnabled(boolPreviewModelControlsActive);
        }
        if ((dirtyFlags & 0x1100001L) != 0) {

            this.imageActionButton8.setVisibility(previewModelControlsVisibility);
        }
        if ((dirtyFlags & 0x1008001L) != 0) {

            Databinder.setImageTintList(this.imageActionButton9, previewModelTextTint);
        }
        if ((dirtyFlags & 0x1020001L) != 0) {

            // Button 10 is enabled only while isLoading returns true; with a null model it is
            // disabled.
            this.imageActionButton10.setEnabled(previewModelIsLoading);
        }
        if ((dirtyFlags & 0x1040001L) != 0) {

            this.imageActionButton10.setVisibility(previewModelLoadingVisibility);
        }
        if ((dirtyFlags & 0x1000081L) != 0) {

            Databinder.setColorPickerSettingsImage(this.colorPicker, previewModelBrushIcon);
        }
        if ((dirtyFlags & 0x1000101L) != 0) {

            Databinder.setUndoEnabled(this.colorPicker, actionUndoEnabled);
        }
        if ((dirtyFlags & 0x1000005L) != 0) {

            this.captionEditText.setHint(previewModelHint);
        }
        if ((dirtyFlags & 0x1000009L) != 0) {

            // TextViewBindingAdapter.setText skips text equal to the current content, so a caption
            // edit echoed back from the model neither moves the cursor nor loops through
            // captionInverseListener.
            TextViewBindingAdapter.setText(this.captionEditText, previewModelCurrentText);
        }
        if ((dirtyFlags & 0x1000011L) != 0) {

            this.captionEditText.setVisibility(previewModelTextVisibility);
        }
        if ((dirtyFlags & 0x1000021L) != 0) {

            Databinder.setErrorRes(this.captionEditText, previewModelNameErrorRes);
        }
        if ((dirtyFlags & 0x1000000L) != 0) {

            // Only a full refresh (bit 0x1000000) installs the watcher, which happens after
            // construction or invalidateAll; the listener object never changes, so one install is
            // enough.
            TextViewBindingAdapter.setTextWatcher(this.captionEditText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, captionInverseListener);
        }
        if ((dirtyFlags & 0x1000041L) != 0) {

            this.controlsGroup.setVisibility(previewModelEditVisibility);
        }
        if ((dirtyFlags & 0x1400001L) != 0) {

            // The seek bar's visibility follows getVisibility, reread on id 416, on id 0, on a
            // model swap or on a full refresh.
            this.verticalSeekBar.setVisibility(previewModelVisibility);
        }
    }
}
