/*
 * Binds the ringing-call screen to a CallActivity.CallUIModel. Caller name, subtitle, avatar and
 * the visibility of the action buttons come from the model, and the click listeners come from
 * static fields of CallActivity.CallUIActions. setModel observes the model in slot 0, and
 * onModelChanged turns each known property id into one dirty bit. executeBindings takes a snapshot
 * of the bits, calls only the getters whose masks are hit, and writes the matching views. Bit
 * 0x100 is set by invalidateAll and is part of every mask, so a full invalidation refreshes
 * everything and is the only path that sets the listeners.
 */
package de.weldetia.zennolin.databinding;

import android.text.Spanned;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.voip.test.old.call_ui.CallActivity;
import de.weldetia.zennolin.voip.test.old.model.BaseUICall;

public class CallRingingBindingImpl extends CallRingingBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The layout has no views found by id alone; all 10 slots come from binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final de.weldetia.zennolin.customs.views.UIModelImageView mboundView3;

    private long mDirtyFlags = -1L;
    public CallRingingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: index 0 is the root layout, index 3 is the avatar view, and the other 8 are
        // passed to the base constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CallRingingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A single observed local field, slot 0, holds the model.
        super(bindingComponent, root, 1
            ,(androidx.appcompat.widget.AppCompatImageButton) bindings[6]
            ,(androidx.appcompat.widget.AppCompatImageButton) bindings[4]
            ,(android.widget.Button) bindings[8]
            ,(android.widget.Button) bindings[9]
            ,(android.widget.TextView) bindings[7]
            ,(android.widget.TextView) bindings[5]
            ,(android.widget.TextView) bindings[2]
            ,(android.widget.TextView) bindings[1]
            );
        this.primaryActionButton.setTag(null);
        this.secondaryActionButton.setTag(null);
        this.acceptButton.setTag(null);
        this.declineButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (de.weldetia.zennolin.customs.views.UIModelImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.statusText.setTag(null);
        this.durationText.setTag(null);
        this.nameText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting only 0x100 is enough to refresh everything, because every mask includes it;
            // for example, 0x141 & 0x100 is nonzero, so primary visibility is read again.
            mDirtyFlags = 0x100L;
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
        // Two variable ids are accepted, 336 for the model and 15 for the actions; any other id
        // returns false.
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
        // Moves the observation in slot 0 from the previous model to the new one, so property
        // changes of a replaced model no longer reach onModelChanged.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(336);
        super.requestRebind();
    }
    /**
     * Stores the reference only; it sets no dirty bit and requests no rebind, and executeBindings
     * reads listeners from static CallUIActions fields rather than from this field.
     */
    @Override
    public void setActions(@Nullable de.weldetia.zennolin.voip.test.old.call_ui.CallActivity.CallUIActions Actions) {
        this.actions = Actions;
    }


    /**
     * Field id 0 marks the whole model dirty, as setModel does. Each other recognised id sets one
     * bit. For example, id 473 sets 0x4, which only the 0x105 masks test, so only subtitleText is
     * rewritten. Unknown ids return false and cause no rebind.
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
        else if (fieldId == 367) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 244) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 121) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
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
        BaseUICall modelCurrentPrimaryCaller = null;
        int modelRingingACallVisibility = 0;
        int modelPrimaryActionVisibility = 0;
        Spanned modelCurrentCallerSubtitle = null;
        java.lang.String modelCurrentCallerName = null;
        int modelSecondaryActionVisibility = 0;
        View.OnClickListener actionsHangUpListener = null;
        View.OnClickListener actionsAcceptListener = null;

        // 0x1fd covers every bit except 0x2, which nothing sets.
        if ((dirtyFlags & 0x1fdL) != 0) {

            // Each read is guarded by model != null. With a null model the defaults remain: null
            // texts and caller, and visibility 0, which is View.VISIBLE, so every bound view is
            // shown.
            if ((dirtyFlags & 0x111L) != 0 && model != null) {
                // read model.currentPrimaryCaller
                modelCurrentPrimaryCaller = model.getCurrentPrimaryCaller();
            }
            // 0x181 is 0x100|0x80|0x1, so ringing visibility is read on a full refresh, on field
            // id 121, or when the model is replaced.
            if ((dirtyFlags & 0x181L) != 0 && model != null) {
                // read model.ringingACallVisibility
                modelRingingACallVisibility = model.getRingingACallVisibility();
            }
            if ((dirtyFlags & 0x105L) != 0 && model != null) {
                // read model.currentCallerSubtitle
                modelCurrentCallerSubtitle = model.getCurrentCallerSubtitle();
            }
            if ((dirtyFlags & 0x109L) != 0 && model != null) {
                // read model.currentCallerName
                modelCurrentCallerName = model.getCurrentCallerName();
            }
            if ((dirtyFlags & 0x121L) != 0 && model != null) {
                // read model.secondaryActionVisibility
                modelSecondaryActionVisibility = model.getSecondaryActionVisibility();
            }
            if ((dirtyFlags & 0x141L) != 0 && model != null) {
                // read model.primaryActionVisibility
                modelPrimaryActionVisibility = model.getPrimaryActionVisibility();
            }
        }
        // Listeners are read from static fields and not from the actions variable, so they are
        // assigned only on a full refresh.
        if ((dirtyFlags & 0x100L) != 0) {
            actionsHangUpListener = CallActivity.CallUIActions.hangUpListener;
            actionsAcceptListener = CallActivity.CallUIActions.acceptListener;
        }
        // A single visibility value controls three views: the primary button, the status text and
        // the duration text.
        if ((dirtyFlags & 0x141L) != 0) {

            this.primaryActionButton.setVisibility(modelPrimaryActionVisibility);
            this.statusText.setVisibility(modelPrimaryActionVisibility);
            this.durationText.setVisibility(modelPrimaryActionVisibility);
        }
        if ((dirtyFlags & 0x100L) != 0) {

            // The secondary and decline buttons share the hang-up listener.
            this.secondaryActionButton.setOnClickListener(actionsHangUpListener);
            this.acceptButton.setOnClickListener(actionsAcceptListener);
            this.declineButton.setOnClickListener(actionsHangUpListener);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            this.secondaryActionButton.setVisibility(modelSecondaryActionVisibility);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            this.acceptButton.setVisibility(modelRingingACallVisibility);
            this.declineButton.setVisibility(modelRingingACallVisibility);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            // The avatar view receives the current primary caller; it is null when the model is
            // null.
            this.mboundView3.setImageModel(modelCurrentPrimaryCaller);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            TextViewBindingAdapter.setText(this.nameText, modelCurrentCallerName);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleText, modelCurrentCallerSubtitle);
        }
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 2 (0x4L): model.currentCallerSubtitle
        flag 3 (0x8L): model.currentCallerName
        flag 4 (0x10L): model.currentPrimaryCaller
        flag 5 (0x20L): model.secondaryActionVisibility
        flag 6 (0x40L): model.primaryActionVisibility
        flag 7 (0x80L): model.ringingACallVisibility
        flag 8 (0x100L): null
    flag mapping end*/
}
