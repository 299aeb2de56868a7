/*
 * Binds a BaseUserLite and a name string to a user row. The user is passed with the avatar view to
 * Databinder.setProfileUserLite, and the name goes into the name text. The user and name setters
 * each mark their own dirty bit and request a rebind. executeBindings snapshots and clears the
 * bits under the instance lock and updates only the views tied to the bits that are set.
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

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UserProfileImageView;
import de.weldetia.zennolin.room.encrypted.lite.BaseUserLite;

public class RowDetailsUserRowBindingImpl extends RowDetailsUserRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;
    @Nullable
    private static final SparseIntArray VIEW_ID_MAP = null;
    // variables
    private long mDirtyFlags = -1L;

    public RowDetailsUserRowBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                 @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 3, INCLUDED_LAYOUTS, VIEW_ID_MAP));
    }

    private RowDetailsUserRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Binding index 0 is the root layout, 1 the avatar and 2 the name text.
        super(bindingComponent, root, 0,
                (ConstraintLayout) bindings[0],
                (UserProfileImageView) bindings[1],
                (SingleLineTextView) bindings[2]);
        this.root.setTag(null);
        avatar.setTag(null);
        nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 526, 301 and 344 map to the user, click listener and name setters. Other ids return
        // false.
        if (526 == variableId) {
            setUser((BaseUserLite) variable);
        } else if (301 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (344 == variableId) {
            setName((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void setName(@Nullable String Name) {
        this.name = Name;
        // Bit 0x4 on its own refreshes the name text but not the avatar.
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(344);
        super.requestRebind();
    }

    @Override
    public void setUser(@Nullable BaseUserLite User) {
        this.user = User;
        // Bit 0x1 on its own reloads the avatar but leaves the name text unchanged.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(526);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BaseUserLite user = this.user;
        String name = this.name;

        // Mask 0x9 means the user changed or a full rebind is due. A null user is passed on
        // unchanged, and how the avatar shows it is up to Databinder.
        if ((dirtyFlags & 0x9L) != 0) {
            Databinder.setProfileUserLite(this.avatar, user);
        }
        // Mask 0xc means the name changed or a full rebind is due. Example: after only setName,
        // dirty is 0x4, which fails 0x9 and passes 0xc, so only the text is set.
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.nameText, name);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 lies in both masks, so the constructor's call binds the avatar and the name
            // once.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, from a setter that marks a bit or from invalidateAll, until
        // the next pass clears them.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
}
