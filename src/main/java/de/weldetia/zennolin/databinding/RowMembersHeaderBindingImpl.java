/*
 * Binds one ChatMemberUiModel to a header row. setMember or setVariable stores the model, sets a
 * dirty bit and calls requestRebind, which leads to executeBindings. executeBindings reads and
 * clears the bits, then writes the member's list name into nameText. The dirty bits are only
 * touched while synchronized on the binding, so a setter that runs during a bind cannot lose its
 * bit. The constructor calls invalidateAll once to force the first full bind.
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

import de.weldetia.zennolin.chat.chat_info.members.models.ChatMemberUiModel;
import de.weldetia.zennolin.customs.views.SingleLineTextView;

public class RowMembersHeaderBindingImpl extends RowMembersHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds = null;
    /**
     * Bit 0x1 marks a new member and 0x2 a full invalidation. The initial all-ones value is
     * replaced with 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public RowMembersHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 2 views: index 0 is the root layout and index 1 the name text,
        // matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includedLayouts, viewIds));
    }

    private RowMembersHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ConstraintLayout) bindings[0],
                (SingleLineTextView) bindings[1]
        );
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 81 is the same id that setMember notifies, so both entry points agree. Any other id
        // returns false and changes nothing.
        if (81 == variableId) {
            setMember((ChatMemberUiModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setMember(@Nullable ChatMemberUiModel member) {
        this.member = member;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a change that arrives during
            // binding sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChatMemberUiModel member = this.member;
        java.lang.String memberMemberListName = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null member leaves the name null, which clears the text instead of keeping the
                // name from the previous row.
                if (member != null) {
                    memberMemberListName = member.getListName(getRoot().getContext());
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, memberMemberListName);
        }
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
            // This assigns instead of ORing, so a pending 0x1 is dropped. That is harmless,
            // because 0x2 alone passes the 0x3 mask in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

}
