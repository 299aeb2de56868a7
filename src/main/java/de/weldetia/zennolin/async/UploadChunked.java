/*
 * Uploads one file as a series of multipart POST requests, one per chunk, and then completes a
 * SettableFuture with an UploadResult. start() computes the chunk count and calls uploadChunks(),
 * which blocks on each HTTP call and returns the final chunk's payload. start() turns that payload
 * into a File and hands it to assignEncryptionKeys(). That step starts asynchronous key requests
 * whose callbacks count down to fetchPreview(), whose outcome finally calls deliverResult(). The
 * error field is shared by all these steps, and whatever it holds when deliverResult() runs is the
 * reported error. One static ChunkProgressListener receives progress for every instance.
 */
package de.weldetia.zennolin.async;

import androidx.annotation.NonNull;

import com.google.common.collect.Lists;
import com.google.common.util.concurrent.SettableFuture;

import de.weldetia.zennolin.cloud.repository.CloudRepository;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.other.Connectivity;
import de.weldetia.zennolin.room.encrypted.entities.File_Room;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.APIUtils.SignatureUtils;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.Error.CanceledError;
import de.weldetia.zennolin_api.model.Error.ErrorCode;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.connection.Status;
import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey;
import de.weldetia.zennolin_api.params.cloud.PreviewData;
import de.weldetia.zennolin_api.params.cloud.UploadData;
import de.weldetia.zennolin_api.params.encrypt.SetTargetFileKeyData;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a file in chunks and reports the progress to a {@link ChunkProgressListener}.
 */
public class UploadChunked {

    private static final String logTag = UploadChunked.class.getSimpleName();

    /**
     * Endpoint that every chunk is posted to; also used as the message of the default error when
     * the upload ends without a result.
     */
    private final String url;

    /**
     * Fixed once in the constructor, so every chunk of one upload uses the same size; it sizes the
     * read buffer and is sent as resumableChunkSize.
     */
    private int chunkSize;
    /**
     * Set in start() as the ceiling of fileLength / chunkSize; zero for an empty file, in which
     * case the chunk loop never runs.
     */
    private int totalChunks;
    private long fileLength;
    /**
     * Counts consecutive failed HTTP responses for the current chunk; reset in start() and after
     * every chunk the server accepts.
     */
    private int retryCount;
    private int responseCode;
    private String fileName;
    private String contentType;
    /**
     * Keeps the bytes of the current chunk so a retry can resend them, since the content stream
     * has already moved past them.
     */
    private ByteArrayOutputStream chunkBuffer;
    private UploadData uploadData;
    private UploadTag uploadTag;

    /**
     * Reported only when the upload ends with no result and no more specific error was set;
     * switched to EMPTY_FILE_UPLOAD when there are zero chunks.
     */
    private ErrorCode defaultErrorCode;
    /**
     * Shared failure state, written by the signature check, cancellation, a failed final status,
     * and key or preview callbacks; UploadResult treats null as success.
     */
    private de.weldetia.zennolin_api.model.connection.Error error;
    private final OkHttpClient httpClient;

    /**
     * Completed by deliverResult(); uploadChunks() also polls it for cancellation between chunks.
     */
    @Nonnull
    private SettableFuture<UploadResult> future;

    /**
     * Static, so one listener serves every upload at once; the UploadTag passed with each call
     * tells the uploads apart.
     */
    private static ChunkProgressListener progressListener;

    /**
     * The chunk size is chosen from the network state at construction time, not at start().
     * fileLength comes from the declared content length and later drives totalChunks.
     */
    public UploadChunked(@Nonnull final SettableFuture<UploadResult> future, final String url, UploadData uploadData, UploadTag uploadTag) {
        this.chunkSize = chooseChunkSize();
        this.error = null;
        this.defaultErrorCode = ErrorCode.UNKNOWN_ERROR;
        this.future = future;
        this.url = url;
        this.uploadData = uploadData;
        this.fileLength = uploadData.getContentLength();
        this.uploadTag = uploadTag;
        this.httpClient = APIConfig.getHttpClient();
    }

    /**
     * Pairs whatever error is current with the given file. A key or preview failure therefore
     * yields a result that carries a file but is not a success.
     */
    private void deliverResult(@Nullable File result) {
        UploadResult uploadResult = new UploadResult(this.error, result);
        future.set(uploadResult);
    }

