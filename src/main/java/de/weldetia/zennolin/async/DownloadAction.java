/*
 * Downloads one file for a FileSource over HTTP, stores it under the downloads directory and
 * reports the outcome through a Guava SettableFuture. execute builds either a POST form request
 * with the download parameters or a plain request, runs it on the calling thread and hands the
 * response to onResponse, or an IOException to onFailure. onResponse streams a successful non-JSON
 * body into a temporary file while feeding the same bytes to a local encryption stream, then
 * renames the file and sets the future. JSON bodies and other statuses become errors through fail.
 * targetFile and encryptionResult are shared state that cleanUp uses to undo a cancelled or broken
 * download.
 */
package de.weldetia.zennolin.async;

import com.google.common.util.concurrent.SettableFuture;

import de.weldetia.zennolin.file_management.FileCryptoUtils;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.globals.Config;
import de.weldetia.zennolin.model.enums.ZennolinFileExtensions;
import de.weldetia.zennolin.utils.FileUtils;
import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.APIUtils.CryptoUtils;
import de.weldetia.zennolin_api.APIUtils.RequestUtils;
import de.weldetia.zennolin_api.model.Error.ErrorCode;
import de.weldetia.zennolin_api.model.Error.UnknownError;
import de.weldetia.zennolin_api.model.connection.Error;
import de.weldetia.zennolin_api.model.enums.RequestType;
import de.weldetia.zennolin_api.params.cloud.DownloadData;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

/**
 * Implements OkHttp's Callback, but execute runs the call synchronously and invokes onResponse or
 * onFailure itself.
 */
public class DownloadAction implements Callback {

    private static final String TAG;
    /**
     * Stays null until onResponse prepares the local encryption; cleanUp finalizes it only when
     * set.
     */
    private FileCryptoUtils.EncryptionOutputStreamResult encryptionResult = null;
    static {
        TAG = DownloadAction.class.getSimpleName();
    }

    /**
     * Passed unchanged as the request tag to RequestUtils when the call is built.
     */
    @Nullable
    private final Object tag;
    @Nullable
    private final DownloadData downloadData;
    /**
     * Carries the outcome to callers: fail and succeed set it, and the streaming loop polls it for
     * cancellation.
     */
    @Nonnull
    private final SettableFuture<DownloadAction.DownloadResult> future;
    private DownloadResult result;
    /**
     * Null until a successful body starts to be saved, so error paths before that point report a
     * null path.
     */
    private File targetFile;
    private final FileSource fileSource;

    protected DownloadAction(@Nonnull SettableFuture<DownloadResult> future,
                             @Nullable DownloadData downloadData, FileSource fileSource,
                             @Nullable Object tag) {
        this.downloadData = downloadData;
        this.tag = tag;
        this.future = future;
        this.fileSource = fileSource;
    }

    public static DownloadAction create(SettableFuture<DownloadResult> future, @Nullable DownloadData downloadData, FileSource fileSource, Object tag) {
        return new DownloadAction(future, downloadData, fileSource, tag);
    }

    /**
     * Call when the Task failed
     *
     * @param error The error, or null for an unknown error
     */
    private void fail(Error error) {
        // A null error arrives from the JSON branch when the body parsed and verified without an
        // exception; it is reported as an unknown error.
        if (error == null) {
            error = new Error(ErrorCode.UNKNOWN_ERROR, "unknow_error_occurred", "An unknown server error occurred while processing the request", getFilePath());
        }

        this.future.set(new DownloadResult(error, fileSource));
        // Removes a partly written target so a failed download leaves no file behind.
        if (targetFile != null) FileUtils.deleteFile(targetFile);
    }

    private void succeed(@Nullable File file) {
        this.future.set(new DownloadResult(file, fileSource));
    }

