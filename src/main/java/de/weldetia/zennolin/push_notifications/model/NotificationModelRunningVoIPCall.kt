/*
 * Notification model for a call in progress. At construction it resolves the chat image of the
 * wrapped RunningVoIPCall and returns it as the large image. It maps each call status to the
 * string resource shown for that status, and the video flag decides between the video and voice
 * texts.
 */
package de.weldetia.zennolin.push_notifications.model

import androidx.annotation.StringRes
import de.weldetia.zennolin.R
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.push_notifications.model.firebase_messages.NotificationLargeImage
import de.weldetia.zennolin.push_notifications.model.local.RunningVoIPCall
import de.weldetia.zennolin.utils.ImageFileUtils
import de.weldetia.zennolin_api.model.voip.CallStatus

class NotificationModelRunningVoIPCall(runningVoIPCall: RunningVoIPCall) : BaseNotificationModel<RunningVoIPCall>(runningVoIPCall), NotificationLargeImage {

    val text: String
        get() = ""

    val type: NotificationType
        get() = NotificationType.VOIP_RUNNING_CALL

    override fun getNotificationType(): Int = type.typeIdentifier

    /**
     * Resolved once from the running call's chat at construction. getLargeImage returns it
     * unchanged.
     */
    private val chatImage: FileSource? = ImageFileUtils.getChatImageFileSource(model.chat)

    override fun getLargeImage(): FileSource? = chatImage


    /**
     * Returns a string resource id for the status. For example, IN_PROGRESS gives the running
     * video call text when model.isVideo is true and the running voice call text otherwise.
     */
    @StringRes
    fun getStatusStringId(callStatus: CallStatus) : Int {
        // Any status not named in a branch below falls to the else branch and shows the
        // initializing text.
        return when (callStatus) {
            CallStatus.RINGING -> {
                R.string.voip_status_is_ringing
            }
            CallStatus.CONNECTING -> {
                R.string.voip_status_connecting
            }
            CallStatus.IN_PROGRESS -> {
                if (model.isVideo) R.string.voip_running_video_call else R.string.voip_running_voice_call
            }
            CallStatus.ON_HOLD,
            CallStatus.DECLINED -> {
                R.string.voip_status_call_ended
            }
            CallStatus.ERROR -> {
                R.string.voip_status_connection_error
            }
            CallStatus.BUSY -> {
                R.string.voip_status_busy
            }
            CallStatus.NOT_REACHABLE -> {
                R.string.voip_status_not_reachable
            }
            else -> R.string.voip_status_initializing
        }
    }
}