    /**
     * Last step of a finished upload. Without a preview, the file is delivered at once. Otherwise
     * the encrypted preview is stored, and the result is delivered from that request's callback.
     */
    private void fetchPreview(File file) {
        if (uploadData.getFilePreview() == null) {
            deliverResult(file);
            return;
        }

        PreviewData getData = new PreviewData(file.getId(), uploadData.getEncryptedFilePreview());

        ConnectionUtils.getConnection().getCloudConn().storePreviewImage(getData,
                result -> onPreviewLoaded(file, result),
                error -> onPreviewFailed(file, error));
    }

    /**
     * A missing signature is treated like an invalid one. On failure this method itself sets the
     * error, delivers a null result and closes the stream, so callers only need to return.
     */
    private boolean verifySignature(String responseBody, JSONObject jsonObject) {
        boolean verificationResult;
        try {
            verificationResult = SignatureUtils.verify(responseBody, jsonObject);
        } catch (SignatureUtils.MissingSignatureException e) {
            LogUtils.logException(logTag, "failed to check signature", e);
            verificationResult = false;
        }
        if (verificationResult) {
            LogUtils.info(logTag, "signature successfully verified");
            return true;
        } else {
            LogUtils.warn(logTag, "failed to verify the signature");
            this.error = new de.weldetia.zennolin_api.model.connection.Error(
                    ErrorCode.INVALID_SIGNATURE_ERROR,
                    "Ungültige Signatur",
                    "Die Signatur der Anfrage ist ungültig, bitte versuch es später erneut.",
                    ""
            );
            deliverResult(null);
            closeInputStream();
            return false;
        }
    }

    /**
     * Any IOException is logged and swallowed, so failure paths that call this still go on to
     * their return.
     */
    private void closeInputStream() {
        try {
            uploadData.getContentStream().close();
        } catch (IOException e) {
            LogUtils.error(logTag, "error while closing upload inputstream: ", e);
        }
    }

    /**
     * Get an upload chunk size based on device connectivity; 2 MB for metered cellular connections, 1 MB for other
     * metered connections and 5 MB for all other connections.
     *
     * @return upload chunk size in bytes
     */
    private int chooseChunkSize() {
        if (Connectivity.isActiveNetworkMetered(App.getAppContext())) {
            if (Connectivity.isCellularConnected(App.getAppContext()))
                return 2097152;               // 2 MB
            else
                return 1048576;               // 1 MB
        } else {
            return 5242880;                   // 5 MB
        }
    }

    /**
     * Whitespace and dots are stripped from the name, and the current time in milliseconds is
     * appended. For example, length 1048576 and "my file.pdf" give "1048576-myfilepdf" followed by
     * the millis. The timestamp keeps two uploads of the same file distinct as resumableIdentifier
     * values.
     */
    private static String createTagId(long fileLength, String fileName) {
        String cleanedFileName = fileName.replaceAll("[\\s.]", "");
        StringBuilder builder = new StringBuilder();
        builder.append(fileLength);
        builder.append("-");
        builder.append(cleanedFileName);
        builder.append(new Date().getTime());
        return builder.toString();
    }

    /**
     * Static so a caller can build the tag, and register it with a progress listener, before
     * constructing the uploader that takes it.
     */
    public static UploadTag createUploadTag(UploadData uploadData) {
        final String fileName = uploadData.getFileName();
        String tagId = createTagId(uploadData.getContentLength(), fileName);
        return new UploadTag(tagId, fileName);
    }

    /**
     * Interface for listening to chunked upload progress.
     */
    public interface ChunkProgressListener {
        /**
         * Update the current progress of an upload.
         *
         * @param uploadTag            tag to check the relation of the progress
         * @param totalBytesTransfered current total bytes transfered of the upload
         * @param totalBytesToTransfer total bytes to be transfered for the current upload
         * @param uploadFinished       indicator if the upload was completed
         */
        void onProgress(UploadTag uploadTag, long totalBytesTransfered, long totalBytesToTransfer, boolean uploadFinished);

        void onUploadStarted(UploadTag uploadTag);
    }

    /**
     * Identifies one upload in progress callbacks and supplies the resumableIdentifier sent with
     * each chunk.
     */
    public static class UploadTag {
        final String tagId;
        final String fileName;

        UploadTag(@NonNull String tagId, @NonNull String fileName) {
            this.tagId = tagId;
            this.fileName = fileName;
        }

