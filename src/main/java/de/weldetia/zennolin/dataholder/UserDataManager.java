/*
 * Keeps an in-memory cache of users keyed by id, fed from the device database, server responses
 * and socket change events, and reports changes on its own asynchronous event bus. Cache writes
 * and database saves are queued on a single-thread executor, so they run one at a time in
 * submission order; resetUsers replaces that executor and drops what was queued. Ids that are
 * looked up but not cached go into a pending queue, which is fetched from the server in one batch
 * when neither usersLoading nor missingUsersLoading is set, and again after each bulk update. Ids
 * 0 and -1 map to a placeholder unknown user.
 */
package de.weldetia.zennolin.dataholder;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.collect.Collections2;
import com.google.common.eventbus.Subscribe;
import com.google.common.primitives.Longs;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import de.hartie95.lifecycleeventbus.event_bus.AsyncLifecycleEventBus;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.database.UserDatabaseUtils;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.globals.PermissionManager;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.socket.Socket;
import de.weldetia.zennolin.users.UserRepository;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.ImageFileUtils;
import de.weldetia.zennolin_api.connection.Connection;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.model.auth.UserInfo;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;
import de.weldetia.zennolin_api.model.connection.Error;
import de.weldetia.zennolin_api.model.messages.Seen;
import de.weldetia.zennolin_api.model.socket.object_changed.UserChanged;
import de.weldetia.zennolin_api.model.socket.object_changed.UsersChanged;
import de.weldetia.zennolin_api.model.user.Group;
import de.weldetia.zennolin_api.model.user.User;
import de.weldetia.zennolin_api.params.user.UsersData;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class UserDataManager {
    /**
     * Used as the log tag and as the prefix of the executor's thread names.
     */
    public static final String TAG = UserDataManager.class.getSimpleName();
    private static UserDataManager instance;
    /**
     * Minimum age, in seconds, of the last current-user fetch before refreshCurrentUser(false)
     * asks the server again.
     */
    private final long refreshIntervalSeconds = 60;
    /**
     * While set, queueUserIds and requestMissingUsers hold back server requests; finishUpdate and
     * resetUsers clear it.
     */
    public AtomicBoolean usersLoading = new AtomicBoolean(false);
    /**
     * Keeps missing-user requests from overlapping: set by compareAndSet in requestMissingUsers
     * and cleared in onUsersLoaded or onUsersError.
     */
    public AtomicBoolean missingUsersLoading = new AtomicBoolean(false);
    /**
     * Ids waiting to be fetched; a concurrent queue because getUser may add ids from any thread
     * while the executor and network callbacks remove them.
     */
    private Queue<Long> pendingUserIds = new ConcurrentLinkedQueue<>();
    /**
     * Besides real ids (1 and above) this map holds -1 and 0, both pointing to the unknown-user
     * placeholder.
     */
    private Map<Long, User> usersById = new ConcurrentHashMap<>();
    /**
     * Replaced by resetExecutor, so callers must not keep a reference to it.
     */
    private ExecutorService executor;
    /**
     * Event bus for user related events.
     */
    private AsyncLifecycleEventBus eventBus = new AsyncLifecycleEventBus(Executors.newCachedThreadPool(
            new ThreadFactoryBuilder().setNameFormat("user-events-thread-%d").build()
    ));

    /**
     * Synchronized so that concurrent first calls create one instance and the constructor
     * registers on the socket bus once.
     */
    public static synchronized UserDataManager getInstance() {
        if (instance == null) {
            instance = new UserDataManager();
        }
        return instance;
    }

    private UserDataManager() {
        // A timeout of 0 skips waiting since no executor exists yet; the executor is created
        // before registering because socket events submit work to it.
        resetExecutor(0);
        Socket.eventBus.register(this);
    }

    @Subscribe
    public void onObjectChanged(UserChanged userChangedEvent) {
        updateUser(userChangedEvent.getModel());
        if (userChangedEvent.getEvent() == UserChanged.Event.SETTINGS_CHANGED)
            Settings.getInstance().fetchAccountSettings();
    }

    @Subscribe
    public void onObjectChanged(UsersChanged usersChangedEvent) {
        // Copied into a new list, so the queued update works on its own collection.
        updateUsers(new ArrayList<>(usersChangedEvent.getModel()));
    }

    /**
     * shutdownNow interrupts the running task and drops queued ones; with a positive timeout it
     * waits up to that long for the old thread to end, and an interrupt during the wait is only
     * logged. A new executor is created in every case.
     */
    private void resetExecutor(long timeoutMillis) {
        if (executor != null) {
            executor.shutdownNow();
            if (timeoutMillis > 0) {
                try {
                    executor.awaitTermination(timeoutMillis, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    LogUtils.i(TAG, "interruptException - " + UserDataManager.class.getSimpleName(), e);
                }
            }
        }

        executor = Executors.newSingleThreadExecutor(new ThreadFactoryBuilder()
                .setNameFormat(TAG + "user-data-thread-%d").build());
    }

    /**
     * A null error marks an invalid user id returned by the server, as posted by
     * postUnknownUserError.
     */
    protected void postUserInfoError(long userId,
                                     @Nullable Error e) {
        eventBus.post(new UserInfoErrorEvent(userId, e));
    }

    /**
     * The executor is replaced before the map is cleared, so updates queued earlier cannot
     * repopulate it. Both auto-update times are set to the epoch, and the placeholders are
     * re-added on the new executor.
     */
    public void resetUsers(long timeout) {
        resetExecutor(timeout);
        usersById.clear();
        usersLoading.set(false);
        postUsersCleared();
        // Cache löschen
        Settings.getInstance().getTimeStorage().setAutoUpdateUsersTimeFull(new Date(0));
        Settings.getInstance().getTimeStorage().setAutoUpdateUsersTimeLite(new Date(0));

        putDummyUsersAsync();
    }

    public void refreshCurrentUser(boolean force) {
        long userId = Settings.getInstance().getUserSettings().getUserId();
        Date userInfoFetchDate = Settings.getInstance().getTimeStorage().getActiveUserUpdateTime();
        // With force false, the server is asked only when the last fetch is older than 60 seconds;
        // the user id is read before the request so both callbacks report the id that was active
        // when it was sent.
        if (force || DateUtils.isOlderThan(userInfoFetchDate, new Date(), refreshIntervalSeconds)) {
            ConnectionUtils.getConnection().getUserConn()
                    .getMe(userInfo -> onUserInfo(userId, userInfo), e -> onUserInfoRequestError(userId, e));
        }
    }

    private void onUserInfoRequestError(long userId, Error error) {
        postUserInfoError(userId, error);
    }

    private void onUserInfo(long userId, UserInfo userInfo) {
        // An id below 1 is reported as an unknown-user error and nothing is cached; otherwise the
        // fetch time is stamped, remote settings applied and the user queued for the normal
        // update.
        if (userInfo.getId().longValue() < 1) {
            onInvalidUserId(userId);
        } else {
            Settings.getInstance().getTimeStorage().setActiveUserUpdateTime(new Date());
            Settings.getInstance().getUserSettings().applyRemoteSettings(userInfo.getSettings());
            updateUser(userInfo);
        }
    }

    /**
     * Unlike putUsers, leaves the id in pendingUserIds.
     */
    private void putUser(@NonNull User user, Map<Long, User> map) {
        map.put(user.getId(), user);
    }

    /**
     * Each stored id is also dropped from the pending queue, since it no longer needs fetching.
     */
    private void putUsers(Collection<User> users, Map<Long, User> map) {
        for (User user : users) {
            map.put(user.getId(), user);
            this.pendingUserIds.remove(user.getId());
        }
    }

    /**
     * Meant to run on the executor: the placeholders are queued behind this task, so
     * postCompanyUsersLoaded runs before they are in the map.
     */
    private void loadUsersFromDatabase() {
        putUsers(new UserDatabaseUtils(App.getAppContext()).getAllUsers(), usersById);

        putDummyUsersAsync();

        postCompanyUsersLoaded();

        // A direct map lookup, unlike getUser, does not queue a missing id for fetching.
        final User myUser = usersById.get(Settings.getInstance().getUserSettings().getUserId());
        if (null != myUser) {
            postMyUserUpdated(myUser);
        }
    }

    private void putDummyUsersAsync() {
        executor.execute(this::putDummyUsers);
    }

    private void putDummyUsers() {
        final User unknownUser = createUnknownUser();
        // The placeholder object itself has id -1.
        this.usersById.put(-1L, unknownUser);
        // the id 0 also resolves to the unknown user
        usersById.put(0L, unknownUser);
    }

    /**
     * A map holding only the placeholders counts as non-empty, so the database read is skipped in
     * that case too.
     */
    private void loadUsersIfEmpty() {
        if (usersById.isEmpty()) {
            loadUsersFromDatabase();
        } else {
            postCompanyUsersLoaded();
        }
    }

    /**
     * Uncached ids keep their names and are queued through getUser; ids below 1 get the
     * placeholder's names once the placeholders are in the map.
     */
    public void fillSeenUserNames(Collection<Seen> seen) {
        for (Seen seenUser : seen) {
            User user = getUser(seenUser.getUserId());
            if (user != null) {
                seenUser.setFirstName(user.getFirstName());
                seenUser.setLastName(user.getLastName());
            }
        }
    }

    /**
     * Only queues the work; until the executor runs it, getUser still returns the previous value.
     */
    public void updateUser(@NonNull User user) {
        handleUserAsync(user);
    }

    public void updateUsers(Collection<User> users) {
        // removeMissing is false, so cached users absent from the collection are kept.
        updateUsersAsync(users, false);
    }

    private void handleUserAsync(User user) {
        executor.execute(() -> handleUserUpdate(user));
    }

    private void updateUsersAsync(Collection<User> users, boolean removeMissing) {
        executor.execute(() -> handleUsersUpdate(users, removeMissing));
    }

    private void handleUserUpdate(User user) {
        // Ids below 1 are rejected, so no update can replace the placeholder entries under -1 and
        // 0.
        if (user == null) {
            LogUtils.log(TAG, "User is null");
            return;
        } else if (user.getId() < 1) {
            LogUtils.logFormatted(TAG, "User has invalid id: %d", user.getId());
            return;
        }

        final long myUserId = Settings.getInstance().getUserSettings().getUserId();

        final Collection<User> usersToSave = new HashSet<>();
        final User oldUser = usersById.get(user.getId());
        // Fields missing in the new object are filled from the cached one before any comparison.
        user.mergeMissingFromOld(oldUser);
        // Cleanup old Images
        if (oldUser != null && oldUser.isChanged(user)
                && !oldUser.getImage().equalsIgnoreCase(user.getImage())) {
            ImageFileUtils.deleteCompanyImage(oldUser);
        }

        // only save the users to database, if image changed or not already available or updated
        if (oldUser == null || oldUser.isDifferentFrom(user)) {
            usersToSave.add(user);
            saveUsersToDatabase(usersToSave);
        }

        // After the checks above, the map and repository are updated every time, even when the
        // database save is skipped.
        putUser(user, usersById);
        UserRepository.insertOrUpdateUserAsync(user);

        // The current user gets MyUserUpdatedEvent and, when it is a full UserInfo, refreshes
        // stored user information and permissions; any other user gets UserInfoSuccessEvent.
        if (user.getId() == myUserId) {
            postMyUserUpdated(user);
            if (user instanceof UserInfo) {
                UserInfo userInfo = (UserInfo) user;
                Settings.getInstance().getUserInformation().updateFromUserInfo(userInfo);
                PermissionManager.getInstance().updatePermissions(userInfo);
            }
        } else {
            postUserInfoSuccess(user);
        }
    }

    protected void postUserInfoSuccess(User user) {
        eventBus.post(new UserInfoSuccessEvent(user));
    }

    private void handleUsersUpdate(Collection<User> users, boolean removeMissing) {
        // Even an empty or null input ends the update, so usersLoading is cleared and
        // UsersUpdateFinishedEvent is posted.
        if (users == null || users.isEmpty()) {
            finishUpdate();
            return;
        }

        final Collection<User> missingUsers;
        final Collection<User> addedUsers = new HashSet<>();
        final Collection<User> changedUsers = new HashSet<>();
        final Collection<User> updatedUsers = new HashSet<>();
        final long myUserId = Settings.getInstance().getUserSettings().getUserId();
        final long myCompanyId = Settings.getInstance().getCompanySettings().getCompanyId();

        // The company group is stored under the negated company id; if it isn't known, every
        // cached entry stands in for the company's users.
        Group myCompanyGroup = GroupDataManager.getInstance().getGroup(-myCompanyId);

        // getUsers also queues group member ids that are not cached.
        final Collection<User> myCompanyUsers = null != myCompanyGroup ?
                getUsers(myCompanyGroup.getMembers()) :
                usersById.values();

        // With removeMissing, every company user not in the received collection counts as deleted,
        // compared through User equality. Example: cached company users {1,2,3}, received {1,3},
        // so missing is {2}.
        if (!removeMissing) {
            missingUsers = new HashSet<>();
        } else {
            missingUsers = new HashSet<>(myCompanyUsers);
            missingUsers.removeAll(users);
        }

        // Check which users have changed, were deleted or were newly added.
        for (User user : users) {
            // Invalid ids are skipped and never counted as added or changed.
            if (user.getId() < 1) {
                continue;
            }

            User oldUser = usersById.get(user.getId());
            user.mergeMissingFromOld(oldUser);

            // skip unchanged users
            if (oldUser != null && !oldUser.isChanged(user)) {
                continue;
            }

            if (oldUser == null) {
                addedUsers.add(user);
            } else if (oldUser.isChanged(user)) {
                changedUsers.add(user);
                if (!oldUser.getImage().equalsIgnoreCase(user.getImage())) {
                    ImageFileUtils.deleteCompanyImage(oldUser);
                }
            }

            // Posted as soon as the user is found, before the map is updated below, so listeners
            // reading the cache right away may still see the old entry.
            if (user.getId() == myUserId) {
                postMyUserUpdated(user);
            }

            //  only add users to updatedUsers if data has changed or they are new or their image has changed or they don't have a image at all
            if (oldUser == null || oldUser.isDifferentFrom(user)) {
                updatedUsers.add(user);
            }
        }

        // Update users in memory and in the repository.
        List<User> mergedUsers = new ArrayList<>(addedUsers);
        mergedUsers.addAll(changedUsers);
        // putUsers also removes these ids from pendingUserIds.
        putUsers(mergedUsers, usersById);
        if (!missingUsers.isEmpty()) {
            // Collections2.transform returns a view; it is read to remove the ids from the map and
            // copied into a set for the repository.
            final Collection<Long> missingUserIds = Collections2.transform(missingUsers, ChangeableBaseModel::getId);
            usersById.keySet().removeAll(missingUserIds);
            UserRepository.deleteUsersAsync(new HashSet<>(missingUserIds));
        }
        UserRepository.insertOrUpdateUsersAsync(mergedUsers);

        // finishUpdate clears usersLoading before pending ids are requested, so
        // requestMissingUsers is not held back by this update.
        postCompanyUsersLoaded();
        postUsersUpdated(users, addedUsers, changedUsers, missingUsers);
        finishUpdate();

        if (!updatedUsers.isEmpty())
            saveUsersToDatabase(updatedUsers);

        // request queued missing users
        if (pendingUserIds.size() > 0) {
            requestMissingUsers();
        }
    }

    private void finishUpdate() {
        postUsersUpdateFinished();
        usersLoading.set(false);
    }

    /**
     * Post a new users snapshot to listeners.
     *
     * @param allUsers     Collection of all received users.
     * @param addedUsers   Collection of newly added users.
     * @param changedUsers Collection of changed users.
     * @param missingUsers Collection of all deleted users.
     */
    protected void postUsersUpdated(Collection<User> allUsers, Collection<User> addedUsers,
                                    Collection<User> changedUsers, Collection<User> missingUsers) {
        eventBus.post(new UsersUpdatedEvent(allUsers, addedUsers, changedUsers, missingUsers));
    }

    /**
     * Post the users of the group "All".
     */
    private void postCompanyUsersLoaded() {
        // Without the "All" group nothing is posted and a group refresh is started instead.
        final Group groupAll = GroupDataManager.getInstance().getUserGroup();
        if (groupAll == null) {
            LogUtils.log(TAG, "Group All is not yet ready.");
            GroupDataManager.getInstance().refreshGroups();
            return;
        }

        eventBus.post(new CompanyUsersLoadedEvent(getUsers(groupAll.getMembers())));
    }

    @Nullable
    public User getCurrentUser() {
        // Returns null while the current user is not cached, which also queues its id; an id below
        // 1 yields the placeholder.
        return getUser(Settings.getInstance().getUserSettings().getUserId());
    }

    /**
     * Creates a dummy user
     *
     * @param deleted_at (optional) the time at which the user was marked as deleted
     * @return the created dummy user
     */
    public User createDummyUser(@Nullable APIDate deleted_at) {
        Context context = App.getAppContext();
        User user = new User();

        user.setId(-1L);
        user.setFirstName(context.getString(deleted_at != null ? R.string.user_dummy_deleted_first_name : R.string.user_dummy_unknown_first_name));
        user.setLastName(context.getString(R.string.user_dummy_last_name));
        user.setImage(context.getString(R.string.user_dummy_image));
        user.setDeleted(deleted_at == null ? new APIDate(0L) : deleted_at);

        return user;
    }

    public User createUnknownUser() {
        return createDummyUser(null);
    }

    /**
     * Save all given users to the device's database.
     *
     * @param users Users to be stored.
     */
    public void saveUsersToDatabase(@NonNull Collection<User> users) {
        executor.execute(() -> new UserDatabaseUtils(App.getAppContext()).insertOrUpdateUsers(new ArrayList<>(users)));
    }

    /**
     * Posts an event containing the updated representation of the current user.
     *
     * @param user Updated user of the current user.
     */
    protected void postMyUserUpdated(User user) {
        eventBus.post(new MyUserUpdatedEvent(user));
    }

    /**
     * Post when the users have been updated from the server and updates are finished.
     */
    protected void postUsersUpdateFinished() {
        eventBus.post(new UsersUpdateFinishedEvent());
    }

    /**
     * Post when the users have been removed from storage.
     */
    protected void postUsersCleared() {
        eventBus.post(new UsersClearedEvent());
    }

    /**
     * @return Event bus for user changes.
     */
    public AsyncLifecycleEventBus getEventBus() {
        return eventBus;
    }

    /**
     * Returns the user with the specified user id.
     *
     * @param userId User id.
     * @return User found or null if the data manager has no user with the specified user id.
     */
    @Nullable
    public User getUser(long userId) {
        if (usersById.containsKey(userId)) {
            return usersById.get(userId);
        }
        if (userId < 1) {
            return usersById.get(-1L);
        } else {
            queueUserId(userId);
        }
        return null;
    }

    /**
     * Returns only cached users, in input order, so the result can be shorter than ids; missing
     * ids are queued in one batch, and uncached ids below 1 are neither returned nor queued.
     */
    public ArrayList<User> getUsers(Collection<Long> ids) {
        final ArrayList<User> found = new ArrayList<>(ids.size());
        final ArrayList<Long> missingUserIds = new ArrayList<>();
        for (Long id : ids) {
            User user = usersById.get(id);
            if (user != null) {
                found.add(user);
            } else {
                missingUserIds.add(id);
            }
        }
        queueUserIds(missingUserIds);
        return found;
    }

    public void queueUserIds(ArrayList<Long> ids) {
        // Returns early only when there is nothing new and nothing pending; an empty list with
        // pending ids still starts a request.
        if (ids.size() < 1 && pendingUserIds.size() < 1) {
            return;
        }

        // The ids are queued, skipping duplicates and ids of 0 or below. When no load is running,
        // the pending queue is requested right away; during a load it waits for handleUsersUpdate.
        for (Long id : ids) {
            if (!pendingUserIds.contains(id) && id > 0) {
                pendingUserIds.add(id);
            }
        }
        if (!usersLoading.get() && !missingUsersLoading.get()) {
            requestMissingUsers();
        }
    }

    public void queueUserId(long id) {
        ArrayList<Long> oneElementSet = new ArrayList<>(1);
        oneElementSet.add(id);
        queueUserIds(oneElementSet);
    }

    /**
     * Requests the queued users from the server.
     */
    public void requestMissingUsers() {
        // compareAndSet lets only one caller start a request, and none starts while usersLoading
        // is set.
        if (pendingUserIds.size() < 1) {
            return;
        }

        if (!usersLoading.get() && missingUsersLoading.compareAndSet(false, true)) {

            Connection conn = ConnectionUtils.getConnection();
            // Longs.toArray captures the queue at this moment; the sent ids stay queued until the
            // response, and ids added later wait for the next request.
            UsersData usersData = new UsersData(Longs.toArray(pendingUserIds));
            conn.getUserConn().getUserInfos(usersData,
                    (users, publicKeys) -> onUsersLoaded(users),
                    this::onUsersError);
        }
    }

    /**
     * Only the flag is reset; pending ids remain and are retried by the next queueUserIds call or
     * bulk update.
     */
    private void onUsersError(Error error) {
        missingUsersLoading.set(false);
    }

    /**
     * Returned users go through the bulk update without removal, and their ids leave the queue;
     * ids the server did not return stay pending. Example: pending {5,6}, server returns user 5,
     * so 6 remains queued.
     */
    private void onUsersLoaded(ArrayList<User> users) {
        if (users.size() > 0) {
            updateUsersAsync(users, false);
        }

        pendingUserIds.removeAll(toIds(users));

        missingUsersLoading.set(false);
    }

    private List<Long> toIds(Collection<User> users) {
        List<Long> ids = new ArrayList<>(users.size());
        for (User user : users) {
            ids.add(user.getId());
        }

        return ids;
    }

    protected void onInvalidUserId(long userId) {
        // Logs the id, then posts UserInfoErrorEvent with a null error.
        LogUtils.logFormatted(TAG, "User has invalid id: %d", userId);
        postUnknownUserError(userId);
    }

    protected void postUnknownUserError(long userId) {
        postUserInfoError(userId, null);
    }

    public void loadUsersIfEmptyAsync() {
        // Runs the database load on the executor, ordered after any updates already queued.
        executor.execute(this::loadUsersIfEmpty);
    }

    /**
     * The three change sets are copied into HashSets, while the received users are kept as passed;
     * getNewUsers returns every received user, not only the added ones.
     */
    public static class UsersUpdatedEvent {

        private Collection<User> users;
        private Collection<User> addedUsers;
        private Collection<User> changedUsers;
        private Collection<User> removedUsers;

        public UsersUpdatedEvent(Collection<User> newUsers, Collection<User> addedUserIds, Collection<User> updatedUserIds,
                                 Collection<User> removedUserIds) {
            this.users = newUsers;
            this.addedUsers = new HashSet<>(addedUserIds);
            this.changedUsers = new HashSet<>(updatedUserIds);
            this.removedUsers = new HashSet<>(removedUserIds);
        }

        public Collection<User> getNewUsers() {
            return users;
        }

        public Collection<User> getAddedUsers() {
            return addedUsers;
        }
    }

    public static class UsersUpdateFinishedEvent {

        public UsersUpdateFinishedEvent() {
        }
    }

    public static class UsersUpdateErrorEvent {
        public UsersUpdateErrorEvent() {

        }
    }

    public static class UsersClearedEvent {
        public UsersClearedEvent() {
        }
    }

    /**
     * Posted only for the current user, separate from UserInfoSuccessEvent.
     */
    public static class MyUserUpdatedEvent extends UserUpdatedEvent {

        public MyUserUpdatedEvent(User user) {
            super(user);
        }
    }

    /**
     * Base class which contains the updated user.
     */
    public static class UserUpdatedEvent {
        private User user;

        public UserUpdatedEvent(User user) {
            this.user = user;
        }

        public User getUser() {
            return user;
        }
    }

    public static class UserInfoSuccessEvent extends UserUpdatedEvent {
        public UserInfoSuccessEvent(User user) {
            super(user);
        }
    }

    /**
     * error is null when the failure was an invalid id rather than a failed request.
     */
    public static class UserInfoErrorEvent {
        private long userId;
        @Nullable
        private Error error;

        public UserInfoErrorEvent(long userId, @Nullable Error error) {
            this.userId = userId;
            this.error = error;
        }
    }

    /**
     * Event which contains the current set of users.
     */
    public static class UsersLoadedEvent {
        /**
         * Copies the given collection, so the event holds a snapshot.
         */
        private Collection<User> users;

        public UsersLoadedEvent(Collection<User> users) {
            this.users = new ArrayList<>(users);
        }
    }

    /**
     * Event containing the users that can be shown in a listing.
     */
    public static class ListingUsersLoadedEvent extends UsersLoadedEvent {
        protected ListingUsersLoadedEvent() {
            // Passes an empty collection to the UsersLoadedEvent constructor, which copies the
            // collection it receives.
            super(new ArrayList<>());
        }
    }

    /**
     * Event containing the users of the group "All".
     */
    public static class CompanyUsersLoadedEvent extends UsersLoadedEvent {
        /**
         * Carries the cached members of the "All" group as returned by getUsers.
         */
        public CompanyUsersLoadedEvent(List<User> users) {
            super(users);
        }
    }
}
