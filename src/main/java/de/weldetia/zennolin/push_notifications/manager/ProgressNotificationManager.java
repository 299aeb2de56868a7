/*
 * Turns file transfer progress events from the ProgressManager event bus into upload or download
 * notifications. One instance registers itself on the bus when first created and keeps one
 * progress builder per transfer, keyed by the unwrapped tag. A start event creates and shows a
 * builder and change events update it. Finish or cancel events remove it from the map and hand it
 * its final state. Transfers whose TransferTag hides global progress are skipped at every step, so
 * they never get a builder. shutdown unregisters and empties the map, so the next getInstance
 * builds a fresh instance that registers again.
 */
package de.weldetia.zennolin.push_notifications.manager;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.common.eventbus.Subscribe;

import de.weldetia.zennolin.api_manager.FileTransferManager;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.globals.ProgressManager;
import de.weldetia.zennolin.model.enums.TransferType;
import de.weldetia.zennolin.model.file_transfer.Progress;
import de.weldetia.zennolin.model.file_transfer.ProgressManagerEvents;
import de.weldetia.zennolin.push_notifications.builder.NotificationBuilderDownload;
import de.weldetia.zennolin.push_notifications.builder.NotificationBuilderProgress;
import de.weldetia.zennolin.push_notifications.builder.NotificationBuilderUpload;
import de.weldetia.zennolin.push_notifications.model.NotificationModelProgress;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProgressNotificationManager {
    private static ProgressNotificationManager instance;
    private final String logTag = "Firebase__" + getClass().getSimpleName();

    /**
     * A concurrent map, since bus events and the delayed finish posted to the main thread may
     * touch it from different threads.
     */
    private Map<Object, NotificationBuilderProgress> builders = new ConcurrentHashMap<>();

    private ProgressNotificationManager() {
        // Registering in the constructor means that creating the instance is what starts event
        // delivery.
        ProgressManager.getEventBus().register(this);
    }

    /** Stops listening to transfers and drops the builders; the next getInstance starts afresh. */
    public static void shutdown() {
        if (instance == null) return;
        ProgressManager.getEventBus().unregister(instance);
        instance.builders.clear();
        instance = null;
    }

    public static ProgressNotificationManager getInstance() {
        if (instance == null) {
            instance = new ProgressNotificationManager();
        }

        return instance;
    }

    private Object unwrapTag(@NonNull Object object) {
        // A TransferTag is replaced by its inner tag, so an event carrying the wrapper and one
        // carrying the inner tag reach the same builder entry.
        return object instanceof FileTransferManager.TransferTag ? ((FileTransferManager.TransferTag) object).getTag() : object;
    }

    /**
     * Handles the finished transfer one second later on the main thread.
     */
    @Subscribe
    public void onProgressFinished(final ProgressManagerEvents.ProgressFinishedEvent event) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = () -> finishFromEvent(event);

        // During the one-second delay the builder stays in the map, so change events still update
        // it. A cancel arriving in that window removes the builder, and the finish then only logs
        // a warning.
        mainHandler.postDelayed(myRunnable, 1000);

    }

    @Subscribe
    public void onProgressStarted(final ProgressManagerEvents.ProgressStartedEvent event) {
        startProgress(event.getObject(), event.getProgress());
    }

    @Subscribe
    public void onProgressChanged(final ProgressManagerEvents.ProgressChangedEvent event) {
        updateProgress(event.getObject(), event.getProgress());
    }

    @Subscribe
    public void onProgressCanceled(final ProgressManagerEvents.ProgressCanceledEvent event) {
        cancelProgress(event.getObject());
    }

    private void finishFromEvent(ProgressManagerEvents.ProgressFinishedEvent event){
        finishProgress(event.getObject(), event.getProgress());
    }

    private void cancelProgress(@NonNull final Object object) {
        if (!shouldNotify(object)) {
            return;
        }

        final Object tag = unwrapTag(object);
        NotificationBuilderProgress builder = builders.get(tag);
        if (builder == null) {
            LogUtils.logWarning(logTag, "onCanceled builder was null");
            return;
        }

        // Removed before cancelling, so later events for this tag find no builder and stop.
        builders.remove(tag);
        builder.requestCancel(null);
    }

    private void finishProgress(@NonNull final Object object, @NonNull final Progress progress) {
        if (!shouldNotify(object)) {
            return;
        }

        final Object tag = unwrapTag(object);
        NotificationBuilderProgress builder = builders.get(tag);
        if (builder == null) {
            LogUtils.logWarning(logTag, "onFinished builder was null");
            return;
        }

        // Removing the builder first means only one finish is handled per transfer; a repeated
        // finish logs a warning.
        builders.remove(tag);
        builder.onTransferTypeSet(progress.getTransferType());
    }

    private void updateProgress(@NonNull final Object object, @NonNull final Progress progress) {
        if (!shouldNotify(object)) {
            return;
        }

        final Object tag = unwrapTag(object);
        NotificationBuilderProgress builder = builders.get(tag);
        // Updates arriving before the start event, or after a finish or cancel, are dropped with a
        // warning.
        if (builder == null) {
            LogUtils.logWarning(logTag, "onProgressUpdate builder was null");
            return;
        }

        builder.updateProgress(progress);
    }

    private void startProgress(@NonNull final Object object, @NonNull final Progress progress) {
        if (!shouldNotify(object)) {
            return;
        }

        final Object tag = unwrapTag(object);
        NotificationModelProgress model = new NotificationModelProgress(object, progress);

        NotificationBuilderProgress builder;
        // Any transfer type other than DOWNLOAD gets an upload builder.
        if (progress.getTransferType() == TransferType.DOWNLOAD) {
            builder = new NotificationBuilderDownload(App.getContext(), model);
        } else {
            builder = new NotificationBuilderUpload(App.getContext(), model);
        }

        // Registered before show. A second start for the same tag replaces the earlier builder in
        // the map.
        registerBuilder(tag, builder);
        // The flag comes from isKeepFinishedProgress, so objects that aren't a TransferTag pass
        // false.
        builder.setCancelled(isSilentTransfer(object));
        builder.show();
    }

    private void registerBuilder(@NonNull final Object object, @NonNull final NotificationBuilderProgress builder) {
        builders.put(object, builder);
    }

    private boolean isSilentTransfer(@NonNull final Object object) {
        return object instanceof FileTransferManager.TransferTag && ((FileTransferManager.TransferTag) object).isKeepFinishedProgress();
    }

    private boolean shouldNotify(@NonNull final Object object) {
        // Objects that aren't a TransferTag always notify; a TransferTag notifies only when
        // isShowGlobalProgress is true.
        return !(object instanceof FileTransferManager.TransferTag) || ((FileTransferManager.TransferTag) object).isShowGlobalProgress();
    }
}
