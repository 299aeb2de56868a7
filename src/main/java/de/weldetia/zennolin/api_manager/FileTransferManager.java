/*
 * Runs file downloads and chunked uploads on a shared thread pool and tracks each one as a Guava
 * SettableFuture, keyed by FileSource for downloads and UploadTag for uploads. download reuses an
 * in-flight future for the same file or creates one, checks free space and resolves an encryption
 * key when needed before handing a DownloadAction to the pool. Each download future removes its
 * own map entry on completion. upload registers its future, hands out the tag, fetches an upload
 * URL and then starts UploadChunked. cancelTransfer cancels the tracked future, matching HTTP
 * calls and the progress entry.
 */
package de.weldetia.zennolin.api_manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.async.DownloadAction;
import de.weldetia.zennolin.async.DownloadAction.DownloadResult;
import de.weldetia.zennolin.async.UploadChunked;
import de.weldetia.zennolin.async.UploadChunked.UploadResult;
import de.weldetia.zennolin.async.UploadChunked.UploadTag;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.file_management.FileType;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.globals.ProgressManager;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.interfaces.DownloadListener;
import de.weldetia.zennolin.model.enums.TransferType;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.APIUtils.FileUtils;
import de.weldetia.zennolin_api.APIUtils.HelperUtils;
import de.weldetia.zennolin_api.connection.CloudConn;
import de.weldetia.zennolin_api.model.Error.ErrorCode;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.cloud.FileSize;
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey;
import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey;
import de.weldetia.zennolin_api.model.enums.Type;
import de.weldetia.zennolin_api.params.cloud.DownloadData;
import de.weldetia.zennolin_api.params.cloud.UploadData;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

