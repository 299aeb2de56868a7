/*
 * Shared base for call notification models built from a PushVoipCall. It resolves the caller's
 * user image once and returns it as the large image, while subclasses supply the notification
 * type.
 */
package de.weldetia.zennolin.push_notifications.model

import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.file_management.FileType
import de.weldetia.zennolin.push_notifications.model.firebase_messages.NotificationLargeImage
import de.weldetia.zennolin.push_notifications.model.firebase_messages.PushVoipCall
import de.weldetia.zennolin.utils.ImageFileUtils

abstract class BaseNotificationModelPushVoIPCall(
    pushVoipCall: PushVoipCall
) : BaseNotificationModel<PushVoipCall>(pushVoipCall),
    NotificationLargeImage {

    /**
     * Computed once at construction. It is null when the call has no caller.
     */
    private val userImage: FileSource? =
        model.call.caller?.let { user ->
            ImageFileUtils.getImageFileSource(user, FileType.USER)
        }

    val text: String
        get() = ""

    override fun getLargeImage(): FileSource? = userImage
}
