/*
 * Wraps a list of existing messages so they can be forwarded to chats or to contacts. shareToChat
 * turns each original into a new message from the target, copying its text, files, content type
 * and location. It can put a separate message holding the comment before them, and hands the whole
 * batch to the target's listener in a single call. shareToContacts first resolves the target's
 * users into conversations through ConversationResolver, then wraps those in a ChatMessageTarget
 * and reuses shareToChat. The message list crosses process boundaries through a Parcel, written by
 * writeToParcel and read back by the Parcel constructor in the same order.
 */
package de.weldetia.zennolin.model.sharing.sharing_objects;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.common.collect.Sets;

import de.weldetia.zennolin.model.sharing.ShareTargetType;
import de.weldetia.zennolin.model.sharing.bases.ShareObject;
import de.weldetia.zennolin.model.sharing.bases.ShareSource;
import de.weldetia.zennolin.model.sharing.processing_interfaces.ChatMessageProcessingInterface;
import de.weldetia.zennolin.model.sharing.processing_interfaces.ContactMessageProcessingInterface;
import de.weldetia.zennolin.model.sharing.processing_interfaces.ConversationResolver;
import de.weldetia.zennolin.model.sharing.targets.ChatMessageTarget;
import de.weldetia.zennolin.model.sharing.targets.ContactMessageTarget;
import de.weldetia.zennolin.model.ui_models.UIMessage;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.messages.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Queue;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class MessageShareObject extends ShareObject implements ChatMessageProcessingInterface, ContactMessageProcessingInterface {

    /**
     * The messages being forwarded; share, file and encryption checks all iterate this list.
     */
    private List<Message> messages;

    public MessageShareObject(List<Message> messages) {
        this.messages = messages;
    }

    /**
     * Mirrors writeToParcel: the list written there with writeList is read back here into a fresh
     * ArrayList.
     */
    protected MessageShareObject(Parcel in) {
        messages = new ArrayList<>();
        in.readList(messages, Message.class.getClassLoader());
    }

    public static final Parcelable.Creator<MessageShareObject> CREATOR = new Parcelable.Creator<MessageShareObject>() {
        @Override
        public MessageShareObject createFromParcel(Parcel in) {
            return new MessageShareObject(in);
        }

        @Override
        public MessageShareObject[] newArray(int size) {
            return new MessageShareObject[size];
        }
    };

    /**
     * Builds one forwarded copy of origin. The body starts from buildMessageText with no comment,
     * which in this class yields an empty builder, and StringUtils.appendMessageHeader then adds
     * to it.
     */
    private Message buildMessage(Message origin, ChatMessageTarget target, ShareSource source) {
        Message msg = target.createMessage();
        StringBuilder body = buildMessageText(source, null);

        StringUtils.appendMessageHeader(origin, body);

        if (!origin.getText().isEmpty()) {
            // The ":\n" separator is added only when something precedes the text, so a body the
            // header left empty holds the original text alone, with no leading colon.
            if (body.length() > 0)
                body.append(":\n");
            body.append(origin.getText());
        }

        msg.setText(body.toString());
        // The file list, content type and location are taken from the original, so attachments are
        // forwarded as they are.
        msg.setFiles(origin.getFiles());
        msg.setContentType(origin.getContentType());
        msg.setLocation(origin.getLocation());
        return msg;
    }

    @Override
    public void shareToChat(@Nonnull ChatMessageTarget target, @Nullable String message, @NonNull ShareSource source) {
        // Capacity messages.size() + 1 leaves room for the optional comment message in front of
        // the forwarded copies.
        ArrayList<Message> toSend = new ArrayList<>(messages.size() + 1);
        if (message != null && !message.isEmpty()) {
            Message msg = target.createMessage();
            msg.setText(message);
            toSend.add(msg);
        }

        for (Message m : messages) {
            toSend.add(buildMessage(m, target, source));
        }
        // The count passed is the number of originals, so the comment message is not counted:
        // forwarding 3 messages with a comment sends 4 but reports 3, with 0 as the third
        // argument.
        target.getListener().onResult(toSend, messages.size(), 0);
    }


    @Override
    public void resolveConversations(Collection resolvableContacts, onConversationsCreatedCallback callback) {
        ConversationResolver.resolveConversations(this, resolvableContacts, callback);
    }

    @Override
    public void shareToContacts(@Nonnull ContactMessageTarget target, @Nullable String message, @NonNull ShareSource source) {
        // Runs once the resolver has split the users into usable conversations and failures; the
        // chat listener's own counts are ignored.
        resolveConversations(target.getUsers(), (conversation, failed) -> {
            ChatMessageTarget chatMessageTarget = new ChatMessageTarget(new ArrayList<>(conversation), (messages, successfullySent, successfullySentFiles) -> {
                        ContactMessageTarget.ContactMessageResult result = new ContactMessageTarget.ContactMessageResult(UIMessage.fromMessages(messages), conversation, failed);
                        // Reports conversation.size() and failed.size() rather than anything from
                        // the chat result.
                        target.getListener().onResult(result, conversation.size(), failed.size());
                    });
            shareToChat(chatMessageTarget, message, source);

        });
    }

    @Override
    public void createConversationsRecursive(Queue nextContacts, List conversations, List failed, onConversationsCreatedCallback callback) {
        ConversationResolver.createConversationsRecursive(this, nextContacts, conversations, failed, callback);
    }

    @Override
    public StringBuilder buildMessageText(ShareSource source, String comment) {
        StringBuilder body = new StringBuilder();

        if (comment != null && !comment.isEmpty()) {
            body.append(comment).append("\n\n");
        }

        return body;
    }

    /**
     * When company settings forbid unencrypted files, any unencrypted file on any message makes
     * the object unshareable; otherwise, or if none is found, the base class decides.
     */
    @Override
    public boolean isShareable() {
        if (!Settings.getInstance().getCompanySettings().getCanShareUnencryptedFiles()) {
            for (Message message : messages) {
                for (File file : message.getFiles()) {
                    if (!file.isEncrypted())
                        return false;
                }
            }
        }
        return super.isShareable();
    }

    @Override
    public Collection<ShareTargetType> getTargetTypes() {
        // A new set is built on each call.
        return Sets.newHashSet(ShareTargetType.ChatMessage,
                ShareTargetType.ContactMessage);
    }

    /**
     * Returns true at the first encrypted file found; with none, the base class decides.
     */
    @Override
    public boolean hasEncryptedFiles() {
        for (Message message : messages) {
            for (File file : message.getFiles()) {
                if (file.isEncrypted())
                    return true;
            }
        }
        return super.hasEncryptedFiles();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(messages);
    }
}
