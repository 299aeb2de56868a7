/*
 * Binds an AppBarModel to the toolbar's nav icon only, for a layout with a FrameLayout container.
 * Setting the model, or a change the model reports, ORs a bit into mDirtyFlags and requests a
 * rebind. executeBindings copies and clears those bits under the lock. It then calls
 * DataBinder.setNavIcon when the model bit, the nav icon bit or the everything bit is set.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.databinding.DataBinder;
import de.zennolin.messenger.ui_models.AppBarModel;

public class ActivityLoginBindingSw600dpImpl extends ActivityLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    // dirty bits: 0x1 model, 0x2 nav icon, 0x8 everything
    private long mDirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.container, 2);
    }

    public ActivityLoginBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, the toolbar at 1, and the container at 2 from viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIdMap));
    }

    private ActivityLoginBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observable slot, used for the model at index 0.
        super(bindingComponent, root, 1
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.FrameLayout) bindings[2]
                , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
        );
        this.rootLayout.setTag("?attr/loginBackground");
        this.toolbar.setTag(null);
        setRootTag(root);
        // Forces a first pass, so setNavIcon runs with 0 even when no model has been set.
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
            // 0x8 is inside both 0xb and 0xd, so every step of executeBindings runs.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 48 is accepted, and any other id returns false so the caller can treat
        // it as unknown.
        if (48 == variableId) {
            setAppBarModel((de.zennolin.messenger.ui_models.AppBarModel) variable);
            return true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered. Other ids return false, so no rebind is requested.
        switch (localFieldId) {
            case 0:
                return onChangeModel((de.zennolin.messenger.ui_models.AppBarModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(de.zennolin.messenger.ui_models.AppBarModel Model, int fieldId) {
        // Field 0 sets the model bit, which 0xb includes, so the icon is applied again.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 65) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 528) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps bits set during this pass for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null model, navIcon stays 0 and is still passed to setNavIcon.
        de.zennolin.messenger.ui_models.AppBarModel Model = appBarModel;
        int navIcon = 0;

        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {
                if (Model != null) {
                    // read model.backstackCount
                    Model.getBackstackCount();
                }
            }
            if ((dirtyFlags & 0xbL) != 0) {
                if (Model != null) {
                    // read model.effectiveNavIcon
                    navIcon = Model.getEffectiveNavIcon();
                }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            DataBinder.setNavIcon(this.toolbar, navIcon);
        }
    }

    @Override
    public void setAppBarModel(@Nullable AppBarModel appBarModel) {
        // Moves the slot 0 change listener to the new model, so its later changes reach
        // onFieldChange.
        updateRegistration(0, appBarModel);
        this.appBarModel = appBarModel;
        synchronized (this) {
            // The model bit makes the next pass apply the nav icon again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
}
