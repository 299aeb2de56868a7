/*
 * Applies a DeviceUIModel to the device image layout through dirty bits. setDeviceModel and change
 * notifications from the observed model OR bits into mDirtyFlags under the lock, then request a
 * rebind. executeBindings copies and clears the bits, then reads only the properties whose masks
 * match. It sets the accent view's visibility and the device image's resource from those reads.
 * iconContainer is held for callers but is never updated here.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.preferences.account.devices.list.DeviceUIModel;

public class LayoutDeviceImageBindingImpl extends LayoutDeviceImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // The icon container is found by its id rather than by a binding tag, and stored at index
        // 3, where the constructor reads iconContainer.
        VIEWS_WITH_IDS.put(R.id.container_device_icon, 3);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public LayoutDeviceImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 4 covers the root at 0, the image at 1, the accent view at 2 and the
        // id-found container at 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }
    private LayoutDeviceImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (View) bindings[2]
            , (View) bindings[3]
            , (ImageView) bindings[1]
            );
        // iconContainer is left out of the tag clearing because it was located by id, not by a
        // binding tag.
        this.accentView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.deviceImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the invalidate-all bit, which both masks in executeBindings include.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (515 == variableId) {
                setDeviceModel((DeviceUIModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setDeviceModel(@Nullable DeviceUIModel DeviceModel) {
        // Moves observation in slot 0 to the new model, so only its change notifications mark this
        // binding dirty.
        updateRegistration(0, DeviceModel);
        this.deviceModel = DeviceModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDeviceModel((DeviceUIModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDeviceModel(DeviceUIModel DeviceModel, int fieldId) {
        // fieldId 0 sets 0x1, which both masks include, so the icon and the accent visibility are
        // both refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 373) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 561) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 738) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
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
        int deviceModelIconRes = 0;
        DeviceUIModel deviceModel = this.deviceModel;
        int deviceModelAccentVisibility = 0;

        // The outer check covers every flag bit. The inner masks then decide which properties are
        // actually read.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x15 = 0x10 (invalidate all) | 0x4 (accent visibility) | 0x1 (model).
            if ((dirtyFlags & 0x15L) != 0) {
                    if (deviceModel != null) {
                        // read deviceModel.accentVisibility
                        deviceModelAccentVisibility = deviceModel.getAccentVisibility();
                    }
            }
            if ((dirtyFlags & 0x13L) != 0) {
                    if (deviceModel != null) {
                        // read deviceModel.iconRes
                        deviceModelIconRes = deviceModel.getIconRes();
                    }
            }
        }
        if ((dirtyFlags & 0x15L) != 0) {
            this.accentView.setVisibility(deviceModelAccentVisibility);
        }
        // 0x13 = 0x10 | 0x2 | 0x1. With a null model, resource id 0 is passed to setImageRes.
        if ((dirtyFlags & 0x13L) != 0) {
            Databinder.setImageRes(this.deviceImage, deviceModelIconRes);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): deviceModel
        flag 1 (0x2L): deviceModel.iconRes
        flag 2 (0x4L): deviceModel.accentVisibility
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
