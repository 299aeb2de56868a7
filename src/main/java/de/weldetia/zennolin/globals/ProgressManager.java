/*
 * Tracks the progress of uploads and downloads keyed by a tag object and announces start, change,
 * finish and cancel as events on its own bus. startTransfer, cancel and reportProgress only queue
 * work on one single-thread executor, so map entries are added, updated and removed in submission
 * order on that thread, while getProgress reads the map directly. Each tag's Progress is created
 * by startProgress, fed by updateProgress and removed when it finishes or is canceled. Chunked
 * uploads reach it through the listener installed in the constructor.
 */
package de.weldetia.zennolin.globals;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import de.hartie95.lifecycleeventbus.event_bus.AsyncLifecycleEventBus;
import de.hartie95.lifecycleeventbus.event_bus.EventBus;
import de.weldetia.zennolin.api_manager.FileTransferManager;
import de.weldetia.zennolin.async.UploadChunked;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.model.enums.TransferType;
import de.weldetia.zennolin.model.file_transfer.Progress;
import de.weldetia.zennolin.model.file_transfer.ProgressManagerEvents;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.cloud.FileSize;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProgressManager {

    //Konstanten
    private static final String logTag = ProgressManager.class.getSimpleName();
    //Instanzen
    private static EventBus eventBus = null;
    /**
     * Set by getInstance and cleared by shutdown; the next getInstance then builds an instance
     * with an empty map and a new executor.
     */
    private static ProgressManager instance;
    /**
     * Keys are the tags callers pass, including TransferTag wrappers, so lookups need the same tag
     * or one equal to it.
     */
    private Map<Object, Progress> progresses = new HashMap<>();
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private ProgressManager() {
        // Uploads report their chunks here, as downloads do through the data client's interceptor.
        UploadChunked.setProgressListener(new UploadChunked.ChunkProgressListener() {
            @Override
            public void onProgress(UploadChunked.UploadTag uploadTag, long totalBytesTransfered, long totalBytesToTransfer, boolean uploadFinished) {
                // Goes through getInstance instead of this object, so after shutdown the listener
                // feeds the newly created instance.
                getInstance().reportProgress(uploadTag, totalBytesTransfered, totalBytesToTransfer, uploadFinished);
            }

            @Override
            public void onUploadStarted(UploadChunked.UploadTag uploadTag) {
                getInstance().startTransfer(uploadTag, TransferType.UPLOAD);
            }
        });
    }

    public static EventBus getEventBus() {
        if (eventBus == null) {
            eventBus = new AsyncLifecycleEventBus(Executors.newCachedThreadPool(new ThreadFactoryBuilder()
                                                                                        .setNameFormat(logTag + "-event-thread-%d")
                                                                                        .build()));
        }
        return eventBus;
    }

    /** Stops the progress bookkeeping; the next getInstance starts with no transfers. */
    public static void shutdown() {
        // With no instance this returns at once; shutdown lets already queued tasks finish but the
        // executor takes no new ones.
        if (instance == null) return;
        instance.executor.shutdown();
        instance = null;
    }

    public static ProgressManager getInstance() {
        if (instance == null) {
            instance = new ProgressManager();
        }
        return instance;
    }

    private void startProgress(TransferType type, Object tag) {
        int maxProgress = 0;
        if (type == TransferType.DOWNLOAD) {
            // A TransferTag is unwrapped only to read the file behind it; the map key stays the
            // original tag.
            Object source = tag;
            if (tag instanceof FileTransferManager.TransferTag) {
                source = ((FileTransferManager.TransferTag) tag).getTag();
            }
            if (source instanceof File) {
                File file = (File) source;
                // Truncated to int. For example, an id of 7 gives 7 * 500 = 3500.
                maxProgress = (int) file.getId();
            } else if (source instanceof FileSource) {
                FileSource fileSource = (FileSource) source;
                maxProgress = (int) fileSource.getFileID();
            } else {
                // Neither a File nor a FileSource: a random base from 0 to 999 is used before the
                // factor below.
                maxProgress = (int) (Math.random() * 1000);
            }
            maxProgress *= 500;
        } else if (type == TransferType.UPLOAD) {
            // Uploads always get a random base from 0 to 999 scaled by 400; for example, a base of
            // 250 gives 100000.
            maxProgress = (int) (Math.random() * 1000);
            maxProgress *= 400;
        }
        Progress progress = new Progress(maxProgress, type);
        // The started event is posted before the entry is put in the map; both steps run on the
        // executor thread.
        postEvent(new ProgressManagerEvents.ProgressStartedEvent(progress, tag));
        progresses.put(tag, progress);
    }

    /**
     * An unknown or already removed tag does nothing; otherwise the progress is marked, dropped
     * from the map and then announced.
     */
    private void cancelProgress(Object tag) {
        Progress progress = progresses.get(tag);
        if (progress != null) {
            progress.setCanceled(true);
            removeProgress(tag);
            postEvent(new ProgressManagerEvents.ProgressCanceledEvent(progress, tag));
        }
    }

    /**
     * Runs on the executor thread through reportProgress; tags that were never started are
     * ignored.
     */
    void updateProgress(Object tag, long max, long transmitted, boolean lastEvent) {
        Progress progress = progresses.get(tag);
        if (progress != null) {
            // Value before the update, compared below so a change event is posted only when
            // getPercent returns something different.
            int percent = progress.getPercent();
            // A max of -1 means the caller has no total; the size of the File or FileSource behind
            // the tag is used instead, and -1 is passed on if there is none.
            if (max == -1) {
                Object source = tag;
                if (tag instanceof FileTransferManager.TransferTag) {
                    source = ((FileTransferManager.TransferTag) tag).getTag();
                }
                FileSize fileSize = null;
                if (source instanceof File) {
                    fileSize = ((File) source).getFileSize();
                } else if (source instanceof FileSource) {
                    fileSize = ((FileSource) source).getProperties().getFileSize();
                }
                if (fileSize != null) {
                    max = fileSize.getBytes();
                }
            }
            progress.update(transmitted, max, lastEvent);

            // The last event always posts a finished event, even if the percent did not move.
            if (lastEvent) {
                postEvent(new ProgressManagerEvents.ProgressFinishedEvent(progress, tag));
            } else if (percent != progress.getPercent()) {
                postEvent(new ProgressManagerEvents.ProgressChangedEvent(progress, tag));
            }
            // Canceled and finished progresses are removed from the map.
            if (progress.isCanceled() || lastEvent) {
                removeProgress(tag);
            }
        }
    }

    private void postEvent(ProgressManagerEvents.ProgressEvent event) {
        ProgressManager.getEventBus().post(event);
    }

    private void removeProgress(Object tag) {
        progresses.remove(tag);
    }

    @Nullable
    public Progress getProgress(Object tag) {
        return progresses.get(tag);
    }

    /**
     * Queued so the map is only changed on the executor thread, in the order calls arrive.
     */
    void startTransfer(@NonNull final Object externalTag, @NonNull final TransferType type) {
        executor.execute(() -> startProgress(type, externalTag));
    }

    public void cancel(final Object o) {
        executor.execute(() -> cancelProgress(o));
    }

    /**
     * Null tags are dropped before queuing; transferred bytes go to updateProgress's transmitted
     * parameter and the total to its max.
     */
    void reportProgress(final Object externalTag, final long progress, final long maxProgress, final boolean finished) {
        if (externalTag != null) {
            executor.execute(() -> updateProgress(externalTag, maxProgress, progress, finished));
        }
    }

}
