package de.weldetia.zennolin.users

import de.hartie95.lifecycleeventbus.event_bus.AsyncLifecycleEventBus
import de.weldetia.zennolin.dataholder.DataHolder.CallSource
import de.weldetia.zennolin.extensions.newAsyncEventBus
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.room.encrypted.entities.User_Room
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin.users.db.User_Room as UserEntity
import de.weldetia.zennolin_api.model.user.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Single process-wide holder for user persistence; every write goes to the user DAO first and is
 * then broadcast on the shared event bus.
 */
@Suppress("unused")
object UserRepository : BaseRepository() {

    /** EventBus for user changes, created on first use. **/
    private val eventBusLazy by lazy { newAsyncEventBus(UserRepository) }

    /**
     * Posted after each insert or update and carries the Room entities as written, so listeners
     * can read them without querying the database again.
     */
    data class UsersInsertOrUpdateEvent(val users: Collection<User_Room>)

    /**
     * Fire-and-forget wrapper for Java callers; the caller cannot wait for the write or see its
     * failure.
     */
    @JvmStatic
    fun insertOrUpdateUsersAsync(users: Collection<User>) {
        launch {
            insertOrUpdateUsers(users)
        }
    }

    /**
     * Add or update `users`.
     */
    suspend fun insertOrUpdateUsers(users: Collection<User>) {
        // Converts every user first so the whole batch goes through one DAO call and yields a
        // single event.
        insertOrUpdateRoomUsers(users.map { User_Room.fromUser(it) })
    }

    /**
     * Single-user counterpart of the batch path; the event holds a one-element list.
     */
    suspend fun insertOrUpdateUser(user: User) {
        val roomUser = User_Room.fromUser(user)
        db.userDao().insert(UserEntity.fromUser(user))
        // Broadcast users insert or update event.
        eventBus.post(UsersInsertOrUpdateEvent(listOf(roomUser)))
    }

    @JvmStatic
    fun insertOrUpdateUserAsync(user: User) {
        launch {
            insertOrUpdateUser(user)
        }
    }

    /**
     * Add or update `roomUsers`, given directly as [User_Room] entities.
     */
    suspend fun insertOrUpdateRoomUsers(roomUsers: Collection<User_Room>) {
        // The event is posted only after the DAO call returns, so listeners that query the
        // database see the new rows.
        db.userDao().insertCollection(roomUsers.map { UserEntity.fromUser(it.toUser()) })
        // Broadcast users insert or update event.
        eventBus.post(UsersInsertOrUpdateEvent(roomUsers))
    }

    /**
     * Carries the requested IDs, whether or not a row existed for each.
     */
    data class UsersDeletedEvent(val userIDs: Set<Long>)

    @JvmStatic
    fun deleteUsersAsync(userIDs: Set<Long>) {
        launch {
            // The set is converted because the DAO deletion takes vararg longs.
            deleteUsers(userIDs.toLongArray())
        }
    }

    suspend fun deleteUsers(userIDs: LongArray) {
        db.userDao().deleteUsersByIds(userIDs)
        // Duplicates in the array collapse here, e.g. [4, 4, 9] is reported as {4, 9}.
        eventBus.post(UsersDeletedEvent(userIDs.toSet()))
    }

    val eventBus: AsyncLifecycleEventBus
        get() = eventBusLazy

    /**
     * Returns um flow mit der neuesten UserInfo.
     * Fordere die Daten frisch von der API an, sollten die Daten aelter als [de.weldetia.zennolin.time_storage.TimeStorageType.USER] sein
     */
    fun getUserInfoById(userID: Long, callSource: CallSource): Flow<Resource<User_Room>> {
        return UserInfoByIdBoundResource(userID, callSource, TimeStorageType.USER).asFlow()
    }

    /**
     * Returns um flow mit der neuesten UserLiteInfo.
     * Fordere die Daten frisch von der API an, sollten die Daten aelter als [de.weldetia.zennolin.time_storage.TimeStorageType.USER] sein
     */
    fun getUserLiteInfoById(userID: Long, callSource: CallSource = CallSource.BACKGROUND): Flow<Resource<UserLite>> {
        return UserLiteByIdBoundResource(userID, callSource, TimeStorageType.USER).asFlow()
    }

    /**
     * Returns a [Flow] [List] of [UserLite].
     * Fetcht die Daten frisch von der API wenn diese aelter als [de.weldetia.zennolin.time_storage.TimeStorageType.USER] sind.
     */
    fun getUserLiteInfoByIDs(callSource: CallSource, ids: List<Long>): Flow<Resource<List<UserLite>>>
            = UserLiteListBoundResource(ids, callSource, TimeStorageType.USER).asFlow()
}