public class FileTransferManager extends ApiManagerBase {
    private static final String TAG = FileTransferManager.class.getSimpleName();
    /**
     * Single lazily created instance; only getInstance assigns it, since the constructor is
     * private.
     */
    private static FileTransferManager instance;
    /**
     * In-flight downloads: an entry exists from the moment download stores it until its future
     * completes, so containsKey doubles as the is-downloading test. Concurrent because completion
     * listeners remove entries from other threads.
     */
    private Map<FileSource, SettableFuture<DownloadResult>> downloadFutures = new ConcurrentHashMap<>();
    /**
     * Uploads that have been started and not yet removed through removeUploadTask, which
     * notifyUploadResult calls for a cancelled upload.
     */
    private Map<UploadTag, SettableFuture<UploadResult>> uploadFutures = new ConcurrentHashMap<>();
    /**
     * Replaced in getInstance by a fixed pool, so every transfer runs on threads named with the
     * TAG prefix and a counter.
     */
    private ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactoryBuilder().setNameFormat(TAG + "-thread-%d").build());

    private FileTransferManager() {
    }

    /**
     * Reports a finished download to one listener on the default executor. A cancelled future
     * makes get throw, which lands in the catch and is only logged, so after cancelFuture the
     * listener hears nothing.
     */
    private void notifyDownloadListener(final SettableFuture<DownloadResult> future, @NonNull final DownloadListener listener) {
        future.addListener(() -> {
            try {
                DownloadResult result = future.get();
                if (result.isSuccess()) {
                    listener.onFinished(result.getFile());
                } else {
                    listener.onError(result.getError());
                }
            } catch (Exception e) {
                LogUtils.i(TAG, "failure calling download listener with result: ", e);
            }
        }, ThreadPoolManager.getDefaultExecutor());
    }

    /**
     * Accepts an UploadTag, a TransferTag, a cloud File or a FileSource. Uploads are cancelled
     * with mayInterruptIfRunning true. Download tags are unwrapped step by step, TransferTag to
     * its inner tag and File to a new FileSource, so the lookup uses the key type that download
     * stored. Any other type is ignored.
     */
    private void cancelFuture(Object tag) {
        if (tag instanceof UploadTag) {
            SettableFuture<UploadResult> future = uploadFutures.get(tag);
            if (future != null) {
                future.cancel(true);
            }
        } else {
            if (tag instanceof TransferTag) {
                tag = ((TransferTag) tag).getTag();
            }

            if (tag instanceof File) {
                tag = new FileSource((File) tag);
            }

            if (tag instanceof FileSource) {
                SettableFuture<DownloadResult> future = downloadFutures.get(tag);
                if (future != null) {
                    future.cancel(false);
                }
            }
        }
    }

    /**
     * Starts a plain download. DownloadData carrying the cloud file type is built only for CLOUD,
     * CHAT, COMPANY and USER sources; any other FileType passes a null DownloadData to
     * DownloadAction.
     */
    private void startDownload(final SettableFuture<DownloadResult> future,
                               final FileSource fileSource,
                               final boolean showGlobalProgress,
                               final boolean keepFinishedProgress) {
        DownloadData downloadData = null;
        if (HelperUtils.containsEnum(fileSource.getFileType(), FileType.CLOUD, FileType.CHAT, FileType.COMPANY, FileType.USER)) {
            downloadData = new DownloadData(fileSource.getFileType().toCloudFileType());
        }
        DownloadAction action = DownloadAction.create(future, downloadData, fileSource, new TransferTag(fileSource, showGlobalProgress, keepFinishedProgress));
        // The Runnable cast picks that overload of submit; anything thrown by execute is captured
        // in the Future that submit returns rather than raised on the pool thread.
        executor.submit((Runnable) action::execute);
    }

    /**
     * Resolves the file's encryption key asynchronously, then either fails the future or starts
     * the download with the key and IV taken from the file properties.
     */
    private void downloadEncrypted(final SettableFuture<DownloadResult> future,
                                   final FileSource fileSource,
                                   final boolean showGlobalProgress,
                                   final boolean keepFinishedProgress) {
        FileUtils.resolveKey(fileSource.getFileID(), fileSource.getProperties().getEncryptionKeys(), new FileUtils.onEncryptionKey() {
            @Override
            public void onError(@NonNull de.weldetia.zennolin_api.model.connection.Error error) {
                // A failed key lookup reports the error and completes the future with it, so the
                // entry is removed from downloadFutures.
                ComponentUtils.handleApiError(error);
                future.set(new DownloadResult(error, fileSource));
            }

            // Supplies the conversation key from ChatDataManager for CHANNEL and CONVERSATION
            // types; every other type gets null.
            @Override
            public AESEncryptionKey getAesKey(Type type, long conversationID) {
                if (HelperUtils.containsEnum(type, Type.CHANNEL, Type.CONVERSATION)) {
                    return ChatDataManager.INSTANCE.getEncryptionKey(type, conversationID);
                }
                return null;
            }

            @Override
            public void onKeyResolved(@Nullable FileEncryptionKey key) {
                // A missing key fails the download only when the file is marked encrypted; an
                // unencrypted file with no key still downloads, with DownloadData built from the
                // same properties.
                if (key == null && fileSource.getProperties().isEncrypted()) {
                    future.set(new DownloadResult(new de.weldetia.zennolin_api.model.connection.Error(ErrorCode.ENCRYPTION_ERROR, "download file " + fileSource.getFileID()), fileSource));
                } else {
                    DownloadData downloadData = new DownloadData(fileSource.getFileType().toCloudFileType(),
                            fileSource.getProperties().isEncrypted(),
                            fileSource.getProperties().getIv(),
                            key);
                    DownloadAction action = DownloadAction.create(future, downloadData, fileSource, new TransferTag(fileSource, showGlobalProgress, keepFinishedProgress));
                    executor.submit((Runnable) action::execute);
                }
            }
        }, false);
    }

    /**
     * Creates the instance on first call under the class lock. The pool gets one thread per
     * available core, so with 4 cores at most 4 transfers run at once and the rest wait in the
     * pool's queue.
     */
    public static synchronized FileTransferManager getInstance() {
        if (FileTransferManager.instance == null) {
            FileTransferManager.instance = new FileTransferManager();
            int numberOfCores = Runtime.getRuntime().availableProcessors();
            FileTransferManager.instance.executor = Executors.newFixedThreadPool(numberOfCores, new ThreadFactoryBuilder().setNameFormat(TAG + "-thread-%d").build());
        }
        return FileTransferManager.instance;
    }

    /**
     * Called from the future's own completion listener; removing an absent key does nothing.
     */
    private void removeDownload(final FileSource fileSource) {
        downloadFutures.remove(fileSource);
    }

    /**
     * Runs the chunked upload on the pool once an upload URL is known; execute is used, so an
     * exception escaping start is not captured in a Future.
     */
    private void startChunkedUpload(final SettableFuture<UploadResult> future, final UploadData data, final UploadTag tag, final String uploadURL) {
        final UploadChunked uploadChunked = new UploadChunked(future, uploadURL, data, tag);
        executor.execute(uploadChunked::start);
    }

    /**
     * Runs as the completion listener of an upload future. The cancel check must come first,
     * because get on a cancelled future throws CancellationException, which this catch does not
     * handle. A cancelled upload drops its map entry and reports ACTION_CANCELED; otherwise get
     * returns at once, since the future is already done.
     */
    private void notifyUploadResult(final SettableFuture<UploadResult> future,
                                    final UploadTag uploadTag,
                                    final OnErrorListener onErrorListener,
                                    final UploadListener uploadListener) {
        try {
            if (future.isCancelled()) {
                removeUploadTask(uploadTag);
                onErrorListener.onError(new de.weldetia.zennolin_api.model.connection.Error(ErrorCode.ACTION_CANCELED, "", "", ""));
                return;
            }

            UploadResult result = future.get();
            if (result.isSuccess()) {
                uploadListener.onUploadSuccess(result.getFile());
            } else {
                onErrorListener.onError(result.getError());
            }
        } catch (InterruptedException | ExecutionException e) {
            // Interruption or an execution failure is turned into an UnknownError, so the caller
            // still gets an error callback.
            LogUtils.logError(TAG, "failure calling listeners: ", e);
            onErrorListener.onError(new de.weldetia.zennolin_api.model.Error.UnknownError(TAG));
            if (e instanceof InterruptedException) {
                // Restore the interrupted status
                Thread.currentThread().interrupt();
            }
        }
    }

    private void addUploadTask(final UploadTag uploadTag, final SettableFuture<UploadResult> future) {
        uploadFutures.put(uploadTag, future);
        LogUtils.logFormatted(TAG, "Added task, size of map is now %d", uploadFutures.size());
    }

    /**
     * Cancels the tracked future, then any HTTP calls whose request tag equals this tag, both
     * running and queued, then cancels its progress entry.
     */
    public void cancelTransfer(Object tag) {
        FileTransferManager.getInstance().cancelFuture(tag);

        // Request tags are compared with tag.equals, so a TransferTag passed here also matches a
        // request tagged with its bare inner tag, per TransferTag.equals.
        for (Call call : APIConfig.getHttpClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : APIConfig.getHttpClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        ProgressManager.getInstance().cancel(tag);
    }

    /**
     * Synchronized so that the lookup and the store of a new future cannot interleave between two
     * callers for the same file. Returns null without notifying the listener when the download URL
     * is empty; otherwise the returned future is the one the listener is attached to.
     */
    public synchronized SettableFuture<DownloadResult> download(final FileSource fileSource,
                                                                final DownloadListener listener,
                                                                boolean showGlobalProgress,
                                                                boolean keepFinishedProgress) {
        LogUtils.d(TAG, "url: %s file: %s", fileSource.getDownloadURL(), fileSource.getProperties().getName());
        // Do not allow to download a file without a download url
        if (fileSource.getDownloadURL().isEmpty()) {
            return null;
        }
        // if a file is already downloading we'll just notify the listener and return
        if (downloadFutures.containsKey(fileSource)) {
            SettableFuture<DownloadResult> oldFuture = downloadFutures.get(fileSource);
            // The entry can vanish between containsKey and get if the old future completes
            // meanwhile; get then returns null and a fresh download starts.
            if (oldFuture != null) {
                notifyDownloadListener(oldFuture, listener);
                return oldFuture;
            }
        }

        final SettableFuture<DownloadResult> downloadFuture = SettableFuture.create();
        // Once completed, in any way, the future removes itself from the map at once (before the
        // copy is stored, whose check must not count it as downloading), so the same file can be
        // downloaded again later.
        downloadFuture.addListener(() -> removeDownload(fileSource), MoreExecutors.directExecutor());

        notifyDownloadListener(downloadFuture, listener);
        downloadFutures.put(fileSource, downloadFuture);

        final FileSize fileSize = fileSource.getProperties().getFileSize();

        // The space check runs only for a known size of zero or more bytes. Failing it completes
        // the future at once with INTERNAL_ERROR and the localized message, which also removes the
        // map entry and notifies the listener.
        if (fileSize != null && fileSize.getBytes() >= 0 && !de.weldetia.zennolin.utils.FileUtils.hasEnoughSpaceFor(fileSource.getProperties().getFileSize())) {
            LogUtils.logMessage(TAG, "downloadFile: not enough storage");
            downloadFuture.set(new DownloadResult(
                    new de.weldetia.zennolin_api.model.connection.Error(ErrorCode.INTERNAL_ERROR,
                            App.getAppContext().getString(R.string.not_enough_storage_download_message)),
                    fileSource));
        } else if (fileSource.getProperties().isEncrypted()) {
            downloadEncrypted(downloadFuture, fileSource, showGlobalProgress, keepFinishedProgress);
        } else {
            startDownload(downloadFuture, fileSource, showGlobalProgress, keepFinishedProgress);
        }

        return downloadFuture;
    }

    /**
     * Check to see if a file is currently beeing downloaded
     *
     * @param fileSource the file that should get checked
     * @return true if the file is getting downloaded
     */
    public boolean isDownloading(FileSource fileSource) {
        // Completed downloads have already removed themselves, so only unfinished ones count.
        return downloadFutures.containsKey(fileSource);
    }

    /**
     * get the total number of transfers of a specific {@link TransferType}
     *
     * @param type the type you need the count of
     * @return the total number of transfers
     */
    public int getTransferCount(TransferType type) {
        // Counts map entries. Downloads leave on completion, but uploads leave only through
        // removeUploadTask, so finished uploads that were never removed are still counted. Any
        // other TransferType yields 0.
        Map<?, ?> target;
        switch (type) {
            case DOWNLOAD:
                target = downloadFutures;
                break;
            case UPLOAD:
                target = uploadFutures;
                break;
            default:
                return 0;
        }

        return target.size();
    }

    /**
     * remove an upload task
     *
     * @param transferTag the tag that got assigned to the upload
     */
    public void removeUploadTask(final Object transferTag) {
        // Keys other than UploadTag are ignored without logging; the log records whether an entry
        // was actually removed.
        if (transferTag instanceof UploadTag) {
            LogUtils.logFormatted(TAG, "%s\nTaskMap size: %d",
                    (uploadFutures.remove(transferTag) != null) ? "Task Removed" : "Nothing to remove",
                    uploadFutures.size());
        }
    }

    /**
     * upload a file
     *
     * @param data          the data you want to upload
     * @param uploadListener    the callback
     * @param onErrorListener the callback to call in case of an error
     * @return a future that will contain the result of the whole upload as a {@link UploadResult}
     */
    public SettableFuture<UploadResult> upload(final UploadData data, final UploadListener uploadListener, final OnErrorListener onErrorListener) {
        final SettableFuture<UploadResult> future = SettableFuture.create();
        final UploadTag uploadTag = UploadChunked.createUploadTag(data);

        // The upload is tracked before the tag is handed out, so a cancel issued right inside
        // onTagReady finds the future.
        addUploadTask(uploadTag, future);
        uploadListener.onTagReady(uploadTag);


        // The upload itself starts only when the connection delivers an upload URL to this
        // callback.
        CloudConn.OnUploadLaunchCallback onUploadLaunchCallback = uploadUrl -> startChunkedUpload(future, data, uploadTag, uploadUrl);
        // Registered after onTagReady: if the caller already cancelled there, Guava runs this
        // listener at once on the done future, reporting ACTION_CANCELED.
        future.addListener(() -> notifyUploadResult(future, uploadTag, onErrorListener, uploadListener), ThreadPoolManager.getDefaultExecutor());
        // Skips fetching an upload URL for an upload cancelled inside onTagReady.
        if (!future.isCancelled()) {
            getConnection().getCloudConn().getUploadUrl(onUploadLaunchCallback);
        }
        return future;
    }

    public interface onEncryptionKey {
    }

    public interface UploadListener {
        /**
         * called when the upload finished successfully
         *
         * @param file the newly uploaded file
         */
        void onUploadSuccess(@Nullable File file);

        /**
         * Will get called as soon as the tag for the upload has been created.
         * you can already cancel the upload even if onUploadSuccess has not yet been called
         * by using the {@link UploadTag} returned
         *
         * @param uploadTag the tag assigned to the upload
         */
        void onTagReady(final UploadTag uploadTag);
    }

    /**
     * Key passed to DownloadAction that carries the two progress flags alongside the real tag.
     * Equality and hash use only the inner tag, so the flags never affect matching, and a
     * TransferTag equals its bare inner tag: new TransferTag(src, true, false).equals(src) is
     * true.
     */
    public static class TransferTag {
        @NonNull
        private Object tag;
        private boolean showGlobalProgress, keepFinishedProgress;

        TransferTag(@NonNull Object tag, boolean showGlobalProgress, boolean keepFinishedProgress) {
            this.tag = tag;
            this.showGlobalProgress = showGlobalProgress;
            this.keepFinishedProgress = keepFinishedProgress;
        }

        @NonNull
        public Object getTag() {
            return tag;
        }

        public boolean isKeepFinishedProgress() {
            return keepFinishedProgress;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            Object tagToCompare = this.tag;
            if (obj != null && obj.getClass().isAssignableFrom(TransferTag.class)) {
                obj = ((TransferTag) obj).tag;
            }

            return tagToCompare.equals(obj);
        }

        public boolean isShowGlobalProgress() {
            return showGlobalProgress;
        }

        @Override
        public int hashCode() {
            return tag.hashCode();
        }
    }

    /**
     * Gson adapter that writes a TransferTag as a three-element array: [{CLASS_NAME, TAG},
     * {KEEP_FINISHED_PROGRESS}, {SHOW_PROGRESS_GLOBAL}]. The class name is stored because the tag
     * field is typed Object. deserialize reads the elements by position, so both methods must keep
     * this order.
     */
    public static class TransferTagAdapter implements JsonSerializer<TransferTag>, JsonDeserializer<TransferTag> {

        @Override
        public TransferTag deserialize(JsonElement json, java.lang.reflect.Type typeOfT, JsonDeserializationContext context) {
            final JsonArray jsonArray = json.getAsJsonArray();

            final JsonObject classObject = jsonArray.get(0).getAsJsonObject();

            final String className = ((JsonPrimitive) classObject.get("CLASS_NAME")).getAsString();
            Class<?> clazz;
            try {
                // An unknown class name is logged and aborts parsing with JsonParseException.
                clazz = Class.forName(className);
            } catch (ClassNotFoundException e) {
                LogUtils.logError("TAG", "unable to find target class: ", e);
                throw new JsonParseException(e.getMessage());
            }

            final Object tag = context.deserialize(classObject.get("TAG"), clazz);

            final JsonObject showProgressObject = jsonArray.get(1).getAsJsonObject();
            final boolean keepFinishedProgress = showProgressObject.get("KEEP_FINISHED_PROGRESS").getAsBoolean();

            final JsonObject showGlobalProgressObject = jsonArray.get(2).getAsJsonObject();
            final boolean showGlobalProgress = showGlobalProgressObject.get("SHOW_PROGRESS_GLOBAL").getAsBoolean();

            return new TransferTag(tag, showGlobalProgress, keepFinishedProgress);
        }

        @Override
        public JsonElement serialize(TransferTag src, java.lang.reflect.Type typeOfSrc, JsonSerializationContext context) {
            final JsonArray jsonArray = new JsonArray();

            final JsonObject classObject = new JsonObject();
            // getClass gives the runtime type, so a FileSource tag, for example, is written as its
            // fully qualified class name and read back with Class.forName.
            classObject.addProperty("CLASS_NAME", src.tag.getClass().getName());
            classObject.add("TAG", context.serialize(src.tag));
            jsonArray.add(classObject);

            final JsonObject keepFinishedProgressObject = new JsonObject();
            keepFinishedProgressObject.add("KEEP_FINISHED_PROGRESS", context.serialize(src.keepFinishedProgress));
            jsonArray.add(keepFinishedProgressObject);

            final JsonObject showProgressGlobalObject = new JsonObject();
            showProgressGlobalObject.add("SHOW_PROGRESS_GLOBAL", context.serialize(src.showGlobalProgress));
            jsonArray.add(showProgressGlobalObject);

            return jsonArray;
        }
    }
}
