/*
 * Shares files already held in the cloud by turning each file into its own chat message, without
 * any upload. Sharing to contacts first resolves the users to conversations through
 * ConversationResolver, then reuses shareToChat with those conversations and wraps the messages
 * into a contact result. Parceling writes only a random key while the file list waits in a static
 * map, so the parcel must be read back in the same process, and only once.
 */
package de.weldetia.zennolin.model.sharing.sharing_objects;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import de.weldetia.zennolin.model.sharing.ShareTargetType;
import de.weldetia.zennolin.model.sharing.bases.ShareObject;
import de.weldetia.zennolin.model.sharing.bases.ShareSource;
import de.weldetia.zennolin.model.sharing.processing_interfaces.ChatMessageProcessingInterface;
import de.weldetia.zennolin.model.sharing.processing_interfaces.CloudFileProcessingInterface;
import de.weldetia.zennolin.model.sharing.processing_interfaces.ContactMessageProcessingInterface;
import de.weldetia.zennolin.model.sharing.processing_interfaces.MessageTextBuilder;
import de.weldetia.zennolin.model.sharing.processing_interfaces.ConversationResolver;
import de.weldetia.zennolin.model.sharing.targets.ChatMessageTarget;
import de.weldetia.zennolin.model.sharing.targets.ContactMessageTarget;
import de.weldetia.zennolin.model.ui_models.UIMessage;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.enums.ContentType;
import de.weldetia.zennolin_api.model.enums.MessageKind;
import de.weldetia.zennolin_api.model.messages.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * ShareObject that just wraps a bunch of files from the cloud
 */
public class CloudFilesShareObject extends ShareObject implements ChatMessageProcessingInterface, CloudFileProcessingInterface, ContactMessageProcessingInterface {

    /**
     * keeps the file lists across a parcel cycle, keyed by a random string written to the parcel
     */
    private static final Map<String, List<File>> pendingFileLists = new HashMap<>();
    public static final Parcelable.Creator<CloudFilesShareObject> CREATOR = new Parcelable.Creator<CloudFilesShareObject>() {
        @Override
        public CloudFilesShareObject createFromParcel(Parcel in) {
            return new CloudFilesShareObject(in);
        }

        @Override
        public CloudFilesShareObject[] newArray(int size) {
            return new CloudFilesShareObject[size];
        }
    };
    @NonNull
    private List<File> files;

    /**
     * restores the file list stored under the key read from the parcel
     *
     * @param in the parcel holding the key of the pending file list
     */
    protected CloudFilesShareObject(Parcel in) {
        String key = in.readString();
        // Removing the entry means a second read of the same parcel finds nothing, and
        // requireNonNull then throws a NullPointerException.
        List<File> list = pendingFileLists.remove(key); //take fileList out of mapping to free its space
        Objects.requireNonNull(list);
        this.files = list;
    }

    public CloudFilesShareObject(@NonNull List<File> files) {
        this.files = files;
    }

    /**
     * sends the share to the resolved conversations
     */
    private void sendToContacts(ContactMessageTarget share_target_result, String shareSource, ShareSource shareText, List conversations, List errors) {
        // The inner listener ignores the chat-level counts and reports the number of resolved
        // conversations as successes and the users without one as failures.
        shareToChat(new ChatMessageTarget(conversations, (messages, successCount, errorCount) -> {
            ContactMessageTarget.ContactMessageResult result = new ContactMessageTarget.ContactMessageResult(UIMessage.fromMessages(messages), conversations, errors);
            share_target_result.getListener().onResult(result, conversations.size(), errors.size());
        }), shareSource, shareText);
    }

    @Override
    public void shareToChat(@Nonnull ChatMessageTarget target, @Nullable String text, @NonNull ShareSource shareSource) {
        List<Message> messages = new ArrayList<>();
        // The combined text is built once and later attached to a single message.
        String fullText = buildMessageText(shareSource, text).toString();

        int fileCount = files.size();
        for (int i = 0; i < fileCount; i++) {
            File file = files.get(i);
            Message message = target.createMessage();
            // Each message carries exactly one file, so three files give three messages.
            message.setFiles(Lists.newArrayList(file));
            message.setKind(MessageKind.MESSAGE);
            message.setContentType(ContentType.TEXT);
            // With three files only the third message gets the text; with no files no message is
            // made and the text is dropped.
            if (i == fileCount - 1 && !fullText.isEmpty()) {
                //only last message gets the message text
                message.setText(fullText);
            }
            messages.add(message);
        }
        // The success count is the file count and the failure count is always 0; this method only
        // builds the messages and hands them to the listener.
        target.getListener().onResult(messages, files.size(), 0);
    }

    @Override
    public void resolveConversations(Collection usersList, onConversationsCreatedCallback callback) {
        ConversationResolver.resolveConversations(this, usersList, callback);
    }

    @Override
    public void shareToContacts(@Nonnull ContactMessageTarget target, @Nullable String text, @NonNull ShareSource shareSource) {
        // The lambda runs once after every user has been handled, so the chat share starts only
        // after the conversations exist.
        resolveConversations(target.getUsers(), (successes, errors) -> sendToContacts(target, text, shareSource, successes, errors));
    }

    @Override
    public void createConversationsRecursive(Queue listCopy, List conversations, List errors, onConversationsCreatedCallback callback) {
        ConversationResolver.createConversationsRecursive(this, listCopy, conversations, errors, callback);
    }

    @Override
    public Collection<ShareTargetType> getTargetTypes() {
        // A new set is built on each call; ProfilePicture is absent, so supportsTarget returns
        // false for it.
        return Sets.newHashSet(ShareTargetType.ChatMessage, ShareTargetType.ChatStorage, ShareTargetType.PersonalStorage, ShareTargetType.ContactMessage);
    }

    /**
     * combines the given text with the text of the shareSource
     *
     * @param shareSource
     * @param text
     * @return
     */
    @Override
    public StringBuilder buildMessageText(ShareSource shareSource, String text) {
        return MessageTextBuilder.build(this, shareSource, text);
    }

    @Override
    public boolean isShareable() {
        //unencrypted files may only be shared if the company settings allow it
        if (!Settings.getInstance().getCompanySettings().getCanShareUnencryptedFiles()) {
            // When the setting forbids unencrypted sharing, a single unencrypted file makes the
            // whole object unshareable, which in turn makes needsUnencryptedTarget return true.
            for (File file : files) {
                if (!file.isEncrypted()) {

                    return false;
                }
            }
        }

        // Reached when the setting allows it or all files are encrypted; the base class then
        // answers true.
        return super.isShareable();
    }

    @Override
    public boolean hasEncryptedFiles() {
        // One encrypted file is enough, which makes needsEncryptedTarget true in the base class;
        // an empty list falls through to false.
        for (File file : files) {
            if (file.isEncrypted())
                return true;
        }
        return super.hasEncryptedFiles();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //only the key is parceled, the file list stays in memory
        String key = StringUtils.randomString(6);
        // The key is what ties this parcel to the stored list; the constructor reading the parcel
        // removes it again.
        pendingFileLists.put(key, files);
        dest.writeString(key);
    }

}
