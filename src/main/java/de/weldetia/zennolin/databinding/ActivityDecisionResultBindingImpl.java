/*
 * Binds an AppBarModel to the toolbar, writing its title, subtitle and effective nav icon into it.
 * Setting the model, or any change the model reports, ORs a bit into mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits under the object lock, then updates
 * only the toolbar properties whose masks the bits hit. The single observable slot, index 0, links
 * the model's change callbacks to onChangeModel.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.zennolin.messenger.databinding.DataBinder;
import de.zennolin.messenger.ui_models.AppBarModel;

public class ActivityDecisionResultBindingImpl extends ActivityDecisionResultBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    // dirty bits: 0x1 model, 0x2 title, 0x4 subtitle, 0x8 nav icon, 0x20 everything
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    static {
        viewIdMap.put(de.weldetia.zennolin.R.id.appbar, 2);
        viewIdMap.put(de.weldetia.zennolin.R.id.fragment_container, 3);
        viewIdMap.put(de.weldetia.zennolin.R.id.bottom_bar, 4);
        viewIdMap.put(de.weldetia.zennolin.R.id.button_decline, 5);
        viewIdMap.put(de.weldetia.zennolin.R.id.button_accept, 6);
    }

    public ActivityDecisionResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0, the toolbar at 1, and the five ids of viewIdMap at 2 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewIdMap));
    }

    private ActivityDecisionResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots, and slot 0 holds the model registered in
        // setAppBarModel.
        super(bindingComponent, root, 1
                , (com.google.android.material.appbar.AppBarLayout) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (com.google.android.material.button.MaterialButton) bindings[6]
                , (com.google.android.material.button.MaterialButton) bindings[5]
                , (android.widget.FrameLayout) bindings[3]
                , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags on the two views that are reached by slot index rather than through
        // viewIdMap.
        this.rootLayout.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first pass writes title, subtitle and nav icon even
        // before a model is set. With no model these are null, null and 0.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the writers hold, so a bit set on another thread is
        // seen here.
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
            // Assigns rather than ORs, because 0x20 is in every mask of executeBindings and any
            // other bit would add nothing.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 48 is the id of the mAppBarModel variable. Any other id returns false so the caller can
        // report an unknown variable.
        if (48 == variableId) {
            // The cast throws ClassCastException if a value of another type arrives under id 48.
            setAppBarModel((de.zennolin.messenger.ui_models.AppBarModel) variable);
            return true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot. Any other id returns false, which tells the base
        // class no rebind is needed.
        switch (localFieldId) {
            case 0:
                return onChangeModel((de.zennolin.messenger.ui_models.AppBarModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(de.zennolin.messenger.ui_models.AppBarModel Model, int fieldId) {
        // Field 0 sets bit 0x1, which all three toolbar masks contain, so title, subtitle and nav
        // icon are all rewritten.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 50) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 49) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 528) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 65) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that arrives during this pass sets a
        // fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A null model skips every read, yet title null, subtitle null and navIcon 0 are still
        // written to the toolbar.
        de.zennolin.messenger.ui_models.AppBarModel Model = mAppBarModel;
        int navIcon = 0;
        java.lang.String subTitleJava0 = null;
        java.lang.String titleJava = null;

        // 0x3f covers every bit, so when nothing is dirty all reads are skipped.
        if ((dirtyFlags & 0x3fL) != 0) {

            if ((dirtyFlags & 0x23L) != 0) {
                if (Model != null) {
                    // read model.title
                    titleJava = Model.getTitle();
                }
            }


            if ((dirtyFlags & 0x31L) != 0) {

                if (Model != null) {
                    // read model.backstackCount
                    Model.getBackstackCount();
                }
            }
            if ((dirtyFlags & 0x25L) != 0) {
                if (Model != null) {
                    // read model.subTitle
                    subTitleJava0 = Model.getSubTitle();
                }
            }
            if ((dirtyFlags & 0x29L) != 0) {
                if (Model != null) {
                    // read model.effectiveNavIcon
                    navIcon = Model.getEffectiveNavIcon();
                }
            }
        }
        // Writes use the same masks as the reads, so each value written was read in this pass.
        if ((dirtyFlags & 0x23L) != 0) {
            this.toolbar.setTitle(titleJava);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            this.toolbar.setSubtitle(subTitleJava0);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            DataBinder.setNavIcon(this.toolbar, navIcon);
        }
    }

    @Override
    public void setAppBarModel(@Nullable AppBarModel mAppBarModel) {
        // Moves the slot 0 change listener from the previous model to this one, so the new model's
        // later changes reach onFieldChange.
        updateRegistration(0, mAppBarModel);
        this.mAppBarModel = mAppBarModel;
        synchronized (this) {
            // Bit 0x1 is in all three masks, so a new model refreshes title, subtitle and nav icon
            // together.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 48 changed.
        notifyPropertyChanged(48);
        super.requestRebind();
    }
}
