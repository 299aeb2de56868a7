/*
 * Callback that receives the sent message, which is marked non-null.
 */
package de.weldetia.zennolin_api.interfaces.message_wrapper;

import de.weldetia.zennolin_api.model.messages.Message;

import javax.annotation.Nonnull;

public interface SendMessageListener {
    void onMessageSent(@Nonnull Message message);
}