        public String getFileName() {
            return fileName;
        }

        public String getTagId() {
            return tagId;
        }

        @Override
        public boolean equals(Object obj) {
            // instanceof is false for null, so equals(null) returns false without a null check.
            if (!(obj instanceof UploadTag)) {
                return false;
            }
            UploadTag other = (UploadTag) obj;
            // Equality looks only at tagId; the file name does not take part.
            return tagId.equals(other.tagId);
        }

        @Override
        public int hashCode() {
            return tagId.hashCode() + fileName.hashCode();
        }
    }

    /** What a message needs to know about an uploaded file. */
    public interface FileInfo {
        @NonNull
        File getFile();
    }

    /** A file uploaded to the cloud storage, encrypted (if at all) with the chat's key. */
    public static class SCFileInfo implements FileInfo {
        @NonNull
        private final File file;

        public SCFileInfo(@NonNull File file) {
            this.file = file;
        }

        @NonNull
        @Override
        public File getFile() {
            return file;
        }
    }

    /** A file uploaded end-to-end encrypted (Megolm), with the uploaded thumbnail of its preview, if any. */
    public static class MgFileInfo implements FileInfo {
        @NonNull
        private final File file;
        /**
         * Mutable and set after construction, so a file's info can exist before its thumbnail
         * upload has finished.
         */
        @Nullable
        private MgFileInfo thumbnail;

        public MgFileInfo(@NonNull File file) {
            this.file = file;
        }

        @NonNull
        @Override
        public File getFile() {
            return file;
        }

        @Nullable
        public MgFileInfo getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(@Nullable MgFileInfo thumbnail) {
            this.thumbnail = thumbnail;
        }
    }

    /**
     * Success depends only on the error. A result can carry both a file and an error, as happens
     * when a key or preview request fails after the chunks were accepted.
     */
    public static class UploadResult {
        @Nullable
        private final File file;
        @Nullable
        private final de.weldetia.zennolin_api.model.connection.Error error;
        @Nullable
        private final FileInfo fileInfo;

        public UploadResult(@Nullable de.weldetia.zennolin_api.model.connection.Error error, @Nullable File file) {
            this(error, file, null);
        }

        public UploadResult(@Nullable de.weldetia.zennolin_api.model.connection.Error error, @Nullable File file, @Nullable FileInfo fileInfo) {
            this.file = file;
            this.error = error;
            this.fileInfo = fileInfo;
        }

        /** What a message needs to know about the uploaded file; null when the upload failed. */
        @Nullable
        public FileInfo getFileInfo() {
            return this.fileInfo;
        }

        @Nullable
        public de.weldetia.zennolin_api.model.connection.Error getError() {
            return this.error;
        }

        @Nullable
        public File getFile() {
            return this.file;
        }

        public boolean isSuccess() {
            return this.error == null;
        }
    }

    /**
     * The delivered file is the one returned by the preview request. It gets the local preview
     * data and the uploaded file's keys copied onto it, and is written to the local store before
     * delivery.
     */
    private void onPreviewLoaded(File file, File previewFile) {
        previewFile.setPreviewBase64(uploadData.getFilePreview());
        previewFile.setEncryptionKeys(file.getEncryptionKeys());
        CloudRepository.refreshFiles(File_Room.fromApiFile(previewFile));
        deliverResult(previewFile);
    }

    /**
     * The uploaded file is still delivered, but with the preview error set, so the result reports
     * failure.
     */
    private void onPreviewFailed(File file, de.weldetia.zennolin_api.model.connection.Error error) {
        ComponentUtils.handleApiError(error);
        this.error = error;
        deliverResult(file);
    }

    /**
     * All key requests share one counter. Only the callback that brings it to zero continues, so
     * fetchPreview() runs exactly once whatever order the responses arrive in. The boolean result
     * is not inspected.
     */
    private void onKeySetSuccess(AtomicInteger fetchedKeysCount, File file, List<FileEncryptionKey> encryptionKeys, boolean result) {
        if (fetchedKeysCount.decrementAndGet() == 0) {
            file.setEncryptionKeys(encryptionKeys);
            fetchPreview(file);
        }
    }

