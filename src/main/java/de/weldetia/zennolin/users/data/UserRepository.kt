/*
 * A singleton repository that serves user data from an in-memory cache, the Room database and
 * network-bound resources, and writes incoming users back into all of them. Synchronous lookups
 * return only what is cached and fill any gaps in a background coroutine, first from Room and
 * optionally from the network. Every write goes through persistUserArray. It merges incoming users
 * with stored ones, updates the cache, the user rows, public keys and time storage, and then posts
 * a UsersInsertOrUpdateEvent on eventBus. pendingRequests counts writes still in progress so
 * awaitPendingRequests can wait for them. Socket change notifications reach the @Subscribe
 * handlers once init has registered the object.
 */
package de.weldetia.zennolin.users.data

import de.weldetia.zennolin_api.connection.AuthResult
import android.content.Context
import com.google.common.eventbus.Subscribe
import de.hartie95.lifecycleeventbus.event_bus.AsyncLifecycleEventBus
import de.weldetia.zennolin.R
import de.weldetia.zennolin.coroutines.awaitData
import de.weldetia.zennolin.coroutines.firstNonCached
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.extensions.getIdSet
import de.weldetia.zennolin.extensions.mapToSet
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.globals.PermissionManager
import de.weldetia.zennolin.other.extensions.appSettings
import de.weldetia.zennolin.other.extensions.currentUserId
import de.weldetia.zennolin.other.extensions.settings
import de.weldetia.zennolin.other.extensions.undefinedInt
import de.weldetia.zennolin.other.extensions.undefinedLong
import de.weldetia.zennolin.other.extensions.userSettings
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.ChangeableCollection
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin.repository_room.cache.Cache
import de.weldetia.zennolin.repository_room.cache.CacheAccess
import de.weldetia.zennolin.repository_room.config.BoundResourceItemConfig
import de.weldetia.zennolin.repository_room.config.BoundResourceListConfig
import de.weldetia.zennolin.repository_room.service.UserService
import de.weldetia.zennolin.room.encrypted.UserWithPublicKeys
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin.users.db.UserAttribute_Room
import de.weldetia.zennolin.users.db.UserPublicKey
import de.weldetia.zennolin.users.db.UserPublicKey.Companion.fromPublicKeyInfo
import de.weldetia.zennolin.users.db.User_Room
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.ImageFileUtils
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.socket.object_changed.UserChanged
import de.weldetia.zennolin_api.model.socket.object_changed.UsersChanged
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.model.user.IUserInfo
import de.weldetia.zennolin_api.model.user.RegistrationToken
import de.weldetia.zennolin_api.model.user.User
import de.weldetia.zennolin_api.params.user.ListBlockedUsersData
import de.jalvirio.zennolin.stashlog.logW
import de.zennolin.messenger.messages.repository.MessageRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import java.util.Date
import kotlin.math.max
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import de.weldetia.zennolin_api.connection.reportUser

/**
 * As CacheAccess over IUser, `cache` resolves to the Users list config's cache, so entries put
 * here are shared with every other user of that config.
 */
object UserRepository : BaseRepository(), CacheAccess<IUser> {

    init {
        Socket.register(this)
    }

    /**
     * Counts persistUsersInDb runs that have started but not yet reached notifyUsersInserted; it
     * is raised at the start of a run and lowered, never below zero, when the run notifies.
     */
    internal val pendingRequests = MutableStateFlow(0)

    /**
     * Created on first use by EventBusProvider; UsersInsertOrUpdateEvent and UsersDeletedEvent are
     * posted here.
     */
    @JvmStatic
    val eventBus: AsyncLifecycleEventBus
            by lazy(EventBusProvider)

    private val usersCache
            = BoundResourceListConfig.Users.cache

    fun getAllUserRooms(): Flow<List<User_Room>> {
        return db.userDao().getAllUsers()
    }

