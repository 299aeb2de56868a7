package de.weldetia.zennolin.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import de.hartie95.lifecycleeventbus.event_bus.AsyncLifecycleEventBus;
import de.weldetia.zennolin.activities.UnLockActivity;
import de.weldetia.zennolin.controller.UploadActivityLifeController;
import de.weldetia.zennolin.dataholder.DataHolder;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.globals.AppUpdateChecker;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.settings.PrivacySettings;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.socket.Socket;
import de.weldetia.zennolin.utils.FileUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.SocketPushServiceUtils;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;

/**
 * Tracks activity lifecycle callbacks to tell foreground from background and to decide when the
 * PIN unlock screen is shown. All state is static.
 */
public class ActivityLifecycleHandler
        implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = ActivityLifecycleHandler.class.getSimpleName();
    public static ActivityLifecycleHandler instance;
    public static boolean suppressLock = false;
    public static boolean lockPending = false;
    /**
     * The counters only grow; state comes from comparing pairs. For example, 5 resumed and 4
     * paused means one activity is in front.
     */
    private static int createdActivityCount = 0;
    private static int resumedActivityCount = 0;
    private static int pausedActivityCount = 0;
    private static int startedActivityCount = 0;
    private static int stoppedActivityCount = 0;
    private static int destroyedActivityCount = 0;
    private static boolean inBackground = true;
    @NonNull
    private static Handler handler = new Handler();
    private static boolean unlockRequested = false;

    public AsyncLifecycleEventBus eventBus;


    {
        // Each instance gets its own bus, backed by a cached pool with threads named
        // lifecycle-event-thread-N.
        eventBus = new AsyncLifecycleEventBus(Executors.newCachedThreadPool(
                new ThreadFactoryBuilder()
                        .setNameFormat("lifecycle-event-thread-%d")
                        .build()));
    }

    private static Runnable lockRunnable = () -> {
        // the timeout has passed: the app is locked from now on (if a PIN is set)
        lockPending = false;
        checkLockRequired(isLockNeeded -> {
            if (isLockNeeded) App.setLockEnabled(true);
        });
        Activity activity = App.getCurrentActivity();
        if (activity != null) {
            showUnlockScreen(activity);
        }
    };

    @AnyThread
    public static void checkLockRequired(OnBooleanResult onLockResult) {
        // isLockNeeded is worker-thread work, so it runs on the file executor. The callback is
        // invoked on that executor thread, not the caller's.
        ThreadPoolManager.getFileExecutor().execute(
                () -> onLockResult.onResult(isLockNeeded())
        );
    }

    @WorkerThread
    public static boolean isLockNeeded() {
        PrivacySettings ps = Settings.getInstance().getPrivacySettings();
        // A lock is needed only if the app is not ready, the PIN is enabled with a non-empty code,
        // and the app is not paused.
        return !App.isReady() && ps.isPinEnabled() && ps.getPinCode().length() > 0 &&
                !App.isPaused();
    }

    public static void cancelLockTimer() {
        // A null token removes every pending callback and message on this handler, not just
        // lockRunnable.
        handler.removeCallbacksAndMessages(null);
    }

    public static synchronized ActivityLifecycleHandler getInstance() {
        if (instance == null) {
            instance = new ActivityLifecycleHandler();
        }
        return instance;
    }

    public static boolean isAppInForeground() {
        return resumedActivityCount > pausedActivityCount;
    }

    public static boolean isAnyActivityStarted() {
        return startedActivityCount > stoppedActivityCount;
    }

    public static boolean shouldShowLock() {
        // && binds tighter than ||, so unlockRequested alone returns true even while an activity
        // is started.
        return !isAnyActivityStarted() && (!suppressLock && lockPending && isLockNeeded()) ||
               unlockRequested;
    }

    public static void scheduleLock() {
        // The delay is in seconds, read from getMaxUploadCount (the PIN delay, at most the
        // company's); for example 60 gives 60000 ms. Zero or less schedules nothing and keeps any
        // pending lock.
        int timeout = Settings.getInstance().getMaxUploadCount();
        if (timeout > 0) {
            cancelLockTimer();
            lockPending = true;
            handler.postDelayed(lockRunnable, timeout * 1000);
        }
    }

    public static void resetUnlockRequest() {
        unlockRequested = false;
    }

    public static void setSuppressLock(boolean suppressLock) {
        ActivityLifecycleHandler.suppressLock = suppressLock;
    }

    public static void setLockPending(boolean lockPending) {
        ActivityLifecycleHandler.lockPending = lockPending;
    }

    public static void showUnlockScreen(Activity activity) {
        // The unlock screen, or a subclass of it, never launches another one.
        if (UnLockActivity.class.isAssignableFrom(activity.getClass())) return;
        checkLockRequired(isLockNeeded -> {
            if (isLockNeeded) {
                GUIUtils.runOnUiThread(activity, () -> {
                    // Set on the UI thread just before launching, so shouldShowLock reports true
                    // from then until resetUnlockRequest.
                    unlockRequested = true;
                    Intent unlockIntent = new Intent(App.getAppContext(), UnLockActivity.class);
                    // With CLEAR_TOP, an UnLockActivity already in the task is brought forward
                    // with the activities above it cleared, rather than stacked.
                    unlockIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    unlockIntent.putExtra("EXIT", true);
                    // The result comes back to this activity's onActivityResult with request code
                    // 1789.
                    activity.startActivityForResult(unlockIntent, 1789);
                });
            }
        });

    }

    // region Calls of the screens

    /** Makes sure the handler exists; the application registers it for the activities' callbacks. */
    public static void initialize(Activity activity) {
        getInstance();
    }

    /** True while any activity of the app exists. */
    public static boolean isAppRunning() {
        return createdActivityCount > destroyedActivityCount;
    }

    /** True while the unlock screen has been asked for and not yet passed. */
    public static boolean isAppLocked() {
        return unlockRequested;
    }

    public static void showLockScreen(Activity activity) {
        showUnlockScreen(activity);
    }

    public static void checkAppLock(Activity activity) {
        showUnlockScreen(activity);
    }

    /** A start through a share asks for the PIN like any return to the app. */
    public static void onAppLaunched(Activity activity) {
        showUnlockScreen(activity);
    }

    /** The user is working in the app: a pending automatic lock is dropped. */
    public static void onUserInteraction() {
        if (isAppInForeground()) {
            cancelLockTimer();
        }
    }

    public static void notifyUserInteraction() {
        onUserInteraction();
    }

    /** While media plays, the app does not lock. */
    public static void onPlaybackStarted() {
        setSuppressLock(true);
    }

    public static void onPlaybackStopped() {
        setSuppressLock(false);
    }

    public static void notifyPlaying() {
        onPlaybackStarted();
    }

    public static void notifyStopped() {
        onPlaybackStopped();
    }

    /** A new PIN delay applies from the next time the app goes to the background. */
    public static void onPinDelaySet() {
        cancelLockTimer();
    }

    public static void enablePinDelay() {
        onPinDelaySet();
    }

    /** Without a PIN delay nothing is left to lock. */
    public static void onPinDelayDisabled() {
        cancelLockTimer();
        setLockPending(false);
    }

    public static void disablePinDelay() {
        onPinDelayDisabled();
    }

    /** Starts the app anew from its launcher screen, closing the current task. */
    public static void restartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finishAffinity();
    }

    // endregion

    public void onAppEnteredBackground(boolean forceLockCheck) {
        // Acts once per foreground-to-background change. inBackground starts true, so nothing
        // happens before the first foreground.
        if (inBackground) return;
        // With a lock suppressed or pending, the lock flag is set only when forced, and the rest
        // is skipped unless forced.
        boolean isPaused = suppressLock || lockPending;

        if (forceLockCheck || !isPaused) {
            if (ActivityLifecycleHandler.isLockNeeded()) App.setLockEnabled(true);
        }
        if (isPaused && !forceLockCheck) return;

        inBackground = true;

        ActivityLifecycleHandler.cancelLockTimer();

        eventBus.post(new ApplicationEnteredBackgroundEvent());

        // The socket is stopped only when the push service is not running and the kill-socket
        // setting is on.
        if (!SocketPushServiceUtils.isServiceRunning()) {
            boolean killSocket = Settings.getInstance().getNotificationSettings().isKillSocketEnabled();
            if (killSocket && Socket.isStarted()) {
                Socket.stop();
            }
        }

        // Constructed only for its side effects; no reference is kept.
        new UploadActivityLifeController(App.getAppContext());

        LogUtils.info(TAG, "App went in the background");

        FileUtils.cleanUpCache(
                ThreadPoolManager.getDefaultExecutor(),
                !App.isInitialized(),
                false);
    }

    public void onAppEnteredForeground() {
        // Guards against a second foreground call without a background call in between.
        if (!inBackground) return;
        inBackground = false;

        // A company id of -1 skips the data refresh.
        if (Settings.getInstance().getCompanyProperties().getCompanyId() != -1L) {
            if (App.isWaiting()) {
                DataHolder.INSTANCE.updateAll();
            }
        }

        eventBus.post(new ApplicationBecomesActivEvent());
        LogUtils.info(TAG, "App went in the foreground");
        //if socket not already started start socket
        if (!Socket.isStarted()) Socket.start();
    }

    /**
     * Called when an activity is created
     *
     * @param activity The created activity
     * @param savedInstanceState the current state of the instance, null if none is given
     */
    @Override
    public void onActivityCreated(@NotNull Activity activity,
                                  Bundle savedInstanceState) {
        createdActivityCount++;
        App.addExcludedActivity(activity.getClass());
    }

    /**
     * Called when an activity gets destroyed
     * @param activity destroyed activity
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        App.removeExcludedActivity(activity.getClass());
        destroyedActivityCount++;
    }

    /**
     * Called when an activity is paused
     *
     * @param activity the paused activity
     */
    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        pausedActivityCount++;
    }

    /**
     * Called when an activity is resumed
     *
     * @param activity the resumed activity
     */
    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        resumedActivityCount++;
        // The current activity, key sync request and dialogs are handled only while started
        // callbacks outnumber stopped ones.
        if ((isAnyActivityStarted())) {
            App.setCurrentActivity(activity);

            DataHolder.INSTANCE.showKeysyncRequest();


            // show the unlock screen if the app is locked, unless this already is the UnLockActivity
            if (App.isAppLocked() && !(activity instanceof UnLockActivity)) {
                showUnlockScreen(activity);
            }
            if (AppUpdateChecker.getInstance().isUpdateNeeded() &&
                !AppUpdateChecker.getInstance().getPlayStoreOpened()) {
                AppUpdateChecker.getInstance().showUpdateDialog(activity);
            }

        }
    }

    /**
     * Called when the state of an activity is saved in the instance state
     *
     * @param activity the activity
     * @param outState the bundle to save the state in
     */
    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    /**
     * Called when an activity is started
     *
     * @param activity the started activity
     */
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Checked before the increment. The first start from zero clears suppressLock, or drops a
        // lock still pending (back before the timeout); onAppEnteredForeground acts only on the
        // first start after the app went to the background.
        if (!isAnyActivityStarted()) {
            if (suppressLock) {
                suppressLock = false;
            } else if (ActivityLifecycleHandler.lockPending) {
                cancelLockTimer();
                lockPending = false;
            }
        }
        onAppEnteredForeground();
        startedActivityCount++;
    }

    /**
     * Called when an activity is stopped
     *
     * @param activity the stopped activity
     */
    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        stoppedActivityCount++;
        // the last one stopped: the app went to the background, the auto-lock timer starts
        if (!isAnyActivityStarted()) {
            scheduleLock();
            onAppEnteredBackground(false);
        }
    }

    public interface OnBooleanResult {
        void onResult(boolean isLockNeeded);
    }

    public static class ApplicationBecomesActivEvent {
        ApplicationBecomesActivEvent() {

        }
    }

    public static class ApplicationEnteredBackgroundEvent {
        ApplicationEnteredBackgroundEvent() {

        }
    }
}
