/*
 * Shows a key-sync request's location message and title on a screen that also holds a map view.
 * setModel registers the model in observed slot 0, stores it and sets bit 0x1. Later notifications
 * from the model go through onFieldChange and onChangeModel, which set the same bit for fieldId 0.
 * executeBindings takes and clears the flags under the lock, then writes both text views when bit
 * 0x1 or 0x2 is set. The map view is held but never written by the bindings.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.zennolin.messenger.security.device.key_sync.request.view.model.KeySyncRequestUIModel;

public class FragmentKeySyncRequestedBindingImpl extends FragmentKeySyncRequestedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the map view is found by id, in slot 3. The two text views fill slots 1 and 2 from
     * binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(de.weldetia.zennolin.R.id.mapView, 3);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    public FragmentKeySyncRequestedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root layout plus the three views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentKeySyncRequestedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0, the model registration made in setModel.
        super(bindingComponent, root, 1
              , (com.mapbox.mapboxsdk.maps.MapView) bindings[3]
              , (android.widget.TextView) bindings[2]
              , (android.widget.TextView) bindings[1]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The binding tags on the text views are cleared once the array has been filled.
        this.textTitle.setTag(null);
        this.textSubtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full invalidate, kept apart from the model bit 0x1.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 826 is the binding id of the "model" variable
        if (826 == variableId) {
            setModel((KeySyncRequestUIModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable KeySyncRequestUIModel Model) {
        // Moves the change listener from the previous model to the new one in slot 0. This must
        // happen before the field is written so that notifications match the stored model.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(826);
        super.requestRebind();
    }

    private boolean onChangeModel(KeySyncRequestUIModel Model, int fieldId) {
        switch (fieldId) {
            // field id 0 means every property of the model changed
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                // Returning true lets the base class request a rebind for the bit just set.
                return true;
            }
        }
        // Any other fieldId leaves the flags unchanged and triggers no rebind.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registration; events from any other slot are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((KeySyncRequestUIModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The snapshot and clear happen together, so a notification arriving mid-pass sets
            // bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modelTitleResId = 0;
        KeySyncRequestUIModel model = this.model;
        java.lang.CharSequence modelLocationMessage = null;

        // Example: a model notification with fieldId 0 sets 0x1, and 0x1 & 0x3 = 1, so both values
        // are read again. If the model is null, the defaults null and 0 are written.
        if ((dirtyFlags & 0x3L) != 0) {
                if (model != null) {
                    modelLocationMessage = model.getLocationMessage();
                    modelTitleResId = model.getTitleResId();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The location message goes to textTitle and the title resource to textSubtitle.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTitle, modelLocationMessage);
            de.weldetia.zennolin.customs.databinding.Databinder.setTextRes(this.textSubtitle, modelTitleResId);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
