/*
 * Runs one update check at a time and saves any update it finds into the settings preferences.
 * Both fetch paths, through the activity's AuthViewModel or straight from AuthRepository, end in
 * handleUpdate, which clears the shared flag.
 */
package de.weldetia.zennolin.start

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import de.weldetia.zennolin.coroutines.awaitData
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.other.extensions.settingsPrefs
import de.weldetia.zennolin.start.common.repos.AuthRepository
import de.weldetia.zennolin.start.common.view_model.AuthViewModel
import de.weldetia.zennolin_api.model.auth.Update
import java.util.concurrent.atomic.AtomicBoolean

object AppUpdateChecker {

    // Prevents a second update check while one is still running
    private val inProgress = AtomicBoolean(false)

    suspend fun checkForUpdate(activity: Activity? = App.activityProvider.activity()) {
        // getAndSet returns the old value, so a call made while a check is still running returns
        // at once.
        if (inProgress.getAndSet(true)) return

        // A null activity fails both type checks and takes the repository path.
        if (activity is ViewModelStoreOwner && activity is LifecycleOwner) {
            checkForUpdateFromViewModel(activity)
        } else {
            handleUpdate(AuthRepository.checkForUpdate().awaitData())
        }
    }

    suspend fun checkForUpdateFromViewModel(vmOwner: ViewModelStoreOwner) {
        val model = ViewModelProvider(vmOwner).get(AuthViewModel::class.java)
        handleUpdate(model.getUpdates().awaitData())
    }

    private fun handleUpdate(update: Update?) {
        inProgress.set(false)
        if (update == null) return
        settingsPrefs().applyUpdate(update)
    }
}