    /**
     * Returns only the users already in the cache, right away. For example, with ids {1,2,3} and
     * only 1 cached, it returns [1]; the background job then loads 2 and 3 from Room into the
     * cache, and with fetchMissing it requests whichever are still absent from the network.
     * Callers see those later results only through the cache and events, not through this return
     * value.
     */
    @JvmStatic
    @JvmOverloads
    fun loadUsers(userIDs: Set<Long>, fetchMissing: Boolean = false): List<IUser> {
        val loaded = userIDs.getAllByIds()
        if (loaded.size != userIDs.size) {
            launchIO {
                val missing = userIDs - loaded.mapToSet { it.id }
                // Takes the DAO flow's first emission and stops collecting; the result is null
                // only if the flow completes without emitting.
                val foundUsers = getUserRoomsByIds(missing).firstOrNull()
                if (foundUsers != null)
                    foundUsers.putCollection()
                // Falls back to the network when Room returned nothing or fewer rows than there
                // were missing ids.
                if (fetchMissing && (foundUsers == null || foundUsers.size != missing.size)) {
                    val foundIds = foundUsers?.mapToSet { it.id } ?: setOf()
                    val moreMissing = missing - foundIds
                    getUserInfosByIds(moreMissing, DataHolder.CallSource.BACKGROUND).awaitData()
                }
            }
        }
        return loaded
    }

    fun getUserRoomsByIds(userIDs: Set<Long>): Flow<List<User_Room>> {
        return db.userDao().getUsersByIdSet(userIDs)
    }

    fun getAllUserLites(): Flow<List<UserLite>> = db.userDao().getAllUserLites()

    fun getBlockedUsers(data: ListBlockedUsersData): Flow<Resource<ArrayList<User>>> =
        flow(BlockedUsersFlow(data)).flowOn(coroutineContext)

    fun getRegistrationTokens(companyId: Long): Flow<Resource<List<RegistrationToken>>> =
        ConfirmationNetworkBoundResource.confirmationNetBoundOf(onCreateCall = RegisterLinksFetcher(companyId))

    fun loginWithToken(tokenID: Long, tokenKey: String): Flow<Resource<List<IUser>>> =
        ConfirmationNetworkBoundResource.confirmationNetBoundOf(
            onSuccessfullyResponse = ResourceUsersSaver(),
            onCreateCall = RegisterLinkUsersLoader(tokenID, tokenKey)
        )

    fun getMyUser(callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND): Flow<Resource<IUser>> {
        return UserRepositoryMyUserClosure(BoundResourceItemConfig.MyUser(callSource)).asFlow()
    }

    /**
     * The event is built with no user object, so its userID is the id passed in.
     */
    fun blockUser(userID: Long): Flow<Resource<Boolean>> = handleBlocking(UserBlockedEvent(null, userID))

    /**
     * Shared by blockUser and reportMessageAndBlockUser; the same event instance goes to both the
     * request builder and the success handler.
     */
    private fun handleBlocking(event: BaseUserBlockingEvent): Flow<Resource<Boolean>> =
        ConfirmationNetworkBoundResource.confirmationNetBoundOf(
            onSuccessfullyResponse = UserBlockedHandler(event),
            onCreateCall = BlockUserRequest(event)
        )

    @JvmStatic
    fun fetchUserLites(userIDs: Set<Long>) {
        launchIO {
            getUserLiteInfosByIds(DataHolder.CallSource.BACKGROUND, userIDs).awaitData()
        }
    }

    @JvmStatic
    fun saveUsers(users: Collection<IUser>) {
        launchIO {
            persistUsers(users)
        }
    }

    /**
     * Runs in the repository's own scope via launch rather than launchIO; deleteUsers does the DAO
     * delete and then posts the event.
     */
    @JvmStatic
    fun deleteUsersAsync(userIDs: Set<Long>) {
        launch {
            deleteUsers(*userIDs.toLongArray())
        }
    }

    @JvmStatic
    fun saveUserArray(vararg users: IUser) {
        launchIO {
            persistUserArray(*users)
        }
    }

