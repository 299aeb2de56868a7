/*
 * Wraps a chat for the main list together with its last message, an optional subtitle text and an
 * online flag. The styled subtitle is built on demand and cached until setSubtitleText changes the
 * text, and the verification status is looked up on first access and then kept. isChanged and
 * mergeMissingFromOld let list diffing compare a new instance with the old one and carry over
 * state the new one lacks. Parcel writing and reading must keep the same field order.
 */
package de.weldetia.zennolin.chats.common.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.compat.CompatSortedLongBaseModel;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.dataholder.MessageDataManager;
import de.weldetia.zennolin.model.BaseMainListChat;
import de.weldetia.zennolin.users.verification.UserVerificationRepository;
import de.weldetia.zennolin.users.verification.UserVerificationStatus;
import de.weldetia.zennolin.utils.FeatureUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.model.user.IUser;

import java.util.Objects;

public class MainListMessageChat extends BaseMainListChat<MainListMessageChat> {

    public static final Parcelable.Creator<MainListMessageChat> CREATOR = new Parcelable.Creator<MainListMessageChat>() {
        public MainListMessageChat createFromParcel(Parcel in) {
            return new MainListMessageChat(in);
        }

        public MainListMessageChat[] newArray(int size) {
            return new MainListMessageChat[size];
        }
    };
    @Nullable
    private final Message lastMessage;

    /**
     * Mutable; passed on by copy and taken from the old instance in mergeMissingFromOld.
     */
    private boolean online;
    @Nullable
    private String subtitleText;
    /**
     * Cached result of buildSubtitle; null until first built.
     */
    private SpannableStringBuilder styledSubtitle;
    /**
     * Set when the subtitle text changes so the next buildSubtitle rebuilds the cache.
     */
    private boolean subtitleChanged = false;

    /**
     * Null means not looked up yet; getVerificationStatus fills it.
     */
    private UserVerificationStatus verificationStatus = null;

    public MainListMessageChat(BaseChat chat, @Nullable Message lastMessage) {
        this(chat, lastMessage, null);
    }

    public MainListMessageChat(BaseChat chat, @Nullable Message lastMessage, @Nullable String subtitleText) {
        this(chat, lastMessage, subtitleText, false);
    }

    public MainListMessageChat(BaseChat chat, @Nullable Message lastMessage, @Nullable String subtitleText, boolean online) {
        super(chat);
        this.subtitleText = subtitleText;
        // Without a given message, falls back to the cached last message for this chat id and
        // type, which may still be null.
        if (lastMessage != null) {
            this.lastMessage = lastMessage;
        } else {
            this.lastMessage = MessageDataManager.INSTANCE.getLastCachedMessage(chat.getId(), chat.getChatType());
        }
        this.online = online;
    }

    public MainListMessageChat(Parcel in) {
        super(in);
        // Read order must match writeToParcel: message, subtitle text, online flag.
        lastMessage = in.readParcelable(Message.class.getClassLoader());
        subtitleText = in.readString();
        online = ParcelUtils.readBoolean(in);
    }

    public void setVerificationStatus(UserVerificationStatus verificationStatus) {
        this.verificationStatus = verificationStatus;
    }

    @Override
    public int getOnlineBadgeVisibility() {
        // Visible only when the feature flag is on and the chat is marked online.
        return FeatureUtils.isEnabled("USER_ONLINE_STATUS_BADGE") && isOnline() ? View.VISIBLE : View.GONE;
    }

    @Override
    @NonNull
    public MainListMessageChat copy() {
        // Base chat and message are copied through their own copy methods; the styled subtitle and
        // verification status are not passed, so the copy rebuilds them on demand.
        return new MainListMessageChat(baseChat.copy(), lastMessage != null ? lastMessage.copy() : null, subtitleText, online);
    }

    public boolean isOnline() {
        return online;
    }

    @Override
    public SpannableStringBuilder buildSubtitle(Context context) {
        // Channels that hide their last message get no subtitle.
        if (baseChat instanceof Channel && ((Channel) baseChat).hidesLastMessage()) {
            return null;
        }
        if (lastMessage == null) {
            // With no message yet, asks MessageDataManager for the chat's last message and returns
            // null for now.
            MessageDataManager.INSTANCE.getLastMessage(baseChat);
            return null;
        }
        // Rebuilds only when nothing is cached or the text changed, then clears the flag so later
        // calls return the cached builder.
        if (styledSubtitle == null || subtitleChanged) {
            styledSubtitle = StringUtils.buildMessagePreview(context, lastMessage, subtitleText);
            subtitleChanged = false;
        }

        return styledSubtitle;
    }

    @Nullable
    public Message getLastMessage() {
        return lastMessage;
    }

