/*
 * Turns a collection of users into conversations one user at a time, reusing a known conversation
 * or creating one, then reports successes and failures together through a single callback.
 * resolveConversations sets up a queue and two result lists and starts the loop. Each step goes
 * back through the share object's createConversationsRecursive, which in the shown share objects
 * delegates straight back here.
 */
package de.weldetia.zennolin.model.sharing.processing_interfaces;

import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.model.ui_models.UIUser;
import de.weldetia.zennolin.other.ChatCreator;
import de.weldetia.zennolin_api.model.messages.Conversation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public final class ConversationResolver {

    public static void resolveConversations(ContactMessageProcessingInterface share, Collection usersList, ContactMessageProcessingInterface.onConversationsCreatedCallback callback) {
        // Copying into a queue lets the loop consume users without touching the caller's
        // collection.
        Queue listCopy = new LinkedList(usersList);
        List<Conversation> conversations = new ArrayList<>(usersList.size());
        List errors = new ArrayList<>(usersList.size());
        share.createConversationsRecursive(listCopy, conversations, errors, callback);
    }

    public static void createConversationsRecursive(ContactMessageProcessingInterface share, Queue listCopy, List conversations, List errors, ContactMessageProcessingInterface.onConversationsCreatedCallback callback) {
        // An empty queue ends the loop. For example, user A with a known conversation, user B
        // whose creation fails and user C who gets a new one end with [A's, C's] and [B], in queue
        // order; no users gives two empty lists at once.
        UIUser user = (UIUser) listCopy.poll();
        if (user == null) {
            callback.onCreated(conversations, errors);
        } else {
            long userId = user.getId();
            Conversation conversation = ChatDataManager.INSTANCE.getConversationByUserId(userId);
            // A known conversation continues the loop at once; otherwise creation is asynchronous
            // and the loop resumes from its callback after either failure or success.
            if (conversation != null) {
                conversations.add(conversation);
                share.createConversationsRecursive(listCopy, conversations, errors, callback);
            } else {
                //create new conversation
                ChatCreator.create(new long[]{userId}, new ChatCreator.ChatCreationListener() {
                    @Override
                    public void onError(de.weldetia.zennolin_api.model.connection.Error error) {
                        errors.add(user);
                        share.createConversationsRecursive(listCopy, conversations, errors, callback);
                    }

                    @Override
                    public void onSuccess(boolean isNew, Conversation conversation) {
                        conversations.add(conversation);
                        share.createConversationsRecursive(listCopy, conversations, errors, callback);
                    }
                });
            }
        }
    }
}
