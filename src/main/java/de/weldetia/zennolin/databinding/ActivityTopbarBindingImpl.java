/*
 * Binds an AppBarModel to the activity_topbar toolbar, setting its title, subtitle and navigation
 * icon. setAppBarModel registers the model for change notifications in local slot 0,
 * onChangeAppBarModel turns each notification into one dirty bit, and executeBindings takes the
 * bits, calls only the affected getters and writes the matching toolbar properties. The app bar
 * and the container are located by id but never written.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import de.zennolin.messenger.databinding.DataBinder;
import de.zennolin.messenger.ui_models.AppBarModel;

/**
 * Dirty bits: 0x1 is the model itself, 0x2 the nav icon, 0x4 the subtitle, 0x8 the title, 0x10 is
 * the backstack count and 0x20 is the invalidateAll bit.
 */
public class ActivityTopbarBindingImpl extends ActivityTopbarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The app bar fills slot 2 and the container slot 3, while the root (slot 0) and the
        // toolbar (slot 1) are found through their layout tags.
        sViewsWithIds.put(de.weldetia.zennolin.R.id.appbar, 2);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.container, 3);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityTopbarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityTopbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Exactly 1 observed field, the app bar model in slot 0, and onFieldChange handles only
        // that slot.
        super(bindingComponent, root, 1
            , (AppBarLayout) bindings[2]
            , (FrameLayout) bindings[3]
            , (MaterialToolbar) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The toolbar's generated tag was used by mapBindings to find it, and it is cleared once
        // the view has been captured.
        this.toolbar.setTag(null);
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
            // 0x20 is part of every mask in executeBindings, so setting only this bit refreshes
            // the title, subtitle and nav icon together.
            mDirtyFlags = 0x20L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAppBarModel((AppBarModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAppBarModel(AppBarModel object, int fieldId) {
        // A fieldId of 0 means the whole model changed, and it sets 0x1, which every mask
        // contains. Field 50, for example, sets 0x8: 0x29 & 0x8 is non-zero, so only the title is
        // re-read and written.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 528) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 65) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 49) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 50) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // An unrecognised field id returns false, so no rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared in one locked step, so a change made during the pass is
        // kept for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AppBarModel appBarModel = mAppBarModel;
        String appBarModelLongSubTitle = null;
        String appBarModelTitle = null;
        // These defaults are what reach the toolbar when the model is null: a null title and
        // subtitle, and 0 passed to setNavIcon.
        int appBarModelNavIcon = 0;

        // 0x3f is the OR of all the masks below, so none of the getters is called when no relevant
        // bit is set.
        if ((dirtyFlags & 0x3fL) != 0) {
                if ((dirtyFlags & 0x29L) != 0) {
                        if (appBarModel != null) {
                            appBarModelTitle = appBarModel.getTitle();
                        }
                }
                if ((dirtyFlags & 0x31L) != 0) {
                        if (appBarModel != null) {
                            // The backstack count is not used. No view is updated from it.
                            appBarModel.getBackstackCount();
                        }
                }
                if ((dirtyFlags & 0x25L) != 0) {
                        if (appBarModel != null) {
                            appBarModelLongSubTitle = appBarModel.getSubTitle();
                        }
                }
                if ((dirtyFlags & 0x23L) != 0) {
                        if (appBarModel != null) {
                            appBarModelNavIcon = appBarModel.getEffectiveNavIcon();
                        }
                }
        }
        // Each toolbar write uses the same mask as the getter that produced its value, so a
        // property is only written in a pass that recomputed it.
        if ((dirtyFlags & 0x23L) != 0) {
            DataBinder.setNavIcon(this.toolbar, appBarModelNavIcon);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            this.toolbar.setSubtitle(appBarModelLongSubTitle);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.toolbar.setTitle(appBarModelTitle);
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 48 is the variable id for the app bar model, and the same id is sent by
        // notifyPropertyChanged in setAppBarModel.
        if (48 == variableId) {
            setAppBarModel((AppBarModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAppBarModel(@Nullable AppBarModel AppBarModel) {
        // updateRegistration moves the change listener from the previous model to the new one
        // before the field changes, so notifications from the old model are no longer tracked.
        updateRegistration(0, AppBarModel);
        this.mAppBarModel = AppBarModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    // one bit per variable or observed property whose bindings must be re-evaluated
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