    /**
     * Records the error but still counts down, so a failed key never stalls the chain. If several
     * keys fail, the last one to fail sets the reported error.
     */
    private void onKeySetFailed(AtomicInteger fetchedKeysCount, File file, List<FileEncryptionKey> encryptionKeys, de.weldetia.zennolin_api.model.connection.Error error) {
        ComponentUtils.handleApiError(error);
        this.error = error;
        if (fetchedKeysCount.decrementAndGet() == 0) {
            file.setEncryptionKeys(encryptionKeys);
            fetchPreview(file);
        }
    }

    /**
     * Replaces the single static listener for all instances, including uploads already running.
     */
    public static void setProgressListener(ChunkProgressListener listener) {
        progressListener = listener;
    }

    /**
     * Returns the final chunk's payload. It returns null for an empty body, a bad signature,
     * cancellation, exhausted retries, an IO or JSON error during a request, a failed final
     * status, or zero chunks. Only the first three of these set the error field, apart from a
     * failed final status, which also sets it.
     */
    private ServerJsonObject uploadChunks() throws IOException {
        int currentChunk = 0;
        boolean resend = false;
        String sendToURL = url;

        ServerJsonObject file = null;

        LogUtils.debug(logTag, "++ Starting chunk upload ++\nfile name:     %s\nfile length:   %d\nchunk size:    %d\ntotal chunks:  %d\n",
                uploadData.getFileName(), uploadData.getContentLength(), chunkSize, totalChunks);

        if (totalChunks == 0) {
            defaultErrorCode = ErrorCode.EMPTY_FILE_UPLOAD;
        }

        // The post-increment makes currentChunk 1-based inside the loop, matching
        // resumableChunkNumber. A retry decrements it, so the next pass reuses the same number.
        while (currentChunk++ < totalChunks) {
            if (!resend) {
                // Cleared only for a fresh chunk; on a resend it still holds the previous chunk's
                // bytes.
                chunkBuffer.reset();
            }
            byte[] chunkRawBuffer = new byte[chunkSize];

            int readLength = 0;
            int iter;
            // A chunk that is sent again is taken from chunkBuffer, which still holds its bytes.
            if (resend) {
                resend = false;
                chunkRawBuffer = chunkBuffer.toByteArray();
                readLength = chunkRawBuffer.length;
            } else {
                // read() may return fewer bytes than asked, so this loops until the buffer is full
                // or the stream ends. An IOException here is outside the request's try block and
                // propagates to start().
                do {
                    iter = uploadData.getContentStream().read(chunkRawBuffer, readLength, chunkRawBuffer.length - readLength);
                    if (iter != -1) {
                        chunkBuffer.write(chunkRawBuffer, readLength, iter);
                        chunkBuffer.flush();
                        readLength += iter;
                    }
                }
                while (iter != -1 && readLength < chunkRawBuffer.length);
            }

            // Trims the last, short chunk. For an 11 MB file with 5 MB chunks, chunk 3 reads
            // 1048576 bytes, so the array is cut to that length.
            if (readLength < chunkSize) {
                chunkRawBuffer = Arrays.copyOf(chunkRawBuffer, readLength);
            }

            LogUtils.debug(logTag, "current chunk [ %d / %d ] -  chunk size [ %d ] - bytes to send [ %d ]",
                    currentChunk, totalChunks, chunkRawBuffer.length, readLength);

            // create the request parameters
            MultipartBody requestBody;
            try {
                // resumableCurrentChunkSize is the trimmed length, while resumableChunkSize stays
                // the nominal size for every chunk.
                MultipartBody.Builder bodyBuilder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        // Authentication
                        .addFormDataPart("client_key", uploadData.getClientId())
                        .addFormDataPart("device_id", uploadData.getDeviceId())
                        // File specific data
                        .addFormDataPart("folder", String.valueOf(uploadData.getFolderId()))
                        .addFormDataPart("type_id", String.valueOf(uploadData.getTypeId()))
                        .addFormDataPart("type", uploadData.getType().getText())
                        // Resumable support
                        .addFormDataPart("resumableChunkNumber", String.valueOf(currentChunk))
                        .addFormDataPart("resumableTotalChunks", String.valueOf(totalChunks))
                        .addFormDataPart("resumableChunkSize", String.valueOf(chunkSize))
                        .addFormDataPart("resumableCurrentChunkSize", String.valueOf(chunkRawBuffer.length))
                        .addFormDataPart("resumableTotalSize", String.valueOf(fileLength))
                        .addFormDataPart("resumableType", contentType)
                        .addFormDataPart("resumableIdentifier", uploadTag.getTagId())
                        .addFormDataPart("resumableFilename", uploadData.getFileName())
                        .addFormDataPart("resumableRelativePath", fileName)
                        // Finally the byte data as file
                        .addFormDataPart("file", uploadData.getFileName(), RequestBody.create(chunkRawBuffer, MediaType.parse(contentType), 0, readLength));

                // Encrypted uploads repeat the iv and the encrypted flag on every chunk, not only
                // the first.
                if (uploadData.isEncrypted()) {
                    bodyBuilder.addFormDataPart("iv", uploadData.getEncryptionKeyHex())
                            .addFormDataPart("encrypted", "true");
                }
                if (uploadData.getMediaDimension() != null) {
                    bodyBuilder.addFormDataPart("media_width", Integer.toString(uploadData.getMediaDimension().getWidth()));
                    bodyBuilder.addFormDataPart("media_height", Integer.toString(uploadData.getMediaDimension().getHeight()));
                }
                requestBody = bodyBuilder.build();

                Request request = new Request.Builder().url(sendToURL).post(requestBody).build();

                // execute() blocks the calling thread until the server answers.
                Response response = httpClient.newCall(request).execute();
                responseCode = response.code();
                if (response.isSuccessful()) {
                    // An empty success body ends the upload with no result and no specific error,
                    // so start() reports defaultErrorCode.
                    if (response.body() == null) {
                        return null;
                    }
                    final String responseBody = response.body().string();
                    ServerJsonObject jsonObject = new ServerJsonObject(responseBody);
                    LogUtils.debug(logTag, "%s - %s", response.code(), jsonObject);
                    // Every chunk's response is signature-checked, not only the last one.
                    if (!verifySignature(responseBody, jsonObject)) return null;
                    // reset the retry counter after a successful chunk
                    retryCount = 0;
                    // For an intermediate chunk, the bytes sent are the full chunks before it plus
                    // this chunk's length. For example, chunk 2 of 3 with 5 MB chunks gives 1 ×
                    // 5242880 + 5242880 = 10485760.
                    if (currentChunk < totalChunks) {
                        if (progressListener != null) {
                            progressListener.onProgress(uploadTag, (long) (currentChunk - 1) * chunkSize + readLength, fileLength, false);
                        }
                        // Cancellation is noticed only after an intermediate chunk succeeds; the
                        // last chunk and the retry path do not end the upload on cancel.
                        if (future.isCancelled()) {
                            error = new CanceledError(uploadData.getFileName());
                            return null;
                        }
                    } else {
                        // Full progress with finished=true is reported before the server's status
                        // is read, so it is sent even when that status is FAILED.
                        if (progressListener != null) {
                            progressListener.onProgress(uploadTag, fileLength, fileLength, true);
                        }
                        Status status = new Status(jsonObject.getJSONObject("status"));
                        // A FAILED or ERROR status puts the server's messages and payload into the
                        // error and leaves file null.
                        if (status.getValue().equals("FAILED") || status.getValue().equals("ERROR")) {
                            error = new de.weldetia.zennolin_api.model.connection.Error(
                                    status.getShortMessage(),
                                    status.getMessage(),
                                    jsonObject.getJSONObject("payload").toString(),
                                    "");
                        } else {
                            // This payload is what start() receives; it must contain a "file"
                            // object to count as a success there.
                            file = jsonObject.getJSONObject("payload");
                        }
                        return file;
                    }
                } else {
                    // Closing the unsuccessful response releases its connection before the retry.
                    response.close();
                    LogUtils.warnFormat(logTag, "chunk [ %d ] failed, response code [ %d ]", currentChunk, response.code());
                    // A failed HTTP status sends the same chunk again on the next pass of the loop.
                    // retryCount only counts consecutive failures, because a successful chunk
                    // resets it to 0.
                    if (retryCount < 3) {
                        // Up to three retries per chunk, so four consecutive failures in total.
                        // The fourth failure closes the stream and ends the upload.
                        retryCount++;
                        LogUtils.infoFormat(logTag, "retrying chunk [ %d ] ... attempt [ %d ] of [ %d ]", currentChunk, retryCount, 3);
                        currentChunk--;
                        resend = true;
                        // When the future is cancelled, only the pause is skipped; the chunk is
                        // still resent on the next pass.
                        if (!future.isCancelled()) {
                            try {
                                // give some time for a new try
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                LogUtils.logException(logTag, "Upload retry thread sleep interrupted", e);
                            }
                        }
                    } else {
                        // Close the input stream after too many failed attempts and end the upload
                        closeInputStream();
                        // No error is set on this path, so start() reports defaultErrorCode with
                        // the URL.
                        return null;
                    }
                }
            } catch (IOException | JSONException e) {
                // IO and JSON errors for one chunk are logged and end the upload.
                LogUtils.logException(logTag, "Upload exception occurred", e);
                // Ends the upload without setting an error, so start() falls back to
                // defaultErrorCode.
                return null;
            }
        }
        return file;
    }

