package de.weldetia.zennolin.chat.chat_info.members.models

import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.showToast
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.repository.Resource

/**
 * Klasse zum Verarbeiten des Einladungs-Ergebnisses als Funktion
 *
 * @property actions ChatMembersActions
 */
internal class InviteResultHandler(val actions: ChatMembersActions) : (Resource<Boolean>) -> Unit {
    /**
     * Lets this handler be passed wherever a plain function on the resource is expected.
     */
    override fun invoke(resource: Resource<Boolean>) {
        handleInviteResult(actions, resource)
    }

    companion object {
        /**
         * Verarbeitet das Invite-Ergebnis und zeigt eine Rückmeldung an
         *
         * @param actions ChatMembersActions
         * @param resource Resource
         */
        private fun handleInviteResult(actions: ChatMembersActions, resource: Resource<Boolean>) {
            // Success alone is not enough; the data must also be true, otherwise the error path
            // runs.
            if (resource.isSuccess() && resource.data.isTrue()) {
                actions.fragment.showToast(R.string.info_invite_member_success)
            } else if (!resource.isLoading()) {
                resource.showMessage(actions.fragment.safeContext)
            }
        }
    }
}
