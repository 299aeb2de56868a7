package de.weldetia.zennolin.users.online_status

import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.cache.PerpetualCache
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.socket.SocketEvents
import de.weldetia.zennolin.users.data.UserRepository
import de.weldetia.zennolin_api.model.user.IUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Singleton fed by two event buses. Because it is an object, registration happens once, on first
 * access, so events posted before that are not seen.
 */
object UserOnlineStatusRepository : BaseRepository() {

    /**
     * Cache of online statuses by user ID.
     *
     * This cache contains only online statuses; offline users are removed from it.
     */
    private val cache = PerpetualCache<Long, Boolean>()

    /**
     * Feed of changed online statuses as `Pair(USER_ID, IS_ONLINE)`
     */
    private val changes = MutableSharedFlow<Pair<Long, Boolean>>()

    // region INITIALIZATION

    init {
        // Registering `this` lets the bus call the @Subscribe methods below.
        Socket.eventBus.register(this)
        UserRepository.eventBus.register(this)
    }

    // endregion INITIALIZATION

    // region ONLINE STATUS

    /**
     * Updates the online status of a single user. The new status is added to the statuses feed.
     *
     * @param userID   The ID of the user who changed status.
     * @param isOnline The new online status (`true` means "user is online").
     */
    private fun updateStatus(userID: Long, isOnline: Boolean) {
        // Save the online status in the cache.
        if (!isOnline) {
            // Offline users are removed rather than stored as false, so the cache holds only
            // online entries.
            cache.remove(userID)
        } else {
            cache.put(userID, isOnline)
        }
        // Add the change to the changes feed.
        launch { changes.emit(userID to isOnline) }
    }

    /**
     * Updates the cached online status of all given user IDs and emits each of them to the feed.
     *
     * @param userOnlineMap Map of user IDs and their online status.
     */
    private fun emitStatuses(userOnlineMap: Map<Long, Boolean>) {
        // Cache writes and emits run inside the coroutine, so the cache may still be stale right
        // after this call returns.
        launch {
            // Add every "online" to the cache.
            cache.putAll(
                userOnlineMap.filterValues { isOnline -> isOnline }
            )
            // Remove every "offline" from the cache.
            cache.removeKeys(
                userOnlineMap.filterValues { isOnline -> !isOnline }.keys
            )
            // Now, push the change to the changes feed.
            userOnlineMap.forEach { (userID, isOnline) -> changes.emit(userID to isOnline) }
        }
    }

    /**
     * Updates the online statuses from the given users.
     */
    private fun updateFromUsers(users: Collection<IUser>) {
        // An unknown or false `online` counts as offline and clears the user from the cache.
        emitStatuses(users.associate { user -> user.userId to (user.online.toInt() == 1) })
    }

    /**
     * Feed of all online status changes. The feed has no replay, so it only emits changes made
     * after collecting has started.
     */
    fun observeStatusChanges(): Flow<Pair<Long, Boolean>> = changes

    /** Whether the user is online as far as the cache knows (it holds online users only). */
    fun isUserOnline(userID: Long): Boolean = cache.get(userID) == true

    /**
     * Retrieve a Flow that emits changes in the online status of the given user.
     */
    fun getOnlineStatusFlow(userID: Long): Flow<Boolean> {
        // No replay, so a new collector gets no current value, only the next change for this user.
        return changes.filter { (updateUserID, _) -> updateUserID == userID }.map { (_, isOnline) -> isOnline }
    }

    @Subscribe
    fun onUserOnlineStatusChanged(event: SocketEvents.OnlineStatusChange) {
        updateStatus(event.userID, event.isOnline)
    }

    @Subscribe
    fun onUsersDeletedFromRoom(event: UserRepository.UsersDeletedEvent) {
        // Deleted users are reported as offline, e.g. IDs {3, 7} emit (3, false) and (7, false).
        emitStatuses(event.userIDs.associateWith { _ -> false })
    }

    @Subscribe
    fun onUsersInsertedInRoom(event: UserRepository.UsersInsertOrUpdateEvent) {
        updateFromUsers(event.users)
    }

    // endregion ONLINE STATUS
}
