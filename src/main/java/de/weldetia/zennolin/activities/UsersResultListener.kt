/*
 * Handles the positive result of a users dialog. It ignores a null intent and reads the long array
 * under key_user_ids. If that array holds at least one id, it opens a conversation for those
 * users.
 */
package de.weldetia.zennolin.activities

import android.content.Intent
import android.os.Bundle
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.other.extensions.logDebug

internal object UsersResultListener : FullScreenDialogInterface.OnDialogResultListener<MainActivity> {

    override fun onResult(caller: MainActivity, data: Intent?, result: Bundle?) {
        caller.logDebug("users - positive")
        if (data == null) return
        val user_ids = data.getLongArrayExtra("key_user_ids")
        if (user_ids != null && user_ids.isNotEmpty()) {
            caller.openConversationForUsers(user_ids)
        }
    }
}
