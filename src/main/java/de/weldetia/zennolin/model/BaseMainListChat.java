/*
 * UI model for one chat row in the main list, built around a BaseChat such as a channel,
 * conversation or broadcast list. It derives row text and View visibility constants from that chat
 * for data binding. Identity (equals and hashCode) uses only the id passed to the superclass, sort
 * order comes from the chats' own compareTo, and change detection comes from differsFrom over
 * selected chat fields. Subclasses supply copy and buildTitle.
 */
package de.weldetia.zennolin.model;

import android.content.Context;
import android.os.Parcel;
import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.broadcast.BroadcastList;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.messages.Conversation;

import java.util.Objects;

public abstract class BaseMainListChat<Model extends BaseMainListChat<Model>> extends ChatBaseUIModel {
    /**
     * Set once; the BaseChat constructor stores the result of chat.copy() rather than the argument
     * itself.
     */
    protected final BaseChat chat;

    public BaseMainListChat(Parcel in) {
        super(in);
        // Must be read in the same order writeToParcel writes: superclass fields, then the chat
        // type, then the chat.
        ChatType clazzType = (ChatType) in.readSerializable();
        Class<? extends BaseChat> clazz;
        switch (clazzType) {
            case CHANNEL:
                clazz = Channel.class;
                break;
            case CONVERSATION:
                clazz = Conversation.class;
                break;
            case BROADCAST:
                clazz = BroadcastList.class;
                break;
            // Any other type falls back to BaseChat's class loader.
            default:
                clazz = BaseChat.class;
        }
        chat = in.readParcelable(clazz.getClassLoader());
    }

    public BaseMainListChat(BaseChat chat) {
        // Every chat row is a CHAT_ITEM whose list id is the chat's id.
        super(ItemType.CHAT_ITEM, chat.getId());
        this.chat = chat.copy();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality uses only the id, and hashCode uses the id too. A null argument throws here.
        if (!BaseMainListChat.class.isAssignableFrom(obj.getClass())) {
            return false;
        }

        // The cast is unchecked; any BaseMainListChat subclass matches, so rows of different chat
        // kinds with the same id count as equal.
        Model baseMainListChat = (Model) obj;

        return id == baseMainListChat.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public int getArchivedVisibility() {
        // Archived chats hide this element with GONE; all other chats show it.
        return chat.isArchived() ? View.GONE : View.VISIBLE;
    }

    public int getFavoriteVisibility() {
        return chat.isFavorite() ? View.VISIBLE : View.GONE;
    }

    public int getMutedVisibility() {
        return chat.isMuted() ? View.VISIBLE : View.GONE;
    }

    public int getPlaceholderVisibility() {
        // The placeholder takes the opposite state of the preview, using INVISIBLE so it keeps its
        // space.
        if (getPreviewVisibility() == View.VISIBLE)
            return View.INVISIBLE;
        return View.VISIBLE;
    }

    public int getPreviewVisibility() {
        String preview = getPreview();
        // Returns VISIBLE when the preview text is null or empty and GONE when there is text.
        return preview == null || preview.isEmpty() ? View.VISIBLE : View.GONE;
    }

    @Override
    public int compareTo(@NonNull ChatBaseUIModel chatBaseUIModel) {
        // Items that are not chat rows, such as buttons, fall back to the superclass's
        // ascending-id order.
        if (!BaseMainListChat.class.isAssignableFrom(chatBaseUIModel.getClass())) {
            return super.compareTo(chatBaseUIModel);
        }

        BaseMainListChat<Model> other = (BaseMainListChat<Model>) chatBaseUIModel;
        return chat.compareTo(other.chat);
    }

    public boolean differsFrom(BaseChat obj, BaseChat other) {
        // With no other chat to compare against, the row counts as unchanged.
        if (other == null)
            return false;

        if (!obj.getName().equals(other.getName()))
            return true;

        // When either date is null, it differs only if other's is non-null; otherwise only if
        // other's is strictly later. So obj null and other set gives true, obj set and other null
        // gives false, and an older other date counts as unchanged.
        if ((obj.getLastAction() == null || other.getLastAction() == null) ? other.getLastAction() != null : other.getLastAction().after(obj.getLastAction()))
            return true;

        if (obj.isFavorite() != other.isFavorite())
            return true;

        if (obj.isMuted() != other.isMuted())
            return true;

        if (obj.isArchived() != other.isArchived())
            return true;

        // The remaining checks return true at the first field that differs, ending with the unread
        // count.
        return obj.getUnreadCount() != other.getUnreadCount();
    }

    public String getSubtitle() {
        return StringUtils.getChatSubtitle(chat);
    }

    public BaseChat getChat() {
        return chat;
    }

    public String getPreview() {
        return StringUtils.getChatPreview(chat);
    }

    @Override
    public abstract Model copy();

    @Override
    public boolean isChanged(ChatBaseUIModel obj) {
        if (!BaseMainListChat.class.isAssignableFrom(obj.getClass())) {
            // An item of another kind is always treated as changed.
            return true;
        }

        BaseMainListChat baseMainListChat = (BaseMainListChat) obj;

        return differsFrom(chat, baseMainListChat.getChat());
    }

    public String getFormattedDate(Context context) {
        APIDate date = chat.getLastAction();
        // Null when the chat has no last action, so no date is shown.
        return date != null ? DateUtils.formatDate(context, date) : null;
    }

    public boolean isArchived() {
        return chat.isArchived();
    }

    public boolean isFavorite() {
        return chat.isFavorite();
    }

    public boolean isMuted() {
        return chat.isMuted();
    }

    /** False only for a channel whose membership request still awaits confirmation. */
    public boolean isMember() {
        return !(chat instanceof Channel) || !((Channel) chat).isAwaitingConfirmation();
    }

    @Override
    public void mergeMissingFromOld(ChatBaseUIModel old) {
        if (!BaseMainListChat.class.isAssignableFrom(old.getClass())) {
            // Merging only happens between chat rows; other items are ignored.
            return;
        }

        Model oldChat = (Model) old;

        chat.mergeMissingFromOld(oldChat.chat);
    }

    @Override
    public boolean hasChangedFrom(ChatBaseUIModel newModel) {
        return isChanged(newModel);
    }

    public abstract SpannableStringBuilder buildTitle(Context context);

    public String getTitleText(Context context) {
        return StringUtils.getChatName(chat);
    }

    public SpannableStringBuilder getEmojiText(Context context) {
        return buildTitle(context);
    }

    public int getBadgeCount() {
        return chat.getUnreadCount();
    }

    public int getUnreadIconVisibility() {
        return chat.hasUnread() ? View.VISIBLE : View.GONE;
    }

    public int getMutedIconVisibility() {
        return getMutedVisibility();
    }

    public int getPinnedIconVisibility() {
        return getFavoriteVisibility();
    }

    public String getDetailText() {
        return getSubtitle();
    }

    public int getEmojiTextVisibility() {
        return getPreviewVisibility();
    }

    // The model holds no divider state: the dividers are always shown.
    public int getDividerVisibility() {
        return View.VISIBLE;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The type goes first so the reading constructor can pick the class loader before it reads
        // the chat.
        dest.writeSerializable(chat.getChatType());
        dest.writeParcelable(chat, flags);
    }
}
