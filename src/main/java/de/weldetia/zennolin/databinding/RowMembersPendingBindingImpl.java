/*
 * Renders one ChatMemberUiModel into a pending-member row and forwards clicks to a
 * ChatMembersAdapterClickInterface. Setting either input ORs in a dirty bit and requests a rebind.
 * executeBindings then redoes only the work those bits affect: member texts and avatar on member
 * changes, action-button visibility on either change, and listeners only on a full invalidation.
 * An included progress_bar binding travels with the row, so the lifecycle owner, invalidation,
 * pending checks and execution are all forwarded to it. Click handlers read the fields at click
 * time, so a row rebound to another member reports that member.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.chat.chat_info.members.adapter.ChatMembersAdapter;
import de.weldetia.zennolin.chat.chat_info.members.models.ChatMemberUiModel;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UserProfileImageView;
import de.weldetia.zennolin.generated.callback.OnClickListener;
import de.weldetia.zennolin.generated.callback.OnLongClickListener;
import de.weldetia.zennolin.model.ui_models.UIUser;

public class RowMembersPendingBindingImpl extends RowMembersPendingBinding implements OnClickListener.Listener, OnLongClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        // Seven binding slots in total. The progress_bar layout is included under the root view
        // (index 0), and its binding occupies slot 6.
        includedLayouts = new ViewDataBinding.IncludedLayouts(7);
        includedLayouts.setIncludes(0, new String[] {"progress_bar"}, new int[] {6}, new int[] {de.weldetia.zennolin.R.layout.progress_bar});
        viewIds = null;
    }

    @Nullable
    private final ProgressBarBinding progressBar;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnLongClickListener mCallback4;
    /**
     * Bit 0x1 means the member changed, 0x2 the click interface changed and 0x4 a full
     * invalidation. The initial -1 is replaced by 0x4 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public RowMembersPendingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewIds));
    }

    private RowMembersPendingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots: 0 row layout, 1 avatar, 2 subtitle, 3 name, 4 primary button, 5 menu button. Slot
        // 6 holds the included progress bar binding, which is taken below instead of being passed
        // to the base.
        super(bindingComponent, root, 0
                , (AppCompatImageButton) bindings[5]
                , (SingleLineTextView) bindings[3]
                , (MaterialButton) bindings[4]
                , (UserProfileImageView) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (SingleLineTextView) bindings[2]
                        );
        this.menuButton.setTag(null);
        this.nameText.setTag(null);
        this.primaryButton.setTag(null);
        this.progressBar = (ProgressBarBinding) bindings[6];
        setContainedBinding(this.progressBar);
        this.avatarView.setTag(null);
        this.rowLayout.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 3);
        // The second argument is the source id passed back to handleClick or handleLongClick. Per
        // the wiring in executeBindings: 3 is the primary button, 4 the menu button, 1 a row click
        // and 2 a row long click.
        mCallback3 = new OnClickListener(this, 4);
        mCallback1 = new OnClickListener(this, 1);
        mCallback4 = new OnLongClickListener(this, 2);
        // This must run after the callbacks exist, because the 0x4 bit it sets is the only thing
        // that attaches them to the views.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included progress bar uses the same lifecycle owner as the row.
        this.progressBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 81 selects the member and 12 the click interface, the same ids their setters notify.
        // Unknown ids return false.
        if (81 == variableId) {
            setMember((ChatMemberUiModel) variable);
        }
        else if (12 == variableId) {
            setClickInterface((ChatMembersAdapter.ChatMembersAdapterClickInterface) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets only 0x2. The next executeBindings therefore rewrites the button visibility but leaves
     * texts, avatar and tooltip as they were.
     */
    public void setClickInterface(@Nullable ChatMembersAdapter.ChatMembersAdapterClickInterface clickInterface) {
        this.clickInterface = clickInterface;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    /**
     * Sets 0x1. The next executeBindings then refetches every member-derived value and also
     * recomputes the action visibility.
     */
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChatMemberUiModel member = this.member;
        de.weldetia.zennolin.chat.chat_info.members.adapter.ChatMembersAdapter.ChatMembersAdapterClickInterface clickInterface = this.clickInterface;
        java.lang.String memberMenuTooltip = null;
        java.lang.String memberUserName = null;
        UIUser memberUser = null;
        java.lang.String memberMemberListName = null;
        int visibility = 0;
        java.lang.String memberButtonText = null;
        int memberUserNameVisibility = 0;
        boolean clickInterfaceCanHandlePermissions = false;

        // The 0x7 mask matches any change. Member strings and the user are fetched only under 0x5
        // (member change or full invalidation), while visibility is recomputed for any bit because
        // it depends on both inputs. Example: if only the click interface changed, dirtyFlags is
        // 0x2. The 0x5 test fails, so the strings stay null but are also not applied, and only the
        // two button visibilities are rewritten.
        if ((dirtyFlags & 0x7L) != 0) {
                if ((dirtyFlags & 0x5L) != 0 && member != null) {
                    memberMemberListName = member.getListName(getRoot().getContext());
                    memberMenuTooltip = member.getMenuTooltip(getRoot().getContext());
                    memberUser = member.getUser();
                    memberUserName = member.getUserName(getRoot().getContext());
                    memberUserNameVisibility = member.getUserNameVisibility();
                    memberButtonText = member.getButtonText(getRoot().getContext());
                }
            // With no click interface, canSelectMembers counts as false when the member is asked
            // for its action visibility.
            if (clickInterface != null) {
                clickInterfaceCanHandlePermissions = clickInterface.canSelectMembers();
            }
            // With no member, visibility stays 0, which is View.VISIBLE, so both buttons are
            // shown.
            if (member != null) {
                visibility = member.getActionsVisibility(clickInterfaceCanHandlePermissions);
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.menuButton.setVisibility(visibility);
            this.primaryButton.setVisibility(visibility);
        }
        // Listeners are attached only on a full invalidation. The callbacks read the current
        // fields when fired, so they need no reattaching when the inputs change.
        if ((dirtyFlags & 0x4L) != 0) {
            this.menuButton.setOnClickListener(mCallback3);
            this.primaryButton.setOnClickListener(mCallback2);
            this.rowLayout.setOnClickListener(mCallback1);
            this.rowLayout.setOnLongClickListener(mCallback4);
        }
        // Runs on a member change or a full invalidation. A null member writes null texts, a null
        // user and name visibility 0, blanking whatever the previous row showed.
        if ((dirtyFlags & 0x5L) != 0) {
            // tooltips need API 26
            if(getBuildSdkInt() >= 26) {
                this.menuButton.setTooltipText(memberMenuTooltip);
            }
            TextViewBindingAdapter.setText(this.nameText, memberUserName);
            this.nameText.setVisibility(memberUserNameVisibility);
            TextViewBindingAdapter.setText(this.primaryButton, memberButtonText);
            Databinder.setProfileUser(this.avatarView, memberUser);
            TextViewBindingAdapter.setText(this.subtitleText, memberMemberListName);
        }
        // The child's pending work runs in the same pass, whatever this binding's own bits were.
        executeBindingsOn(progressBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included progress bar also counts as pending for the row.
        if (progressBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns instead of ORing, dropping 0x1 and 0x2. That is harmless, because 0x4
            // alone passes the 0x7, 0x5 and 0x4 masks, so every section rebinds.
            mDirtyFlags = 0x4L;
        }
        progressBar.invalidateAll();
        requestRebind();
    }

    /**
     * Source id 2 (the row long click) is the only long-click source wired. When no click
     * interface is set it returns false, so the long press is reported as not consumed.
     */
    @Override
    public final boolean handleLongClick(int sourceId , android.view.View view) {
        // localize variables for thread safety
        ChatMemberUiModel member = this.member;
        ChatMembersAdapter.ChatMembersAdapterClickInterface clickInterface = this.clickInterface;
        boolean handled = false;
        // clickInterface != null
        boolean clickInterfaceJavaLangObjectNull = false;

        clickInterfaceJavaLangObjectNull = (clickInterface) != (null);
        if (clickInterfaceJavaLangObjectNull) {
            handled = clickInterface.onMemberLongClick(view, member);
        }
        return handled;
    }

    @Override
    public final void handleClick(int sourceId , android.view.View view) {
        // The source id picks the handler: 1 (row click) calls onMemberClick, 3 (from mCallback2
        // on primaryButton) calls onMemberAvatarClick, and 4 (from mCallback3 on menuButton) calls
        // onMemberButtonClick. Each receives the clicked view and the current member, which may be
        // null. Clicks do nothing while no click interface is set.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                ChatMemberUiModel member = this.member;
                // clickInterface != null
                boolean clickInterfaceJavaLangObjectNull = false;
                ChatMembersAdapter.ChatMembersAdapterClickInterface clickInterface = this.clickInterface;

                clickInterfaceJavaLangObjectNull = (clickInterface) != (null);
                if (clickInterfaceJavaLangObjectNull) {
                    clickInterface.onMemberClick(view, member);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                ChatMemberUiModel member = this.member;
                // clickInterface != null
                boolean clickInterfaceJavaLangObjectNull = false;
                ChatMembersAdapter.ChatMembersAdapterClickInterface clickInterface = this.clickInterface;

                clickInterfaceJavaLangObjectNull = (clickInterface) != (null);
                if (clickInterfaceJavaLangObjectNull) {
                    clickInterface.onMemberAvatarClick(view, member);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                ChatMemberUiModel member = this.member;
                // clickInterface != null
                boolean clickInterfaceJavaLangObjectNull = false;
                ChatMembersAdapter.ChatMembersAdapterClickInterface clickInterface = this.clickInterface;

                clickInterfaceJavaLangObjectNull = (clickInterface) != (null);
                if (clickInterfaceJavaLangObjectNull) {
                    clickInterface.onMemberButtonClick(view, member);
                }
                break;
            }
        }
    }
}
