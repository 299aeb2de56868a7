/*
 * Binds an AppBarModel to the toolbar of a layout that also holds a fragment container and a
 * bottom bar with accept and decline buttons. The title, subtitle and effective nav icon each have
 * their own dirty bit. Setting the model or a change it reports marks bits and requests a rebind.
 * executeBindings then rewrites only the matching toolbar values, using the masks 0x23, 0x25 and
 * 0x29.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.zennolin.messenger.databinding.DataBinder;
import de.zennolin.messenger.ui_models.AppBarModel;

public class ActivityLoginDecisionResultBindingImpl extends ActivityLoginDecisionResultBinding {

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

    public ActivityLoginDecisionResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: index 0 is the root, 1 the toolbar, and 2 to 6 come from viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewIdMap));
    }

    private ActivityLoginDecisionResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots, and slot 0 carries the model.
        super(bindingComponent, root, 1
                , (com.google.android.material.appbar.AppBarLayout) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (com.google.android.material.button.MaterialButton) bindings[6]
                , (com.google.android.material.button.MaterialButton) bindings[5]
                , (android.widget.FrameLayout) bindings[3]
                , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Clears the tags on the root and toolbar, the two views taken by index rather than by id.
        this.toolbar.setTag(null);
        setRootTag(root);
        // A first full pass runs even without a model, writing null title and subtitle and icon 0.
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
            // Replaces all bits with 0x20, which every mask in executeBindings contains.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 48 is the only variable id this binding accepts, and any other id returns false.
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
        // Only slot 0 is ever registered. For other slots, false means no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeModel((de.zennolin.messenger.ui_models.AppBarModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(de.zennolin.messenger.ui_models.AppBarModel Model, int fieldId) {
        // Field 0 sets 0x1, and all three masks include it, so the whole toolbar is refreshed.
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
        } else if (fieldId == 65) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 528) {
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
        // Taking and zeroing the flags in one locked step keeps a bit set during the pass for the
        // following pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // When the model is null, no getter runs and the default values are written.
        de.zennolin.messenger.ui_models.AppBarModel Model = appBarModel;
        int navIcon = 0;
        java.lang.String subTitleJava0 = null;
        java.lang.String titleJava = null;

        // 0x3f covers all bits, so the reads are skipped when no bit is set.
        if ((dirtyFlags & 0x3fL) != 0) {

            // For example, dirty 0x2 & 0x23 is 2, so the title is read, while 0x2 & 0x25 is 0, so
            // the subtitle is not.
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
        // Each write uses the mask of its read, so a value is never written without being read in
        // this pass.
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
    public void setAppBarModel(@Nullable AppBarModel appBarModel) {
        // Moves the slot 0 listener from the old model to this one, so its later changes reach
        // onFieldChange.
        updateRegistration(0, appBarModel);
        this.appBarModel = appBarModel;
        synchronized (this) {
            // Bit 0x1 makes the next pass rewrite title, subtitle and nav icon.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that variable 48 changed.
        notifyPropertyChanged(48);
        super.requestRebind();
    }
}
