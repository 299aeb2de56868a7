/*
 * Builds a UserLocationsViewModel for a ViewModelProvider, passing it the chat ID, chat type and
 * selected user ID given to this factory.
 */
package de.zennolin.messenger.chat.info.view_map_locations.data.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import de.weldetia.zennolin_api.model.enums.ChatType
import de.zennolin.messenger.chat.info.view_map_locations.data.viewmodel.UserLocationsViewModel

/**
 * Factory for the [UserLocationsViewModel]
 */
class UserLocationsViewModelFactory(
    private var chatID: Long,
    private var chatType: ChatType,
    private var selectedUserID: Long
) :
    ViewModelProvider.Factory {

    /**
     * The cast is erased at runtime, so a mismatched type only fails where the caller uses the
     * result.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : ViewModel> createViewModel(): T {
        return UserLocationsViewModel(chatID, chatType, selectedUserID) as T
    }

    /**
     * modelClass is ignored, so every request yields a UserLocationsViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return createViewModel()
    }
}
