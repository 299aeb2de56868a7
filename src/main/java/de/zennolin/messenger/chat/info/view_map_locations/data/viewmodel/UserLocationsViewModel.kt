/*
 * Loads the locations of a chat's users and emits them as LiveData, first as loading, then as
 * either an error or a list of map entries. The chat id, type and selected user are set through
 * the secondary constructor, and getMapLocations reads them. It fetches locations through the
 * repository with the chat's encryption key, fills in missing user objects with one batch lookup
 * by id, then wraps each location.
 */
package de.zennolin.messenger.chat.info.view_map_locations.data.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import de.weldetia.zennolin.coroutines.awaitData
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.other.extensions.defaultId
import de.weldetia.zennolin.other.extensions.isChatIdInvalid
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.users.data.UserRepository
import de.weldetia.zennolin.viewmodel.BaseViewModel
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.user.IUser
import de.zennolin.messenger.chat.info.view_map_locations.data.model.UserMapLocation
import de.zennolin.messenger.chat.info.view_map_locations.data.repository.UserLocationsRepository

/**
 * ViewModel für die Standorte der Nutzer/innen eines Chats.
 */
class UserLocationsViewModel() : BaseViewModel() {

    private val repository = UserLocationsRepository()

    var chatId: Long = defaultId()
        private set
    var chatType: ChatType = ChatType.NONE
        private set
    var selectedUserId: Long = defaultId()
        private set


    /**
     * With the no-argument constructor the fields keep their defaults, so getMapLocations emits an
     * error.
     */
    constructor(chatId: Long, chatType: ChatType, selectedUserId: Long) : this() {
        this.chatId = chatId
        this.chatType = chatType
        this.selectedUserId = selectedUserId
    }

    /**
     * Each call builds a new LiveData that repeats the whole load.
     */
    fun getMapLocations(): LiveData<Resource<List<UserMapLocation>>> = liveData<Resource<List<UserMapLocation>>>(viewModelScope.coroutineContext) {
        emit(Resource.loading())

        if (chatId.isChatIdInvalid() || chatType == ChatType.NONE) {
            emit(Resource.error())
            return@liveData
        }

        // The key is looked up by chat type and id and is handed to the repository.
        val encryptionKey = ChatDataManager.getEncryptionKey(chatType, chatId)
        val userLocations = repository.observeUserLocations(chatId, chatType, encryptionKey).awaitData()

        // if userLocations == null : PROBLEM
        if (userLocations == null) {
            emit(Resource.error())
            return@liveData
        }

        // Sammeln der Daten für die UserLocations, da vom Server nicht komplett
        val userIds = HashSet<Long>()
        // Only locations without a user object add their id, and the set merges duplicates, so one
        // lookup covers them all.
        userLocations.forEach {
            if (it.user == null) {
                userIds.add(it.userID)
            }
        }

        val users = mutableListOf<IUser>()

        if (userIds.isNotEmpty()) {
            // If the lookup yields null, users stays empty.
            UserRepository.getUserInfosByIds(userIds).awaitData()?.let {
                users.addAll(it)
            }
        }

        val mapLocations = userLocations.map {
            if (it.user == null) {
                // This changes the location object in place; with no matching id, user stays null.
                it.user = users.firstOrNull { user -> user.id == it.userID }
            }
            UserMapLocation(it)
        }

        emit(Resource.success(mapLocations))
    }
}