    public DownloadResult execute() {
        // Checked before any network work, so a download needing a client key fails at once
        // without a token.
        if (downloadData != null && downloadData.needsClientKey() && !APIConfig.hasAuthToken()) {
            fail(new Error(ErrorCode.LOGIN_NEEDED_ERROR, "Not logged in", "You need to be signed in for this action", getFilePath()));
            return result;
        }

        // Stays null if building the request throws; onFailure does not read the call it is given.
        Call req = null;
        try {
            if (fileSource.getRequestType() == RequestType.POST) {
                Map<String, String> params;
                if(downloadData != null) params = downloadData.toParamsMap();
                else params = new HashMap<>(0);
                req = RequestUtils.postFormAuthenticated(fileSource.getDownloadURL(), tag, params);
            } else {
                req = RequestUtils.buildRequest(fileSource.getDownloadURL(), tag);
            }
            // An IOException thrown while onResponse reads the body also lands in the catch below,
            // after onResponse's finally block has already run cleanUp.
            onResponse(req, req.execute());
        } catch (IOException e) {
            onFailure(req, e);
        }
        // Callers get the outcome from the future set by fail or succeed.
        return result;
    }

    public String getFilePath() {
        return this.targetFile != null ? this.targetFile.getAbsolutePath() : null;
    }


    @Override
    public void onFailure(@NotNull final Call call, @NotNull final IOException e) {
        // Looks two causes deep; if e has no cause, cause is null and the error falls back to
        // UnknownError.
        Throwable cause = e.getCause() != null ? e.getCause().getCause() : null;
        Error error;
        // getFilePath returns null until targetFile is set, which happens once a response body
        // starts to be saved.
        if (cause != null && cause.getMessage() != null && cause.getMessage().toLowerCase().contains("network is unreachable")) {
            error = new Error(ErrorCode.NO_NETWORK_ERROR, "Network is unreachable", e.getCause().getMessage(), getFilePath());
        } else {
            error = new UnknownError(getFilePath());
        }
        LogUtils.logErrorFormatted(TAG, "IOException occurred: \nConn-Param: %s\n", e, getFilePath());
        fail(error);
    }

