/*
 * Binds one active-device row: a DeviceUIModel drives a button's visibility, two text views and an
 * included device-image binding. setModel, or a change reported by the observed model, ORs a bit
 * into mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits and
 * updates only the views whose mask matches. Bit 0x1 stands for the whole model, 0x2 for the
 * included binding, 0x4, 0x8, 0x10 and 0x20 for single model fields, and 0x40 for invalidateAll.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import de.weldetia.zennolin.R;

public class RowActiveDeviceBindingImpl extends RowActiveDeviceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The rootLayout view maps to five slots; slot 4 receives the included layout_device_image
        // binding.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"layout_device_image"}, new int[]{4}, new int[]{R.layout.layout_device_image});
        sViewsWithIds = null;
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x40 alone.
     */
    private long mDirtyFlags = -1L;

    public RowActiveDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View rootLayout) {
        // mapBindings walks the inflated tree and fills a five-element array, with slot 4 holding
        // the included binding; the private constructor then casts each slot to its view type.
        this(bindingComponent, rootLayout, ViewDataBinding.mapBindings(bindingComponent, rootLayout, 5, sIncludes, sViewsWithIds));
    }
    private RowActiveDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View rootLayout, Object[] bindings) {
        // Two local fields are reserved: 0 for the model registered in setModel and 1 for the
        // included deviceImage binding, matching the two cases in onFieldChange.
        super(bindingComponent, rootLayout, 2
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (de.weldetia.zennolin.databinding.LayoutDeviceImageBinding) bindings[4]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            );
        this.button.setTag(null);
        this.rootLayout.setTag(null);
        setContainedBinding(this.deviceImage);
        this.nameText.setTag(null);
        this.detailsText.setTag(null);
        setRootTag(rootLayout);
        // Marks every view dirty, so the first executeBindings pass fills all of them, even while
        // the model is still null.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                // Any unprocessed bit, including 0x2 from the included binding, counts as pending;
                // with no bits left, the included binding is asked as well.
                if (mDirtyFlags != 0) {
                    return true;
                }
        }
        if (deviceImage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning rather than OR-ing drops earlier bits; 0x40 is part of every mask in
            // executeBindings, so all views are rewritten.
            mDirtyFlags = 0x40L;
        }
        deviceImage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (515 == variableId) {
            setModel((de.zennolin.messenger.preferences.account.devices.list.DeviceUIModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((de.zennolin.messenger.preferences.account.devices.list.DeviceUIModel) object, fieldId);
            case 1 :
                return onChangeDeviceImage((de.weldetia.zennolin.databinding.LayoutDeviceImageBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(de.zennolin.messenger.preferences.account.devices.list.DeviceUIModel Model, int fieldId) {
        // Each known fieldId sets its own bit. fieldId 0 uses 0x1, the same bit setModel sets, so
        // it refreshes everything that depends on the model. An unmatched fieldId returns false
        // and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 213) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 424) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 426) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 175) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDeviceImage(de.weldetia.zennolin.databinding.LayoutDeviceImageBinding DeviceImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        deviceImage.setLifecycleOwner(lifecycleOwner);
    }


    @Override
    public void setModel(@Nullable de.zennolin.messenger.preferences.account.devices.list.DeviceUIModel model) {
        // The observation moves to the new model before it is stored, so later changes of the old
        // model no longer reach onChangeModel; a null model only drops the registration.
        updateRegistration(0, model);
        this.model = model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are read and cleared in one locked step, so a change that arrives while views
            // are being updated sets a fresh bit for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        // variable declarations
        de.zennolin.messenger.preferences.account.devices.list.DeviceUIModel model = this.model;
        int modelRemoveButtonVisibility = 0;
        java.lang.String modelDetailText;
        java.lang.CharSequence modelDetailText1;

        // 0x7d covers every bit except 0x2, so a change reported only by the included binding
        // skips all model reads.
        if ((dirtyFlags & 0x7dL) != 0) {
            if ((dirtyFlags & 0x61L) != 0 && model != null) {
                modelRemoveButtonVisibility = model.getRemoveButtonVisibility();
            }
            // Worked example: a change to field 213 sets 0x4. Since 0x4 & 0x45 is non-zero,
            // getDetailText runs and detailsText rebinds. 0x4 misses both 0x61 and 0x59, so the
            // button and nameText are left alone.
            modelDetailText = (dirtyFlags & 0x45L) != 0 && model != null ? model.getDetailText() : null;
            // 0x59 joins 0x8 and 0x10 with 0x1 and 0x40, so a change to field 424 or 426
            // recomputes the activity text from both dates.
            if ((dirtyFlags & 0x59L) != 0) {
                java.util.Date modelLastActivityDate;
                java.util.Date modelLastLoginDate;
                if (model != null) {
                    modelLastActivityDate = model.getLastActivityDate();
                    modelLastLoginDate = model.getLastLoginDate();
                }
                else {
                    modelLastLoginDate = null;
                    modelLastActivityDate = null;
                }
                if (model != null) {
                    // The activity text for nameText is built from both dates and needs a Context,
                    // taken from the rootLayout view.
                    modelDetailText1 = model.getActivityText(getRoot().getContext(), modelLastActivityDate, modelLastLoginDate);
                }
                else {
                    modelDetailText1 = null;
                }
            }
            else {
                modelDetailText1 = null;
            }
        }
        else {
            modelDetailText = null;
            modelDetailText1 = null;
        }

        if ((dirtyFlags & 0x61L) != 0) {
            this.button.setVisibility(modelRemoveButtonVisibility);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            this.deviceImage.setDeviceModel(model);
        }
        if ((dirtyFlags & 0x59L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, modelDetailText1);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailsText, modelDetailText);
        }
        // Runs the included layout's pending bindings on every pass, after setDeviceModel, so the
        // image reflects the model just passed in.
        ViewDataBinding.executeBindingsOn(this.deviceImage);
    }
}