    @Nullable
    public String getSubtitleText() {
        return subtitleText;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public int getVerificationIcon() {
        // Triggers the lazy verification lookup if it has not run.
        return getVerificationStatus().getIcon();
    }
    @Nullable
    public MainListMessageChat copyWithUser(@Nullable Context context, @Nullable Message lastMessage, @Nullable IUser typer) {
        final long chatID = baseChat.getId();
        final ChatType chatType = baseChat.getChatType();
        // Reloads the chat from ChatDataManager by id and type; if it is unknown there, the result
        // is null.
        final BaseChat chat = ChatDataManager.INSTANCE.getChat(chatID, chatType);
        if (chat != null) {
            // A typer replaces the subtitle with typing text for that user, taking group chats
            // into account; otherwise the current subtitle is kept.
            String subText = typer == null ? getSubtitleText() : StringUtils.getTypingText(context, typer, chat.isGroup());
            // A null lastMessage makes the constructor fall back to the cached last message.
            return new MainListMessageChat(chat, lastMessage, subText, isOnline());
        }
        return null;
    }

    @Override
    @NonNull
    public CompatSortedLongBaseModel copyModel() {
        return copy();
    }

    @Override
    public int getTintColor() {
        return getVerificationStatus().getTint();
    }

    public UserVerificationStatus getVerificationStatus() {
        if (verificationStatus == null) {
            // Looked up through the chat partner's id on first call only; later calls return the
            // stored status.
            setVerificationStatus(UserVerificationRepository.checkVerification(baseChat.getPartnerId()));
        }
        return verificationStatus;
    }

    @Override
    public boolean hasChanged(ChatBaseUIModel other) {
        return isChanged(other);
    }

    @Override
    public void mergeMissingFromOld(ChatBaseUIModel oldChat) {
        // Only merges from another MainListMessageChat; any other model is ignored.
        if (!MainListMessageChat.class.isAssignableFrom(oldChat.getClass())) {
            return;
        }
        MainListMessageChat oldMessageChat = (MainListMessageChat) oldChat;
        baseChat.mergeMissingFromOld(oldMessageChat.baseChat);
        if (this.lastMessage != null && oldMessageChat.lastMessage != null) {
            this.lastMessage.mergeMissingFromOld(oldMessageChat.lastMessage);
        }
        // The online flag is always taken from the old instance, while the subtitle text is only
        // taken over when the current one is null or empty.
        this.setOnline(oldMessageChat.isOnline());
        if (this.subtitleText == null || subtitleText.isEmpty()) {
            this.setSubtitleText(oldMessageChat.subtitleText);
        }
    }

    @Override
    public int getVerificationVisibility() {
        // Shown only with the flag on, a status that has an icon and a non-group chat.
        return FeatureUtils.isEnabled("USER_VERIFICATION") && getVerificationStatus().hasIcon() && !baseChat.isGroup() ? View.VISIBLE : View.GONE;
    }

    public void setSubtitleText(@Nullable String subtitleText) {
        // Setting the same text leaves the cached subtitle valid.
        if (Objects.equals(this.subtitleText, subtitleText)) {
            return;
        }
        this.subtitleText = subtitleText;
        subtitleChanged = true;
    }

    @Override
    public int getEncryptionVisibility() {
        // Shown only with the flag on, for Channel chats whose encryption type equals 1.
        return FeatureUtils.isEnabled("MEGOLM") && baseChat instanceof Channel && ((Channel) baseChat).getEncryptionType() == 1 ? View.VISIBLE : View.GONE;
    }

    @Override
    public boolean isChanged(ChatBaseUIModel other) {
        // A model of another class always counts as changed.
        if (!MainListMessageChat.class.isAssignableFrom(other.getClass())) {
            return true;
        }

        MainListMessageChat that = (MainListMessageChat) other;

        final boolean superChanged = super.isChanged(other);
        final boolean messageChanged;
        // A message appearing where none was counts as a change; with both present, a different id
        // or differsFrom decides.
        if (lastMessage == null) {
            messageChanged = that.lastMessage != null;
        } else if (that.lastMessage != null) {
            final boolean ids = !lastMessage.getId().equals(that.lastMessage.getId());
            messageChanged = ids || lastMessage.differsFrom(that.lastMessage);
        } else {
            // a missing new message is not counted as a change
            messageChanged = false;
        }
        // Changed if the base fields, the last message or the online flag differ.
        final boolean base = superChanged || messageChanged || (this.online != that.online);

        return base;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields are written first, then the order the Parcel constructor reads back.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(lastMessage, flags);
        dest.writeString(subtitleText);
        ParcelUtils.writeBoolean(online, dest);
    }
}
