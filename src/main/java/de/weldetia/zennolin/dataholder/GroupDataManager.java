/*
 * Keeps an in-memory cache of the current company's groups, keyed by group ID, fills it from the
 * local database and reconciles it against the server's group list. Database loads, server fetch
 * starts and merges all run as tasks on one single-thread executor, so they run one at a time in
 * the order they were queued. Changes are written back to the database through the same executor
 * and announced as events on a separate event-bus thread. The company's "All" group uses the
 * negated company ID and is re-created whenever it is missing after a load or merge.
 */
package de.weldetia.zennolin.dataholder;

import androidx.annotation.Nullable;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import de.hartie95.lifecycleeventbus.event_bus.AsyncLifecycleEventBus;
import de.weldetia.zennolin.database.UserDatabaseUtils;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.model.change_models.GroupChangeModel;
import de.weldetia.zennolin.other.Connectivity;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.settings.TimeStorage;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin_api.model.groups.GroupSorting;
import de.weldetia.zennolin_api.model.user.Group;
import de.weldetia.zennolin_api.params.groups.GetCompanyGroupsData;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class GroupDataManager {
    public static final String logTag = GroupDataManager.class.getSimpleName();

    /**
     * Read by public getters on caller threads while executor tasks write it; ConcurrentHashMap
     * allows this without locks, but rejects null values, which is why null groups are filtered
     * before any put.
     */
    private Map<Long, Group> groups = new ConcurrentHashMap<>();
    private AsyncLifecycleEventBus eventBus;

    private ExecutorService executor;
    /**
     * True while a server fetch is in flight; fetch requests made during that time post the
     * finished event and return without fetching.
     */
    private AtomicBoolean updating;
    private static GroupDataManager instance;


    private GroupDataManager() {
        // Events are delivered on their own single thread, separate from the data executor, so
        // posting from an executor task does not run subscribers on that task's thread.
        this.eventBus = new AsyncLifecycleEventBus(Executors.newSingleThreadExecutor(new ThreadFactoryBuilder().setNameFormat("groups-events-thread-%d").build()));
        createExecutor();
        updating = new AtomicBoolean();
    }

    /**
     * A later group with the same ID replaces an earlier one.
     */
    private void addGroupsToMap(List<Group> groups, Map<Long, Group> groupMap) {
        for (Group group : groups) {
            if (group != null) {
                groupMap.put(group.getIdPrimitive(), group);
            }
        }
    }

    private void removeGroupsFromMap(List<Group> groups, Map<Long, Group> groupMap) {
        for (Group group : groups) {
            groupMap.remove(group.getIdPrimitive());
        }
    }

    /**
     * Queued behind whatever the executor is running, so when called from processGroups the delete
     * runs after that merge task ends.
     */
    private void deleteGroupsFromDatabase(final List<Group> deletedGroups, final long companyID) {
        executor.execute(() -> {
            new UserDatabaseUtils(App.getAppContext()).deleteUserGroups(deletedGroups, companyID);
        });
    }

    private void postCacheLoadedEvent(List<Group> groups) {
        getEventBus().post(new GroupsFromCacheLoadedEvent(groups));
    }

    private void postServerLoadedEvent(List<Group> newGroups, List<Group> changedGroups, List<Group> deletedGroups) {
        getEventBus().post(new GroupsFromServerLoadedEvent(newGroups, changedGroups, deletedGroups));
    }

    private void postUpdateFinishedEvent() {
        getEventBus().post(new GroupsUpdateFinishedEvent());
    }

    private void postGroupsUpdatedEvent(Collection<Group> updatedGroups) {
        getEventBus().post(new GroupsUpdatedEvent());
    }

    private void saveChangeModels(List<GroupChangeModel> changeModels, long companyId) {
        executor.execute(() -> new UserDatabaseUtils(App.getAppContext()).updateGroups(companyId, changeModels));
    }

    /**
     * Lazily created; synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized GroupDataManager getInstance() {
        if (instance == null) instance = new GroupDataManager();
        return instance;
    }

    private void createExecutor() {
        // Also called by reset to swap in a fresh executor.
        executor = Executors.newSingleThreadExecutor(new ThreadFactoryBuilder().setNameFormat(logTag + "groups-data-thread-%d").build());
    }

    /**
     * Runs on the executor. Posts the database contents and a finished event, then either
     * announces the whole map when the All group (ID -companyID) was stored, or creates it, which
     * posts its own updated event.
     */
    private void loadGroupsFromDatabase() {
        long companyID = Settings.getInstance().getCompanyProperties().getCompanyId();

        final ArrayList<Group> groups = new UserDatabaseUtils(App.getAppContext()).getGroupsForCompany(companyID);
        addGroupsToMap(groups, this.groups);

        postCacheLoadedEvent(groups);
        postUpdateFinishedEvent();
        if (this.groups.containsKey(-companyID)) {
            postGroupsUpdatedEvent(this.groups.values());
        } else {
            addDefaultGroupIfMissing();
        }
    }

    /**
     * Called by the connection library on success.
     */
    private void onGroupsFetched(TimeStorage settings, List list) {
        // Processing is queued on the executor, and the finished event is posted from the same
        // task once the new groups are merged in.
        executor.execute(() -> {
            processGroups(list);
            postUpdateFinishedEvent();
        });
        // The timestamp and flag are set at once, before the queued merge runs; a fetch started
        // now still queues behind that merge on the single executor.
        settings.setAutoUpdateGroupsTime(new Date());
        updating.set(false);
    }

    private void onGroupsFetchError(de.weldetia.zennolin_api.model.connection.Error error) {
        // Clearing the flag lets the next request fetch again, and the finished event is posted on
        // failure too.
        updating.set(false);
        postUpdateFinishedEvent();
    }

    private void fetchGroupsFromServer(boolean checkInterval) {
        if (updating.get()) {
            LogUtils.debug(logTag, "The groups are already being updated, return.");
            postUpdateFinishedEvent();
            return;
        } else {
            updating.set(true);
        }

        final Settings settings = Settings.getInstance();
        final TimeStorage timeStorage = settings.getTimeStorage();
        // Compares the last auto-update time with now against the limit 300000 using DateUtils.
        boolean outdated = DateUtils.isBeyondSeconds(timeStorage.getAutoUpdateGroupsTime(), new Date(), 300000L);
        Connectivity.isActiveNetworkMetered(App.getAppContext());
        // Skipped only when the interval is checked and not yet passed; with checkInterval false
        // the fetch always goes out.
        if (checkInterval && !outdated) {
            LogUtils.debug(logTag, "No need to trigger update, return.");
            updating.set(false);
            postUpdateFinishedEvent();
            return;
        }
        final long companyID = settings.getCompanyProperties().getCompanyId();

        GetCompanyGroupsData groupsData = new GetCompanyGroupsData(companyID, null, GroupSorting.NAME_ASC);
        ConnectionUtils.getConnection().getGroupsConn().getCompanyGroups(groupsData, groupList -> {
            onGroupsFetched(timeStorage, groupList);
        }, this::onGroupsFetchError);
    }

    private void processGroups(List list) {
        // An empty server list changes nothing: no group is deleted and no server-loaded event is
        // posted.
        if (list.isEmpty()) {
            LogUtils.debug(logTag, "No groups to process, return.");
            return;
        }

        final List<Group> newGroups = new ArrayList<>();
        final List<Group> changedGroups = new ArrayList<>();
        final ArrayList<GroupChangeModel> changeModels = new ArrayList<>();

        Group userGroup = getUserGroup();
        // The All group from the cache is appended to the incoming list, which mutates the
        // caller's list, so it is not counted as deleted.
        if (userGroup != null) {
            list.add(userGroup);
        }


        // Deleted groups are cached groups absent from the incoming list, matched by Group's
        // equals; their removal below is by ID and runs after the incoming groups are added.
        List<Group> deletedGroups = new ArrayList<>(this.groups.values());
        deletedGroups.removeAll(list);
        Group oldGroup;
        for (Group group : (List<Group>) list) {
            oldGroup = this.groups.get(group.getIdPrimitive());
            if (oldGroup != null) {
                // Fields missing from the server copy are filled from the cached one before the
                // change check, so isChanged compares the merged group.
                group.mergeMissingFromOld(oldGroup);
            }
            if (oldGroup == null || oldGroup.isChanged(group)) {
                if (oldGroup == null) {
                    newGroups.add(group);
                } else if (oldGroup.isChanged(group)) {
                    changedGroups.add(group);
                }
                // Holds a null old group for new groups; for example a cache of IDs 1 and 2 and a
                // server list of 2 and 3 yields 3 as new, 2 as changed only if isChanged says so,
                // and 1 as deleted.
                changeModels.add(new GroupChangeModel(oldGroup, group));
            }
        }
        // Every incoming group replaces its cached entry, changed or not.
        addGroupsToMap(list, this.groups);

        if (!deletedGroups.isEmpty()) {
            removeGroupsFromMap(deletedGroups, this.groups);
            deleteGroupsFromDatabase(deletedGroups, Settings.getInstance().getCompanyProperties().getCompanyId());
        }

        addDefaultGroupIfMissing();
        // Events go out before the database write, which is only queued here and runs after this
        // task.
        postServerLoadedEvent(newGroups, changedGroups, deletedGroups);

        if (!changeModels.isEmpty()) {
            saveChangeModels(changeModels, Settings.getInstance().getCompanyProperties().getCompanyId());
        }
    }

    private void processGroupsAsync(List<Group> groups) {
        executor.execute(() -> processGroups(groups));
    }


    private void putGroup(@Nullable Group group, Map<Long, Group> groupHashMap) {
        if (group != null) {
            groupHashMap.put(group.getIdPrimitive(), group);
        }
    }

    public void refreshGroups() {
        // Clearing first makes loadGroups reload from the database instead of posting the cache.
        if (groups != null) {
            groups.clear();
        }
        loadGroups(DataHolder.CallSource.BACKGROUND);
    }

    public void createAllGroup(long companyID, ArrayList<Long> userIDs, int userCount, boolean save) {
        // The "All" group of a company uses the negated company ID as its ID
        Group allGroup = new Group(-companyID, "All", userIDs);
        allGroup.setCount(userCount);
        // With save set, the change is persisted against the previously cached All group, or null
        // if there was none.
        if (save) {
            List<GroupChangeModel> changeModels = new ArrayList<>();
            Group oldGroup = groups.get(allGroup.getIdPrimitive());
            changeModels.add(new GroupChangeModel(oldGroup, allGroup));
            saveChangeModels(changeModels, companyID);
        }
        putGroup(allGroup, groups);
        // Posted whether or not the group was saved.
        postGroupsUpdatedEvent(groups.values());
    }

    public void reset(boolean shutdown, long millis) {
        if (shutdown) {
            // The new executor is installed before the old one stops, so calls made meanwhile
            // queue on the new one; shutdownNow interrupts the running task and drops queued ones,
            // and the wait is bounded by millis.
            ExecutorService current = executor;
            createExecutor();
            current.shutdownNow();
            try {
                current.awaitTermination(millis, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                LogUtils.error(logTag + "", "interruptException - GroupDataManager", e);
            }
        }

        this.groups.clear();
    }

    public void loadGroups(DataHolder.CallSource callSource) {
        // An empty map means the database load posts the cache event; otherwise a snapshot copy is
        // posted at once. The fetch queued next runs after a queued database load.
        if (groups.isEmpty()) {
            loadGroupsFromDatabaseAsync();
        } else {
            postCacheLoadedEvent(new ArrayList<>(this.groups.values()));
        }

        updateForSource(callSource);
    }

    public void addDefaultGroupIfMissing() {
        final long companyID = Settings.getInstance().getCompanyProperties().getCompanyId();
        if (!groups.containsKey(-companyID)) {
            // Created with no user IDs, the company's user count cast to int, and not saved to the
            // database.
            createAllGroup(companyID, new ArrayList<>(0), (int) Settings.getInstance().getCompanyProperties().getUserCount(), false);
        }
    }

    public Collection<Group> getGroups() {
        // A live view of the map, so it reflects later merges and removals.
        return this.groups.values();
    }

    public AsyncLifecycleEventBus getEventBus() {
        return eventBus;
    }

    @Nullable
    public Group getGroup(long groupId) {
        return groups.get(groupId);
    }

    @Nullable
    public Group getUserGroup() {
        return getGroup(-Settings.getInstance().getCompanyProperties().getCompanyId());
    }

    public void loadGroupsFromDatabaseAsync() {
        executor.execute(this::loadGroupsFromDatabase);
    }

    public void updateForSource(DataHolder.CallSource callSource) {
        switch (callSource) {
            case UI:
            case BACKGROUND:
                fetchGroupsAsync(true); // Load groups from server only if the update interval has passed
                break;
            case USER:
                fetchGroupsAsync(false); // Load groups from server regardless of the update interval
                break;
        }
    }


    public void fetchGroupsAsync(boolean checkInterval) {
        executor.execute(() -> fetchGroupsFromServer(checkInterval));
    }


    public static final class GroupsFromCacheLoadedEvent {
        private List<Group> groups;

        /**
         * Keeps the list reference it is given; loadGroups passes a fresh copy, the database load
         * passes its own result list.
         */
        public GroupsFromCacheLoadedEvent(List<Group> groups) {
            this.groups = groups;
        }

        public List<Group> getGroups() {
            return groups;
        }
    }

    public static final class GroupsFromServerLoadedEvent {
        private List<Group> newGroups;
        private List<Group> changedGroups;
        private List<Group> removedGroups;

        public GroupsFromServerLoadedEvent(List<Group> newGroups, List<Group> changedGroups, List<Group> removedGroups) {
            // Copies each list, so later changes to the caller's lists do not show in the event.
            this.newGroups = new ArrayList<>(newGroups);
            this.changedGroups = new ArrayList<>(changedGroups);
            this.removedGroups = new ArrayList<>(removedGroups);
        }

        public List<Group> getChangedGroups() {
            return changedGroups;
        }

        public List<Group> getNewGroups() {
            return newGroups;
        }

        public List<Group> getRemovedGroups() {
            return removedGroups;
        }
    }

    public static final class GroupsUpdateFinishedEvent {
    }

    public static final class GroupsUpdatedEvent {

    }

    public static final class GroupUpdatedEvent {

    }
}
