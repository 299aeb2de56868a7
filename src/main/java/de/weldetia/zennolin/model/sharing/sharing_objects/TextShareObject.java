/*
 * Shares a list of plain text strings to chats or contacts as one combined text message.
 * shareToChat moves the work onto the default thread pool. The body is the comment block built by
 * MessageTextBuilder followed by every text on its own line, and the listener receives a
 * one-element list on the executor thread. shareToContacts resolves the target users into
 * conversations through ConversationResolver and then reuses shareToChat, so its listener also
 * fires asynchronously. The text list crosses a Parcel through writeList and readList, in matching
 * order.
 */
package de.weldetia.zennolin.model.sharing.sharing_objects;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.common.collect.Sets;

import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.model.sharing.ShareTargetType;
import de.weldetia.zennolin.model.sharing.bases.ShareObject;
import de.weldetia.zennolin.model.sharing.bases.ShareSource;
import de.weldetia.zennolin.model.sharing.processing_interfaces.ChatMessageProcessingInterface;
import de.weldetia.zennolin.model.sharing.processing_interfaces.ContactMessageProcessingInterface;
import de.weldetia.zennolin.model.sharing.processing_interfaces.ConversationResolver;
import de.weldetia.zennolin.model.sharing.processing_interfaces.MessageTextBuilder;
import de.weldetia.zennolin.model.sharing.targets.ChatMessageTarget;
import de.weldetia.zennolin.model.sharing.targets.ContactMessageTarget;
import de.weldetia.zennolin.model.ui_models.UIMessage;
import de.weldetia.zennolin_api.model.enums.ContentType;
import de.weldetia.zennolin_api.model.enums.MessageKind;
import de.weldetia.zennolin_api.model.messages.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Queue;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TextShareObject extends ShareObject implements ChatMessageProcessingInterface, ContactMessageProcessingInterface {

    private List<String> texts;

    /**
     * Pairs with writeToParcel: reads the string list written there into a new ArrayList.
     */
    protected TextShareObject(Parcel in) {
        texts = new ArrayList<>();
        in.readList(texts, String.class.getClassLoader());
    }

    public TextShareObject(List<String> texts) {
        this.texts = texts;
    }

    /**
     * Each text is followed by '\n', so texts ["a", "b"] add "a\nb\n" after the comment block,
     * trailing newline included.
     */
    private void buildAndSendMessage(ChatMessageTarget target, ShareSource source, String comment) {
        Message chatMessage = target.createMessage();

        StringBuilder msgText = buildMessageText(source, comment);
        for (String text : texts) {
            msgText.append(text).append('\n');
        }

        chatMessage.setText(msgText.toString());
        // Kind and content type are set explicitly, since this message has no original to copy
        // them from.
        chatMessage.setKind(MessageKind.MESSAGE);
        chatMessage.setContentType(ContentType.TEXT);

        ArrayList<Message> toSend = new ArrayList<>(1);
        toSend.add(chatMessage);

        // Only one message is sent, but texts.size() is reported, so two texts give a count of 2.
        target.getListener().onResult(toSend, texts.size(), 0);
    }

    @Override
    public void shareToChat(@Nonnull ChatMessageTarget target, @Nullable String comment, @NonNull ShareSource source) {
        // The listener is called from the executor thread, not from the caller's thread.
        ThreadPoolManager.getDefaultExecutor().execute(() -> buildAndSendMessage(target, source, comment));
    }

    @Override
    public void resolveConversations(Collection resolvableContacts, onConversationsCreatedCallback callback) {
        ConversationResolver.resolveConversations(this, resolvableContacts, callback);
    }

    @Override
    public void shareToContacts(@Nonnull ContactMessageTarget target, @Nullable String message, @NonNull ShareSource source) {
        resolveConversations(target.getUsers(), (conversation, failed) -> {
            // The lambda's counts are unused; the contact result reports conversation and failure
            // sizes instead.
            ChatMessageTarget chatMessageTarget = new ChatMessageTarget(new ArrayList<>(conversation), (messages, successfullySend, successfullySentFiles) -> {
                ContactMessageTarget.ContactMessageResult result = new ContactMessageTarget.ContactMessageResult(UIMessage.fromMessages(messages), conversation, failed);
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
        // MessageTextBuilder.build produces the comment block, so unlike MessageShareObject the
        // comment here lands inside the message body.
        return MessageTextBuilder.build(this, source, comment);
    }

    @Override
    public Collection<ShareTargetType> getTargetTypes() {
        return Sets.newHashSet(ShareTargetType.ChatMessage,
                ShareTargetType.ContactMessage);
    }

    public static final Parcelable.Creator<TextShareObject> CREATOR = new Parcelable.Creator<TextShareObject>() {
        @Override
        public TextShareObject createFromParcel(Parcel in) {
            return new TextShareObject(in);
        }

        @Override
        public TextShareObject[] newArray(int size) {
            return new TextShareObject[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(texts);
    }
}