    /**
     * A cold flow: the report is sent each time the flow is collected, emitting loading first and
     * then the response wrapped as a Resource.
     */
    @JvmStatic
    fun reportUser(userID: Long, reason: String = ""): Flow<Resource<Boolean>> = flow {
        emit(Resource.loading())
        emit(Resource.fromResponse(ConnectionUtils.getInstance().userConn.reportUser(userID, reason)))
    }

    /**
     * Each UserChanged is handled in a background coroutine; for settings changes, the
     * account-settings fetch starts immediately and does not wait for that handler.
     */
    @Subscribe
    fun onObjectChanged(userChanged: UserChanged) {
        launchIO(UserChangedHandler(userChanged))
        if (userChanged.event == UserChanged.Event.SETTINGS_CHANGED)
            appSettings().fetchAccountSettings()
    }

    @Subscribe
    fun onObjectChanged(usersChanged: UsersChanged) {
        launchIO(UsersChangedHandler(usersChanged))
    }

    fun getCurrentUserInfo(): Flow<Resource<IUserInfo>> =
        ConfirmationNetworkBoundResource.confirmationNetBoundOf(
            onSuccessfullyResponse = UserInfoResourceHandler(),
            onCreateCall = MyUserInfoLoader()
        )

    /**
     * isUserLite only decides whether the USER time storage entry is stamped; USER_LITE is stamped
     * in both cases.
     */
    suspend fun persistUsers(users: Collection<IUser>, isUserLite: Boolean = false) {
        persistUserArray(*users.toTypedArray(), isUserLite = isUserLite)
    }

    fun getUserInfoById(userID: Long, callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND): Flow<Resource<IUser>> {
        return UserInfoByIdResource(
            userID,
            BoundResourceItemConfig.User(
                userID, callSource
            )
        ).asFlow()
    }

    /**
     * The callback receives the first emission that is not merely cached data, and it runs inside
     * the coroutine started by launchIO.
     */
    @JvmStatic
    @JvmOverloads
    fun loadUserInfo(
        userID: Long,
        callback: (Resource<IUser>) -> Unit,
        callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND,
    ) {
        launchIO {
            callback(getUserInfoById(userID, callSource).firstNonCached())
        }
    }

    /**
     * The single-user counterpart of loadUsers: it returns the cached user or null at once, then
     * caches the Room row in the background, or fetches from the network if there is no row and
     * fetchIfMissing is set.
     */
    @JvmStatic
    @JvmOverloads
    fun getUserInfoByIdCached(userID: Long, fetchIfMissing: Boolean = true): IUser? {
        val user = (userID).getById()
        if (user == null) {
            launchIO {
                val room = getUser(userID).firstOrNull()
                if (room != null)
                    room.put()
                if (fetchIfMissing && room == null)
                    getUserInfoById(userID).awaitData()
            }
        }
        return user
    }

    /**
     * On a cache hit that converts to a UserLite, it returns without blocking. Otherwise it blocks
     * the calling thread for up to 3000 ms waiting on the database and returns null if that time
     * runs out. A cached user whose fromUser result is null also falls through to the database.
     */
    @JvmStatic
    fun getUserLiteInfoByIdCachedDB(userID: Long): UserLite? {
        (userID).getById()?.let { user ->
            UserLite.fromUser(user)?.let { return it }
        }
        return runBlocking {
            this@UserRepository.logW("getUserLiteInfoByIdCachedDB: User not cached, fetching from db")
            withTimeoutOrNull(3000L, FirstUserLiteFlow(userID))
        }
    }

    fun getUserLiteFlow(userID: Long): Flow<UserLite?> = db.userDao().getUserLite(userID)

    fun getUserWithPublicKeys(userID: Long): Flow<UserWithPublicKeys?> = db.userDao().getUserWithPublicKeys(userID)

