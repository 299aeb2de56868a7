/*
 * Finishes a save-to-folder picker: takes the file provider from the returned bundle and the
 * chosen folder from the result intent, then starts the provider's asynchronous stream load with a
 * SaveFileCallback bound to both.
 */
package de.zennolin.messenger.utils

import android.content.Intent
import android.os.Bundle
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.utils.LocalFileSystemUtils.LocalFileSystemFileFolder
import java.io.Serializable

class LocalFileSystemUtilsCompanionOpenPickerForSaveClosure : FullScreenDialogInterface.OnDialogResultListener<BaseActivity>, Serializable {
    override fun onResult(caller: BaseActivity, resultData: Intent?, returnBundle: Bundle?) {
        // Any missing intent, bundle, provider or folder ends silently, with no save and no
        // message.
        if (resultData == null || returnBundle == null) return
        val provider: FileProvider<*> = returnBundle.getParcelable<FileProvider<*>>("provider") ?: return

        val folder = resultData.getParcelableExtra<LocalFileSystemFileFolder>("key_selected_file_folder") ?: return
        provider.loadInputStreamAsync(caller.baseContext, SaveFileCallback(provider, caller, folder), 1.toByte())
    }

}
