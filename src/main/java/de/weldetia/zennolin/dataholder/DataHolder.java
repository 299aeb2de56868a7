/*
 * Acts as a single process-wide coordinator that owns the data managers for chats, messages,
 * notifications, users, groups, polls and companies, and fans refresh and clear requests out to
 * them. The constructor starts a background handler thread and registers with the socket event
 * bus, then fills the manager fields on the shared executor, so early on any field can still be
 * null and the methods that use them check first. Socket events drive reconnect refreshes and key
 * sync prompts. Company updates and settings refreshes schedule the settings-dialog task on the
 * handler thread, and that task keeps rescheduling itself while settings are denied. Private-key
 * checks run on the executor and post any UI step to the main looper.
 */
package de.weldetia.zennolin.dataholder;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.eventbus.Subscribe;

import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.start.crypto.key_sync.KeySyncRequestedActivity;
import de.weldetia.zennolin.activities.UnLockActivity;
import de.weldetia.zennolin.controller.dialogs.EndToEndEncryptionSettingController;
import de.weldetia.zennolin.controller.dialogs.GlobalAndCompanySettingController;
import de.weldetia.zennolin.customs.UnreadBadgeHandler;
import de.weldetia.zennolin.database.StatusDatabaseUtils;
import de.weldetia.zennolin.file_management.FileCryptoUtils;
import de.weldetia.zennolin.fragments.key_sync.KeySyncRequestFragment;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.globals.AppUpdateChecker;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.other.ChatCreator;
import de.weldetia.zennolin.other.SendService;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.settings.UserInformation;
import de.weldetia.zennolin.socket.Socket;
import de.weldetia.zennolin.socket.SocketEvents;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.encryption.UserKeyUtils;
import de.weldetia.zennolin_api.APIUtils.CryptoUtils;
import de.weldetia.zennolin_api.connection.Connection;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.company.Company;
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey;
import de.weldetia.zennolin_api.model.encrypt.UserKeyInfo;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.messages.Conversation;
import de.weldetia.zennolin_api.params.company.CompanyData;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * An enum with one constant, so the JVM creates the single instance on first access to INSTANCE
 * and runs the constructor exactly once.
 */
public enum DataHolder {
    INSTANCE;

    private static final String TAG = "DataHolder";
    private Settings settings = Settings.getInstance();
    /**
     * While this is false, every finished company-settings request schedules the settings task one
     * second later.
     */
    private Boolean isSettingProceed = false;
    /**
     * A concurrent FIFO queue, because socket events add to it while showKeysyncRequest polls from
     * other threads. A request waits here until a suitable activity is showing and a private key
     * is loaded.
     */
    Queue<SocketEvents.BaseKeySyncRequest> unhandledRequests = new ConcurrentLinkedQueue<>();
    private GlobalAndCompanySettingController settingController;

    private MessageDataManager messageDataManager;

    private NotificationDataManager notificationDataManager;

    private UserDataManager userDataManager;

    private ChatDataManager chatDataManager;

    private GroupDataManager groupDataManager;

    private PollDataManager pollDataManager;

    private CompanyDataManager companyDataManager;

    /**
     * Runs on the handler thread but hands controller creation to the shared executor, so the
     * handler thread is never blocked. Each run builds a new controller and replaces
     * settingController.
     */
    private Runnable task = new Runnable() {
        private void createSettingController() {
            settingController = new GlobalAndCompanySettingController(new GlobalAndCompanySettingController.SettingHandleListener() {
                @Override
                public void onSettingsGranted() {
                    // Drops any copy still queued on the handler, which ends the retry loop.
                    handler.removeCallbacks(task);

                }

                @Override
                public void onSettingsDenied() {
                    // Retries while settings are denied: a denial at t=0 reruns the task at t=2000
                    // ms, then at t=4000 ms if denied again, and so on until granted.
                    handler.postDelayed(task, 2000);
                }
            });
        }

        @Override
        public void run() {
            ThreadPoolManager.getDefaultExecutor().execute(this::createSettingController);
        }
    };

