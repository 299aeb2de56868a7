package de.zennolin.messenger.app_notifications;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.common.collect.Lists;
import com.google.common.eventbus.Subscribe;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import de.hartie95.lifecycleeventbus.event_bus.AsyncLifecycleEventBus;
import de.weldetia.zennolin.dataholder.DataHolder;
import de.weldetia.zennolin.dataholder.ExecutorUtils;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.model.NotificationPlaceholder;
import de.weldetia.zennolin.socket.Socket;
import de.weldetia.zennolin.socket.SocketEvents;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin_api.connection.NotiConn;
import de.weldetia.zennolin_api.model.Error.ErrorCode;
import de.weldetia.zennolin_api.model.enums.NotiType;
import de.weldetia.zennolin_api.model.enums.RespondStatus;
import de.weldetia.zennolin_api.model.notfication.Notification;
import de.weldetia.zennolin_api.params.notification.GetNotiData;
import de.zennolin.messenger.app_notifications.ui.UINotification;
import de.zennolin.messenger.settings.Settings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("UseSparseArrays")
public enum NotificationDataManager {

    INSTANCE;

    private static final String TAG = NotificationDataManager.class.getSimpleName();

    public static final int AMOUNT_TO_LOAD = 20;

    private static final long minDifferenceBetweenUpdates = 60;
    private static final long minDifferenceBetweenCountUpdates = 5;

    private static AsyncLifecycleEventBus eventBus;
    public static class NotificationsUpdateFinishedEvent {
        private NotificationsUpdateFinishedEvent() {}
    }
    public static class NotificationsUpdatedEvent {
        Collection<Notification> notifications;
        private NotificationsUpdatedEvent(Collection<Notification> notifications) {
            this.notifications = notifications;
        }

        public Collection<Notification> getNotifications() {
            return notifications;
        }
    }

    public static class NotificationRemovedEvent {
        Notification notification;
        private NotificationRemovedEvent(Notification notification) {
            this.notification = notification;
        }

        public Notification getNotification() {
            return notification;
        }
    }

    public static class NotificationInsertedEvent {
        List<Notification> notifications;
        private NotificationInsertedEvent(List<Notification> notifications) {
            this.notifications = notifications;
        }

        public List<Notification> getNotifications() {
            return notifications;
        }
    }

    public static class UnreadNotificationsChangedEvent {
        int count;
        private UnreadNotificationsChangedEvent(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }

    private ExecutorService dataExecutor;

    private boolean isNotificationsUpdating = false;
    private boolean isNotificationCountUpdating = false;
    private Map<Long, Notification> notifications = new HashMap<>();
    private Date latestUpdate = null;
    private Date latestCountUpdate = null;
    public int toDelete = 0;

    private int unreadNotifications = 0;
    private int loadMoreOffset = AMOUNT_TO_LOAD;
    private boolean endReached = false;

    /**
     * Runs once for the enum constant and subscribes it to socket events for the life of the
     * process.
     */
    NotificationDataManager() {
        Socket.eventBus.register(this);
    }

    /**
     * Created lazily and shared by all subscribers. Synchronized so that only one bus and one
     * thread pool are ever created.
     */
    public static synchronized AsyncLifecycleEventBus getEventBus() {
        if (eventBus == null) {
            eventBus = new AsyncLifecycleEventBus(
                    Executors.newCachedThreadPool(
                            new ThreadFactoryBuilder()
                                    .setNameFormat("NotificationDataManager-event-thread-%d")
                                    .build()
                    )
            );
        }
        return eventBus;
    }

    private void initDataExecutor() {
        dataExecutor = Executors.newSingleThreadExecutor(new ThreadFactoryBuilder().setNameFormat("NotificationDataManager-data-thread-%d").build());
    }

    private ExecutorService getDataExecutor() {
        if (dataExecutor == null) {
            initDataExecutor();
        }
        return dataExecutor;
    }

    void signaliseNotificationUpdateFinished() {
        getEventBus().post(new NotificationsUpdateFinishedEvent());
    }

    void signaliseNotificationRemoved(Notification notification) {
        getEventBus().post(new NotificationRemovedEvent(notification));
    }

    void signaliseNotificationsInserted(List<Notification> notifications) {
        getEventBus().post(new NotificationInsertedEvent(Lists.newArrayList(notifications)));
    }

    void signaliseNotificationsUpdated(Collection<Notification> notifications) {
        getEventBus().post(new NotificationsUpdatedEvent(notifications));
    }

