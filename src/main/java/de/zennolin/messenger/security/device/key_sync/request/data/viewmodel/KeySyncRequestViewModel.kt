/*
 * Scopes one view model to a Fragment, and that view model constructs its own KeySyncRepository
 * object, separate from the one created by KeySyncCodeInputViewModel.
 */
package de.zennolin.messenger.security.device.key_sync.request.data.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import de.weldetia.zennolin.viewmodel.BaseViewModel
import de.zennolin.messenger.security.device.key_sync.common.repository.KeySyncRepository

class KeySyncRequestViewModel : BaseViewModel() {

    // Holds the KeySyncRepository and provides a way to cancel the KeySync.

    companion object {
        /**
         * ViewModelProvider keyed on the fragment returns the same instance while the fragment
         * lives, so repeated calls share one repository.
         */
        fun obtainFor(fragment: Fragment) : KeySyncRequestViewModel {
            return ViewModelProvider(fragment)[KeySyncRequestViewModel::class.java]
        }
    }

    private val repository = KeySyncRepository()

    fun resetRepository() {
        repository.cancelKeySync()
    }
}
