/*
 * Builds the dialogs shown for invitation notifications. buildInviteMessage turns a notification
 * into styled text: it HTML-escapes the names and the invite text, puts them into an HTML string
 * and parses that into a SpannableString. createInvitationDialogModel shows that text through a
 * data-bound layout with accept and decline buttons, and returns the bound model. The caller can
 * then set status and expiry on the model, and the binding reads them. showDeleteDialog shows the
 * same text in a plain message dialog that offers deletion instead.
 */
package de.zennolin.messenger.app_notifications.ui

import android.content.Context
import android.text.SpannableString
import android.text.TextUtils
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus
import de.weldetia.zennolin.databinding.DialogChannelInvitationBinding
import de.weldetia.zennolin.extensions.createDialogBuilder
import de.weldetia.zennolin.extensions.fromHtml
import de.weldetia.zennolin.extensions.getDialogThemeRes
import de.weldetia.zennolin.extensions.visibleIf
import de.weldetia.zennolin.extensions.visibleIfNot
import de.weldetia.zennolin.globals.bindable
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin.utils.ui.ThemeUtils
import de.weldetia.zennolin_api.model.enums.RespondStatus
import de.weldetia.zennolin_api.model.notfication.Notification
import de.zennolin.thwapp.R
import java.util.Date

object AppNotificationsDialogProvider {

    private fun buildInviteMessage(context: Context, notification: Notification): SpannableString {
        // Each early return yields a single fallback string instead of the invite text.
        val invite = notification.inviteContent ?: return SpannableString(context.getString(R.string.unknown_type))
        val open = invite.status == RespondStatus.OPEN
        val accepted = invite.status == RespondStatus.ACCEPTED
        val channel = invite.chat ?: return SpannableString(context.getString(R.string.channel_does_not_exist_anymore))
        val inviter = invite.user
        // A missing inviter gives an empty bold name, so the message then starts with the invite
        // text.
        val username = escapeHtml(inviter?.let { "${it.firstName} ${it.lastName}" } ?: "")

        // The chat name is escaped before it goes into the HTML, so markup in a name shows as
        // plain characters.
        val text = context.getString(R.string.invite_text, escapeHtml(StringUtils.getChatNameWithPrefix(channel)))
        // Empty invite text ends the sentence with a period. Otherwise two line breaks and the
        // escaped text follow.
        val hint = if (invite.text.isEmpty()) "." else ":<br /><br/>${escapeHtml(invite.text)}"
        var message = "<b>$username</b> $text$hint"
        // Any status other than OPEN adds an outcome line, and every status other than ACCEPTED
        // gets the declined wording.
        if (!open) {
            message += "<br><br>${context.getString(if (accepted) R.string.invite_accepted else R.string.invite_declined)}"
        }

        return SpannableString(message.fromHtml())
    }

    private fun escapeHtml(value: CharSequence?): String =
        TextUtils.htmlEncode(value?.toString().orEmpty())

    fun createInvitationDialogModel(
        context: Context,
        notification: Notification,
        onReaction: (Boolean) -> Unit
    ): ChannelInvitationDialogUIModel {
        val binding = DialogChannelInvitationBinding.inflate(
            ThemeUtils.getLayoutInflater(context, getDialogThemeRes(context))
        )

        // The model starts with status UNSET, so isLoading is true until the caller sets a status.
        var model = ChannelInvitationDialogUIModel(buildInviteMessage(context, notification))
        binding.model = model

        createDialogBuilder(context)
            .setView(binding.root)
            .setPositiveButton(R.string.toAccept) { di, _ -> onReaction(true) }
            .setNegativeButton(R.string.toDecline) { di, _ -> onReaction(false) }
            .setNeutralButton(R.string.abort, null) // do nothing on abort
            .show()

        return model
    }

    data class ChannelInvitationDialogUIModel(
        val description: CharSequence,
        var _status: ChatAccessSignatureStatus = ChatAccessSignatureStatus.UNSET,
        var _expiry: Date? = null
    ) : BaseObservable() {

        /**
         * The value lives in _status through the bindable delegate.
         */
        @get:Bindable
        var status: ChatAccessSignatureStatus by bindable(this::_status)

        // status, as the dialog's binding reads it
        fun getStatus4(): ChatAccessSignatureStatus = status

        @get:Bindable
        var expiry: Date? by bindable(this::_expiry)

        /**
         * isLoading is keyed to "status" because its value comes only from status.
         */
        @get:Bindable("status")
        val isLoading: Boolean
            get() = status == ChatAccessSignatureStatus.UNSET

        /**
         * These two visibilities are keyed to "loading", the binding name of isLoading, and always
         * show opposite states.
         */
        @get:Bindable("loading")
        val loadingVisibility: Int
            get() = visibleIf(isLoading)

        @get:Bindable("loading")
        val contentVisibility: Int
            get() = visibleIfNot(isLoading)

        @get:Bindable("status")
        val statusTitleRes: Int
            get() = status.titleRes

        /**
         * This is an empty string while expiry is null.
         */
        @get:Bindable("expiry")
        val expiryText: String
            get() = expiry?.let { DateUtils.SCDateFormats.DATE.format(it) }.orEmpty()

    }

    /**
     * OK only dismisses the dialog, and only the neutral delete button calls onDelete.
     */
    fun showDeleteDialog(context: Context, notification: Notification, onDelete: () -> Unit) {
        createDialogBuilder(context)
            .setTitle(R.string.invite)
            .setMessage(buildInviteMessage(context, notification))
            .setPositiveButton(R.string.ok, null) // do nothing
            .setNeutralButton(R.string.delete) { di, _ -> onDelete() }
            .show()
    }
}
