package de.weldetia.zennolin.activities;

import android.content.res.Resources;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.base.BaseChat;

/**
 * Hosts a chat and its info screens under a top bar, with the button of the screens that have one (a chat's members).
 */
public class ChatActivity extends TopBarFABActivity {

    /**
     * State of the chat action bar: the chat, its title, the member count below it and the badge
     * with the unread messages.
     */
    public static class ChatActionbarViewModel extends BaseObservable {
        private final Resources resources;
        @Nullable
        private BaseChat chat;
        private int unreadMessagesCount;
        @DrawableRes
        private int navigationIconRes;

        public ChatActionbarViewModel(@NonNull Resources resources, @Nullable BaseChat chat) {
            this.resources = resources;
            this.chat = chat;
        }

        @Bindable
        @Nullable
        public BaseChat getChat() {
            return chat;
        }

        public void setChat(@Nullable BaseChat chat) {
            this.chat = chat;
            notifyPropertyChanged(BR.chat);
        }

        @Bindable
        public String getChatTitle() {
            return chat == null ? "" : StringUtils.getChatName(chat);
        }

        @Bindable
        public String getSubTitle() {
            if (chat == null) {
                return "";
            }
            int count = (int) chat.getMemberCount();
            return resources.getQuantityString(R.plurals.count_members, count, count);
        }

        @Bindable
        public int getUnreadMessagesCount() {
            return unreadMessagesCount;
        }

        /** Shows the given number of unread messages in the badge. */
        public void setProgress(int unreadCount) {
            unreadMessagesCount = unreadCount;
            notifyPropertyChanged(BR.unreadCount);
        }

        @DrawableRes
        public int getNavigationIconRes() {
            return navigationIconRes;
        }

        public void setNavigationIconRes(@DrawableRes int navigationIconRes) {
            this.navigationIconRes = navigationIconRes;
            notifyChange();
        }
    }
}
