/*
 * Keeps a dialog layout's title, image, progress indicator and label in step with an observable
 * LoginAuthRequestedDialog.UIModel. setModel registers the model in observer slot 0, so its
 * property notifications arrive through onFieldChange and onChangeModel, which turn property ids
 * into bits of mDirtyFlags. executeBindings then re-reads only the getters whose bits are set and
 * applies their values to the views. Bit 0x1 stands for the whole model and bit 0x80 for
 * invalidateAll, and either one refreshes every view.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class DialogAuthRequestedMapBindingImpl extends DialogAuthRequestedMapBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final com.google.android.material.progressindicator.CircularProgressIndicator progressIndicator;

    public DialogAuthRequestedMapBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, all found by binding tag since sViewsWithIds is null: 0 root, 1 progress
        // indicator, 2 image, 3 label, 4 title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DialogAuthRequestedMapBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves the single observer slot, which the model uses.
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[4]
                , (de.weldetia.zennolin.customs.SquareImageView) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        this.titleView.setTag(null);
        this.imageView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressIndicator = (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[1];
        this.progressIndicator.setTag(null);
        this.labelView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x80 is part of every mask tested in executeBindings, so invalidating reapplies all
            // views.
            mDirtyFlags = 0x80L;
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
        // BR id of the model variable
        if (515 == variableId) {
            setModel((de.weldetia.zennolin.start.login.another_device.dialogs.LoginAuthRequestedDialog.UIModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable de.weldetia.zennolin.start.login.another_device.dialogs.LoginAuthRequestedDialog.UIModel Model) {
        // Moves the property listener from the previous model to this one; a null model only drops
        // the registration.
        updateRegistration(0, Model);
        this.model = Model;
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
                return onChangeModel((de.weldetia.zennolin.start.login.another_device.dialogs.LoginAuthRequestedDialog.UIModel) object, fieldId);
        }
        return false;
    }
    // fieldId values are BR property ids of the model
    private boolean onChangeModel(de.weldetia.zennolin.start.login.another_device.dialogs.LoginAuthRequestedDialog.UIModel Model, int fieldId) {
        // Property id 0 means the whole model changed and maps to bit 0x1. Most other ids map to
        // one view bit, but 352 sets 0x2 and 0x8 (progress and image visibility) and 75 sets 0x2
        // and 0x4 (progress visibility and bitmap). Example: a notification for 451 sets 0x2, so
        // the next pass reads only getPlaceholderVisibility and sets only the progress indicator's
        // visibility.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 451) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 352) {
            synchronized(this) {
                mDirtyFlags |= 0xaL;
            }
            return true;
        }
        else if (fieldId == 75) {
            synchronized(this) {
                mDirtyFlags |= 0x6L;
            }
            return true;
        }
        else if (fieldId == 455) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 809) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 208) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // Unrecognized property ids return false and request no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int titleInt0 = 0;
        java.lang.String descriptionText2String1 = null;
        int placeholderVisibilityInt = 0;
        int locationVisibilityInt = 0;
        de.weldetia.zennolin.start.login.another_device.dialogs.LoginAuthRequestedDialog.UIModel model1 = model;
        android.graphics.Bitmap bitmap2AndroidGraphicsBitmap = null;

        // 0xff covers every bit. For a null model the getters are skipped and the defaults are
        // applied: 0 for ints (View.VISIBLE for the visibilities), null text and a null bitmap.
        if ((dirtyFlags & 0xffL) != 0) {


            if (((dirtyFlags & 0x91L) != 0) && (model1 != null)) {
                // read model.title
                titleInt0 = model1.getTitle();
            }
            if (((dirtyFlags & 0xa1L) != 0) && (model1 != null)) {
                // read model.descriptionText2
                descriptionText2String1 = model1.getDescriptionText2();
            }
            if (((dirtyFlags & 0x83L) != 0) && (model1 != null)) {
                // read model.placeholderVisibility
                placeholderVisibilityInt = model1.getPlaceholderVisibility();
            }
            if (((dirtyFlags & 0x85L) != 0) && (model1 != null)) {
                // read model.bitmap2
                bitmap2AndroidGraphicsBitmap = model1.getBitmap2();
            }
            if (((dirtyFlags & 0x89L) != 0) && (model1 != null)) {
                // read model.locationVisibility
                locationVisibilityInt = model1.getLocationVisibility();
            }
            if (((dirtyFlags & 0xc1L) != 0) && (model1 != null)) {
                // read model.hasLocation2
                model1.getHasLocation2();
            }
        }
        // titleView shows descriptionText2, while labelView below gets the model's title as a
        // string resource id.
        if ((dirtyFlags & 0xa1L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, descriptionText2String1);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            this.imageView.setImageBitmap(bitmap2AndroidGraphicsBitmap);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            this.imageView.setVisibility(locationVisibilityInt);
        }
        if ((dirtyFlags & 0x83L) != 0) {
            this.progressIndicator.setVisibility(placeholderVisibilityInt);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            de.weldetia.zennolin.customs.databinding.Databinder.setTextRes(this.labelView, titleInt0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