    /**
     * The upload data is closed first in either case. A null file then delivers the failure right
     * away; otherwise the key and preview requests follow.
     */
    protected void assignEncryptionKeys(@Nullable File file) {
        if (file == null) {
            uploadData.close();
            deliverResult(null);
            return;
        }

        uploadData.close();

        List<FileEncryptionKey> encryptionKeys = file.getEncryptionKeys();

        // Key registration is skipped for uploads without a crypto result or without keys, going
        // straight to the preview step.
        if (uploadData.getCryptoResult() == null || encryptionKeys == null || encryptionKeys.size() <= 0) {
            fetchPreview(file);
            return;
        }

        // The counter starts at the full key count before any request is sent, so an early
        // callback cannot reach zero while other requests are still pending.
        AtomicInteger fetchedKeysCount = new AtomicInteger(encryptionKeys.size());

        for (FileEncryptionKey encryptionKey : encryptionKeys) {
            SetTargetFileKeyData targetFileKeyData = new SetTargetFileKeyData(file.getId(), encryptionKey);
            ConnectionUtils.getConnection().getEncryptConn().setTargetFileKey(targetFileKeyData,
                    result -> onKeySetSuccess(fetchedKeysCount, file, encryptionKeys, result),
                    error -> onKeySetFailed(fetchedKeysCount, file, encryptionKeys, error));

        }
    }

