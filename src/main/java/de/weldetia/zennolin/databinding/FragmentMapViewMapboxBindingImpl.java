/*
 * Implements the map layout binding with a small dirty mask. setModel, setActionHandler and model
 * field callbacks set bits and request a rebind. executeBindings clears the mask and updates only
 * the parts whose bits are set: the FAB click listener, FAB visibility and progress indicator
 * visibility. The map view is located by id and is not written by this binding. Only the model is
 * observed, in field slot 0; the action handler is read on rebind.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.mapbox.mapboxsdk.maps.MapView;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.chat.common.maps.view.model.MapboxMapUIModel;
import de.zennolin.messenger.chat.info.view_map_locations.view.model.LocationsViewUIModel;

public class FragmentMapViewMapboxBindingImpl extends FragmentMapViewMapboxBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Bits: 0x1 model, 0x2 action handler, 0x4 and 0x8 single model fields, 0x10 full rebind. The
     * value -1 keeps every bit set until invalidateAll in the constructor replaces it.
     */
    private long dirtyFlags = -1L;
    /**
     * The root container is kept here because the base class has no field for it.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    public FragmentMapViewMapboxBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 root, 1 FAB, 2 progress indicator, 3 map view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }

    private FragmentMapViewMapboxBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field slot, used by the model.
        super(bindingComponent, root, 1, (FloatingActionButton) bindings[1], (MapView) bindings[3], (CircularProgressIndicator) bindings[2]);
        this.fab.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressIndicator.setTag(null);
        setRootTag(root);
        // Starts with the full-rebind bit so the first pass writes every bound view.
        invalidateAll();
    }

    static {
        viewIdMap.put(R.id.mapView, 3);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((LocationsViewUIModel) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 marks the whole model (0x1). 427 sets 0x4, which is read only for FAB visibility,
     * and 615 sets 0x8, which is read only for progress visibility. Other ids return false and
     * request nothing.
     */
    private boolean onChangeModel(LocationsViewUIModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 427) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 615) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Unknown ids return false, and a value of the wrong type throws ClassCastException in the
        // cast.
        boolean variableSet = true;
        if (16 == variableId) {
            setActionHandler((LocationsViewUIModel.ActionHandler) variable);
        }
        else if (826 == variableId) {
            setModel((LocationsViewUIModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActionHandler(@Nullable LocationsViewUIModel.ActionHandler actionHandler) {
        // The handler is not observed; only a new handler sets 0x2 and reapplies the FAB click
        // listener.
        this.actionHandler = actionHandler;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setModel(@Nullable LocationsViewUIModel Model) {
        // Moves the slot 0 observer to the new model before storing it, so later field
        // notifications reach onChangeModel.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(826);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        LocationsViewUIModel.ActionHandler actionHandler = this.actionHandler;
        MapboxMapUIModel Model = this.model;
        // 0x12 is the handler bit 0x2 plus full rebind; a null handler sets a null click listener
        // on the FAB.
        long actionHandlerFlags = 0x12L & dirtyFlags;
        View.OnClickListener actionHandlerClickListener = actionHandlerFlags != 0L && actionHandler != null ? actionHandler.getClickListener() : null;
        // Preset to 0 because it is assigned only when its bit is set and the model is non-null; 0
        // is View.VISIBLE, so a null model shows the FAB.
        int modelFabVisibility = 0;
        int modelProgressVisibility;
        // each bit of dirtyFlags marks a changed variable or field; only affected values are read
        if ((0x1dL & dirtyFlags) != 0L) {
            // Example: a fieldId 615 callback leaves dirtyFlags at 0x8. Because 0x8 & 0x19 is
            // non-zero, progress visibility is read and written; because 0x8 & 0x15 is zero, the
            // FAB is left untouched.
            modelProgressVisibility = (dirtyFlags & 0x19L) != 0L && Model != null ? Model.getProgressVisibility() : 0;
            if ((dirtyFlags & 0x15L) != 0L && Model != null) {
                modelFabVisibility = Model.getFabVisibility();
            }
        } else {
            modelProgressVisibility = 0;
        }
        if (actionHandlerFlags != 0L) {
            this.fab.setOnClickListener(actionHandlerClickListener);
        }
        if ((dirtyFlags & 0x15L) != 0L) {
            this.fab.setVisibility(modelFabVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0L) {
            this.progressIndicator.setVisibility(modelProgressVisibility);
        }
    }
}