    /**
     * onlyForSorting is inverted before it is passed on, so the default false passes true.
     */
    fun getUserLiteInfosByIds(
        callSource: DataHolder.CallSource,
        ids: Set<Long>,
        onlyForSorting: Boolean = false,
    ): Flow<Resource<List<UserLite>>> =
        UserLiteInfoListResource(emptyList(), callSource, ids, !onlyForSorting, TimeStorageType.USER_LITE).asFlow()

    /**
     * previousExisting seeds the resource with items already shown, and getUIChanges reports
     * changes against them; null is treated as an empty list.
     */
    fun getUserLiteInfosWithPrevious(
        callSource: DataHolder.CallSource,
        ids: Set<Long>,
        onlyForSorting: Boolean = false,
        previousExisting: Collection<UserLite>? = null,
    ): Flow<Resource<ChangeableCollection<UserLite>>> =
        UserLiteInfoListResource(previousExisting ?: emptyList(), callSource, ids, !onlyForSorting, TimeStorageType.USER_LITE)
            .getUIChanges()

    fun getUserLiteInfoById(userID: Long, callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND): Flow<Resource<UserLite>> {
        return UserLiteInfoResource(
            userID,
            BoundResourceItemConfig.User(
                userID, callSource
            )
        ).asFlow()
    }

    fun login(email: String, password: String): Flow<Resource<AuthResult>> =
        ConfirmationNetworkBoundResource.confirmationNetBoundOf(
            onSuccessfullyResponse = ProcessAuthResponse(),
            onCreateCall = CheckAuthRequest(email, password)
        )

    /**
     * An empty call returns before the pending counter is touched, so the counter stays balanced
     * because only real writes raise it.
     */
    suspend fun persistUserArray(vararg users: IUser, isUserLite: Boolean = false) {
        if (users.isEmpty()) return
        // the database is not for the main thread, where the confirmation resources call this
        withContext(Dispatchers.IO) { persistUsersInDb(users, isUserLite) }
    }

    /**
     * Turning the array into a set drops duplicate entries by equality before the stored users for
     * all ids are loaded in one call. Each user is filled from its stored version, cached, turned
     * into a row and stamped in time storage. All rows are upserted together after the loop, and
     * notifyUsersInserted then lowers the pending counter and posts the event.
     */
    private suspend fun persistUsersInDb(users: Array<out IUser>, isUserLite: Boolean) {
        incrementPendingRequests()
        val usersSet = users.toSet()
        val loadedUsers = getUsersFromCacheOrDb(usersSet.mapToSet { it.id })
        val rooms = mutableSetOf<User_Room>()
        for (user in usersSet) {
            loadedUsers.find { it.id == user.id }?.let { loadedUser ->
                user.mergeMissingUserFields(loadedUser)
                // The old image file is deleted only when a stored image exists and the new name
                // differs ignoring case; "a.png" versus "A.PNG" keeps the file, while "a.png"
                // versus "b.png" deletes it.
                if (loadedUser.image.isNotEmpty() && !user.image.equals(loadedUser.image, true))
                    ImageFileUtils.deleteCompanyImage(loadedUser)
            }
            // updateCurrentUser checks the id again itself; only full IUserInfo objects update
            // settings and permissions.
            if (user.id == currentUserId()) {
                if (user is IUserInfo) updateCurrentUser(user)
            }
            cache.put(user.id, user)
            rooms += User_Room.fromUser(user)
            if (user is User) {
                val keys = mutableSetOf<UserPublicKey>()
                // Only keys whose state equals 1 are written; keys in any other state are skipped,
                // and rows already stored are not removed here.
                if (user.getPublicKeyState() == 1)
                    user.getPublicKey()?.fromPublicKeyInfo(user.id)?.let { keys += it }
                if (user.getSecondPublicKeyState() == 1)
                    user.getSecondPublicKey()?.fromPublicKeyInfo(user.id)?.let { keys += it }
                if (keys.isNotEmpty()) {
                    db.userPublicKeyDao().upsert(keys)
                }
            }
            if (!isUserLite) {
                TimeStorageType.USER.putToTimeStorage(user.id)
            }
            TimeStorageType.USER_LITE.putToTimeStorage(user.id)
        }
        // A single batch upsert after the loop, so the rows for the whole call are written
        // together.
        db.userDao().upsert(rooms)
        notifyUsersInserted(*usersSet.toTypedArray())
    }

