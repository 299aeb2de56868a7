/*
 * Copies an EventLiteUIModel into the row's icon and two text views. Writers only mark work in the
 * mDirtyFlags bit set under the object lock and then ask for a rebind. setEventLiteModel and
 * whole-object change notifications set bit 0x1, and invalidateAll sets bit 0x2. executeBindings
 * takes and clears the bits in one locked step. If either bit is set, it reads all four model
 * properties and writes them out, leaving null and 0 defaults when there is no model.
 */
package de.weldetia.zennolin.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.calendar.model.EventLiteUIModel;

public class RowEventLiteBindingImpl extends RowEventLiteBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces it with 0x2, so
     * a fresh binding reports pending work until its first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public RowEventLiteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the 4 tagged views of the layout into an array indexed by binding
        // tag, which the private constructor then casts into the typed fields.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RowEventLiteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, index 0, is reserved for the model registration. bindings[3]
        // becomes titleText and bindings[2] becomes subtitleText.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
        );
        // Clears the tags that mapBindings used to locate the views. setRootTag then links this
        // binding to its root view.
        this.icon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Forces a first full bind even before a model is set, so the views are cleared to their
        // null defaults.
        invalidateAll();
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
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the model registered in setEventLiteModel. No other slot exists, so
                // any other id returns false.
                return onChangeEventLiteModel((EventLiteUIModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeEventLiteModel(EventLiteUIModel EventLiteModel, int fieldId) {
        // 0 stands for a change of all properties
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Notifications for a single property are not acted on, and false schedules no rebind. The
        // row therefore refreshes only after a whole-object change or a new model.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 177 is the variable id of the model. Any other id returns false, which tells the caller
        // this layout has no such variable.
        if (177 == variableId) {
            setEventLiteModel((EventLiteUIModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setEventLiteModel(@Nullable EventLiteUIModel EventLiteModel) {
        // Moves the change listener in slot 0 from the previous model to the new one before
        // storing it, so later whole-object notifications reach onFieldChange.
        updateRegistration(0, EventLiteModel);
        this.mEventLiteModel = EventLiteModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces the variable change to observers of this binding, then schedules
        // executeBindings instead of updating the views immediately.
        notifyPropertyChanged(177);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and zeroing under the same lock keeps any flag set during the pass for the
            // next rebind instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Drawable eventLiteModelParticipantIcon = null;
        String eventLiteModelTimeText = null;
        String eventLiteModelTitle = null;
        int eventLiteModelEventColor = 0;
        EventLiteUIModel eventLiteModel = mEventLiteModel;

        // Mask 0x3 covers both the model bit and the invalidateAll bit. With a null model, every
        // local keeps its null or 0 default.
        if ((dirtyFlags & 0x3L) != 0) {

            if (eventLiteModel != null) {
                // read eventLiteModel.eventColor
                eventLiteModelEventColor = eventLiteModel.getEventColor();
                // read eventLiteModel.title
                eventLiteModelTitle = eventLiteModel.getTitle();
                // read eventLiteModel.participantIcon
                eventLiteModelParticipantIcon = eventLiteModel.getParticipantIcon();
                // read eventLiteModel.timeText
                eventLiteModelTimeText = eventLiteModel.getTimeText();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.icon, eventLiteModelParticipantIcon);
            TextViewBindingAdapter.setText(this.titleText, eventLiteModelTimeText);
            TextViewBindingAdapter.setText(this.subtitleText, eventLiteModelTitle);
            // setImageTintList exists only from API 21, so on older builds the event color is not
            // applied. The color int is wrapped in a single-color ColorStateList.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.icon.setImageTintList(Converters.convertColorToColorStateList(eventLiteModelEventColor));
            }
        }
    }
}
