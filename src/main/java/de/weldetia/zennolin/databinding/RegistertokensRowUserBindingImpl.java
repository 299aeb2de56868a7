/*
 * Shows one registered user in a row. The name and the registration text go to two text views, and
 * the user object goes to the profile image through Databinder.setProfileUser. There is one
 * variable with its own dirty bit plus an "all" bit. Any set bit refreshes all three views
 * together. The view model is not observed, so a changed value appears only after setViewModel is
 * called again.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.adapter.RegisterTokenUsersAdapter;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UserProfileImageView;
import de.weldetia.zennolin_api.model.user.User;

public class RegistertokensRowUserBindingImpl extends RegistertokensRowUserBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id-only views are needed, because all four views carry bindings and fill slots 0 to
        // 3.
        sViewsWithIds = null;
    }
    // Dirty Flags
    private long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): all
    flag mapping end*/

    public RegistertokensRowUserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots cover the root, the name, the subtitle and the profile image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RegistertokensRowUserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (SingleLineTextView) bindings[2]
            , (UserProfileImageView) bindings[3]
            , (ConstraintLayout) bindings[0]
            , (SingleLineTextView) bindings[1]
            );
        this.subtitleView.setTag(null);
        this.profileImage.setTag(null);
        this.rootLayout.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the "all" bit, so the first pass refreshes the row even when no view
                // model has been set.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 336 is the viewModel id. Any other id is ignored and returns false.
        if (336 == variableId) {
            setViewModel((RegisterTokenUsersAdapter.UserRegisteredViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null model is accepted, and the next pass clears both texts and passes a null user to
     * setProfileUser.
     */
    public void setViewModel(@Nullable RegisterTokenUsersAdapter.UserRegisteredViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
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
        // Copies and clears the flags under the lock, so a setViewModel call during the pass marks
        // the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        RegisterTokenUsersAdapter.UserRegisteredViewModel viewModel = this.viewModel;
        // viewModel.getName()
        String viewModelName = null;
        // viewModel.getRegisteredAt()
        String viewModelRegisteredAt = null;
        // viewModel.getUser()
        User viewModelUser = null;

        // 0x3 matches viewModel (0x1) or all (0x2). With a null model the three locals stay null
        // and are still written to the views.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    viewModelName = viewModel.getName();
                    viewModelRegisteredAt = viewModel.getRegisteredAt();
                    viewModelUser = viewModel.getUser();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // TextViewBindingAdapter.setText leaves a view alone when its text is unchanged, so
            // rebinding the same values does not reset the text views.
            TextViewBindingAdapter.setText(this.subtitleView, viewModelRegisteredAt);
            Databinder.setProfileUser(this.profileImage, viewModelUser);
            TextViewBindingAdapter.setText(this.nameView, viewModelName);
        }
    }
}