    /**
     * count defaults to undefinedInt() and membership expiry to null when not given.
     */
    fun createRegisterLink(
        companyID: Long,
        roleID: Long,
        expiry: Date?,
        count: Int = undefinedInt(),
        companyMembershipExpiry: Date? = null,
    ): Flow<Resource<String>> =
        UserRepositoryCreateRegisterLinkClosure(companyID, roleID, expiry, count, companyMembershipExpiry).fetchAsFlow()

    fun deleteRegisterLink(linkID: Long): Flow<Resource<Boolean>> =
        ConfirmationNetworkBoundResource.confirmationNetBoundOf(onCreateCall = DeleteRegisterLinkRequest(linkID))

    /**
     * Duplicate ids collapse in the event's set; listeners receive the ids after the rows are
     * deleted.
     */
    suspend fun deleteUsers(vararg userIDs: Long) {
        db.userDao().deleteUsersByIds(userIDs)
        eventBus.post(UsersDeletedEvent(userIDs.toSet()))
    }

    /**
     * The message report is triggered as soon as this method runs, before the returned blocking
     * flow is collected.
     */
    fun reportMessageAndBlockUser(messageID: Long, userID: Long): Flow<Resource<Boolean>> {
        MessageRepository.reportMessage(messageID)
        return handleBlocking(ReportMessageAndBlockUserEvent(null, messageID, userID))
    }

    fun unblockUser(userID: Long): Flow<Resource<Boolean>> =
        ConfirmationNetworkBoundResource.confirmationNetBoundOf(
            onSuccessfullyResponse = UserUnblockedHandler(userID),
            onCreateCall = UnblockUserRequest(userID)
        )

    /**
     * On a cache miss, the first database emission is also put into the cache before it is
     * returned.
     */
    suspend fun getUserFromCacheOrDb(userID: Long): IUser? {
        return cache.get(userID) ?: getUser(userID).firstOrNull()?.also { it.put() }
    }

    /**
     * For example, with ids {1,2,3} and only 1 cached, it asks the DAO for the ids not in {1}; if
     * that flow yields nothing, only the cached user is returned, otherwise the rows found are
     * cached and appended.
     */
    suspend fun getUsersFromCacheOrDb(userIDs: Set<Long>): List<IUser> {
        val users = userIDs.getAllByIds()
        if (users.size == userIDs.size) return users
        val dao = db.userDao()
        val loadedIDs = users.mapToSet { it.id }
        val missingUsers = dao.getMissingUsers(userIDs, loadedIDs).firstOrNull() ?: return users
        missingUsers.putCollection()
        val ret = users.toMutableList()
        ret += missingUsers
        return ret
    }

    fun getUserAttributes(
        userID: Long,
        callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND,
    ): Flow<Resource<List<UserAttribute_Room>>> =
        UserRepositoryGetUserAttributesClosure(callSource, userID, TimeStorageType.USER_ATTRIBUTE).asFlow()

    fun getUser(userID: Long): Flow<User_Room?> = db.userDao().getUser(userID)

    fun getUserInfosByIds(
        ids: Set<Long>,
        callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND,
    ): Flow<Resource<List<IUser>>> = UserInfosByIdsResource(callSource, ids, TimeStorageType.USER).asFlow()

    /**
     * The undeleted dummy is looked up and stored in the cache under the undefined id, so repeated
     * calls reuse one instance. Each deleted dummy is built fresh with its own deletion date and
     * the deleted first-name string, and it is never cached.
     */
    @JvmStatic
    @JvmOverloads
    fun createDummyUser(context: Context = App.getContext(), deleted: APIDate? = null): IUser {
        if (deleted == null) (undefinedLong().getById())?.let { return it }
        val user = User_Room(undefinedLong())
        val firstNameRes = if (deleted != null) R.string.user_dummy_deleted_first_name else R.string.user_dummy_unknown_first_name
        user.firstName = context.getString(firstNameRes)
        user.lastName = context.getString(R.string.user_dummy_last_name)
        user.image = context.getString(R.string.user_dummy_image)
        user.deleted = deleted ?: APIDate(0)
        // Only the undeleted dummy is cached under the undefined id.
        if (deleted == null) user.put()
        return user
    }

