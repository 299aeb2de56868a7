/*
 * Binds the chat action bar to a ChatActivity.ChatActionbarViewModel, filling the title, subtitle,
 * unread badge and avatar. setViewModel observes the view model in slot 0. onViewModelChanged maps
 * property ids to bits 0x2 to 0x10, some of them several bits at once. executeBindings takes a
 * snapshot of the bits, calls the getters whose masks are hit, and writes the matching views. Bit
 * 0x20, set by invalidateAll, is part of every mask, so it refreshes everything.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.activities.ChatActivity;
import de.weldetia.zennolin_api.model.base.BaseChat;

public class ChatActionbarBindingImpl extends ChatActionbarBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The home-up button and the click area carry no binding expression, so they are found by
        // id in slots 5 and 6, and their tags are not cleared in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.home_up_icon, 5);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.clickArea, 6);
    }

    private long mDirtyFlags = -1L;
    public ChatActionbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ChatActionbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, slot 0, holds the view model; rootLayout is slot 0 of the
        // bindings array.
        super(bindingComponent, root, 1
            ,(de.weldetia.zennolin.customs.views.SingleLineTextView) bindings[3]
            ,(de.weldetia.zennolin.customs.views.SingleLineTextView) bindings[2]
            ,(de.weldetia.zennolin.customs.views.BadgeView) bindings[1]
            ,(de.weldetia.zennolin.customs.views.ChatImageView) bindings[4]
            ,(android.view.View) bindings[6]
            ,(androidx.appcompat.widget.AppCompatImageButton) bindings[5]
            ,(androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.badgeView.setTag(null);
        this.avatarView.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x20 is part of every mask, so this single bit makes all four getters run again.
            mDirtyFlags = 0x20L;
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
        // Only variable id 336 is accepted; other ids return false.
        if (336 == variableId) {
            setViewModel((de.weldetia.zennolin.activities.ChatActivity.ChatActionbarViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable de.weldetia.zennolin.activities.ChatActivity.ChatActionbarViewModel ViewModel) {
        // Drops the observation on the previous view model and observes the new one in slot 0
        // before the field is replaced.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(336);
        super.requestRebind();
    }


    /**
     * Most ids set one bit, but id 76 sets 0x1c, which is 0x4|0x8|0x10, so subtitle, title and
     * avatar are all refreshed together. Id 0 acts like a replacement, and unknown ids return
     * false with no rebind.
     */
    private boolean onViewModelChanged(de.weldetia.zennolin.activities.ChatActivity.ChatActionbarViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 517) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 76) {
            synchronized(this) {
                    mDirtyFlags |= 0x1cL;
            }
            return true;
        }
        else if (fieldId == 82) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 482) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((de.weldetia.zennolin.activities.ChatActivity.ChatActionbarViewModel) object, fieldId);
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
        int viewModelUnreadMessagesCount = 0;
        java.lang.String viewModelChatTitle = null;
        java.lang.String viewModelSubTitle = null;
        BaseChat viewModelChat = null;
        ChatActivity.ChatActionbarViewModel viewModel = this.viewModel;

        // 0x3f is every bit, so any dirty state leads to at least one guarded read.
        if ((dirtyFlags & 0x3fL) != 0) {

            if ((dirtyFlags & 0x31L) != 0 && viewModel != null) {
                // read viewModel.chat
                viewModelChat = viewModel.getChat();
            }
            if ((dirtyFlags & 0x25L) != 0 && viewModel != null) {
                // read viewModel.subTitle
                viewModelSubTitle = viewModel.getSubTitle();
            }
            if ((dirtyFlags & 0x29L) != 0 && viewModel != null) {
                // read viewModel.chatTitle
                viewModelChatTitle = viewModel.getChatTitle();
            }
            // 0x23 is 0x20|0x2|0x1, so the count is read on a full refresh, when field id 517
            // fires, or when the view model is replaced.
            if ((dirtyFlags & 0x23L) != 0 && viewModel != null) {
                // read viewModel.unreadMessagesCount
                viewModelUnreadMessagesCount = viewModel.getUnreadMessagesCount();
            }
        }
        if ((dirtyFlags & 0x29L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, viewModelChatTitle);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleView, viewModelSubTitle);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            // With a null view model the count stays 0, so the badge receives 0.
            this.badgeView.setCount(viewModelUnreadMessagesCount);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // The avatar view receives the chat object itself; it is null when the view model is
            // null.
            this.avatarView.setImageChat(viewModelChat);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.unreadMessagesCount
        flag 2 (0x4L): viewModel.subTitle
        flag 3 (0x8L): viewModel.chatTitle
        flag 4 (0x10L): viewModel.chat
        flag 5 (0x20L): null
    flag mapping end*/
}
