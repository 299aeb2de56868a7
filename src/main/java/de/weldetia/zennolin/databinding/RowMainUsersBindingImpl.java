/*
 * Binds a user row to a UsersAdapter.SelectionUserViewModel and carries an included progress bar
 * layout as a child binding. setData stores the model, sets bit 0x1 and requests a rebind.
 * invalidateAll sets 0x2 and also invalidates the child. executeBindings takes and clears the
 * bits, refreshes the badge visibility, title, profile image and state text when either bit is
 * set, and then always runs the child's pending bindings. hasPendingBindings and setLifecycleOwner
 * are forwarded to the child the same way.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import de.weldetia.zennolin.adapter.UsersAdapter;
import de.weldetia.zennolin.customs.views.BadgeView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UserProfileImageView;

public class RowMainUsersBindingImpl extends RowMainUsersBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        // The table is sized to the six binding slots, and the progress_bar layout is included
        // under slot 0 (the root), with its binding placed in slot 5.
        includedLayouts = new ViewDataBinding.IncludedLayouts(6);
        includedLayouts.setIncludes(0, new String[]{"progress_bar"}, new int[]{5}, new int[]{de.weldetia.zennolin.R.layout.progress_bar});
        viewIdMap = null;
    }

    @Nullable
    private final de.weldetia.zennolin.databinding.ProgressBarBinding progressBarBinding;
    // bit set of the bindings that still have to be executed
    private long dirtyFlags = -1L;

    public RowMainUsersBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }

    private RowMainUsersBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0, (BadgeView) bindings[2]
                , (SingleLineTextView) bindings[4]
                , (UserProfileImageView) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (SingleLineTextView) bindings[3]
        );
        this.vBadge.setTag(null);
        this.tvTitle.setTag(null);
        // The child binding comes from slot 5; setContainedBinding ties it to this parent binding.
        this.progressBarBinding = (de.weldetia.zennolin.databinding.ProgressBarBinding) bindings[5];
        setContainedBinding(this.progressBarBinding);
        this.ivUserIcon.setTag(null);
        this.vContainer.setTag(null);
        this.vState.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The row counts as pending when only the child has work left.
        if (progressBarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // Cascading means a full rebind of the row also redoes the progress bar.
        progressBarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The child gets the same lifecycle owner as the row.
        progressBarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 336 is accepted; any other id returns false.
        if (336 == variableId) {
            setData((de.weldetia.zennolin.adapter.UsersAdapter.SelectionUserViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setData(@Nullable UsersAdapter.SelectionUserViewModel empty) {
        this.data = empty;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(336);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        de.weldetia.zennolin.adapter.UsersAdapter.SelectionUserViewModel empty = this.data;
        java.lang.String emptyAName = null;
        java.lang.String emptyAStatus = null;
        int emptyABadgeVisibility = 0;
        de.weldetia.zennolin_api.model.user.User emptyUser = null;

        // With null data the title and state become null, the user is null and the badge
        // visibility is 0 (View.VISIBLE).
        if ((dirtyFlags & 0x3L) != 0) {

                if (empty != null) {
                    emptyAName = empty.getTitle(getRoot().getContext());
                    emptyAStatus = empty.getStatus();
                    emptyABadgeVisibility = empty.getBadgeVisibility();
                    emptyUser = empty.getUser();
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            this.vBadge.setVisibility(emptyABadgeVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, emptyAName);
            de.weldetia.zennolin.customs.databinding.Databinder.setProfileUser(this.ivUserIcon, emptyUser);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vState, emptyAStatus);
        }
        // This runs on every pass whatever the bits are; the child decides for itself whether it
        // has anything to do.
        ViewDataBinding.executeBindingsOn(progressBarBinding);
    }
}