    /// region cache
    override val cache: Cache<Long, IUser> get() = usersCache

    //endregion

    /// region events

    open class BaseUserBlockingEvent(var user: IUser?, val userID: Long = user?.id
            ?: undefinedLong())

    /**
     * When user is null and no id is given, userID becomes undefinedLong().
     */
    class UserBlockedEvent(user: IUser?, userID: Long = user?.id
            ?: undefinedLong()) : BaseUserBlockingEvent(user, userID)

    class UserUnblockedEvent(user: IUser?, userID: Long = user?.id
            ?: undefinedLong()) : BaseUserBlockingEvent(user, userID)

    class ReportMessageAndBlockUserEvent(user: IUser?, messageID: Long, userID: Long = user?.id
            ?: undefinedLong()) : BaseUserBlockingEvent(user, userID)

    /**
     * Posted after each persist run with the users it wrote.
     */
    data class UsersInsertOrUpdateEvent(val users: Collection<IUser>)

    /**
     * Posted by deleteUsers with the deleted ids.
     */
    data class UsersDeletedEvent(val userIDs: Set<Long>)

    //endregion

    /// region misc

    private fun incrementPendingRequests() {
        /**
         * update retries its lambda until the compare-and-set succeeds, so concurrent increments
         * from parallel persist runs are not lost.
         */
        pendingRequests.update { it + 1 }
    }

    private fun decrementPendingRequests() {
        // The floor of zero keeps an extra decrement from driving the counter negative.
        pendingRequests.update { max(0, it - 1) }
    }

    private fun hasPendingRequests() = pendingRequests.value > 0

    // Waits until all running persist calls have finished
    internal suspend fun awaitPendingRequests(timeout: Duration = 2.seconds) {
        // Returns at once when no write is in progress.
        if (!hasPendingRequests()) return
        // Throws a timeout cancellation if the pending writes have not finished within the
        // timeout, two seconds by default.
        withTimeout(timeout, ObserveUsersFlow())
    }

    /**
     * Applies the user's info, remote settings (when present) and permissions to app-wide state,
     * but only for the logged-in user's id.
     */
    private fun updateCurrentUser(user: IUserInfo) {
        if (user.id != currentUserId()) {
            logW("processCurrentUser: return, 'user' has not the same ID as current user.")
            return
        }

        // Updates the stored user information first, then the remote settings, then the
        // permissions.
        appSettings().userInformation.updateFromUserInfo(user)
        user.userSettings?.let { appSettings().userSettings.applyRemoteSettings(it) }
        PermissionManager.getInstance().updatePermissions(user)
    }

    /**
     * Passes the currently cached user for the same key, or null, to toUser, and stores the result
     * back under that key.
     */
    internal fun UserLite.putLiteInCache() {
        cache.put(getPrimaryKey(), toUser((getPrimaryKey().getById())))
    }

    /**
     * Converts every lite to a user against its cached counterpart and writes them all with one
     * putAll.
     */
    @JvmName("saveInCacheUserLite")
    private fun Collection<UserLite>.putLitesInCache() {
        cache.putAll(associate { lite -> lite.getPrimaryKey() to lite.toUser((lite.id).getById()) })
    }

    /**
     * The decrement comes before the empty check, so every persist run lowers the counter even
     * when it has nothing to post.
     */
    private fun notifyUsersInserted(vararg users: IUser) {
        decrementPendingRequests()

        if (users.isEmpty()) return

        eventBus.post(UsersInsertOrUpdateEvent(users.asList()))
    }

    //endregion
}
