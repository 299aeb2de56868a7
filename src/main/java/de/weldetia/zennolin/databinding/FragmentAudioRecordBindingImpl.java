/*
 * Keeps the views of an audio recording screen in step with a RecordUIModel and an ActionHandler.
 * setModel and setActionHandler, and change events from the observed model, set bits in
 * mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits under the
 * lock. It reads only the model values whose bits are set and writes them into the text fields,
 * seek bar, images and record button. Text typed into inputField goes back through textListener
 * into the model, so the model and the input field update each other.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentAudioRecordBindingImpl extends FragmentAudioRecordBinding  {

    /**
     * Both are null: this layout has no included layouts and no views looked up by id alone, so
     * mapBindings fills every slot from the tagged views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * The root ConstraintLayout from bindings[0]; the base class has no field for it, so it is
     * kept here.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // Writes the text typed into inputField back into the mModel
    private androidx.databinding.InverseBindingListener textListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the current text of inputField; if no mModel is set, the typed text is dropped
            // and not stored anywhere.
            java.lang.String modelInputTextGet = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputField);
            de.weldetia.zennolin.fragments.media.RecordUIModel mModel = FragmentAudioRecordBindingImpl.this.mModel;
            boolean modelJavaLangObjectNull;
            modelJavaLangObjectNull = (mModel) != (null);
            if (modelJavaLangObjectNull) {
                mModel.setInputText(((java.lang.String) (modelInputTextGet)));
            }
        }
    };


    /**
     * Nine slots: index 0 is the root and 1 to 8 are the eight views passed to the base
     * constructor.
     */
    public FragmentAudioRecordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentAudioRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 means only the mModel, watched in slot 0, is observed; the
        // action handler is not.
        super(bindingComponent, root, 1
            , (de.weldetia.zennolin.customs.CustomAppCompatEditText) bindings[7]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.SeekBar) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tag by which mapBindings found each view, so the tag is free again once the
        // binding holds the view.
        this.inputField.setTag(null);
        this.recordButton.setTag(null);
        this.leftImage.setTag(null);
        this.centerImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rightImage.setTag(null);
        this.progressSlider.setTag(null);
        this.elapsedTimeText.setTag(null);
        this.remainingTimeText.setTag(null);
        // Links the root view to this binding, so the binding can be looked up from that view
        // later.
        setRootTag(root);
        // Sets the full bit, so the first executeBindings applies every value and attaches the
        // text watcher.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // mDirtyFlags is only read or written while holding this lock, so a bit set by a setter or
        // model event is never lost.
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
            // 0x1000 is in every mask tested in executeBindings, so all bindings run. The text
            // watcher binding tests 0x1000 alone, so it runs only on such a full pass.
            mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId
, @Nullable Object variable) {
        boolean variableSet = true;
        // 336 selects the mModel and 224 the action handler; any other id leaves both untouched and
        // returns false.
        if (336 == variableId) {
            setModel((de.weldetia.zennolin.fragments.media.RecordUIModel) variable);
        }
        else if (224 == variableId) {
            setActionHandler((de.weldetia.zennolin.fragments.media.AudioRecordFragment.ActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActionHandler(@Nullable de.weldetia.zennolin.fragments.media.AudioRecordFragment.ActionHandler ActionHandler) {
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            // Bit 0x2 is tested only by the listener bindings (mask 0x1002), so a new handler
            // rebinds the three listeners and leaves the model values as they are.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(224);
        super.requestRebind();
    }
    @Override
    public void setModel(@Nullable de.weldetia.zennolin.fragments.media.RecordUIModel mModel) {
        // Registering the mModel in slot 0 sends its property changes to onFieldChange.
        updateRegistration(0, mModel);
        this.mModel = mModel;
        synchronized(this) {
            // Bit 0x1 is part of every model mask, so a new model, or null, makes every model
            // value be read and applied again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(336);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the model, is registered. A true result lets the base class schedule a
        // rebind; false for any other slot means no rebind.
        switch (localFieldId) {
            case 0 :
                return onModelChanged((de.weldetia.zennolin.fragments.media.RecordUIModel) object, fieldId);
        }
        return false;
    }
    // Marks the bindings that depend on the changed mModel property as dirty
    private boolean onModelChanged(de.weldetia.zennolin.fragments.media.RecordUIModel mModel, int fieldId) {
        // Field id 0 means all properties changed; bit 0x1 is in every mModel mask, so every mModel
        // value is read again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 286) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 450) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 415) {
            synchronized(this) {
                    mDirtyFlags |= 0x50L;
            }
            return true;
        }
        else if (fieldId == 413) {
            synchronized(this) {
                    mDirtyFlags |= 0xa0L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 315) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 135) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 324) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 125) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 127) {
            synchronized(this) {
                    mDirtyFlags |= 0xc00L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared in one locked step. A change that arrives while the
        // views are updated sets new bits and is applied on the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The defaults remain when the model is null, so the views then get null text, progress
        // and max 0, alpha 0 and disabled controls.
        java.lang.String modelTotalTimeText = null;
        int modelProgress = 0;
        java.lang.String modelInputText = null;
        float modelRecordButtonAlpha = 0f;
        int modelMaxProgress = 0;
        boolean modelRecordButtonEnabled = false;
        int modelLeftImageResource = 0;
        boolean modelIsLandscape = false;
        float progressSliderTopMargin = 0f;
        float rightImageTopMargin = 0f;
        float centerImageSize = 0f;
        boolean modelSeekBarEnabled = false;
        java.lang.String modelElapsedTimeText = null;
        de.weldetia.zennolin.fragments.media.RecordUIModel mModel = this.mModel;
        de.weldetia.zennolin.fragments.media.AudioRecordFragment.ActionHandler mActionHandler = this.mActionHandler;
        android.widget.SeekBar.OnSeekBarChangeListener seekBarChangeListener = null;
        android.view.View.OnClickListener recordButtonClickListener = null;
        android.view.View.OnClickListener rightImageClickListener = null;

        // 0x1ffd covers all mModel bits and the full bit but not 0x2, so a handler change alone
        // skips every mModel read.
        if ((dirtyFlags & 0x1ffdL) != 0) {
            // Each getter runs only when its own bit, the model bit 0x1 or the full bit is set.
            // For example 0x1081 is 0x1000 | 0x80 | 0x1.
            if ((dirtyFlags & 0x1081L) != 0 && mModel != null) {
                modelTotalTimeText = mModel.getTotalTimeText();
            }
            if ((dirtyFlags & 0x1011L) != 0 && mModel != null) {
                modelProgress = mModel.getProgress();
            }
            if ((dirtyFlags & 0x1201L) != 0 && mModel != null) {
                modelInputText = mModel.getInputText();
            }
            if ((dirtyFlags & 0x1401L) != 0 && mModel != null) {
                modelRecordButtonAlpha = mModel.getRecordButtonAlpha();
            }
            if ((dirtyFlags & 0x1021L) != 0 && mModel != null) {
                modelMaxProgress = mModel.getMaxProgress();
            }
            if ((dirtyFlags & 0x1801L) != 0 && mModel != null) {
                modelRecordButtonEnabled = mModel.isRecordButtonEnabled();
            }
            if ((dirtyFlags & 0x1101L) != 0 && mModel != null) {
                modelLeftImageResource = mModel.getLeftImageResource();
            }
            // Unlike the other reads, this block does not skip on a null model, because the
            // margins must still be set.
            if ((dirtyFlags & 0x1005L) != 0) {
                // With no mModel, landscape counts as false, so the portrait dimensions are
                // applied.
                modelIsLandscape = ((mModel != null) ? (mModel.isLandscape()) : (false));
                if((dirtyFlags & 0x1005L) != 0) {
                    if(modelIsLandscape) {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x20000L;
                    }
                }

                // In landscape the margins and the center image collapse to the empty padding
                progressSliderTopMargin = ((modelIsLandscape) ? ((progressSlider.getResources().getDimension(de.weldetia.zennolin.R.dimen.empty_padding))) : (progressSlider.getResources().getDimension(de.weldetia.zennolin.R.dimen.seekbar_top_margin_landscape)));
                rightImageTopMargin = ((modelIsLandscape) ? ((rightImage.getResources().getDimension(de.weldetia.zennolin.R.dimen.empty_padding))) : (rightImage.getResources().getDimension(de.weldetia.zennolin.R.dimen.large_padding)));
                centerImageSize = ((modelIsLandscape) ? ((centerImage.getResources().getDimension(de.weldetia.zennolin.R.dimen.empty_padding))) : (centerImage.getResources().getDimension(de.weldetia.zennolin.R.dimen.preview_size)));
            }
            if ((dirtyFlags & 0x1009L) != 0 && mModel != null) {
                modelSeekBarEnabled = mModel.isSeekBarEnabled();
            }
            if ((dirtyFlags & 0x1041L) != 0 && mModel != null) {
                modelElapsedTimeText = mModel.getElapsedTimeText();
            }
        }
        // With a null handler all three listeners stay null, and the views below are then given
        // null listeners.
        if ((dirtyFlags & 0x1002L) != 0) {
            if (mActionHandler != null) {
                recordButtonClickListener = mActionHandler.getRecordButtonClickListener();
                rightImageClickListener = mActionHandler.getRightImageClickListener();
                seekBarChangeListener = mActionHandler.getSeekBarChangeListener();
            }
        }
        // This setter skips the update when the text already matches, so text that textListener
        // has just written to the model is not pushed back onto the field.
        if ((dirtyFlags & 0x1201L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputField, modelInputText);
        }
        if ((dirtyFlags & 0x1000L) != 0) {
            // Runs only on a full pass, because textListener is a fixed field and needs to be
            // attached only once.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputField, null, null, null, textListener);
        }
        if ((dirtyFlags & 0x1002L) != 0) {
            this.recordButton.setOnClickListener(recordButtonClickListener);
            this.rightImage.setOnClickListener(rightImageClickListener);
            de.weldetia.zennolin.customs.databinding.Databinder.setSeekBarChangeListener(this.progressSlider, seekBarChangeListener);
        }
        // setAlpha on a View exists only from API 11, so older builds skip the alpha binding.
        if ((dirtyFlags & 0x1401L) != 0 && getBuildSdkInt() >= 11) {
            this.recordButton.setAlpha(modelRecordButtonAlpha);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            this.recordButton.setEnabled(modelRecordButtonEnabled);
        }
        if ((dirtyFlags & 0x1101L) != 0) {
            de.weldetia.zennolin.customs.databinding.Databinder.setImageResource(this.leftImage, modelLeftImageResource);
        }
        // centerImage gets the same value as both its top and bottom margin. In landscape that
        // value and the other two margins are all empty_padding.
        if ((dirtyFlags & 0x1005L) != 0) {
            de.weldetia.zennolin.customs.databinding.Databinder.setBottomMargin(this.centerImage, centerImageSize);
            de.weldetia.zennolin.customs.databinding.Databinder.setTopMargin(this.centerImage, centerImageSize);
            de.weldetia.zennolin.customs.databinding.Databinder.setTopMargin(this.rightImage, rightImageTopMargin);
            de.weldetia.zennolin.customs.databinding.Databinder.setTopMargin(this.progressSlider, progressSliderTopMargin);
        }
        if ((dirtyFlags & 0x1009L) != 0) {
            this.progressSlider.setEnabled(modelSeekBarEnabled);
        }
        if ((dirtyFlags & 0x1011L) != 0) {
            // The adapter calls setProgress only when the value differs from the seek bar's
            // current progress.
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.progressSlider, modelProgress);
        }
        if ((dirtyFlags & 0x1021L) != 0) {
            this.progressSlider.setMax(modelMaxProgress);
        }
        if ((dirtyFlags & 0x1041L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.elapsedTimeText, modelElapsedTimeText);
        }
        if ((dirtyFlags & 0x1081L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.remainingTimeText, modelTotalTimeText);
        }
    }
    // Bit set of the bindings that still have to be executed
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
