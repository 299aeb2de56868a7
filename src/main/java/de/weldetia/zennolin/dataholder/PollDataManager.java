/*
 * Keeps an in-memory cache of polls keyed by id, plus an index from each poll category (yours,
 * active, archived) to the ids in it, and reports changes to listeners through two event buses
 * that are created on first use. Writes are queued on a one-thread data executor whose hooks hold
 * dataLock around every task, so readers that take the same lock see whole updates. doFullUpdate
 * requests three lists from the server, and each reply goes through processUpdate. processUpdate
 * merges the reply with the cached polls, reindexes them, works out which polls left a category
 * and posts a change event per category. clear can swap in a new executor, dropping queued work,
 * before it replaces both maps.
 */
package de.weldetia.zennolin.dataholder;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.google.common.collect.Lists;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import de.hartie95.lifecycleeventbus.event_bus.AsyncLifecycleEventBus;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin_api.model.enums.PollConstraint;
import de.weldetia.zennolin_api.model.poll.Poll;
import de.weldetia.zennolin_api.model.poll.PollType;
import de.weldetia.zennolin_api.params.poll.ListPollsData;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public enum PollDataManager {
    INSTANCE;

    /**
     * Carries per-poll events (inserted, updated, removed) and the cleared event, while
     * listEventBus carries change sets, update start and end, and the cleared event.
     */
    public static AsyncLifecycleEventBus itemEventBus = null;
    public static AsyncLifecycleEventBus listEventBus = null;
    private static final String TAG = ChatDataManager.class.getSimpleName();
    /**
     * Only reset to null by clear within this class.
     */
    Date latestUpdate;
    /**
     * Created by the first getDataExecutor call and replaced by clear when it is asked to
     * interrupt.
     */
    private ExecutorService dataExecutor;
    /**
     * Held by the executor hooks for the whole of each data task, and by clear and getList, so
     * those reads and resets never overlap a running task.
     */
    private final ReentrantLock dataLock = new ReentrantLock();
    /**
     * Set true when a full update starts; set false by each successful reply, by the error path
     * and by an interrupting clear.
     */
    boolean isUpdating = false;
    /**
     * Maps each poll id to the latest Poll object stored for it.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Long, Poll> pollsMap = new HashMap<>();

    /**
     * For every type returned by a poll's getPollTypes, the poll id is listed under that type. For
     * an id that is already indexed, removeFromTypeMap must run before putInTypeMap, otherwise the
     * id is appended a second time.
     */
    private Map<PollType, List<Long>> pollTypeMap = new HashMap<>();

    /**
     * Synchronized on the class so concurrent first callers share one bus. Each bus delivers on
     * its own single thread, so events are handled in the order they were posted.
     */
    public static synchronized AsyncLifecycleEventBus getItemEventBus() {
        if (itemEventBus == null) {
            itemEventBus = new AsyncLifecycleEventBus(Executors.newSingleThreadExecutor(new ThreadFactoryBuilder()
                    .setNameFormat(TAG + "-event-thread-%d")
                    .build()));
        }
        return itemEventBus;
    }

    /**
     * Built the same way as the item bus but kept apart, so list subscribers are not queued behind
     * item subscribers.
     */
    public static synchronized AsyncLifecycleEventBus getListEventBus() {
        if (listEventBus == null) {
            listEventBus = new AsyncLifecycleEventBus(Executors.newSingleThreadExecutor(new ThreadFactoryBuilder()
                    .setNameFormat(TAG + "-event-thread-%d")
                    .build()));
        }
        return listEventBus;
    }

    /**
     * Lets listeners waiting on this category stop: posts an unsuccessful end and an empty change
     * set flagged incomplete. The cache is left untouched.
     */
    private void handlePollUpdateError(de.weldetia.zennolin_api.model.connection.Error error, PollType pollType) {
        ComponentUtils.handleApiError(error);
        signalisePollsUpdateEnded(pollType, false);
        final ArrayList<Poll> list = new ArrayList<>(0);
        signalisePollsUpdatedChanged(list, list, list, pollType, false);
        isUpdating = false;
    }

    /**
     * One core and one maximum thread with an unbounded queue, so data tasks run one at a time in
     * submission order and submission never blocks.
     */
    private synchronized void initDataExecutor() {
        dataExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(),
                new ThreadFactoryBuilder()
                .setNameFormat(TAG + "-data-thread-%d")
                .build()) {
            @Override
            protected void beforeExecute(Thread t, Runnable r) {
                // Taken before each task starts; any reader holding dataLock delays the task until
                // the reader unlocks.
                dataLock.lock();
            }

            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                // ThreadPoolExecutor calls afterExecute even when the task throws, so the lock is
                // released after a failed task too.
                dataLock.unlock();
            }
        };
    }

    /**
     * polls is the server's full list for pollType. Any id indexed under that type that is missing
     * from the list is treated as having left the type.
     */
    private void processUpdate(final Collection<Poll> polls, PollType pollType) {
        // All writes of pollsMap and pollTypeMap go through the single-thread data executor,
        // whose tasks hold dataLock. The plain HashMaps are safe only while that rule holds.
        getDataExecutor().execute(() -> {
            // These three lists collect every incoming poll by its own flags, so a poll from the
            // YOURS reply that is also active appears in the ACTIVE change set as well.
            final List<Poll> yoursList = new ArrayList<>();
            final List<Poll> activeList = new ArrayList<>();
            final List<Poll> archivedList = new ArrayList<>();
            final List<Poll> removedYoursList = new ArrayList<>();
            final List<Poll> removedActiveList = new ArrayList<>();
            final List<Poll> removedArchivedList = new ArrayList<>();


            // This is the live index list, not a copy; the loop below adds ids to it and removes
            // ids from it while reindexing.
            List<Long> oldList = pollTypeMap.get(pollType);

            List<Long> idList = new ArrayList<>(polls.size());

            for (Poll poll : polls) {
                // Polls already cached are merged with their old version and unindexed under their
                // old types before the new version is stored.
                final Poll oldPoll = pollsMap.get(poll.getId());
                List<PollType> oldTypes = null;
                if (oldPoll != null) {
                    poll.mergeMissingFromOld(oldPoll);
                    oldTypes = removeFromTypeMap(oldPoll);
                }
                pollsMap.put(poll.getId(), poll);
                final List<PollType> pollTypes;
                pollTypes = putInTypeMap(poll);
                idList.add(poll.getId());
                if (poll.isYours()) {
                    yoursList.add(poll);
                }
                if (poll.isActive()) {
                    activeList.add(poll);
                }
                if (poll.isArchived()) {
                    archivedList.add(poll);
                }
                // Old types minus new types gives the categories this poll left. Example: old
                // [ACTIVE, YOURS] and new [YOURS, ARCHIVED] leave [ACTIVE], so the poll goes into
                // removedActiveList.
                if (oldTypes != null) {
                    oldTypes.removeAll(pollTypes);
                    for (PollType type : oldTypes) {
                        switch (type) {
                            case ACTIVE:
                                removedActiveList.add(poll);
                                break;
                            case ARCHIVED:
                                removedArchivedList.add(poll);
                                break;
                            case YOURS:
                                removedYoursList.add(poll);
                                break;
                        }
                    }
                }
            }
            if (oldList != null) {
                // Iterates over a snapshot because removeFromTypeMap and putInTypeMap below change
                // the same list that oldList refers to.
                for (Long pollID : new ArrayList<>(oldList)) {
                    // An id that was indexed under pollType before this reply but is absent from
                    // it has dropped out of this category.
                    if (!idList.contains(pollID)) {
                        Poll poll = pollsMap.get(pollID);
                        if (poll != null) {
                            // The copy loses only the flag for this category, while the cached
                            // poll is what gets reported as removed. Example: a poll cached as
                            // YOURS and ACTIVE and missing from the YOURS reply keeps ACTIVE, so
                            // it stays cached and is reindexed under ACTIVE only.
                            final Poll newPoll = poll.copy();
                            switch (pollType) {
                                case YOURS:
                                    newPoll.setYours((byte) 0);
                                    removedYoursList.add(poll);
                                    break;
                                case ACTIVE:
                                    newPoll.setActive((byte) 0);
                                    removedActiveList.add(poll);
                                    break;
                                case ARCHIVED:
                                    newPoll.setArchived((byte) 0);
                                    removedArchivedList.add(poll);
                                    break;
                            }

                            // Unindexes using the cached poll's types, which still include
                            // pollType, so its id leaves every list it was in before any
                            // reindexing.
                            removeFromTypeMap(poll);
                            // A poll left with no category at all is dropped from the cache.
                            if (newPoll.getPollTypes().size() == 0) {
                                pollsMap.remove(pollID);
                            } else {
                                pollsMap.put(pollID, newPoll);
                                putInTypeMap(newPoll);
                            }
                        }
                    }
                }
            } else {
                // There was no index list for this type yet, for example before the first reply
                // for it, so no removals are computed.
                LogUtils.logMessage(TAG, "oldlist null !!!!");
            }


            // One shared empty list serves as the inserted set for all three events; new and
            // changed polls alike are reported as updated.
            final ArrayList<Poll> list = new ArrayList<>(0);
            signalisePollsUpdatedChanged(list, yoursList, removedYoursList, PollType.YOURS, true);
            signalisePollsUpdatedChanged(list, activeList, removedActiveList, PollType.ACTIVE, true);
            signalisePollsUpdatedChanged(list, archivedList, removedArchivedList, PollType.ARCHIVED, true);
            // Posted after the three change sets on the same single-threaded list bus, so
            // subscribers receive the end event after them.
            signalisePollsUpdateEnded(pollType, true);
        });
    }

    /**
     * Creates a type's id list the first time that type is used. Returns the poll's types so the
     * caller can compare them with the old ones.
     */
    private List<PollType> putInTypeMap(final Poll poll) {
        final List<PollType> pollTypes = poll.getPollTypes();
        for (PollType type : pollTypes) {
            List<Long> typeList = pollTypeMap.get(type);
            if (typeList == null) {
                typeList = new ArrayList<>();
                pollTypeMap.put(type, typeList);
            }
            typeList.add(poll.getId());
        }
        return pollTypes;
    }

    /**
     * Removes the id by value from each list for the poll's current types, and leaves empty lists
     * in the map. Ids sitting under types the given poll no longer reports are not touched, so
     * pass the poll as it was indexed.
     */
    private List<PollType> removeFromTypeMap(final Poll poll) {
        final List<PollType> pollTypes = poll.getPollTypes();
        for (PollType type : pollTypes) {
            List<Long> typeList = pollTypeMap.get(type);
            if (typeList != null) {
                typeList.remove(poll.getId());
            }
        }
        return pollTypes;
    }

    /**
     * Clears the Poll DataHolder
     */
    @SuppressLint("UseSparseArrays")
    public void clear(boolean interrupt, long defaultQueryTimeoutInMilliSeconds) {
        // The new executor is installed first so that later submissions go to it. shutdownNow then
        // interrupts the running task and discards the tasks still queued on the old one.
        if (interrupt) {
            if (dataExecutor != null) {
                ExecutorService lastExecutor = dataExecutor;
                initDataExecutor();
                // kill old executor
                lastExecutor.shutdownNow();
                // wait for termination if possible
                try {
                    lastExecutor.awaitTermination(defaultQueryTimeoutInMilliSeconds, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that the catch consumed, so callers further up
                    // can still see it.
                    Thread.currentThread().interrupt();
                    LogUtils.logException(TAG, "interruptException - PollDataManager", e);
                }
            }
            isUpdating = false;
        }

        // Waits for any task still holding the lock. The maps are replaced rather than emptied, so
        // anyone holding a reference from getMap keeps the old contents.
        dataLock.lock();
        try {
            latestUpdate = null;
            pollsMap = new HashMap<>();
            pollTypeMap = new HashMap<>();
        } finally {
            dataLock.unlock();
        }
        // notify
        signalisePollsCleared();
    }

    /**
     * Do a full update Aka. fetches all possible data from server and updates the local data
     *
     * @param source CallSource - If called by e.g. background task -> nothing will happen
     */
    public void doFullUpdate(DataHolder.CallSource source) {
        // Background callers get no effect at all: no events and no requests.
        if (source == DataHolder.CallSource.BACKGROUND) {
            return;
        }
        isUpdating = true;
        // Posted before any request is made, so the start event precedes every change set and end
        // event of this update.
        signalisePollsUpdateStarted();

        final long companyId = Settings.getInstance().getCompanyProperties().getCompanyId();
        final long uid = Settings.getInstance().getUserInformation().getUserId();
        // CREATED_BY with the user id fills the YOURS category; the INVITED and ARCHIVED
        // constraints below fill ACTIVE and ARCHIVED.
        ListPollsData listPollsData = new ListPollsData(companyId, PollConstraint.CREATED_BY);
        // Alle Polls erstellt von:
        ConnectionUtils.getConnection().getPollConn().loadPolls(listPollsData, uid, polls -> {
                    processUpdate(polls, PollType.YOURS);
                    isUpdating = false;
                }, error -> handlePollUpdateError(error, PollType.YOURS)
        );
        // Active
        listPollsData = new ListPollsData(companyId, PollConstraint.INVITED);
        ConnectionUtils.getConnection().getPollConn().loadPolls(listPollsData, uid, polls -> {
                    processUpdate(polls, PollType.ACTIVE);
                    isUpdating = false;
                }, error -> handlePollUpdateError(error, PollType.ACTIVE)
        );
        // Archived
        listPollsData = new ListPollsData(companyId, PollConstraint.ARCHIVED);
        ConnectionUtils.getConnection().getPollConn().loadPolls(listPollsData, uid, polls -> {
                    processUpdate(polls, PollType.ARCHIVED);
                    isUpdating = false;
                }, error -> handlePollUpdateError(error, PollType.ARCHIVED)
        );
    }

    /**
     * @return Executor for poll data processing
     */
    public synchronized ExecutorService getDataExecutor() {
        // Creates the executor on first use. Being synchronized, concurrent first callers cannot
        // create two executors.
        if (dataExecutor == null) {
            initDataExecutor();
        }
        return dataExecutor;
    }

    /**
     * @return a copy of current dataset as List
     */
    public ArrayList<Poll> getList() {
        dataLock.lock();
        try {
            // Copies the values under the lock, so the caller gets a list that later writes do not
            // change.
            return new ArrayList<>(pollsMap.values());
        } finally {
            dataLock.unlock();
        }
    }

    public ArrayList<Poll> getList(PollType type) {
        dataLock.lock();
        try {
            // A missing or empty id list yields an empty result.
            List<Long> typeIDs = pollTypeMap.get(type);
            if (typeIDs != null && typeIDs.size() > 0) {
                // Copies the whole map, then keeps only this type's ids. Example: cache ids
                // {1,2,3} and ACTIVE ids [3,1] give polls 1 and 3, in HashMap order rather than
                // index order.
                final Map<Long, Poll> pollLongPollMap = new HashMap<>(pollsMap);
                pollLongPollMap.keySet().retainAll(typeIDs);
                return new ArrayList<>(pollLongPollMap.values());
            } else {
                return new ArrayList<>(0);
            }
        } finally {
            dataLock.unlock();
        }
    }

    /**
     * @return The polls in a HashMap [ PollId, Poll ]
     */
    public Map<Long, Poll> getMap() {
        // Returns the live map without taking dataLock; clear swaps in a new map, so the reference
        // can go stale.
        return pollsMap;
    }

    // ----------  C R U D  ----------------------------

    /**
     * Inserts the Poll into the data holder
     *
     * @param poll poll to insert
     */
    public void insert(final Poll poll) {
        // No merge takes place: an id that is already cached is overwritten, and putInTypeMap
        // appends the id again without first removing it.
        getDataExecutor().execute(() -> {
            pollsMap.put(poll.getId(), poll);
            putInTypeMap(poll);
            signalisePollInserted(poll);
        });

    }

    /**
     * Inserts all polls into the data holder
     *
     * @param polls polls to insert
     */
    public void insert(final Collection<Poll> polls) {
        // Posts a single change set listing every poll as inserted; no per-poll item events are
        // sent for a batch.
        getDataExecutor().execute(() -> {
            signalisePollsInserted(polls);
            for (final Poll poll : polls) {
                pollsMap.put(poll.getId(), poll);
                putInTypeMap(poll);
            }
        });
    }

    /**
     * Removes the Poll from the data holder
     *
     * @param pollID id of the poll to remove
     */
    public void remove(long pollID) {
        // Reads the live map on the calling thread; an id that is not cached is ignored.
        final Poll poll = getMap().get(pollID);
        if (poll != null) {
            remove(poll);
        }
    }

    /**
     * Removes the Poll from the data holder
     *
     * @param poll poll to remove
     */
    public void remove(final Poll poll) {
        // The index entries removed are those for the types of the poll passed in.
        getDataExecutor().execute(() -> {
            pollsMap.remove(poll.getId());
            removeFromTypeMap(poll);
            signalisePollRemoved(poll);
        });
    }

    /**
     * Removes all given polls from the data holder
     *
     * @param polls the polls
     */
    public void remove(final Collection<Poll> polls) {
        // One change set covering every poll is posted after all of them are gone from both maps.
        getDataExecutor().execute(() -> {
            for (final Poll poll : polls) {
                pollsMap.remove(poll.getId());
                removeFromTypeMap(poll);
            }
            signalisePollsRemoved(polls);
        });
    }

    /**
     * Each single-poll signal posts an item event and a one-element change set carrying the same
     * poll.
     */
    void signalisePollInserted(final Poll pollInserted) {
        getItemEventBus().post(new PollInsertedEvent(pollInserted));
        getListEventBus().post(new PollsUpdatedEventChanges(Lists.newArrayList(pollInserted), Collections.emptyList(), Collections.emptyList(), true));
    }

    void signalisePollRemoved(final Poll poll) {
        getItemEventBus().post(new PollRemovedEvent(poll));
        getListEventBus().post(new PollsUpdatedEventChanges(Collections.emptyList(), Collections.emptyList(), Lists.newArrayList(poll), true));
    }

    void signalisePollUpdated(final Poll pollUpdated) {
        getItemEventBus().post(new PollUpdatedEvent(pollUpdated));
        getListEventBus().post(new PollsUpdatedEventChanges(Collections.emptyList(), Lists.newArrayList(pollUpdated), Collections.emptyList(), true));
    }

    void signalisePollsCleared() {
        getItemEventBus().post(new PollsClearedEvent());
        getListEventBus().post(new PollsClearedEvent());
    }

    void signalisePollsInserted(final Collection<Poll> polls) {
        getListEventBus().post(new PollsUpdatedEventChanges(polls, Collections.emptyList(), Collections.emptyList(), true));
    }

    void signalisePollsRemoved(final Collection<Poll> polls) {
        getListEventBus().post(new PollsUpdatedEventChanges(Collections.emptyList(), Collections.emptyList(), polls, true));
    }

    void signalisePollsUpdateEnded(PollType pollType, boolean completely) {
        getListEventBus().post(new PollsUpdateEndedEvent(pollType, completely));
    }

    void signalisePollsUpdateStarted() {
        getListEventBus().post(new PollsUpdateStartedEvent());
    }

    void signalisePollsUpdated(final Collection<Poll> polls) {
        getListEventBus().post(new PollsUpdatedEventChanges(Collections.emptyList(), polls, Collections.emptyList(), true));
    }

    /**
     * Picks a category-specific subclass so subscribers can listen to one category. Any other
     * PollType falls back to the plain change set.
     */
    void signalisePollsUpdatedChanged(final Collection<Poll> pollsInserted,
                                      final Collection<Poll> pollsUpdated,
                                      final Collection<Poll> pollsRemoved,
                                      PollType pollType,
                                      boolean complete) {
        final PollsUpdatedEventChanges pollsUpdatedEventChanges;
        switch (pollType) {
            case YOURS:
                pollsUpdatedEventChanges = new OwnPollsUpdatedChangesEvent(pollsInserted, pollsUpdated, pollsRemoved, complete);
                break;
            case ACTIVE:
                pollsUpdatedEventChanges = new ActivePollsUpdatedChangesEvent(pollsInserted, pollsUpdated, pollsRemoved, complete);
                break;
            case ARCHIVED:
                pollsUpdatedEventChanges = new ArchivedPollsUpdatedChangesEvent(pollsInserted, pollsUpdated, pollsRemoved, complete);
                break;
            default:
                pollsUpdatedEventChanges = new PollsUpdatedEventChanges(pollsInserted, pollsUpdated, pollsRemoved, complete);
                break;
        }
        getListEventBus().post(pollsUpdatedEventChanges);
    }

    /**
     * Updates the Poll in the data holder
     *
     * @param poll to update
     */
    public void update(@NonNull final Poll poll) {
        // Uses the same merge-and-reindex steps as processUpdate, but does not compare categories,
        // so a category this poll left is not reported as a removal.
        getDataExecutor().execute(() -> {
            final Poll oldPoll = pollsMap.get(poll.getId());
            if (oldPoll != null) {
                poll.mergeMissingFromOld(oldPoll);
                removeFromTypeMap(oldPoll);
            }
            pollsMap.put(poll.getId(), poll);
            putInTypeMap(poll);
            signalisePollUpdated(poll);
        });
    }


    /**
     * Updates all given polls in the data holder
     *
     * @param polls polls to update
     */
    public void update(final Collection<Poll> polls) {
        // Each poll is merged and reindexed in turn; one change set for the whole batch follows.
        getDataExecutor().execute(() -> {
            for (final Poll poll : polls) {
                final Poll oldPoll = pollsMap.get(poll.getId());
                if (oldPoll != null) {
                    poll.mergeMissingFromOld(oldPoll);
                    removeFromTypeMap(oldPoll);
                }
                pollsMap.put(poll.getId(), poll);
                putInTypeMap(poll);
            }
            signalisePollsUpdated(polls);
        });
    }

    // leere Klassen dienen als Eventholder

    //<editor-fold desc="Event-Holder">
    public static class PollsBaseEvent {
    }

    /**
     * Holds the poll for a per-poll event. Its constructors are private, so only the enclosing
     * enum creates these events.
     */
    public static class PollBaseEvent {
        Poll poll;

        private PollBaseEvent(Poll poll) {
            this.poll = poll;
        }
    }

    public static class PollInsertedEvent extends PollBaseEvent {
        private PollInsertedEvent(Poll poll) {
            super(poll);
        }
    }

    public static class PollUpdatedEvent extends PollBaseEvent {
        private PollUpdatedEvent(Poll poll) {
            super(poll);
        }
    }

    public static class PollRemovedEvent extends PollBaseEvent {
        private PollRemovedEvent(Poll poll) {
            super(poll);
        }
    }

    public static class PollsInsertedEvent extends PollsBaseEvent {
    }

    public static class PollsUpdatedEvent extends PollsBaseEvent {
    }

    public static class PollsRemovedEvent extends PollsBaseEvent {
    }

    /**
     * The three collections are kept as passed in, not copied. complete is false only in the
     * change sets posted by the error path.
     */
    public static class PollsUpdatedEventChanges {
        Collection<Poll> inserted;
        Collection<Poll> updated;
        Collection<Poll> removed;
        boolean complete;

        private PollsUpdatedEventChanges(Collection<Poll> inserted, Collection<Poll> updated, Collection<Poll> removed, boolean complete) {
            this.inserted = inserted;
            this.updated = updated;
            this.removed = removed;
            this.complete = complete;
        }

        public Collection<Poll> getRemoved() {
            return removed;
        }

        public Collection<Poll> getInserted() {
            return inserted;
        }

        public Collection<Poll> getUpdated() {
            return updated;
        }
    }

    /**
     * Posted only for the YOURS category; the subclasses below do the same for ACTIVE and
     * ARCHIVED.
     */
    public static class OwnPollsUpdatedChangesEvent extends PollsUpdatedEventChanges {
        private OwnPollsUpdatedChangesEvent(Collection<Poll> inserted, Collection<Poll> updated, Collection<Poll> removed, boolean complete) {
            super(inserted, updated, removed, complete);
        }
    }

    public static class ActivePollsUpdatedChangesEvent extends PollsUpdatedEventChanges {
        private ActivePollsUpdatedChangesEvent(Collection<Poll> inserted, Collection<Poll> updated, Collection<Poll> removed, boolean complete) {
            super(inserted, updated, removed, complete);
        }
    }

    public static class ArchivedPollsUpdatedChangesEvent extends PollsUpdatedEventChanges {
        private ArchivedPollsUpdatedChangesEvent(Collection<Poll> inserted, Collection<Poll> updated, Collection<Poll> removed, boolean complete) {
            super(inserted, updated, removed, complete);
        }
    }

    public static class PollsClearedEvent {
    }

    public static class PollsUpdateStartedEvent {
    }

    /**
     * Tells which category's request finished. successful is false only when it comes from
     * handlePollUpdateError.
     */
    public static class PollsUpdateEndedEvent {
        private PollType type;
        boolean successful;

        private PollsUpdateEndedEvent(@NonNull PollType type, boolean successful) {
            this.type = type;
            this.successful = successful;
        }

        public PollType getType() {
            return type;
        }
    }
    //</editor-fold>
}
