/*
 * Holds the app's notifications in one process-wide enum singleton and keeps them in step with the
 * server and with socket events. Server loads go through the notification connection. Their
 * results are applied on a single-threaded data executor, which replaces or extends the id-keyed
 * map in order. Each change is announced as an event on a lazily created asynchronous event bus,
 * which views subscribe to. A volatile flag, claimed through a synchronized check, lets only one
 * load run at a time. Key requests can be answered automatically by sending missing keys, after
 * which the request notification is deleted on the server and locally.
 */
package de.weldetia.zennolin.dataholder;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.common.collect.Lists;
import com.google.common.eventbus.Subscribe;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import de.hartie95.lifecycleeventbus.event_bus.AsyncLifecycleEventBus;
import de.weldetia.zennolin.customs.UnreadBadgeHandler;
import de.weldetia.zennolin.fragments.main.NotificationFragment;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.model.NotificationPlaceholder;
import de.weldetia.zennolin.model.ui_models.UINotification;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.socket.Socket;
import de.weldetia.zennolin.socket.SocketEvents;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin_api.connection.NotiConn;
import de.weldetia.zennolin_api.model.Error.ErrorCode;
import de.weldetia.zennolin_api.model.enums.NotiType;
import de.weldetia.zennolin_api.model.enums.RespondStatus;
import de.weldetia.zennolin_api.model.notfication.Notification;
import de.weldetia.zennolin_api.model.user.User;
import de.weldetia.zennolin_api.params.notification.GetNotiData;
import de.weldetia.zennolin_api.params.notification.NotificationDeleteData;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import kotlin.Unit;

/**
 * Manager for the Notifications
 */
@SuppressLint("UseSparseArrays")
public enum NotificationDataManager {
    /**
     * Sole instance; its constructor runs once and registers it for socket events.
     */
    INSTANCE;
    
    private static final String TAG = "NotificationDataManager";
    
    /**
     * Minimum gap in seconds between time-checked refreshes, compared against latestUpdate.
     */
    private static final long minDifferenceBetweenUpdates = 60;
    /**
     * Created on first use by getEventBus and shared by every instance-level signal method.
     */
    private static AsyncLifecycleEventBus eventBus;
    /**
     * Page size for each server load, and the starting value of loadMoreOffset.
     */
    public static final int AMOUNT_TO_LOAD = 20;
    /**
     * Replaced by clear(true, ...), so it is always read through getDataExecutor rather than
     * directly.
     */
    private ExecutorService dataExecutor;
    /**
     * Set only through tryStartUpdating and reset in the load callbacks, clear and the too-soon
     * branch.
     */
    private volatile boolean isNotificationsUpdating = false;
    /**
     * Keyed by notification id; volatile because processNotifications and clear swap in a whole
     * new map rather than emptying this one.
     */
    private volatile Map<Long, Notification> notifications;
    /**
     * Time of the last successful full refresh; null after clear.
     */
    private Date latestUpdate = null;
    /**
     * Last unread count announced; used to skip duplicate change events and as the fallback count.
     */
    private int unreadNotifications = 0;
    /**
     * Offset the next loadMoreNotifications call uses when none is given; the owner of the list is
     * expected to advance it with setLoadMoreOffset.
     */
    private int loadMoreOffset = AMOUNT_TO_LOAD;
    /**
     * While false, each insert or refresh adds a placeholder entry to the map.
     */
    private boolean endReached = false;
    
    NotificationDataManager() {
        notifications = new ConcurrentHashMap<>();
        // receive the socket events (key requests, reviewed invites)
        Socket.INSTANCE.register(this);
    }
    
    /**
     * Synchronized so that concurrent first calls create only one bus; its cached thread pool
     * delivers events off the posting thread.
     */
    public static synchronized AsyncLifecycleEventBus getEventBus() {
        if (eventBus == null) {
            eventBus = new AsyncLifecycleEventBus(Executors.newCachedThreadPool((new ThreadFactoryBuilder()).setNameFormat("NotificationDataManager-event-thread-%d").build()));
        }
        
        return eventBus;
    }
    
    /**
     * @return the single threaded ExecutorService used for managing the data of the NotificationDataManager
     */
    private ExecutorService getDataExecutor() {
        // Lazy creation is not synchronized; only clear replaces the executor afterwards.
        if (dataExecutor == null)
            initDataExecutor();
        return dataExecutor;
    }
    
