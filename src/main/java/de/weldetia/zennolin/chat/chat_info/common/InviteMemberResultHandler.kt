/*
 * Shows the invite-success snackbar only when the resource succeeded and its data is true. Any
 * other state that is not loading, including a success whose data is not true, opens the
 * resource's error dialog.
 */
package de.weldetia.zennolin.chat.chat_info.common

import de.weldetia.zennolin.R
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.repository.Resource

internal class InviteMemberResultHandler(private val handler: BaseChatInfoActionHandler) : (Resource<Boolean>) -> Unit {
    override operator fun invoke(resource: Resource<Boolean>) {
        if (resource.isSuccess() && resource.data.isTrue()) handler.fragment.showSnackbar(R.string.info_invite_member_success)
        else if (!resource.isLoading()) resource.showErrorDialog(handler.fragment.safeContext)
    }
}
