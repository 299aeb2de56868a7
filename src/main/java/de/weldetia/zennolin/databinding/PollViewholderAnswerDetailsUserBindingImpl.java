/*
 * Shows one user's avatar and name from a PollDetailUsersModel. setModel records the model, flags
 * bit 0 and requests a rebind. executeBindings then reads the user name and the User object from
 * the model, setting the name text directly and passing the User to Databinder.setProfileUser for
 * the avatar. The constructor's invalidateAll makes a first pass run, which passes null to both
 * views when no model is set.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.fragments.polls.results.model.PollDetailUsersModel;

public class PollViewholderAnswerDetailsUserBindingImpl extends PollViewholderAnswerDetailsUserBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // bit 0: model changed, bit 1: full rebind requested
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public PollViewholderAnswerDetailsUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, the avatar at 1 and the name at 2, matching the casts in the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PollViewholderAnswerDetailsUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (de.weldetia.zennolin.customs.views.UserProfileImageView) bindings[1]
            , (de.weldetia.zennolin.customs.views.SingleLineTextView) bindings[2]
            );
        // Tag clearing happens after the super call, so the inherited avatar and nameText fields
        // are already assigned.
        this.avatar.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking and clearing the flags under the lock lets a setModel that arrives during the
            // pass schedule another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelUserName = null;
        de.weldetia.zennolin.fragments.polls.results.model.PollDetailUsersModel model = this.model;
        de.weldetia.zennolin_api.model.user.User modelUser = null;

        // Either bit causes both values to be read again. A null model leaves both null, so the
        // avatar and name are reset rather than left as they were.
        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                // read model.userName
                modelUserName = model.getUserName();
                // read model.user
                modelUser = model.getUser();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            de.weldetia.zennolin.customs.databinding.Databinder.setProfileUser(this.avatar, modelUser);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, modelUserName);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 536, which setModel also notifies, is taken; other ids return false.
        if (536 == variableId) {
                setModel((PollDetailUsersModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable PollDetailUsersModel Model) {
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the binding observes no fields; 0 local fields are passed to the
        // super constructor.
        return false;
    }
}
