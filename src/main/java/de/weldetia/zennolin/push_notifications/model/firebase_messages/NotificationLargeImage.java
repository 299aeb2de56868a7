/*
 * Lets a notification model supply a file source for its large image.
 */
package de.weldetia.zennolin.push_notifications.model.firebase_messages;

import de.weldetia.zennolin.file_management.FileSource;

public interface NotificationLargeImage {

    FileSource getLargeImage();
}
