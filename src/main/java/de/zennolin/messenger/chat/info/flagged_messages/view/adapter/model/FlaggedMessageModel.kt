/*
 * Wraps a raw Message as a chat message model for a row in a flagged-messages list. It builds on
 * ChatMessageModel with reply, edit, forward, swipe and status display all turned off. The sender
 * sits in a bindable property that updateSender refreshes, so bindings that depend on the sender
 * see it once it arrives. Clicks, long clicks and secondary clicks go to the optional interaction
 * listener with this model as argument. Diffing compares only sequence, visibility and flag state,
 * while equality uses the id alone.
 */
package de.zennolin.messenger.chat.info.flagged_messages.view.adapter.model

import android.content.Context

import androidx.databinding.Bindable

import de.weldetia.zennolin.chat.ui_models.BaseChatMessageModel
import de.weldetia.zennolin.chat.ui_models.ChatMessageAnswerModel
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel
import de.weldetia.zennolin.chat.ui_models.audio.AudioFileMessageModel
import de.weldetia.zennolin.chat.view_holder.BaseChatMessageViewHolder
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.extensions.toVisibility
import de.weldetia.zennolin.globals.bindable
import de.weldetia.zennolin.model.ui_models.UIMessage
import de.weldetia.zennolin.other.extensions.currentUserId
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.user.IUser
import de.zennolin.messenger.chat.common.media.player.adapter.AudioFileModelAdapter
import de.zennolin.messenger.chat.common.ui.listener.MessageInteractionListener
import de.zennolin.thwapp.R

class FlaggedMessageModel(
    val context: Context,
    message: Message,
    _messageSender: IUser? = null,
    messageInteractionListener: MessageInteractionListener? = null,
    audioFileModelAdapter: AudioFileModelAdapter<AudioFileMessageModel>? = null,
) : ChatMessageModel(
    UIMessage(message),
    context,
    null,
    true,
    false,
    messageInteractionListener,
    audioFileModelAdapter
) {
    var message: Message = message

    /**
     * Backing field for the messageSender delegate below. It starts as the constructor's sender,
     * which may be null until updateSender supplies one.
     */
    private var _messageSender: IUser? = _messageSender

    @get:Bindable
    var messageSender: IUser? by bindable(::_messageSender)

    override fun updateSender(sender: IUser?) {
        super.updateSender(sender)
        // After the parent handles the sender, it is also stored here so getSenderName and
        // getUser, which read messageSender, return the new value.
        messageSender = sender
    }

    val actionModel = BaseChatMessageViewHolder.ActionModel().apply {
        onClick { messageInteractionListener?.onMessageClick(this@FlaggedMessageModel) }
        // With no listener the safe call yields null, so the long click counts as handled only
        // when a listener is set.
        onLongClick { messageInteractionListener?.onMessageLongClick(this@FlaggedMessageModel) != null }
        secondaryClickListener = { messageInteractionListener?.onSecondaryClick(this@FlaggedMessageModel) }
    }

    @get:Bindable("newDay")
    val newDay: Int get() = toVisibility(isNewDay())

    override fun canReply() = false
    override fun canEdit() = false
    override fun canForward() = false
    override fun canSwipe() = false
    override fun showStatus() = false

    @Bindable("senderID", "messageSender")
    override fun getSenderName(): String =
        if (this.senderId == currentUserId()) {
            context.getString(R.string.you)
        } else {
            StringUtils.getDisplayName(messageSender)
        }

    // What the row's binding reads: sender name, date, sender, answer and chat.
    fun getPrimaryText(): String = getSenderName()
    fun getSecondaryText(): String = getFormattedDate()
    fun getUser(): IUser? = messageSender
    fun getAnswer(): ChatMessageAnswerModel? = answerModel
    /**
     * Looks the chat up in ChatDataManager by target id and chat type on each call, and the result
     * may be null.
     */
    fun getChat(): BaseChat? = ChatDataManager.getChat(message.targetId, message.chatType)

    @Bindable("messageDate")
    fun getFormattedDate(): String = DateUtils.SCDateFormats.NEW_STYLE_DATE_TIME.format(this.date)

    /**
     * Gibt true zurück, wenn das andere Model kein FlaggedMessageModel ist oder sich mindestens
     * eine der verglichenen Properties unterscheidet, sodass das Item neu gezeichnet wird.
     */
    override fun hasContentChanged(otherModel: BaseChatMessageModel?): Boolean {
        // A model with the same id but a different messageSequence is redrawn, and a model of any
        // other type always counts as changed.
        return if (otherModel is FlaggedMessageModel) {
            messageSequence != otherModel.messageSequence ||
                    isVisuallyVisible != otherModel.isVisuallyVisible ||
                    isFlagged != otherModel.isFlagged
        } else true
    }

    /**
     * Two models of one message are equal even when their flag state differs, and
     * hasContentChanged is what detects that difference.
     */
    override fun equals(other: Any?): Boolean = other is FlaggedMessageModel && id == other.id

    override fun hashCode(): Int = id.hashCode()
}
