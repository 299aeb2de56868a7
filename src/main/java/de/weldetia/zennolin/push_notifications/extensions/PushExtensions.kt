/*
 * Extension functions that store a message id in a messaging-style message's extras under one key;
 * reading gives -1 when no id is set.
 */
package de.weldetia.zennolin.push_notifications.extensions

import androidx.core.app.NotificationCompat

internal fun NotificationCompat.MessagingStyle.Message.setMessageId(messageId: Long) =
    extras.putLong("message_id", messageId)

internal fun NotificationCompat.MessagingStyle.Message.getMessageId() =
    extras.getLong("message_id", -1)
