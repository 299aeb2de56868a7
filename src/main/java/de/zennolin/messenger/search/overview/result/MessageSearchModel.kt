/*
 * Turns a chat Message into a read-only search-result row. It wraps the message in UIMessage and
 * hands it to ChatMessageModel in simple mode with the searched text. It then overrides the
 * styling hooks with neutral input-bubble attributes and reports every forward, edit, select,
 * swipe, delete and reply capability as false. Click, long-click and answer-click events reach the
 * optional MessageInteractionListener through actionModel, always with this model as argument.
 * List diffing looks only at the message text and the searched text.
 */
package de.zennolin.messenger.search.overview.result

import android.content.Context
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.databinding.Bindable
import de.weldetia.zennolin.adapter.FilesAdapter
import de.weldetia.zennolin.chat.ui_models.BaseChatMessageModel
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel
import de.weldetia.zennolin.chat.ui_models.audio.AudioFileMessageModel
import de.weldetia.zennolin.chat.view_holder.BaseChatMessageViewHolder
import de.weldetia.zennolin.model.ui_models.UIMessage
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Message
import de.zennolin.messenger.chat.common.media.player.adapter.AudioFileModelAdapter
import de.zennolin.messenger.chat.common.ui.listener.MessageInteractionListener
import de.zennolin.thwapp.R
import java.util.Date

class MessageSearchModel(
    context: Context,
    message: Message,
    searchedText: String? = null,
    messageInteractionListener: MessageInteractionListener? = null,
    audioFileModelAdapter: AudioFileModelAdapter<AudioFileMessageModel>? = null
) : ChatMessageModel(
    message = UIMessage(message),
    context = context,
    searchedText = searchedText,
    simpleMode = true,
    isForwarded = false,
    messageInteractionListener = messageInteractionListener,
    audioFileModelAdapter = audioFileModelAdapter
), SearchAdapterModel {

    /**
     * Kept as a public property, as well as being passed to the superclass.
     */
    val context: Context = context
    /**
     * Built once per model. Inside apply, `this` is the ActionModel, so this@MessageSearchModel is
     * needed to pass the row model. The lambdas capture the constructor's listener, which may be
     * null.
     */
    val actionModel = BaseChatMessageViewHolder.ActionModel().apply {
        setClickListener { handleClick(messageInteractionListener, this@MessageSearchModel, it) }
        setLongClickListener { handleLongClick(messageInteractionListener, this@MessageSearchModel, it) }
        answerClickListener = View.OnClickListener {
            handleAnswerClick(messageInteractionListener, this@MessageSearchModel, it)
        }
    }
    /**
     * Both are read from the raw Message once, at construction.
     */
    val messageId = message.id
    val chatType: ChatType = message.chatType

    private fun handleClick(
        listener: MessageInteractionListener?,
        model: MessageSearchModel,
        view: View
    ) {
        listener?.onMessageClick(model)
    }

    /**
     * Returns true only when a listener was present to receive the long click, and false when the
     * listener is null.
     */
    private fun handleLongClick(
        listener: MessageInteractionListener?,
        model: MessageSearchModel,
        view: View
    ): Boolean {
        listener?.onMessageLongClick(model)
        return listener != null
    }

    private fun handleAnswerClick(
        listener: MessageInteractionListener?,
        model: MessageSearchModel,
        view: View
    ) {
        listener?.onAnswerClick(model)
    }

    /**
     * Always true, which marks every instance as a search hit for data binding.
     */
    @Bindable
    override fun isSearchResult(): Boolean = true

    override fun isReplyable(): Boolean = false

    /**
     * Re-evaluated when the "highlight" property changes. A highlighted row gets the highlighted
     * input-bubble colour, and any other row gets the plain row background.
     */
    @Bindable("highlight")
    override fun getBackgroundAttr(): Int {
        return if (isHighlighted()) {
            R.attr.messageBubbleInputBackgroundColorHighlighted
        } else {
            R.attr.rowBackground
        }
    }

    override fun getStatusVisibility(): Int = 8

    @DrawableRes
    override fun getBubbleDrawable(): Int = R.drawable.clickable_message_bubble

    @Bindable
    override fun getTimeVisibility(): Int = 0

    @Bindable
    @AttrRes
    override fun getAnswerBackgroundTintAttr(): Int = R.attr.messageBubbleAnswerBackgroundTintNeutral

    @Bindable
    @DrawableRes
    override fun getAnswerSeparatorDrawable(): Int = R.drawable.message_answer_bubble_separator_neutral

    @AttrRes
    override fun getIconColorAttr(isSender: Boolean): Int = R.attr.messageBubbleInputIconColor

    @Bindable
    @AttrRes
    override fun getTextAppearanceAttr(): Int = R.attr.messageBubbleInputTextAppearance

    @Bindable
    @AttrRes
    override fun getUserTextAppearanceAttr(): Int = R.attr.messageBubbleInputUserTextAppearance

    @AttrRes
    override fun getSubtextColorAttr(isSender: Boolean): Int = R.attr.subtextColor

    @Bindable
    @AttrRes
    override fun getAnswerSubtextAppearanceAttr(): Int = R.attr.subtextAppearanceDisabled

    @Bindable
    @AttrRes
    override fun getAnswerTextAppearanceAttr(): Int = R.attr.textAppearanceDisabled

    override fun isForwardable(): Boolean = false
    override fun isEditable(): Boolean = false
    override fun isSelectable(): Boolean = false
    override fun isSwipeable(): Boolean = false
    override fun isDeletable(): Boolean = false
    /**
     * Left empty, so the text view gets no extra setup here.
     */
    override fun setupTextView(textView: View) = Unit

    /**
     * Time labels come from DateUtils.getTimeDifferenceChatMessages rather than the superclass
     * formatting.
     */
    override fun formatTime(context: Context, time: Date): String =
        DateUtils.getTimeDifferenceChatMessages(context, time, true)
    /**
     * The files list is built with fixed flags, the inherited content type and interaction
     * listener, and this model's audio adapter. The location is passed only when hasLocation() is
     * true, and null otherwise.
     */
    override fun createFilesAdapter(context: Context, files: Collection<File>): FilesAdapter {
        return FilesAdapter(
            context,
            files,
            true,
            false,
            false,
            contentType,
            interactionListener,
            getAudioFileModelAdapter(),
            if (hasLocation()) location else null
        )
    }

    @Bindable
    override fun getAnswerAlpha(): Float = 0.5f

    @Bindable
    override fun getAnswerVisibility(): Int = 0

    /**
     * The cast throws if otherModel is null or any other type, so the list may only hold
     * MessageSearchModel items. Only the text and the searched text are compared. For example, two
     * models with equal text and searched text "abc" count as unchanged even if other fields
     * differ.
     */
    override fun areContentsDifferent(otherModel: BaseChatMessageModel?): Boolean {
        otherModel as MessageSearchModel
        return getText() != otherModel.getText() || getSearchedText() != otherModel.getSearchedText()
    }
}
