/*
 * Shows a user's avatar and name, plus a status icon whose drawable, tint and tooltip come from a
 * PollDetailUsersModel. setModel stores the model, sets bit 0 and requests a rebind.
 * executeBindings then reads five values from the model, three of them built with the root view's
 * Context, and writes them to the three views. The tint and tooltip are applied only on platform
 * levels that support them. The constructor ends with invalidateAll, so a first pass runs without
 * a model.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.fragments.polls.details.model.PollDetailUsersModel;

public class PollViewholderDetailsUserBindingImpl extends PollViewholderDetailsUserBinding  {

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

    public PollViewholderDetailsUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0, the avatar at 1, the name at 2 and the status icon at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PollViewholderDetailsUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (de.weldetia.zennolin.customs.views.UserProfileImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (de.weldetia.zennolin.customs.views.SingleLineTextView) bindings[2]
            );
        this.avatar.setTag(null);
        this.statusIcon.setTag(null);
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
            // Copying and clearing under the lock keeps a concurrent setModel from being lost,
            // because its bit survives into the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable modelStatusIconAndroidContent = null;
        // With no model the color stays 0, so the tint list is built from 0, which is fully
        // transparent, while the drawable and tooltip are null.
        int modelStatusColorAndroidContent = 0;
        java.lang.String modelUserName = null;
        java.lang.String modelStatusTextAndroidContent = null;
        de.weldetia.zennolin.fragments.polls.details.model.PollDetailUsersModel model = this.model;
        de.weldetia.zennolin_api.model.user.User modelUser = null;

        // Either bit causes all five values to be read again from the model.
        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                // read model.getStatusColor(getRoot().getContext())
                modelStatusColorAndroidContent = model.getStatusColor(getRoot().getContext());
                // read model.getStatusIcon(getRoot().getContext())
                modelStatusIconAndroidContent = model.getStatusIcon(getRoot().getContext());
                // read model.getStatusText(getRoot().getContext())
                modelStatusTextAndroidContent = model.getStatusText(getRoot().getContext());
                // read model.userName
                modelUserName = model.getUserName();
                // read model.user
                modelUser = model.getUser();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            de.weldetia.zennolin.customs.databinding.Databinder.setProfileUser(this.avatar, modelUser);
            // A null drawable clears the icon.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.statusIcon, modelStatusIconAndroidContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, modelUserName);
            // setImageTintList exists from API 21, so older devices keep the icon's own colors.
            if (getBuildSdkInt() >= 21) {
                this.statusIcon.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(modelStatusColorAndroidContent));
            }
            // setTooltipText exists from API 26; below that level the status text is read but not
            // shown.
            if (getBuildSdkInt() >= 26) {
                this.statusIcon.setTooltipText(modelStatusTextAndroidContent);
            }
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
        // Only 536 is accepted, the id that setModel notifies; other ids return false and leave
        // the model unchanged.
        if (536 == variableId) {
                setModel((PollDetailUsersModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0 is set before notifyPropertyChanged(536) and G2, so the scheduled pass picks up this model.
     */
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
        // No observable fields are tracked, so edits inside an existing model do not refresh the
        // row; call setModel again or invalidateAll instead.
        return false;
    }
}
