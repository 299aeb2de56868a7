/*
 * Handles the result of inviting a member with generated key pairs. Loading states return early,
 * and a success shows a snackbar. A failure that carries data together with an invalid-signature
 * or missing-signing-key error code opens the handler's crypto dialog with the room, the key pairs
 * and the signature. Any other failure shows the resource's error dialog.
 */
package de.weldetia.zennolin.chat.chat_info.common

import de.weldetia.zennolin.R
import de.weldetia.zennolin.encryption.repository.EncryptRepository
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository.hasErrorCode
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.start.crypto.common.UserSignatureIssue
import de.weldetia.zennolin_api.model.Error.ErrorCode
import de.zennolin.messenger.test.UIWaitingIdlingResource

internal class InviteWithKeysResultHandler(private val fragment: BaseChatInfoFragment,
                                           private val handler: BaseChatInfoActionHandler,
                                           private val room: Channel_Room,
                                           private val signature: String
) : (Resource<EncryptRepository.GeneratedUserKeyPairs>) -> Unit {
    override operator fun invoke(resource: Resource<EncryptRepository.GeneratedUserKeyPairs>) {
        val data = resource.data
        if (resource.isLoading()) return

        if (resource.isSuccess()) {
            fragment.showSnackbar(R.string.info_invite_member_success)
        } else if (data != null && resource.error?.hasErrorCode(ErrorCode.INVALID_SIGNATURE_ERROR).isTrue()) {
            handler.showCryptoDialogFor(room, data, signature, UserSignatureIssue.INVALID_SIGNATURE)
        } else if (data != null && resource.error?.hasErrorCode(ErrorCode.MISSING_SIGNING_KEY).isTrue()) {
            handler.showCryptoDialogFor(room, data, signature, UserSignatureIssue.MISSING_SIGNING_KEY)
        } else {
            resource.showErrorDialog(fragment.safeContext)
        }
        // Reached after every branch except the loading return, so the idling flag stays waiting
        // until a final result arrives.
        UIWaitingIdlingResource.setWaiting(false)
    }
}
