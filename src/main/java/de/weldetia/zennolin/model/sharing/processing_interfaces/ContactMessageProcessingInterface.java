package de.weldetia.zennolin.model.sharing.processing_interfaces;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.model.sharing.bases.ShareSource;
import de.weldetia.zennolin.model.sharing.targets.ContactMessageTarget;
import de.weldetia.zennolin.model.ui_models.UIUser;
import de.weldetia.zennolin_api.model.messages.Conversation;

import java.util.Collection;
import java.util.List;
import java.util.Queue;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * this interface extends {@link ChatMessageProcessingInterface} to share to contacts via their conversations.
 */
public interface ContactMessageProcessingInterface extends ChatMessageProcessingInterface {

    /**
     * picks or creates conversations for all given users and reports them to the callback
     */
    void resolveConversations(Collection<UIUser> usersList, onConversationsCreatedCallback callback);

    /**
     * this method tries to create or pick conversations for all users contained within the {@link ContactMessageTarget} and
     * writes those in a {@link ContactMessageTarget.ContactMessageResult}.
     *
     * @param target
     * @param text
     * @param shareSource
     */
    void shareToContacts(@Nonnull ContactMessageTarget target, @Nullable String text, @NonNull ShareSource shareSource);

    /**
     * this method will be called recursively until all users of the queue have been handled
     *
     * @param listCopy
     * @param conversations
     * @param errors
     * @param callback
     */
    void createConversationsRecursive(Queue<UIUser> listCopy, List<Conversation> conversations, List<UIUser> errors, onConversationsCreatedCallback callback);

    /**
     * Both lists are filled in queue order; a user appears in failures only when creating a
     * conversation failed.
     */
    interface onConversationsCreatedCallback {
        void onCreated(List<Conversation> successes, List<UIUser> failures);
    }
}