    /**
     * Creates a new single threaded dataExecutor.
     */
    private void initDataExecutor() {
        // A single thread keeps map changes in submission order, so an insert queued after a
        // refresh is applied to the refreshed map.
        dataExecutor = Executors.newSingleThreadExecutor(
                (new ThreadFactoryBuilder())
                        .setNameFormat("NotificationDataManager-data-thread-%d").build()
        );
    }

    public void clear(long timeoutMilliseconds) {
        // Convenience overload that always shuts down the running executor and waits up to the
        // given time.
        clear(true, timeoutMilliseconds);
    }

    /**
     * Clear all notifications.
     *
     * @param shutdown if the currently running NotificationDataManager should shutdown or not
     */
    public void clear(boolean shutdown) {
        // A timeout of zero means a shutdown does not wait for the old tasks at all.
        clear(shutdown, 0);
    }

    /**
     * Clear all notifications.
     *
     * @param shutdown             if the currently running NotificationDataManager should shutdown or not
     * @param timeoutMilliseconds  how long to wait for the tasks of the old dataExecutor to terminate after the shutdown
     */
    public void clear(boolean shutdown, long timeoutMilliseconds) {
        if (shutdown) {
            if (dataExecutor != null) {
                // The new executor is installed before the old one is stopped, so tasks submitted
                // from now on land on a live executor and not on a shut-down one.
                ExecutorService oldDataExecutor = dataExecutor;
                initDataExecutor();
                // shutdownNow interrupts running tasks and discards the queued ones that have not
                // started.
                oldDataExecutor.shutdownNow();
                // wait for the running tasks of the old executor to stop
                try {
                    // The result is ignored, so clear continues even if old tasks are still
                    // running after the timeout.
                    oldDataExecutor.awaitTermination(timeoutMilliseconds, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    LogUtils.i(TAG, "interruptException - NotificationDataManager", e);
                }
            }
        }
        // Paging state is reset on every clear; the update flag and unread count are reset only on
        // a shutdown.
        notifications = new ConcurrentHashMap<>();
        latestUpdate = null;
        loadMoreOffset = AMOUNT_TO_LOAD;
        endReached = false;
        if (shutdown) {
            isNotificationsUpdating = false;
            unreadNotifications = 0;
            // Subscribers see a zero count; the next change check then compares against zero.
            getEventBus().post(new UnreadNotificationsChangedEvent(0));
        }
    }
    
    /**
     * Deletes the answered notification and removes it locally on success.
     *
     * @param notificationId the id of the notification
     */
    public void deleteAnsweredNotification(final long notificationId) {
        NotificationDeleteData requestData = new NotificationDeleteData(notificationId);
        // Local removal happens only after the server confirms with true; errors go to the shared
        // API error handler and the entry stays.
        ConnectionUtils.getConnection().getNotiConn().deleteNotification(requestData, aBoolean -> {
            if (aBoolean)
                removeNotification(notificationId);
        }, ComponentUtils::handleApiError);
    }
    
    public int getLoadMoreOffset() {
        return loadMoreOffset;
    }
    
    /**
     * Returns an array of all notifications.
     *
     * @return an array
     */
    public ArrayList<UINotification> getNotificationsArray() {
        // Built fresh from the current map's values on each call.
        return UINotification.fromNotifications(notifications.values());
    }
    
    /**
     * Returns a copy of notifications from the notificationsMap.
     *
     * @return a map with the notifications
     */
    
    public Map<Long, Notification> getNotificationsMap() {
        // A snapshot; changes to it do not reach the manager, and later updates do not reach it.
        return new HashMap<>(notifications);
    }
    
    public int getUnreadNotificationsCount() {
        return unreadNotifications;
    }
    
    /**
     * Initialize all needed fields of the {@link Settings}.
     *
     * @param context the application context
     */
    public void initRequirements(Context context) {
        // Fetching these settings once with a context lets the later context-free
        // Settings.getInstance() calls in this class find them.
        Settings settings = Settings.getInstance(context);
        settings.getPrivacySettings(context);
        settings.getTimeStorage(context);
    }
    
    public void insertNotification(Notification notification) {
        // Wraps a single notification so it takes the same queued path as a batch.
        ArrayList<Notification> n = new ArrayList<>(1);
        n.add(notification);
        insertNotifications(n);
    }
    
    public void insertNotifications(Collection<Notification> newNotifications) {
        // Copied on the caller's thread because the list is changed inside the task by adding the
        // placeholder.
        final List<Notification> toProcess = new ArrayList<>(newNotifications);
        getDataExecutor().execute(() -> {
            List<Notification> toInsert = new ArrayList<>();
            
            //Adds a placeholder to the notifications while the end isn't reached.
            if (!endReached) {
                Notification placeholder = new NotificationPlaceholder();
                // The placeholder is stored in the map at once, before the loop below looks at
                // toProcess.
                notifications.put(placeholder.getId(), placeholder);
                toProcess.add(placeholder);
            }
            for (Notification notification : toProcess) {
                long id = notification.getId();
                //insert only if notification isn't present yet
                if (!notifications.containsKey(id)) {
                    notifications.put(id, notification);
                    toInsert.add(notification);
                }
                //Send all missing keys for requests
                if (Settings.getInstance().getPrivacySettings().isAutoAnswerKeyRequest()) {
                    if (notification.getType() == NotiType.KEY_REQUEST) {
                        sendAllMissingKeysToUser(notification.getId(), notification.getKeyRequestUser(), null);
                    }
                }
            }
            // Posted even when nothing new was added, with an empty list.
            signaliseNotificationsInserted(toInsert);
        });
    }
    
    public boolean isEndReached() {
        return endReached;
    }
    
    /**
     * Is notification updating in this moment.
     *
     * @return true - updating; false - not updating
     */
    public boolean isNotificationsUpdating() {
        return isNotificationsUpdating;
    }
    
    /**
     * Synchronized check-and-set so that two callers cannot both start a load; returns false when
     * a load is already running.
     */
    private synchronized boolean tryStartUpdating() {
        if (isNotificationsUpdating)
            return false;
        isNotificationsUpdating = true;
        return true;
    }
    
    /**
     * Load more notifications with offset = {@link #loadMoreOffset}
     *
     * @param listener notify when data loaded
     */
    public void loadMoreNotifications(@NonNull NotificationFragment.OnMoreNotificationsLoadedListener listener) {
        loadMoreNotifications(listener, loadMoreOffset);
    }
    
    /**
     * Load more notifications
     *
     * @param listener notify when data loaded
     */
    public void loadMoreNotifications(@NonNull NotificationFragment.OnMoreNotificationsLoadedListener listener, int offset) {
        // A call made while another load runs is dropped, and the listener is not notified.
        if (!tryStartUpdating())
            return;
        
        // Example: with AMOUNT_TO_LOAD 20 and offset 40 the request asks for 20 entries starting
        // at 40.
        final int o = offset;
        // Load and insert all new notifications
        GetNotiData requestData = new GetNotiData(AMOUNT_TO_LOAD, o);
        ConnectionUtils.getConnection().getNotiConn().loadNotifications(requestData, notifications -> {
            // Insertion is only queued on the data executor, so the listener may be told before
            // the new entries are in the map.
            insertNotifications(notifications);
            isNotificationsUpdating = false;
            listener.onMoreLoaded(notifications.size(), o);
        }, (error) -> {
            // On failure only the generic update-finished event is posted; no entries change.
            signaliseNotificationUpdateFinished();
            isNotificationsUpdating = false;
            listener.onMoreLoadError(o);
        });
    }
    
    @Subscribe
    public void onKeyRequested(SocketEvents.KeyRequested event) {
        // A key request from the socket starts a refresh as an EVENT call.
        updateNotifications(DataHolder.CallSource.EVENT);
    }
    
    @Subscribe
    public void onReceiveInvite(SocketEvents.ReviewedInvite event) {
        updateNotifications(DataHolder.CallSource.EVENT);
    }
    
    /**
     * Removes the notification with given id.
     *
     * @param id The id of the notification
     */
    public void removeNotification(final long id) {
        // Runs on the data executor so it is ordered after any pending insert or refresh.
        getDataExecutor().execute(() -> {
            if (notifications.containsKey(id)) {
                Notification n = notifications.get(id);
                notifications.remove(id);
                // The removed event and a new server count are produced only when the id was
                // present.
                signaliseNotificationRemoved(n);
                updateUnreadNotificationCount();
            }
        });
    }
    
    /**
     * Sends all missing keys to the given user.
     *
     * @param notificationId the id of the key request notification, deleted once the keys were handled
     * @param user user that should receive the keys
     * @param listener notify, when no public key was received of the {@link User} user
     */
    public void sendAllMissingKeysToUser(long notificationId, @Nullable User user,
                                         @Nullable NoUserPublicKeyListener listener) {
        // Without a user, nothing is sent and the notification stays; only the optional listener
        // learns of it.
        if (user == null) {
            LogUtils.d(TAG, "sendMissingKeys - user is null ");
            if(listener != null) {
                listener.onPublicKeyMissing();
            }
            return;
        }
        // The callback is a Kotlin function, so it must return Unit.INSTANCE.
        SecurityManager.INSTANCE.sendMissingKeysToUser(user.getId(), type -> {
            switch (type) {
                // The request notification is kept when the user has no public key.
                case MISSING_PUBLIC_KEY:
                    if(listener != null) {
                        listener.onPublicKeyMissing();
                    }
                    break;
                case NO_MISSING_KEYS:
                    // No break: this case falls into SUCCESS, so the notification is deleted
                    // whether keys were sent or none were missing.
                    LogUtils.d(TAG, "No missing keys found. The current user has no keys for the user with ID %d", user.getId());
                case SUCCESS:
                    deleteAnsweredNotification(notificationId);
                    break;
            }
            return Unit.INSTANCE;
        });
    }
    
    /**
     * Set by the list owner when a page comes back short; it stops placeholders from being added.
     */
    public void setEndReached(boolean endReached) {
        this.endReached = endReached;
    }
    
    public void setLoadMoreOffset(int loadMoreOffset) {
        this.loadMoreOffset = loadMoreOffset;
    }
    
    void signaliseNotificationRemoved(Notification notification) {
        getEventBus().post(new NotificationRemovedEvent(notification));
    }
    
    void signaliseNotificationUpdateFinished() {
        getEventBus().post(new NotificationsUpdateFinishedEvent());
    }
    
    void signaliseNotificationsInserted(List<Notification> toInsert) {
        // The list is copied, so subscribers get their own list.
        getEventBus().post(new NotificationInsertedEvent(Lists.newArrayList(toInsert)));
    }
    
    void signaliseNotificationsUpdated(Collection<Notification> notifications) {
        getEventBus().post(new NotificationsUpdatedEvent(notifications));
    }
    
    void signaliseUnreadNotificationsIfChanged(int count) {
        // Equal counts post nothing, so repeated polls with the same result do not refresh the
        // badge.
        if (count != this.unreadNotifications) {
            unreadNotifications = count;
            getEventBus().post(new UnreadNotificationsChangedEvent(count));
            UnreadBadgeHandler.INSTANCE.postUnread();
        }
    }
    
    public void updateNotifications(DataHolder.CallSource callSource) {
        // Cases fall through on purpose, without breaks.
        switch (callSource) {
            case EVENT:
                // With an empty map an event only refreshes the unread count; otherwise it falls
                // into the full refresh below.
                if (notifications.size() == 0) {
                    updateUnreadNotificationCount();
                    return;
                }
            case UI:
            case USER:
                final int offset = 0;
                // Example: with 35 entries loaded and loadMoreOffset 40 the refresh asks for 40
                // from offset 0; with 12 entries it asks for 20.
                final int limit = notifications.size() == 0 || notifications.size() < AMOUNT_TO_LOAD ? AMOUNT_TO_LOAD : loadMoreOffset;
                // Only UI calls are held to the minimum gap; EVENT and USER calls refresh whenever
                // no load is running.
                updateNotifications(callSource == DataHolder.CallSource.UI, offset, limit);
            case BACKGROUND:
                // Reached by every source except an EVENT with an empty map, which returns
                // earlier.
                updateUnreadNotificationCount();
                break;
        }
    }
    
    public void updateNotifications(boolean verifyTime, int offset, int limit) {
        // The busy check runs on a pool thread, so a call made while a load is running is dropped
        // without notice.
        ThreadPoolManager.getDefaultExecutor().execute(() -> {
            if (!tryStartUpdating())
                return;
            if (!verifyTime || DateUtils.isBeyondSeconds(latestUpdate, new Date(), minDifferenceBetweenUpdates)) {
                // Load and insert all new notifications
                GetNotiData requestData = new GetNotiData(limit, offset);
                ConnectionUtils.getConnection().getNotiConn().loadNotifications(requestData, notifications -> {
                    processNotifications(notifications);
                    // Stamped after processNotifications is only queued, not after it has
                    // finished.
                    latestUpdate = new Date();
                    isNotificationsUpdating = false;
                }, (error) -> {
                    isNotificationsUpdating = false;
                    // When a login is needed no finished event is posted; the flag is still
                    // cleared first.
                    if (error.getCode() == ErrorCode.LOGIN_NEEDED_ERROR.getValue())
                        return;
                    signaliseNotificationUpdateFinished();
                });
            } else {
                // Too soon since the last refresh: the claimed flag is released and nothing is
                // loaded.
                isNotificationsUpdating = false;
            }
        });
        
    }
    
    public void updateUnreadNotificationCount() {
        updateUnreadNotificationCount(new NotiConn.GetCountListener() {
            @Override
            public void onCountLoaded(int count) {
                // The count comes from the server, or from the local fallback on error.
                signaliseUnreadNotificationsIfChanged(count);
            }
        });
    }
    
    private int calculateUnreadNotificationCount(ArrayList<UINotification> notifications) {
        int unreadNotifications = 0;
        for (Notification n : notifications) {
            // Counts invites still open and every key request. Example: an open invite, an
            // answered invite and a key request give 2.
            if ((n.getType() == NotiType.INVITE && n.getInviteContent() != null
                    && n.getInviteContent().getStatus() == RespondStatus.OPEN)
                    || (n.getType() == NotiType.KEY_REQUEST)) {
                unreadNotifications++;
            }
        }
        return unreadNotifications;
    }
    
    
    //Loads the unread count from the API; on error it is calculated from the current notifications.
    private void updateUnreadNotificationCount(NotiConn.GetCountListener listener) {
        // On a failed request the count is worked out from the local list; with an empty list the
        // last known count is passed on, which posts no change event.
        ConnectionUtils.getConnection().getNotiConn().loadNotificationCount(listener, error -> listener.onCountLoaded(getNotificationsArray().size() > 0 ?
                calculateUnreadNotificationCount(getNotificationsArray()) : unreadNotifications));
    }
    
    private void processNotifications(Collection<Notification> notifications) {
        getDataExecutor().execute(() -> {
            // The refresh result replaces the whole map, so entries that are not returned are
            // dropped.
            Map<Long, Notification> newNotificationsMap = new ConcurrentHashMap<>();

            //Adds a placeholder to the notifications while the end isn't reached.
            if (!endReached) {
                Notification placeholder = new NotificationPlaceholder();
                // This put goes into the map that is replaced a few lines below; the placeholder
                // is kept through its addition to the incoming collection.
                this.notifications.put(placeholder.getId(), placeholder);
                notifications.add(placeholder);
            }

            for (Notification notification : notifications) {
                newNotificationsMap.put(notification.getId(), notification);
            }
            this.notifications = newNotificationsMap;
            // Finished is posted before the updated event, both carrying the same collection,
            // including any placeholder.
            signaliseNotificationUpdateFinished();
            signaliseNotificationsUpdated(notifications);

            if (Settings.getInstance().getPrivacySettings().isAutoAnswerKeyRequest()) {
                // Key requests are answered from the new map, after the events are posted.
                for (Notification notification : this.notifications.values()) {
                    if (notification.getType() == NotiType.KEY_REQUEST)
                        sendAllMissingKeysToUser(notification.getId(), notification.getKeyRequestUser(), null);
                }
            }
        });
    }
    
    // Listeners
    public interface NoUserPublicKeyListener {
        /**
         * Called when keys cannot be sent because the user or their public key is missing.
         */
        void onPublicKeyMissing();
    }
    
    /**
     * Events
     */

    public static class NotificationInsertedEvent {

        List<Notification> notifications;

        /**
         * Constructors of the event classes are private, so only the manager creates these events.
         */
        private NotificationInsertedEvent(List<Notification> notifications) {
            this.notifications = notifications;
        }

        public List<Notification> getNotifications() {
            return notifications;
        }
    }

    public static class NotificationsUpdatedEvent {

        /**
         * The collection handed to processNotifications, not a copy.
         */
        Collection<Notification> notifications;

        private NotificationsUpdatedEvent(Collection<Notification> notifications) {
            this.notifications = notifications;
        }

        public Collection<Notification> getNotifications() {
            return notifications;
        }
    }

    public static class NotificationRemovedEvent {

        /**
         * The entry as it was in the map just before removal.
         */
        Notification notification;

        private NotificationRemovedEvent(Notification notification) {
            this.notification = notification;
        }

        public Notification getNotification() {
            return notification;
        }
    }

    /**
     * Carries no data; it only marks that a load attempt ended, whether it succeeded or failed.
     */
    public static class NotificationsUpdateFinishedEvent {
        private NotificationsUpdateFinishedEvent() {
        }
    }

    public static class UnreadNotificationsChangedEvent {

        /**
         * No getter; it is read through package access.
         */
        int unreadCount;

        private UnreadNotificationsChangedEvent(int unreadCount) {
            this.unreadCount = unreadCount;
        }
    }
}