    private Handler handler;
    /**
     * Its looper handles every posted or delayed run of task in order.
     */
    private HandlerThread mHandlerThread = new HandlerThread("HandlerThread");

    /**
     * The thread must be started before getLooper, which returns null for a thread that is not
     * alive.
     */
    DataHolder() {
        mHandlerThread.start();
        handler = new Handler(mHandlerThread.getLooper());

        // Registration happens before the manager fields are set, so subscriber methods can run
        // while those fields are still null. Their null checks cover this case.
        Socket.eventBus.register(this);
        // The managers are fetched on the executor, so constructing the singleton does not wait
        // for their own initialization.
        ThreadPoolManager.getDefaultExecutor().execute(new Runnable() {

            @Override
            public void run() {
                companyDataManager = CompanyDataManager.INSTANCE;
                // The registered object is the DataHolder, not this anonymous Runnable. Subscriber
                // methods declared on DataHolder, such as onCompanyUpdated, are therefore
                // reached through this registration.
                CompanyDataManager.getEventBus().register(DataHolder.this);

                groupDataManager = GroupDataManager.getInstance();
                groupDataManager.refreshGroups();

                userDataManager = UserDataManager.getInstance();
                userDataManager.loadUsersIfEmptyAsync();

                notificationDataManager = NotificationDataManager.INSTANCE;
                NotificationDataManager.getEventBus().register(this);

                // accessing the instance initializes the badge handler
                UnreadBadgeHandler unreadBadgeHandler = UnreadBadgeHandler.INSTANCE;

                messageDataManager = MessageDataManager.INSTANCE;

                chatDataManager = ChatDataManager.INSTANCE;
                ChatDataManager.getEventBus().register(this);

                pollDataManager = PollDataManager.INSTANCE;
            }
        });
    }

    /**
     * Fetches the company settings, then schedules the settings task one second later. This
     * happens after both success and failure, because the listener ignores the result value.
     */
    private void initCompanySettingsUpdate() {
        updateCompanySettings(result -> {
            if (!isSettingProceed)
                handler.postDelayed(task, 1000);
        });
    }

    private void updateAppStatus() {
        AppUpdateChecker.getInstance().checkForUpdate(null);
    }

    /**
     * After the company settings were updated (at {@code updatedAt}), the setting dialogs are checked again at once;
     * a pending retry is replaced.
     */
    public static void postGlobalCompanyController(long updatedAt) {
        // Removing any pending copy before posting leaves only one queued run, so an earlier
        // delayed retry cannot fire a second time.
        INSTANCE.handler.removeCallbacks(INSTANCE.task);
        INSTANCE.handler.post(INSTANCE.task);
    }

    /**
     * Static shortcut that delegates to the singleton's updateAll.
     */
    public static void updateAllS() {
        INSTANCE.updateAll();
    }

    /**
     * Static shortcut that delegates to the singleton's updateStickyManagers.
     */
    public static void updateStickyManagersS() {
        INSTANCE.updateStickyManagers();
    }

    public void clearAll() {
        // Uses a 2000 ms timeout for each manager.
        clearAll(2000);
    }

