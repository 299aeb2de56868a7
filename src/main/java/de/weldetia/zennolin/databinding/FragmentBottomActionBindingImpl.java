/*
 * Binds a BottomActionUIModel to a primary and a secondary button, setting their labels, click
 * listeners and the secondary button's enabled state. setModel registers the model in slot 0 and
 * marks it dirty. Property events from the model come through onFieldChange to onModelChanged,
 * which sets one bit per property. executeBindings copies and clears those bits under the lock. It
 * then reads from the model only the values that are dirty and applies them to the buttons. Bit
 * 0x40 marks a full pass.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentBottomActionBindingImpl extends FragmentBottomActionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;


    public FragmentBottomActionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, the secondary button at 1 and the primary button at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentBottomActionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The primary button is taken from bindings[2] and the secondary button from bindings[1],
        // matching the base constructor's order.
        super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            );
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the root view to this binding, and invalidateAll then makes the first pass apply
        // every value.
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
            // 0x40 is in every mask tested in executeBindings, so every button property is set
            // again.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId
, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 336 stores a value; for any other id nothing changes and false is returned.
        if (336 == variableId) {
            setModel((de.weldetia.zennolin.cloud.ui.fragments.BottomActionFragment.BottomActionUIModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable de.weldetia.zennolin.cloud.ui.fragments.BottomActionFragment.BottomActionUIModel Model) {
        // Registering in slot 0 sends later property events of this model to onFieldChange.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            // Bit 0x1 is in every model mask, so a new model, or null, refreshes all five button
            // properties.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(336);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onModelChanged((de.weldetia.zennolin.cloud.ui.fragments.BottomActionFragment.BottomActionUIModel) object, fieldId);
        }
        return false;
    }
    // Marks the bindings that depend on the changed model property as dirty
    private boolean onModelChanged(de.weldetia.zennolin.cloud.ui.fragments.BottomActionFragment.BottomActionUIModel model, int fieldId) {
        // Field id 0 stands for a change of all properties, and 0x1 covers them all.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 387) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 392) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 388) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 347) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 346) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy and the reset happen in one locked step, so a change that arrives during
            // the update is applied on the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modelSecondaryLabel = 0;
        int modelPrimaryLabel = 0;
        android.view.View.OnClickListener modelPrimaryClickListener = null;
        android.view.View.OnClickListener modelSecondaryClickListener = null;
        de.weldetia.zennolin.cloud.ui.fragments.BottomActionFragment.BottomActionUIModel model = this.model;
        boolean modelSecondaryEnabled = false;

        // 0x7f covers every model bit and the full bit, so any dirty bit leads into the reads
        // below.
        if ((dirtyFlags & 0x7fL) != 0) {
            // Each value is read only when its own bit, 0x1 or 0x40 is set. With a null model the
            // labels stay 0, the listeners null and the secondary button disabled.
            if ((dirtyFlags & 0x45L) != 0 && model != null) {
                modelSecondaryLabel = model.getSecondaryLabel();
            }
            if ((dirtyFlags & 0x49L) != 0 && model != null) {
                modelSecondaryClickListener = model.getSecondaryClickListener();
            }
            if ((dirtyFlags & 0x51L) != 0 && model != null) {
                modelPrimaryLabel = model.getPrimaryLabel();
            }
            if ((dirtyFlags & 0x61L) != 0 && model != null) {
                modelPrimaryClickListener = model.getPrimaryClickListener();
            }
            if ((dirtyFlags & 0x43L) != 0 && model != null) {
                modelSecondaryEnabled = model.isSecondaryEnabled();
            }
        }
        if ((dirtyFlags & 0x51L) != 0) {
            // The label is an int, so setText receives it as a string resource id.
            this.primaryButton.setText(modelPrimaryLabel);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            this.primaryButton.setOnClickListener(modelPrimaryClickListener);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            this.secondaryButton.setEnabled(modelSecondaryEnabled);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            this.secondaryButton.setText(modelSecondaryLabel);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            this.secondaryButton.setOnClickListener(modelSecondaryClickListener);
        }
    }
    // Bit set of the bindings that still have to be executed
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
