/*
 * Callback for loaded messages. The message list is marked non-null, while the accompanying user
 * list may be null.
 */
package de.weldetia.zennolin_api.interfaces.message_wrapper;

import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.model.user.User;

import java.util.ArrayList;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface MessageContentListener {
    void onMessagesLoaded(@Nonnull ArrayList<Message> messages, @Nullable ArrayList<User> users);
}