    /**
     * Posts only on a real change, so repeated equal counts do not cause UI churn.
     */
    void signaliseUnreadNotificationsIfChanged(int value) {
        if (value != unreadNotifications) {
            unreadNotifications = value;
            getEventBus().post(new UnreadNotificationsChangedEvent(value));
        }
    }

    public void insertNotification(Notification notification) {
        List<Notification> notifications = new ArrayList<>(1);
        notifications.add(notification);
        insertNotifications(notifications);
    }

    public void insertNotifications(Collection<Notification> notifications) {
        getDataExecutor().execute(() -> {
            // While more pages may exist, a placeholder is added so the UI can show a load-more
            // row. The caller's collection is mutated, so it must be modifiable.
            if (!endReached) {
                Notification placeholder = new NotificationPlaceholder();
                this.notifications.put(placeholder.getId(), placeholder);
                notifications.add(placeholder);
            }
            List<Notification> insertedNotifications = new ArrayList<>();
            for (Notification notification : notifications) {
                long id = notification.getId();
                // Ids already present are skipped, so duplicates are neither replaced nor
                // reported. Only newly added entries reach the inserted event.
                if (!this.notifications.containsKey(id)) {
                    // Runs only on the data executor, which is single-threaded, so all inserts,
                    // removals and list swaps on the map happen one at a time in submission order.
                    this.notifications.put(id, notification);
                    insertedNotifications.add(notification);
                }
            }
            signaliseNotificationsInserted(insertedNotifications);
        });
    }

    public void removeNotification(long id) {
        getDataExecutor().execute(() -> {
            if (notifications.containsKey(id)) {
                Notification removed = notifications.get(id);
                notifications.remove(id);
                signaliseNotificationRemoved(removed);
            }
        });
    }

    private void processNotifications(Collection<Notification> notifications) {
        getDataExecutor().execute(() -> {
            Map<Long, Notification> map = new HashMap<>();

            // The placeholder is put into the old map, which is replaced a few lines later. It
            // survives only because it is also appended to the response collection, which must
            // therefore be modifiable.
            if (!endReached) {
                Notification placeholder = new NotificationPlaceholder();
                this.notifications.put(placeholder.getId(), placeholder);
                notifications.add(placeholder);
            }

            for (Notification notification: notifications) {
                map.put(notification.getId(), notification);
            }
            // The whole map is replaced, not merged. Entries that were inserted locally but are
            // missing from this response are dropped.
            this.notifications = map;
            signaliseNotificationUpdateFinished();
            signaliseNotificationsUpdated(notifications);
        });
    }

    public void initRequirements(Context context) {
        Settings settings = Settings.getInstance(context);
        settings.getPrivacySettings(context);
        settings.getTimeStorage(context);
    }

    public void updateNotifications(DataHolder.CallSource source) {
        int amount;
        switch (source) {
            case EVENT:
                // With nothing loaded yet, a socket event refreshes only the unread count instead
                // of fetching a first page.
                if (this.notifications.size() == 0) {
                    updateUnreadNotificationCount();
                    return;
                }
            case UI:
            case USER:
                // An empty or short list reloads one page of 20. Otherwise it reloads up to the
                // current load-more offset, so pages the user already scrolled in stay loaded.
                amount = notifications.size() == 0 || notifications.size() < AMOUNT_TO_LOAD ? AMOUNT_TO_LOAD : loadMoreOffset;
                updateNotifications(source == DataHolder.CallSource.UI, 0, amount);
                // falls through: the unread count is refreshed as well
            case BACKGROUND:
                updateUnreadNotificationCount();
                break;
        }
    }

    public void updateNotifications(boolean checkLatest, int offset, int limit) {
        ThreadPoolManager.getDefaultExecutor().execute(() -> {
            // The flag is a plain field read and written from pool threads without
            // synchronization. It only keeps overlapping requests down and gives no strict
            // guarantee.
            if (isNotificationsUpdating) return;
            isNotificationsUpdating = true;
            // A UI-triggered refresh is skipped unless the last update is at least 60 (in
            // DateUtils units) old. Other sources always fetch. latestUpdate is only reset to null
            // in clear.
            if (!checkLatest || DateUtils.exceedsDifference(latestUpdate, new Date(), minDifferenceBetweenUpdates)) {
                GetNotiData data = new GetNotiData(limit, offset);
                ConnectionUtils.getConnection().getNotiConn().loadNotifications(data, (response) -> {
                    processNotifications(response);
                    // The flag is cleared as soon as processing is queued on the data executor,
                    // not after the map swap.
                    isNotificationsUpdating = false;
                }, (error) -> {
                    isNotificationsUpdating = false;
                    // On a login error, no finished event is posted, so listeners waiting for it
                    // stay waiting.
                    if (error.getCode() == ErrorCode.LOGIN_NEEDED_ERROR.getValue()) {
                        return;
                    }
                    signaliseNotificationUpdateFinished();
                });
                return;
            }
            isNotificationsUpdating = false;
        });
    }

