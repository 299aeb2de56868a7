/*
 * Describes sharing to a set of users: the target holds those users and a listener that receives a
 * ContactMessageResult, which bundles messages, conversations and users together.
 */
package de.weldetia.zennolin.model.sharing.targets;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.model.sharing.bases.ShareTarget;
import de.weldetia.zennolin.model.ui_models.UIMessage;
import de.weldetia.zennolin.model.ui_models.UIUser;
import de.weldetia.zennolin_api.model.messages.Conversation;

import java.util.Collection;

public class ContactMessageTarget extends ShareTarget<ContactMessageTarget.ContactMessageResult, ContactMessageTarget.ContactMessageShareTargetListener> {

    /**
     * Groups the three collections of one share result, each marked non-null. Users has no getter,
     * so code outside this package can read only the messages and conversations.
     */
    public static class ContactMessageResult {
        Collection<UIMessage> messages;
        Collection<Conversation> conversations;
        Collection<UIUser> users;

        public ContactMessageResult(@NonNull Collection<UIMessage> messages,
                                    @NonNull Collection<Conversation> conversations,
                                    @NonNull Collection<UIUser> users) {
            this.messages = messages;
            this.conversations = conversations;
            this.users = users;
        }

        public Collection<Conversation> getConversations() {
            return conversations;
        }

        public Collection<UIMessage> getMessages() {
            return messages;
        }
    }

    public interface ContactMessageShareTargetListener extends ShareTarget.ShareTargetListener<ContactMessageResult> {
    }

    /**
     * Recipients of the share, kept by reference as passed; getUsers returns this same collection.
     */
    Collection<UIUser> users;

    public ContactMessageTarget(Collection<UIUser> users, ContactMessageShareTargetListener chatMessageShareTargetListener) {
        super(chatMessageShareTargetListener);
        this.users = users;
    }

    public Collection<UIUser> getUsers() {
        return users;
    }
}