    /**
     * Submits a clear for every manager already set, so the clears run in parallel. It then waits
     * on each future in turn. Because each get can wait the full timeout, seven stalled managers
     * at 2000 ms block the caller for up to 14000 ms. Failures and timeouts are only logged, and a
     * timed-out clear keeps running.
     */
    public void clearAll(long maxTimeout) {
        List<Future<?>> tasks = new ArrayList<>(10);
        if (chatDataManager != null)
            tasks.add(ThreadPoolManager.getDefaultExecutor().submit(() -> chatDataManager.clear(maxTimeout)));
        if (notificationDataManager != null)
            tasks.add(ThreadPoolManager.getDefaultExecutor().submit(() -> notificationDataManager.clear(maxTimeout)));
        if(messageDataManager != null)
            tasks.add(ThreadPoolManager.getDefaultExecutor().submit(() -> messageDataManager.clear(maxTimeout)));
        if(companyDataManager != null)
            tasks.add(ThreadPoolManager.getDefaultExecutor().submit(() -> companyDataManager.clear(maxTimeout)));
        if(pollDataManager != null)
            tasks.add(ThreadPoolManager.getDefaultExecutor().submit(() -> pollDataManager.clear(true, maxTimeout)));
        if(userDataManager != null)
            tasks.add(ThreadPoolManager.getDefaultExecutor().submit(() -> userDataManager.resetUsers(maxTimeout)));
        if(groupDataManager != null)
            tasks.add(ThreadPoolManager.getDefaultExecutor().submit(() -> groupDataManager.reset(true, maxTimeout)));

        // These two resets run on the calling thread while the manager clears proceed on the
        // executor.
        FileCryptoUtils.resetInstance();
        SearchDataHolder.INSTANCE.clear();
        for (int i = 0; i < tasks.size(); i++) {
            try {
                tasks.get(i).get(maxTimeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                LogUtils.warn(TAG, "exception while clearing executers", e);
            }
        }
    }

    /**
     * Runs synchronously and clears only company-scoped data: channels, polls and groups. Each
     * gets a 100 ms timeout and a false flag. Conversations, messages and users are kept.
     */
    public void clearCompanyChange() {

        if (chatDataManager != null)
            chatDataManager.clearChat(ChatType.CHANNEL, false, 100);

        if(pollDataManager != null)
            pollDataManager.clear(false, 100);
        if(groupDataManager != null)
            groupDataManager.reset(false, 100);

        SearchDataHolder.INSTANCE.clear();
    }

    @Nullable
    public Channel getChannel(long channelId) {
        // Returns null until the constructor's background task has set chatDataManager.
        return chatDataManager != null ? chatDataManager.getChannel(channelId) : null;
    }

    @Nullable
    public Conversation getConversation(long conversationId) {
        return chatDataManager != null ? chatDataManager.getConversation(conversationId) : null;
    }

    @Nullable
    public Conversation getConversationByUserId(long userId) {
        return chatDataManager != null ? chatDataManager.getConversationByUserId(userId) : null;

    }

    @Nullable
    public Conversation getConversationByUserId(long[] userIds) {
        return chatDataManager != null ? chatDataManager.getConversationByUserId(userIds) : null;
    }

    /**
     * The manager takes the arguments in the opposite order (chat type first). The result is null
     * while the manager is unset.
     */
    public ChatEncryptionKey getDecryptedChatKey(long conversationId, ChatType chatType) {
        return chatDataManager != null ? chatDataManager.getEncryptionKey(chatType, conversationId): null;
    }

    /**
     * Reuses an existing conversation and passes on its encryption flag. Otherwise it asks
     * ChatCreator to create a chat with a single-element user array.
     */
    public void getOrCreateConversationByUserID(long userId, ChatCreator.ChatCreationListener creationListener) {
        Conversation conversation = INSTANCE.getConversationByUserId(userId);
        if (conversation != null) {
            creationListener.onSuccess(conversation.isEncrypted(), conversation);
        } else {
            ChatCreator.create(new long[]{userId}, creationListener);
        }
    }

    public void insertChannel(Channel channel) {
        if (chatDataManager != null)
            chatDataManager.insertChat(channel);
    }

    @Subscribe
    public void onCompanyUpdated(CompanyDataManager.CompaniesUpdatedEvent companiesUpdatedEvent) {
        // Copied into a new list before it is iterated.
        ArrayList<Company> changedCompanies = new ArrayList<>(companiesUpdatedEvent.getChanged());

        // Only an entry matching this stored company id, with non-null settings, triggers
        // anything.
        final long companyId = Settings.getInstance().getCompanyProperties().getCompanyId();
        for (Company comp : changedCompanies) {
            if (comp.getId().longValue() == companyId && comp.getSettings() != null) {

                GlobalAndCompanySettingController.setSettingsInProgress(false);
                if (comp.getSettings() != null)
                    Settings.getInstance().getCompanySettings().applySettings(comp.getSettings());
                // Each matching entry posts its own delayed run of the task, 2 s after the
                // settings are applied.
                handler.postDelayed(task, 2000);
            }
        }
    }

    @Subscribe
    public void onDisconnected(SocketEvents.Disconnected dcEvent) {
        LogUtils.info(TAG, "Socket Disconnected");
    }

    @Subscribe
    public void onKeySyncRequestReceive(SocketEvents.KeySyncAbort abort) {
        // Removal depends on equals between the abort event and the queued requests.
        unhandledRequests.remove(abort);
    }

    @Subscribe
    public void onKeySyncRequestReceive(SocketEvents.KeySyncRequest request) {
        // The request is queued before the attempt to show it. If no suitable activity is showing,
        // it stays queued for a later call.
        unhandledRequests.offer(request);
        showKeysyncRequest();
    }

    public void onOrientationChanged() {
        if (settingController != null)
            settingController.refreshDialogLayouts();
    }

    @Subscribe
    public void onReconnected(SocketEvents.Reconnected reconnectedEvent) {
        // Refreshes with source EVENT, then makes sure the send job is scheduled again.
        updateAll(CallSource.EVENT);
        startSendService(App.getAppContext());
    }

    public void removeChannel(long channelId) {
        if (chatDataManager != null)
            chatDataManager.removeChat(ChatType.CHANNEL, channelId);
    }

    public void showKeysyncRequest() {
        // Nothing is shown while the unlock or key sync screen is in front, when there is no
        // current activity, or when no private key is loaded. Each successful call removes and
        // shows at most one request.
        if (unhandledRequests.size() > 0) {
            Activity activity = App.getCurrentActivity();
            boolean hasPrivateKeyLoaded = Settings.getInstance().getUserInformation().getLoadedPrivateKey() != null;
            if (!(activity instanceof UnLockActivity) &&
                    !(activity instanceof KeySyncRequestedActivity) &&
                    activity != null &&
                    hasPrivateKeyLoaded) {
                // onKeySyncRequestReceive offers only KeySyncRequest objects, which this cast
                // expects.
                SocketEvents.KeySyncRequest keySyncRequest = (SocketEvents.KeySyncRequest) unhandledRequests.poll();
                if (keySyncRequest != null) {
                    // The activity is started on the UI thread. The intent names
                    // KeySyncRequestFragment as its target and carries the request details in the
                    // params bundle.
                    GUIUtils.runOnUiThread(activity, () -> {
                        Bundle params = new Bundle();
                        params.putString("device_id", keySyncRequest.getDeviceID());
                        params.putString("ip", keySyncRequest.getIp());
                        params.putParcelable("location", keySyncRequest.getLocation());
                        params.putLong("timestamp", keySyncRequest.getTimestamp());
                        params.putString("worm", keySyncRequest.getWorm());

                        Intent intent = new Intent(activity, KeySyncRequestedActivity.class);
                        intent.putExtra("targetFragment", KeySyncRequestFragment.class);
                        intent.putExtra("params", params);
                        activity.startActivity(intent);
                    });
                }
            }
        }

    }

    public interface UpdateListener {
        void onResult(boolean success);
    }

    public void startSendService(@NonNull Context context) {
        // Nothing is scheduled while SendService reports its repeat as active.
        if (!SendService.repeatActive) {
            // Scheduling is posted to the main looper, so this can be called from socket or
            // executor threads.
            new Handler(Looper.getMainLooper()).post(() -> {
                JobScheduler scheduler =
                        (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                if(scheduler == null){
                    LogUtils.error(TAG, "JobScheduler is null");
                    return;
                }
                ComponentName serviceComponent =
                        new ComponentName(context, SendService.class);

                //setup JobInfo-Builder
                JobInfo.Builder builder =
                        new JobInfo.Builder(SendService.notificationId, serviceComponent)
                                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

                // the override deadline is only set up to API 25
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                    // On API 25 and lower, a 1 ms deadline and zero latency make the job run
                    // almost at once. Newer versions rely only on the network requirement.
                    builder.setOverrideDeadline(1)
                            .setMinimumLatency(0);
                }
                scheduler.schedule(builder.build());
            });
        } else {
            LogUtils.debug(TAG, "SendService is already running");
        }

    }

    public void updateAll() {
        // Treats calls with no stated source as BACKGROUND.
        updateAll(CallSource.BACKGROUND);
    }

    /**
     * Runs on the caller's thread. It checks for an app update, asks each manager that is set to
     * refresh, and then starts the settings and private-key checks.
     */
    public void updateAll(CallSource callSource) {
        LogUtils.debug(TAG, "UpdateAll");
        updateAppStatus();
        if (chatDataManager != null)
            chatDataManager.updateChats(callSource);
        if (notificationDataManager != null)
            notificationDataManager.updateNotifications(callSource);
        if(userDataManager != null)
            userDataManager.loadUsersIfEmptyAsync();
        if(companyDataManager != null)
            companyDataManager.updateCompanies(callSource);

        initCompanySettingsUpdate();
        // A null listener means a key change found here can open the encryption setup on the
        // current activity.
        updatePrivateKey(null);
    }

    /**
     * Runs on the executor. It loads channels from the database before refreshing them and the
     * groups for the new company, then reschedules the settings check.
     */
    public void updateCompanyChange() {
        ThreadPoolManager.getDefaultExecutor().execute(() -> {
            if (chatDataManager != null) {
                chatDataManager.getChannelsFromDB();
                chatDataManager.updateChannels(false);
            }
            if (groupDataManager != null) {
                groupDataManager.refreshGroups();
            }
            initCompanySettingsUpdate();
        });
    }

    /**
     * Fetches settings for the stored company id. If that id is -1 the settings are not applied,
     * but the returned statuses are still written to the database. An error only reports false to
     * the listener, with no retry here.
     */
    public void updateCompanySettings(@Nullable UpdateListener resultListener) {
        Connection connection = ConnectionUtils.getConnection();
        final long companyID = Settings.getInstance().getCompanyProperties().getCompanyId();
        CompanyData params = new CompanyData(companyID);

        connection.getCompanyConn().getSettings(params, res -> {
            if (companyID != -1) {
                settings.getCompanySettings().applySettings(res);
            }
            new StatusDatabaseUtils(App.getAppContext()).replaceStatuses(res.getStatus());

            if (resultListener != null) {
                resultListener.onResult(true);
            }
        }, err -> {
            if (resultListener != null) {
                resultListener.onResult(false);
            }
        });
    }

    public void updatePrivateKey(@Nullable UpdateListener resultListener) {
        ThreadPoolManager.getDefaultExecutor().execute(() -> {
            // With encryption off, it reports false and contacts no server.
            if(!Settings.getInstance().getUserSettings().isEncryptionActive()){
                if (resultListener != null) {
                    resultListener.onResult(false);
                }
                return;
            }
            // The server is asked again only after DateUtils finds the 120 interval exceeded since
            // the stored auto private key time. Earlier calls report false.
            if(!DateUtils.isIntervalExceeded(Settings.getInstance().getTimeStorage().getAutoPrivateKeyTime(), new Date(), 120)) {
                if (resultListener != null) {
                    resultListener.onResult(false);
                }
                return;
            }
            ConnectionUtils.getConnection().getEncryptConn().getPrivateKey((UserKeyInfo key) -> {
                boolean hasTriggeredKeyAction = false;
                if (key == null) {
                    LogUtils.debug(TAG, "User Key is null");
                    if (resultListener != null) {
                        resultListener.onResult(false);
                    }
                    return;
                }
                UserInformation info = Settings.getInstance().getUserInformation();
                // check if privKey version changed
                if (key.getCreatedTimestamp() != info.getKeyCreationTime() || info.getLoadedPrivateKey() == null) {
                    // Fires on a new server key or when no key is loaded. The pair is rebuilt with
                    // the user's crypto key and the result is applied.
                    hasTriggeredKeyAction = true;
                    UserKeyUtils.applyKeyResult(UserKeyUtils.handleKeyPair(key, info.getCryptoKey()));
                } else {
                    // check KeyVersion
                    if ((key.getVersion() == 2 || key.getVersion() == 1) && !CryptoUtils.isPemKey(key.getPrivateKey())) {
                        // The key is not in PEM format, so a new key pair has to be generated
                        Settings.getInstance().getUserInformation().setNeedsGenerateKeyPair(true);
                        // Marks that the key action was triggered, so the encryption controller
                        // runs when no listener is given.
                        hasTriggeredKeyAction = true;
                    } else if (info.getKeyVersion() == 1 && CryptoUtils.isPemKey(key.getPrivateKey())) {
                        // A stored version 1 whose server key is already PEM is relabelled version
                        // 2. This does not count as a key action.
                        info.setKeyVersion(2L);
                    }
                }

                // With a listener, only the listener is told (true, even after a key action).
                // Without one, a triggered action opens the encryption requirements check instead.
                if (resultListener != null) {
                    resultListener.onResult(true);
                } else if (hasTriggeredKeyAction) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        Activity activity = App.getCurrentActivity();
                        // If the current activity is null or not a BaseActivity, nothing is shown.
                        if (!(activity instanceof BaseActivity)) return;
                        EndToEndEncryptionSettingController encryptionSettingController =
                                new EndToEndEncryptionSettingController((BaseActivity) activity)
                                        .setListener(() -> {

                                        });
                        ((BaseActivity) activity).setEndToEndController(encryptionSettingController);
                        encryptionSettingController.checkEncryptionRequirements();
                    });
                }
            }, error -> {
                // The API error goes to the shared handler, and then the listener gets false.
                ComponentUtils.handleApiError(error);
                if (resultListener != null) {
                    resultListener.onResult(false);
                }
            });
        });
    }

    /**
     * Loads chats from the database before asking the server. Notifications are cleared, waiting
     * up to 2000 ms, before they are fetched again, so old entries are not mixed with new ones.
     */
    public void updateRestartChange() {
        ThreadPoolManager.getDefaultExecutor().execute(() -> {
            if (chatDataManager != null) {
                chatDataManager.getChannelsFromDB();
                chatDataManager.getConversationsFromDB();
                chatDataManager.updateChannels(CallSource.BACKGROUND);
                chatDataManager.getConversationsFromServer();
            }
            if(userDataManager != null)
                userDataManager.loadUsersIfEmptyAsync();
            if (notificationDataManager != null) {
                notificationDataManager.clear(2000);
                notificationDataManager.updateNotifications(CallSource.BACKGROUND);
            }
            initCompanySettingsUpdate();
        });
    }

    /**
     * A lighter refresh than updateAll. It skips the app update check, the settings task and the
     * private-key check, and runs entirely on the executor.
     */
    public void updateStickyManagers() {
        ThreadPoolManager.getDefaultExecutor().execute(() -> {
            if (companyDataManager != null)
                companyDataManager.updateCompanies(CallSource.BACKGROUND);
            if (chatDataManager != null)
                chatDataManager.getConversationsFromServer();
            if (notificationDataManager != null)
                notificationDataManager.updateNotifications(CallSource.BACKGROUND);
            if (userDataManager != null)
                userDataManager.loadUsersIfEmptyAsync();
        });
    }

    /**
     * Passed on to the managers' update calls. updateAll defaults to BACKGROUND, and a socket
     * reconnect uses EVENT.
     */
    public enum CallSource {
        BACKGROUND,
        EVENT, UI, USER
    }

}
