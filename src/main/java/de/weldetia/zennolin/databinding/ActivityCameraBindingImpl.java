/*
 * Ties the camera screen's views to a CameraActivity.CameraActivityModel so that the second and
 * third buttons follow the model's state. A model passed in through setCameraModel or setVariable
 * is observed in slot 0. Its property changes arrive in onFieldChange, which sets bits in
 * mDirtyFlags. executeBindings takes and clears those bits under the lock, then rewrites only the
 * view properties whose masks they hit. invalidateAll sets the one bit that every mask contains,
 * which forces a full refresh.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.CameraActivity;
import de.weldetia.zennolin.customs.databinding.Databinder;

public class ActivityCameraBindingImpl extends ActivityCameraBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids get slots 3 to 5. Slot 0 is the root, and slots 1 and 2 are left for views that
        // mapBindings finds without an id here, which makes up the six slots the constructor
        // requests.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.camera, 3);
        sViewsWithIds.put(R.id.button_capture, 4);
        sViewsWithIds.put(R.id.tv_usage, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ActivityCameraBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six is the length of the bindings array. The slot numbers in sViewsWithIds and the casts
        // in the next constructor must stay within it and agree with each other.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6,
                sIncludes, sViewsWithIds));
    }
    private ActivityCameraBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable local field, which setCameraModel fills with the model.
        super(bindingComponent, root, 1
                , (AppCompatImageButton) bindings[4]
                , (com.otaliastudios.cameraview.CameraView) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[2]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[1]
                , (android.widget.TextView) bindings[5]
                );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        setRootTag(root);
        // Runs after every view field is assigned, so the first rebind sees them all. It replaces
        // the all-ones starting flag value with 0x80.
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
            // Assigns rather than ORs. 0x80 is part of every mask in executeBindings, so this
            // single bit refreshes every bound property.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((de.weldetia.zennolin.activities.CameraActivity.CameraActivityModel) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a model property id into a dirty bit. Ids 215 and 216 set 0x2, found only in the icon
     * mask 0x83. Ids 218 and 217 set 0x4, used by the flash visibility mask 0x85. Ids 490 and 229
     * set 0x8, used by the secondary visibility mask 0x89. Example: 218 sets 0x4; 0x4 & 0x85 is
     * nonzero, while 0x4 & 0x83 and 0x4 & 0x89 are zero, so only the third button's visibility is
     * rewritten. Unknown ids return false.
     */
    private boolean onChangeModel(de.weldetia.zennolin.activities.CameraActivity.CameraActivityModel model, int fieldId) {
        // 0 stands for a change of the whole model
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 215) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 216) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }else if (fieldId == 218) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 217) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }else if (fieldId == 490) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 229) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 336 is the model's variable id. Any other id returns false, telling the caller the
        // variable does not belong here.
        if (336 == variableId) {
            setCameraModel((CameraActivity.CameraActivityModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCameraModel(@Nullable de.weldetia.zennolin.activities.CameraActivity.CameraActivityModel CameraModel) {
        // Registering in slot 0 moves observation to the new model. Bit 0x1 then marks every
        // model-driven property dirty, because each mask contains it.
        updateRegistration(0, CameraModel);
        this.cameraModel = CameraModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(336);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means changes that arrive while the views update
            // set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand when the model is null: 0 equals View.VISIBLE, so both buttons
        // show, and 0 is passed as the icon resource.
        int cameraModelFlashVisibility = 0;
        int cameraModelSecondaryVisibility = 0;
        int cameraModelFlashIconRes = 0;
        // Read once, so the whole pass uses one model even if setCameraModel runs meanwhile.
        de.weldetia.zennolin.activities.CameraActivity.CameraActivityModel cameraModel = this.cameraModel;

        if ((dirtyFlags & 0xffL) != 0) {


                if ((dirtyFlags & 0x85L) != 0) {
                    if(cameraModel != null) {
                        // read cameraModel.flashVisibility
                        cameraModelFlashVisibility = cameraModel.getFlashVisibility();
                    }
                }
                if ((dirtyFlags & 0x89L) != 0) {
                    if(cameraModel != null) {
                        // read cameraModel.secondaryVisibility
                        cameraModelSecondaryVisibility = cameraModel.getSecondaryVisibility();
                    }
                }
                if ((dirtyFlags & 0xa1L) != 0) {
                    if(cameraModel != null) {
                        // read cameraModel.isFlashAvailable
                        cameraModel.isFlashAvailable();
                    }
                }
                if ((dirtyFlags & 0x83L) != 0) {
                    if(cameraModel != null) {
                        // read cameraModel.flashIconRes
                        cameraModelFlashIconRes = cameraModel.getFlashIconRes();
                    }
                }
                if ((dirtyFlags & 0xc1L) != 0) {
                    if(cameraModel != null) {
                        // read cameraModel.isSecondaryAvailable
                        cameraModel.isSecondaryAvailable();
                    }
                }
                if ((dirtyFlags & 0x91L) != 0) {
                    if(cameraModel != null) {
                        // read cameraModel.flash
                        cameraModel.getFlash();
                    }
                }
        }
        // Each write uses the same mask as its read above, so a view is only updated with a value
        // that was actually read in this pass.
        if ((dirtyFlags & 0x89L) != 0) {

            this.secondButton.setVisibility(cameraModelSecondaryVisibility);
        }
        if ((dirtyFlags & 0x83L) != 0) {

            Databinder.setImageResource(this.thirdButton, cameraModelFlashIconRes);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            this.thirdButton.setVisibility(cameraModelFlashVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