    public void start() {
        try {
            retryCount = 0;
            // For an 11 MB (11534336 byte) file with 5 MB chunks this gives ceil(2.2) = 3 chunks;
            // a zero-length file gives 0.
            totalChunks = (int) Math.ceil((double) fileLength / (double) chunkSize);
            fileName = uploadData.getFileName();
            // Every chunk is sent with the same generic binary content type, which is also passed
            // as resumableType.
            contentType = "application/octet-stream";

            chunkBuffer = new ByteArrayOutputStream();

            if (progressListener != null) {
                progressListener.onUploadStarted(uploadTag);
            }
            // attempt to upload all chunks
            ServerJsonObject result = uploadChunks();
            // A payload without a "file" object takes the failure branch, even though the server
            // accepted every chunk.
            if (result != null && result.optJSONObject("file") != null) {

                File file = new File(result.optJSONObject("file"), new Object[]{uploadData.getType(), uploadData.getTypeId()});

                // For encrypted uploads, the file's keys are replaced by the single local key.
                // assignEncryptionKeys() then registers that key with the server.
                if (uploadData.getCryptoResult() != null) {
                    file.setEncryptionKeys(Lists.newArrayList((FileEncryptionKey) uploadData.getCryptoResult().getKey()));
                }
                assignEncryptionKeys(file);
            } else {
                // A specific error already set during the upload is kept; only otherwise is the
                // default code paired with the URL.
                if (error == null) {
                    error = new de.weldetia.zennolin_api.model.connection.Error(defaultErrorCode, url);
                }
                if (progressListener != null) {
                    // Zero totals with finished=true tell the listener that this upload ended
                    // without success.
                    progressListener.onProgress(uploadTag, 0, 0, true);
                }
                assignEncryptionKeys(null);
            }
        } catch (IOException e) {
            // Reached by an IOException while reading the content stream, which happens outside
            // uploadChunks()' request try block; it is reported under the JSON error code.
            error = new de.weldetia.zennolin_api.model.connection.Error(ErrorCode.JSON_ERROR, "JSON-Fehler", "Beim verarbeiten der Daten ist ein unerwarteter Fehler aufgetreten.", "");
            LogUtils.error(logTag, "failed to handle upload chunk: ", e);
            assignEncryptionKeys(null);
        }
    }
}