    @Override
    public void onResponse(@NotNull final Call call, @NotNull final Response response) throws IOException {
        int status = response.code();
        ResponseBody body = response.body();
        Error error;

        if (body == null) {
            error = new Error(status, getFilePath());
        } else {
            FileOutputStream fos = null;
            MediaType mediaType = body.contentType();

            // A JSON body never counts as a download, whatever the status: every path through this
            // branch ends in fail.
            if (mediaType != null && mediaType.subtype().equals("json")) {
                error = null;
                try {
                    RequestUtils.parseVerifiedResponse(body);

                } catch (JSONException ex) {

                    LogUtils.logWarning(TAG, ex.getMessage());

                    error = new Error(ErrorCode.JSON_ERROR, "JSON-Fehler", "Beim Verarbeiten der Daten ist ein unerwarteter Fehler aufgetreten.", getFilePath());

                } catch (RequestUtils.ConnectionStatusException ex) {

                    // An authentication failure is reported as a login error.
                    if (ex.isAuthenticationFailure()) {
                        LogUtils.logWarning(TAG, "Session error");
                        error = new Error(ErrorCode.LOGIN_NEEDED_ERROR, "Not logged in", "You need to be signed in for this action", getFilePath());
                    } else {
                        error = new Error(status, ex.getStatus().getShortMessage(), ex.getStatus().getMessage(), getFilePath());
                    }

                } catch (RequestUtils.InvalidSignatureException ex) {

                    error = new Error(ErrorCode.INVALID_SIGNATURE_ERROR, "Invalid signature", ex.getMessage(), getFilePath());

                } finally {
                    response.close();
                    body.close();
                }
                fail(error);
                return;
            } else if (response.isSuccessful()) {

                InputStream rawIs = null;

                try {
                    // this saves the file from the api to download folder
                    rawIs = body.byteStream();
                    // step 1: decrypt the received data if needed
                    if (downloadData != null && downloadData.getPreview()) {
                        rawIs = CryptoUtils.createDecryptingStream(true, rawIs,
                                downloadData.getEncryptionKey(), downloadData.getKeyData()).getInputStream();
                    }
                    OutputStream encryptionStream = null;
                    // step 2: encrypt the content locally
                    // If preparing the encryption fails, encryptionResult stays null and the
                    // next line throws a NullPointerException.
                    this.encryptionResult = FileCryptoUtils.getInstance().prepareEncryption(new File(fileSource.getProperties().getName()));
                    // Every byte written to the temporary file is also written to this stream.
                    encryptionStream = this.encryptionResult.getStream();
                    //targetfile is the file we want the encryption to produce
                    this.targetFile = new File(Config.getDownloadsDir(), encryptionResult.getFile().getName());
                    // For a target named report.pdf, the bytes first go to report.pdf plus the
                    // temporary download extension and only take the final name once the loop
                    // completes.
                    File tmpFile = new File(this.targetFile.getAbsolutePath() + ZennolinFileExtensions.TMP_DOWNLOAD.getName());
                    if (!tmpFile.exists()) FileUtils.createFile(tmpFile);
                    fos = new FileOutputStream(tmpFile);
                    int bRead = -1;
                    byte[] buffer = new byte[8192];
                    // Copies in chunks of up to 8192 bytes and checks for cancellation after each
                    // chunk, so a cancelled download stops within one chunk and the finally block
                    // removes its files.
                    while ((bRead = rawIs.read(buffer)) != -1) {
                        fos.write(buffer, 0, bRead);
                        encryptionStream.write(buffer, 0, bRead);
                        if(future.isCancelled()) {
                            LogUtils.logInfo(TAG, "Download cancelled");
                            return;
                        }
                    }
                    fos.flush();
                    File dirs = this.targetFile.getParentFile();
                    // Creates the downloads directory if needed so the rename has a place to move
                    // the file into.
                    if (dirs != null) dirs.mkdirs();
                    tmpFile.renameTo(this.targetFile);

                    // Setting the future marks it done, which keeps the finally block from
                    // cleaning up the finished file.
                    succeed(targetFile);
                    // The true flag marks a completed download; cleanUp passes false for an
                    // aborted one. The copy is stored last: the check its storing sets off finds
                    // the file in place and no longer downloading (stored before, the row stayed
                    // "not local", as nothing checked again).
                    FileCryptoUtils.getInstance().finalizeEncryption(this.encryptionResult, this.fileSource, true);

                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                    response.close();
                    body.close();

                    if (rawIs != null) {
                        rawIs.close();
                    }

                    // A cancelled or failed download triggers cleanup; normal completion keeps the
                    // target file.
                    if (targetFile != null && (future.isCancelled() || !future.isDone())) {
                        // A cancelled future also reports isDone as true, hence the separate
                        // isCancelled check; an exception before succeed leaves the future not
                        // done, so partial files are removed.
                        cleanUp();
                    }
                }
                return;
            } else {
                // A non-JSON body with an unsuccessful status is reported using that status code.
                error = new Error(status, getFilePath());
            }
        }
        fail(error);
    }

    /**
     * Needs targetFile to be set, as it builds the temporary path from it; the callers in this
     * class check that first. Deletes both the target and the temporary file and finalizes any
     * prepared encryption as not completed.
     */
    protected void cleanUp() {
        FileUtils.deleteFile(targetFile);
        // temporary download file
        File download = new File(targetFile.getAbsolutePath() + ZennolinFileExtensions.TMP_DOWNLOAD.getName());
        boolean deleted = FileUtils.deleteFile(download);
        LogUtils.logDebug("deleted file %s ? %b", download.getName(), deleted);
        if(this.encryptionResult != null) {
            FileCryptoUtils.getInstance().finalizeEncryption(this.encryptionResult, this.fileSource, false);
        }
    }

    /**
     * Each constructor sets exactly one of error and file. isSuccess checks only the error, so a
     * result built from a null file still counts as a success.
     */
    public static class DownloadResult {
        @Nullable
        private final Error error;
        @Nullable
        private final File file;
        @Nonnull
        private final FileSource fileSource;

        public DownloadResult(@Nonnull Error error, @Nonnull FileSource fileSource) {
            this.file = null;
            this.fileSource = fileSource;
            this.error = error;
        }

        public DownloadResult(@Nullable File file, @Nonnull FileSource fileSource) {
            this.file = file;
            this.fileSource = fileSource;
            this.error = null;
        }

        @Nullable
        public Error getError() {
            return error;
        }

        @Nullable
        public File getFile() {
            return file;
        }

        public boolean isSuccess() {
            return error == null;
        }
    }
}
