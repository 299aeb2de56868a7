package de.weldetia.zennolin.chat.chat_info.members.models

import android.widget.Toast
import de.weldetia.zennolin.R
import de.weldetia.zennolin.interfaces.api_calls.ChannelsCallbacks
import de.weldetia.zennolin.other.extensions.toFlag
import de.weldetia.zennolin.users.adapter.UserAdapterModel
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.channel.Channel

/**
 * Klasse für den Callback des Moderations-Status Aufrufs
 *
 * @property model Model des Benutzers
 * @property promote Status für Abstufung ([promote] = false), bzw. die Beförderung ([promote] = true)
 * @property actions ChatMembersActions
 * @property toast Toast für Anzeige von Status-Informationen
 */
class ChatMembersActionsDoPromoteMemberCallbackClosure(
    private val model: UserAdapterModel,
    private val promote: Boolean,
    private val actions: ChatMembersActions,
    private val toast: Toast
) : ChannelsCallbacks.AddModeratorStatusListener {

    /**
     * Toast and busy reset touch views, so they are posted to the UI thread; this callback may
     * arrive on another thread.
     */
    override fun onError() {
        GUIUtils.runOnMainThread { showPromoteFailure(toast, promote, actions) }
    }

    /**
     * The call counts as successful when the returned channel lists the user as manager after a
     * promotion, or no longer after a demotion; anything else shows the failure toast.
     */
    override fun onSuccess(channel: Channel?) {
        val success = channel != null && channel.managerIds?.contains(model.user.id) == promote
        if (!success) {
            onError()
            return
        }

        // The local model is changed only after the server confirmed success, so the list never
        // shows a status the server rejected.
        model.user.manager = toFlag(promote)
        GUIUtils.runOnMainThread { showPromoteSuccess(actions, model, toast, promote) }
    }

    /**
     * The helpers are static and receive everything as parameters, so they hold no state of this
     * callback.
     */
    companion object {
        /**
         * Zeigt Toastmeldung bei Fehlschlag des Callbacks an
         *
         * @param toast Toast für Toastmeldungen
         * @param promote Status für Abstufung ([promote] = false), bzw. die Beförderung ([promote] = true)
         * @param actions ChatMembersActions
         */
        private fun showPromoteFailure(toast: Toast, promote: Boolean, actions: ChatMembersActions) {
            // The message text depends on the direction, so a failed demotion is not reported as a
            // failed promotion.
            toast.setText(if (promote) R.string.info_promote_member_failure else R.string.info_demote_member_failure)
            toast.show()
            // The busy state is cleared last, after the message, so further actions stay blocked
            // until feedback is shown.
            actions.clearBusy()
        }

        /**
         * Refresht Adapter und zeigt bei erfolgreichem Status-Aufruf Toastmeldung an
         *
         * @param actions ChatMembersActions
         * @param model Model des Benutzers
         * @param toast Toast für Anzeige von Status-Informationen
         * @param promote Status für Abstufung ([promote] = false), bzw. die Beförderung ([promote] = true)
         */
        private fun showPromoteSuccess(
            actions: ChatMembersActions,
            model: UserAdapterModel,
            toast: Toast,
            promote: Boolean
        ) {
            // The adapter item is rebuilt from the already updated user, so the new moderator flag
            // appears in the row.
            actions.adapter.updateItem(actions.fragment.toAdapterModel(model.user))
            toast.setText(if (promote) R.string.info_promote_member_success else R.string.info_demote_member_success)
            toast.show()
            actions.clearBusy()
        }
    }
}
