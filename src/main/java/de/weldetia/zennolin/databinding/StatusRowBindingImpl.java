/*
 * Keeps a status row's views in step with one observable StatusUIModel. setStatusModel registers
 * the model in observer slot 0 and sets dirty bit 0x1. Later property changes reach onChangeModel,
 * which turns each known field id into a dirty bit. executeBindings takes and clears the collected
 * bits under the lock, re-reads only the getters whose masks match, and writes those values to the
 * icon, badge and text views. invalidateAll sets bit 0x20, which every mask contains, so it forces
 * a full refresh; the constructor does this once after mapping the views.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class StatusRowBindingImpl extends StatusRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // enrolling an object to this binding need to be invalidated before it notifies.
    private long mDirtyFlags = 0xffffffffffffffffL;

    public StatusRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 4 views from the layout. Both tables are null, so there are no
        // included layouts and no views found only by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private StatusRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, index 0, which updateRegistration and onFieldChange
        // both use for the model.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (de.weldetia.zennolin.customs.views.SingleLineEmojiCompatTextView) bindings[1]
        );
        this.statusIcon.setTag(null);
        this.statusBadge.setTag(null);
        this.rootLayout.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with 0x20 and schedules the first pass, so every view
        // is filled once.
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
            // 0x20 is part of every mask checked in executeBindings (0x29, 0x25 and 0x23 among
            // them), so the next pass rewrites every view even when no model is set.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 515 is accepted, the same id setStatusModel announces; any other id changes
        // nothing and returns false.
        if (515 == variableId) {
            setStatusModel((de.weldetia.zennolin.adapter.StatusAdapter.StatusUIModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, by setStatusModel; a change from any other slot is
        // reported as not handled.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((de.weldetia.zennolin.adapter.StatusAdapter.StatusUIModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(de.weldetia.zennolin.adapter.StatusAdapter.StatusUIModel Model, int fieldId) {
        // Field id 0 sets 0x1, which is in every mask, so all properties are re-read.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Bit 0x2 is only in mask 0x23, so this id refreshes just the status text: with flags 0x2,
        // 0x2 & 0x23 = 0x2, but 0x2 & 0x29 = 0 and 0x2 & 0x25 = 0.
        if (fieldId == 795) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Bit 0x4 only matches mask 0x25, so this id redraws just the badge visibility.
        if (fieldId == 546) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Bit 0x8 only matches mask 0x29, which drives the icon visibility.
        if (fieldId == 136) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        if (fieldId == 142) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags in one locked step keeps any change flagged during this
        // pass in the fresh mask, so it triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when the model is null: visibility 0 is View.VISIBLE, and the text
        // becomes null.
        int statusModelIconVisibility = 0;
        java.lang.String statusModelStatusText = null;
        de.weldetia.zennolin.adapter.StatusAdapter.StatusUIModel statusModel = mStatusModel;
        int statusModelBadgeVisibility = 0;

        // Skips every getter call when no bit in 0x3f is set.
        if ((dirtyFlags & 0x3fL) != 0) {


            if (((dirtyFlags & 0x29L) != 0)) {

                    if (statusModel != null) {
                        // read model.iconVisibility
                        statusModelIconVisibility = statusModel.getIconVisibility();
                    }
            }
            if (((dirtyFlags & 0x31L) != 0)) {

                    if (statusModel != null) {
                        // read model.statusSubtext
                        statusModel.getStatusSubtext();
                    }
            }
            if (((dirtyFlags & 0x23L) != 0)) {

                    if (statusModel != null) {
                        // read model.statusText
                        statusModelStatusText = statusModel.getStatusText();
                    }
            }
            if (((dirtyFlags & 0x25L) != 0)) {

                    if (statusModel != null) {
                        // read model.badgeVisibility
                        statusModelBadgeVisibility = statusModel.getBadgeVisibility();
                    }
            }
        }
        // The view writes reuse the masks of the reads above, so a view is touched only when its
        // value was just re-read.
        if ((dirtyFlags & 0x29L) != 0) {

            this.statusIcon.setVisibility(statusModelIconVisibility);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            this.statusBadge.setVisibility(statusModelBadgeVisibility);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, statusModelStatusText);
        }
    }
    @Override
    public void setStatusModel(@Nullable de.weldetia.zennolin.adapter.StatusAdapter.StatusUIModel Model) {
        // Registering first moves the change listener from the previous model to this one, or
        // drops it for null, so later notifications come only from the current model.
        updateRegistration(0, Model);
        this.mStatusModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 515 changed. requestRebind then schedules
        // executeBindings with bit 0x1, which re-reads every property.
        notifyPropertyChanged(515);
        super.requestRebind();
    }
}
