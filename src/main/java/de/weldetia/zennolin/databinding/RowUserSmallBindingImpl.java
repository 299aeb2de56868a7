/*
 * Binds one user to a small row made of a profile image view and a single-line name text inside a
 * constraint layout. setUser stores the user, ORs dirty bit 0x1 and requests a rebind, while
 * invalidateAll sets the flags to 0x2 instead. executeBindings takes and clears the dirty bits
 * under the object lock. If either bit was set, it pushes the user to the avatar and the name
 * derived from that user to the text view. mDirtyFlags is the state shared between the setters and
 * the rebind pass.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class RowUserSmallBindingImpl extends RowUserSmallBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Starts with every bit set, so a rebind is reported as pending from construction on. The
     * constructor's invalidateAll call then narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public RowUserSmallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are mapped: the root layout at 0, the avatar at 1 and the name text at 2,
        // matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RowUserSmallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (de.weldetia.zennolin.customs.views.UserProfileImageView) bindings[1]
                , (de.weldetia.zennolin.customs.views.SingleLineEmojiCompatTextView) bindings[2]
        );
        this.avatar.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Any other id returns false without touching mUser, so the caller can tell this binding
        // does not hold that variable.
        if (336 == variableId) {
            setUser((de.weldetia.zennolin_api.model.user.User) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUser(@Nullable de.weldetia.zennolin_api.model.user.User User) {
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(336);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String userLeftNameUserUtilsToUserName = null;
        de.weldetia.zennolin_api.model.user.User user = mUser;

        // The 0x3 mask covers both setUser and invalidateAll, so the name is computed from
        // whatever mUser holds, null included. For example, after invalidateAll alone the flags
        // are 0x2, 0x2 & 0x3 is nonzero, and getUserName receives the current user.
        if ((dirtyFlags & 0x3L) != 0) {

                    userLeftNameUserUtilsToUserName = de.weldetia.zennolin.utils.StringUtils.getUserName(user);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            de.weldetia.zennolin.customs.databinding.Databinder.setProfileUser(this.avatar, user);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, userLeftNameUserUtilsToUserName);
        }
    }

    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): null
    flag mapping end*/
}
