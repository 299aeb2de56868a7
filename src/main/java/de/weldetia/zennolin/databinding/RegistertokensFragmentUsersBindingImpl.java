/*
 * Binds the visibility of the empty-state text to a TokenUIModel. setModel registers the model as
 * observed local field 0, so its property changes arrive in onFieldChange, and onChangeModel turns
 * them into dirty bits. executeBindings takes and clears the bits under the lock and updates
 * emptyText's visibility when its mask matches. Bit 0x1 stands for a new model, 0x2 for the two
 * watched properties and 0x8 for invalidateAll.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public class RegistertokensFragmentUsersBindingImpl extends RegistertokensFragmentUsersBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The root layout is found by id into slot 2 and the recycler into slot 3; slots 0 and 1,
        // the swipe container and the empty text, are located by binding tags.
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.recycler, 3);
    }

    public RegistertokensFragmentUsersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RegistertokensFragmentUsersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The SwipeRefreshLayout in slot 0 is the layout's root view and is passed as
        // swipeRefresh; rootLayout comes from slot 2.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            );
        // Only the two views located by tag have their tags cleared; the id-mapped views keep
        // theirs.
        this.swipeRefresh.setTag(null);
        this.emptyText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside both masks 0xd and 0xb, so the first pass after construction
                // reads the model.
                mDirtyFlags = 0x8L;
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
        // 515 is the binding id of the model
        if (515 == variableId) {
            setModel((de.zennolin.messenger.preferences.invite_user.TokenUIModel) variable);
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
                return onChangeModel((de.zennolin.messenger.preferences.invite_user.TokenUIModel) object, fieldId);
        }
        return false;
    }
    // Marks the bindings that depend on the changed property of the model as dirty; 0 means the whole model
    private boolean onChangeModel(de.zennolin.messenger.preferences.invite_user.TokenUIModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 837) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 651) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        de.zennolin.messenger.preferences.invite_user.TokenUIModel model = this.model;
        int modelUsagesVisibility = 0;

        if (((dirtyFlags & 0xfL) != 0)) {
            if (((dirtyFlags & 0xdL) != 0)) {
                if (model != null) {
                    model.getUsages();
                }
            }
            // Example: a change to field 651 sets 0x2, and 0x2 & 0xb is non-zero, so
            // getUsagesVisibility is called and applied to emptyText; with a null model the value
            // stays 0.
            if (((dirtyFlags & 0xbL) != 0)) {
                if (model != null) {
                    modelUsagesVisibility = model.getUsagesVisibility();
                }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            this.emptyText.setVisibility(modelUsagesVisibility);
        }
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void setModel(@Nullable de.zennolin.messenger.preferences.invite_user.TokenUIModel Model) {
        // updateRegistration switches observation to this model and drops the listener on the
        // previous one.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }
}
