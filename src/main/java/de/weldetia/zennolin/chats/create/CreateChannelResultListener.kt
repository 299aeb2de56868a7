/*
 * Dialog result listener that only clears the loading flag, and only when the caller is a
 * CreateChannelFragment. The safe cast leaves other callers untouched, and the Intent and Bundle
 * are ignored.
 */
package de.weldetia.zennolin.chats.create

import android.content.Intent
import android.os.Bundle
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface

object CreateChannelResultListener : FullScreenDialogInterface.OnDialogResultListener<Any> {
    override fun onResult(callerObject: Any, resultData: Intent?, result: Bundle?) {
        (callerObject as? CreateChannelFragment)?.loading = false
    }
}
