/*
 * Binds the running-call screen to a CallActivity.CallUIModel, showing the caller name, a subtitle
 * text and an avatar. It sets the end-call click listener from a static CallUIActions field.
 * setModel observes the model in slot 0. onModelChanged maps property ids to bits 0x4, 0x8 and
 * 0x10, and executeBindings calls only the getters whose masks are hit, then writes those views.
 * Bit 0x20, set by invalidateAll, is part of every mask and is the only bit that sets the
 * listener.
 */
package de.weldetia.zennolin.databinding;

import android.text.Spanned;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.voip.test.old.call_ui.CallActivity;
import de.weldetia.zennolin.voip.test.old.model.BaseUICall;

public class CallRunningBindingImpl extends CallRunningBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No views are found by id alone; all 5 slots come from binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final de.weldetia.zennolin.customs.views.UIModelImageView mboundView3;

    private long mDirtyFlags = -1L;
    public CallRunningBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: index 0 is the root layout, index 3 is the avatar view, and indices 4, 2 and 1
        // go to the base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CallRunningBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, slot 0, holds the model.
        super(bindingComponent, root, 1
            ,(androidx.appcompat.widget.AppCompatImageButton) bindings[4]
            ,(android.widget.TextView) bindings[2]
            ,(android.widget.TextView) bindings[1]
            );
        this.endCallButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (de.weldetia.zennolin.customs.views.UIModelImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.nameText.setTag(null);
        this.durationText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A single bit is enough, because 0x20 is part of every mask; for example, 0x31 & 0x20
            // is nonzero, so the avatar is read again.
            mDirtyFlags = 0x20L;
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
        if (336 == variableId) {
            setModel((de.weldetia.zennolin.voip.test.old.call_ui.CallActivity.CallUIModel) variable);
        }
        else if (15 == variableId) {
            setActions((de.weldetia.zennolin.voip.test.old.call_ui.CallActivity.CallUIActions) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable de.weldetia.zennolin.voip.test.old.call_ui.CallActivity.CallUIModel Model) {
        // Moves the observation in slot 0 from the old model to the new one before storing it, so
        // a replaced model stops triggering rebinds.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(336);
        super.requestRebind();
    }
    /**
     * Only stores the reference; it sets no dirty bit and requests no rebind, and executeBindings
     * does not read this field.
     */
    @Override
    public void setActions(@Nullable de.weldetia.zennolin.voip.test.old.call_ui.CallActivity.CallUIActions Actions) {
        this.actions = Actions;
    }


    /**
     * Field id 0 is treated like a model replacement and sets 0x1. Ids 473, 56 and 513 each set
     * one bit, and any other id returns false, so no rebind follows.
     */
    private boolean onModelChanged(de.weldetia.zennolin.voip.test.old.call_ui.CallActivity.CallUIModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 473) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 56) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 513) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onModelChanged((de.weldetia.zennolin.voip.test.old.call_ui.CallActivity.CallUIModel) object, fieldId);
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CallActivity.CallUIModel model = this.model;
        View.OnClickListener actionsHangUpListener = null;

        Spanned modelCurrentCallerSubtitle = null;
        java.lang.String modelCurrentCallerName = null;
        BaseUICall modelCurrentPrimaryCaller = null;

        // 0x3d covers every bit except 0x2, which nothing sets.
        if ((dirtyFlags & 0x3dL) != 0) {

            // 0x31 is 0x20|0x10|0x1. With a null model the caller stays null and the avatar is
            // given null.
            if ((dirtyFlags & 0x31L) != 0 && model != null) {
                // read model.currentPrimaryCaller
                modelCurrentPrimaryCaller = model.getCurrentPrimaryCaller();
            }
            if ((dirtyFlags & 0x25L) != 0 && model != null) {
                // read model.currentCallerSubtitle
                modelCurrentCallerSubtitle = model.getCurrentCallerSubtitle();
            }
            if ((dirtyFlags & 0x29L) != 0 && model != null) {
                // read model.currentCallerName
                modelCurrentCallerName = model.getCurrentCallerName();
            }
        }
        // The listener is a static field read on full refreshes only; later changes to that field
        // reach the button only after invalidateAll.
        if ((dirtyFlags & 0x20L) != 0) {
            actionsHangUpListener = CallActivity.CallUIActions.hangUpListener;
        }
        if ((dirtyFlags & 0x20L) != 0) {

            this.endCallButton.setOnClickListener(actionsHangUpListener);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.mboundView3.setImageModel(modelCurrentPrimaryCaller);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            TextViewBindingAdapter.setText(this.nameText, modelCurrentCallerName);
        }
        // Id 473 sets 0x4, and 0x25 & 0x4 is nonzero, so the subtitle value from
        // getCurrentCallerSubtitle is written into durationText.
        if ((dirtyFlags & 0x25L) != 0) {

            TextViewBindingAdapter.setText(this.durationText, modelCurrentCallerSubtitle);
        }
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 2 (0x4L): model.currentCallerSubtitle
        flag 3 (0x8L): model.currentCallerName
        flag 4 (0x10L): model.currentPrimaryCaller
        flag 5 (0x20L): null
    flag mapping end*/
}