    public void updateUnreadNotificationCount() {
        updateUnreadNotificationCount(new NotiConn.GetCountListener() {
            @Override
            public void onCountLoaded(int i) {
                isNotificationCountUpdating = false;
                latestCountUpdate = new Date();
                signaliseUnreadNotificationsIfChanged(i);
            }
        });
    }

    private void updateUnreadNotificationCount(NotiConn.GetCountListener callback) {
        ThreadPoolManager.getDefaultExecutor().execute(() -> {
            // The same single-request guard as for notifications, with a 5-unit throttle measured
            // from the last successful count.
            if (isNotificationCountUpdating) return;
            isNotificationCountUpdating = true;
            if (!DateUtils.exceedsDifference(latestCountUpdate, new Date(), minDifferenceBetweenCountUpdates)) {
                isNotificationCountUpdating = false;
                return;
            }
            ConnectionUtils.getConnection().getNotiConn().loadNotificationCount(callback, (error) -> {
                isNotificationCountUpdating = false;
                // If the count request fails, the count is derived from the loaded notifications:
                // open invites plus key requests. If nothing is loaded, the last known count is
                // kept, so no change is posted.
                callback.onCountLoaded(getNotificationsArray().size() > 0 ? calculateUnreadNotificationCount(getNotificationsArray()) : unreadNotifications);
            });
        });
    }

    @Subscribe
    public void onReceiveInvite(SocketEvents.ReviewedInvite event) {
        updateNotifications(DataHolder.CallSource.EVENT);
    }
    @Subscribe
    public void onKeyRequested(SocketEvents.KeyRequested event) {
        updateNotifications(DataHolder.CallSource.EVENT);
    }

    /**
     * Counts INVITE entries whose invite exists and is OPEN, plus every KEY_REQUEST. Other
     * entries, including the placeholder, are not counted.
     */
    private int calculateUnreadNotificationCount(ArrayList<UINotification> array) {
        int result = 0;
        for (Notification notification : array) {
            if ((notification.getType() == NotiType.INVITE && notification.getInviteContent() != null && notification.getInviteContent().getStatus() == RespondStatus.OPEN)
                    || notification.getType() == NotiType.KEY_REQUEST) {
                result = result + 1;
            }
        }
        return result;
    }

    // Getters

    public Map<Long, Notification> getNotificationsMap() {
        // Returns a copy, so callers cannot modify the map owned by the data executor.
        return new HashMap<>(notifications);
    }

    public ArrayList<UINotification> getNotificationsArray() {
        return UINotification.wrapAll(notifications.values());
    }

    public boolean isEndReached() {
        return endReached;
    }

    public int getLoadMoreOffset() {
        return loadMoreOffset;
    }

    public int getUnreadNotificationsCount() {
        return unreadNotifications;
    }

    public boolean isNotificationsUpdating() {
        return isNotificationsUpdating;
    }

    // Setters

    public void setLoadMoreOffset(int loadMoreOffset) {
        this.loadMoreOffset = loadMoreOffset;
    }

    public void setEndReached(boolean endReached) {
        this.endReached = endReached;
    }

    public void clear(long delay) {
        clear(true, delay);
    }

    public void clear(boolean clearExecutor) {
        clear(clearExecutor, 0L);
    }

    /**
     * The executor is swapped before the old one is shut down. This way, tasks submitted
     * afterwards go to a fresh thread while queued ones may drain within the delay. A new executor
     * is created only if one existed.
     */
    public void clear(boolean clearExecutor, long delay) {
        if (clearExecutor) {
            ExecutorService _old = this.dataExecutor;
            if (_old != null) {
                initDataExecutor();
                ExecutorUtils.shutdown(_old, delay);
            }
        }
        notifications = new HashMap<>();
        latestUpdate = null;
        loadMoreOffset = AMOUNT_TO_LOAD;
        endReached = false;
        // The unread count and the updating flag are reset only on a full clear. A zero count is
        // then posted even if it was already zero.
        if (clearExecutor) {
            isNotificationsUpdating = false;
            unreadNotifications = 0;
            getEventBus().post(new UnreadNotificationsChangedEvent(0));
        }
    }

}
