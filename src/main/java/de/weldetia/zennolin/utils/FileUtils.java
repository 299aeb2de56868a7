/*
 * Finds, fetches, hands out and deletes the app's local copies of cloud files. A FileSource is
 * matched to a local row and file and sorted into plain, encrypted, stale or absent. fetchFile
 * then delivers the file, decrypts it first, or starts a download gated by network,
 * metered-connection and free-space checks that may ask the user in a dialog. Results reach
 * callers through the GetFileBaseListener subtypes, whose type decides whether they get a File, an
 * input stream or an output stream. The *Async entry points move this work, which queries the
 * encrypted Room database and touches disk, onto the shared default executor, and dialogs opened
 * from that work are posted to the main thread.
 */
package de.weldetia.zennolin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AlertDialog;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.async.DecryptionTask;
import de.weldetia.zennolin.cloud.repository.CloudRepository;
import de.weldetia.zennolin.file_management.FileCryptoUtils;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.file_management.FileType;
import de.weldetia.zennolin.file_management.LocalFile;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.globals.Config;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.interfaces.DownloadListener;
import de.weldetia.zennolin.other.Connectivity;
import de.weldetia.zennolin.other.extensions.LiveDataExtensionsKt;
import de.weldetia.zennolin.room.encrypted.EncryptedRoomDatabase;
import de.weldetia.zennolin.room.encrypted.entities.File_Room;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin.utils.utilSettings.DownloadProperties;
import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.model.Error.CanceledError;
import de.weldetia.zennolin_api.model.Error.ErrorCode;
import de.weldetia.zennolin_api.model.cloud.FileSize;
import de.weldetia.zennolin_api.model.connection.Error;
import de.weldetia.zennolin_api.model.enums.Type;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import javax.annotation.Nonnull;

/**
 * Utility class for file handling methods.
 */
public class FileUtils {

    private static final String logTag = FileUtils.class.getSimpleName();

    /**
     * @param fileSource source for the requested file
     */
    @AnyThread
    public static void checkFileExistsAsync(FileSource fileSource, DoesFileExistCallback callback) {
        // Returns at once. The lookup, including the Room query in checkExistence, runs on the
        // shared default executor, and the callback fires on that worker thread rather than on the
        // caller's thread.
        ThreadPoolManager.getDefaultExecutor().execute(() -> notifyFileExists(fileSource, callback));
    }

    /**
     * Must run on the main thread. With allowDelete the dialog offers Delete, wired to the given
     * listener, and Cancel. Without it only OK is shown and the listener is never attached, so
     * closing the dialog triggers nothing.
     */
    private static void showDecryptionErrorDialog(@Nonnull Context context, boolean allowDelete, @Nonnull DialogInterface.OnClickListener onPositiveClickListener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle())
                .setTitle(R.string.file_decryption_error_title)
                .setMessage(allowDelete ?
                        R.string.file_decryption_error_delete_message : R.string.file_decryption_error_message);
        if (allowDelete) {
            alertDialog.setPositiveButton(R.string.delete, onPositiveClickListener);
            alertDialog.setNegativeButton(R.string.cancel, null);
        } else {
            alertDialog.setPositiveButton(R.string.ok, null);
        }
        alertDialog.show();
    }

    //region getFile...

    @WorkerThread
    private static boolean isLocalFileValid(File file, FileSource fileSource) {
        // A plain local copy counts only while no decryption or download of the same source is
        // running, because either one may still be writing that file and a caller would receive it
        // half written.
        return file.exists() && !FileCryptoUtils.isDecrypting(fileSource) && !App.getFileTransferManager().isDownloading(fileSource);
    }

    /**
     * Creates missing parent folders first, adding a .nomedia marker when they are new. It then
     * replaces any existing content with the text encoded as UTF-8.
     */
    public static void writeTextFile(File targetFile, String textContent) throws IOException {
        createParentDirs(targetFile);
        org.apache.commons.io.FileUtils.writeStringToFile(targetFile, textContent, java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * Combines the row lookup with the disk checks and runs a Room query. Example: a row whose
     * change identifier differs from the source's update identifier, with its file present and
     * idle, yields LOCAL_DEPRECATED.
     */
    @WorkerThread
    public static ExistsCheckResult checkExistence(FileSource fileSource) {
        LocalFile localFile = findLocalFile(fileSource);
        return checkExistenceResult(localFile, fileSource);
    }

    /**
     * Unlike writeTextFile, FileWriter uses the platform default charset and no parent folders are
     * created, so a missing directory shows up as an IOException from the FileWriter constructor.
     */
    public static void writeTextFileBuffered(File file, String textcontent) throws IOException {
        FileWriter writer = null;
        BufferedWriter bufferedWriter = null;
        try {
            writer = new FileWriter(file);
            bufferedWriter = new BufferedWriter(writer);
            bufferedWriter.write(textcontent);
        } finally {
            // Closing the BufferedWriter flushes its buffer and also closes the wrapped
            // FileWriter, so only the outer writer needs closing.
            if (bufferedWriter != null) {
                bufferedWriter.close();
            }
        }
    }

    /**
     * Get space available for current user
     *
     * @return available bytes
     */
    public static long getAvailableStorage() {
        // Usable bytes on the volume that holds the app's internal files directory. Every storage
        // check below compares against this figure.
        File path = new File(App.getAppContext().getFilesDir().getAbsoluteFile().toString());
        return path.getUsableSpace();
    }

    /**
     * Starting point for every fetch built here: confirmation dialogs on, preview off. Callers add
     * the auto-download, force and overwrite flags before build().
     */
    public static DownloadProperties.DownloadPropertiesBuilder createDownloadPropertiesBuilder(GetFileBaseListener listener) {
        return new DownloadProperties.DownloadPropertiesBuilder()
                .setListener(listener)
                .confirmationRequired(true)
                .preview(false);
    }
    //endregion

    /**
     * Fetches the file given by source and asynchronously returns the file via the listener
     * <p>
     * bigFileLimit-check avoids that the file gets downloaded if its size is bigger than the limit
     *
     * @param context          This component will be used to open Dialogs in oder to ask user about downloading big files
     * @param fileSource       The file to download
     * @param listener         Where to listen for the result of the request
     * @param downloadRequests if file should be downloaded from server
     */
    @AnyThread
    public static void getFileAsync(Context context, FileSource fileSource, GetFileBaseListener listener, boolean downloadRequests) {
        // Listener callbacks may arrive on the worker thread or, when a confirmation or
        // no-internet dialog is answered, on the main thread.
        ThreadPoolManager.getDefaultExecutor().execute(() -> getFile(context, fileSource, listener, downloadRequests));
    }

    /**
     * Same as getFileAsync, but allowAnyDownload and canOverwrite are passed through to the
     * properties as well.
     */
    @AnyThread
    public static void getFileAsyncWithOptions(Context context, FileSource fileSource, GetFileBaseListener listener, boolean options, boolean allowAnyDownload, boolean canOverwrite) {
        ThreadPoolManager.getDefaultExecutor().execute(() -> getFileWithOptions(context, fileSource, listener, options, allowAnyDownload, canOverwrite));
    }

    /**
     * fetchFile runs with caller-built properties on the default executor. A preview download may
     * clear the retry flag on these properties, and a reused instance keeps that change for the
     * next fetch.
     */
    @AnyThread
    public static void downloadFileAsync(Context context, FileSource file, DownloadProperties downloadProperties) {
        ThreadPoolManager.getDefaultExecutor().execute(() -> fetchFile(context, file, downloadProperties));
    }


    /**
     * Fetches the file given by source and returns the file via the listener
     * <p>
     * bigFileLimit-check avoids that the file gets downloaded if its size is bigger than the limit
     *
     * @param context          This component will be used to open Dialogs in oder to ask user about downloading big files
     * @param fileSource       The file to download
     * @param listener         Where to listen for the result of the request
     * @param downloadRequests if file should be downloaded from server
     */
    @WorkerThread
    public static void getFile(Context context, FileSource fileSource, GetFileBaseListener listener, boolean downloadRequests) {
        // Defaults are no forced download and no overwrite. downloadRequests becomes the
        // auto-download setting.
        getFileWithFlags(context, fileSource, listener, downloadRequests, false);
    }

    /**
     * allowAnyDownload becomes force download, which in fetchFile bypasses both the auto-download
     * setting and the per-connection rule for the file type.
     */
    @WorkerThread
    public static void getFileWithFlags(Context context, FileSource fileSource, GetFileBaseListener listener, boolean downloadRequests, boolean allowAnyDownload) {
        getFileWithOptions(context, fileSource, listener, downloadRequests, allowAnyDownload, false);
    }

    /**
     * The flags only matter when the copy is absent or stale. A present, current copy is delivered
     * whatever they say.
     */
    @WorkerThread
    public static void getFileWithOptions(Context context, FileSource fileSource, GetFileBaseListener listener, boolean downloadRequests, boolean allowAnyDownload, boolean canOverwrite) {
        DownloadProperties downloadProperties = createDownloadPropertiesBuilder(listener)
                .setAutoDownload(downloadRequests)
                .setForceDownload(allowAnyDownload)
                .canOverwrite(canOverwrite)
                .build();
        fetchFile(context, fileSource, downloadProperties);
    }


    /**
     * Picks how to satisfy a request from checkExistence and runs synchronously until decryption,
     * a download or a dialog takes over. Current plain copies go straight to the listener. Stale
     * ones are delivered and then fetched again, so the listener can hear twice. Encrypted copies
     * go to input stream listeners as a stream and are decrypted to disk for other listeners.
     * Absent files download only when the flags or the connection rules allow it.
     */
    @WorkerThread
    public static void fetchFile(Context context, FileSource fileSource, DownloadProperties downloadProperties) {
        ExistsCheckResult checkResult = checkExistence(fileSource);
        File file = checkResult.file;
        switch (checkResult.type) {
            case LOCAL_DEPRECATED:
            case LOCAL: //file is already existing
                deliverFile(downloadProperties.getListener(), file);
                // The stale copy is handed out first so the caller can use it meanwhile.
                // downloadIfMissing reports through the same listener, which may later get the new
                // file or an error.
                if (checkResult.type == ExistingFileType.LOCAL_DEPRECATED) {
                    downloadIfMissing(context, fileSource, downloadProperties);
                }
                break;
            case ENCRYPTED_DEPRECATED:
            case ENCRYPTED: //encoded file needs to be decoded.
                // Here the new download starts before the stale encrypted copy is handed out, so
                // the listener may hear from the download and from the decryption in either order.
                if (checkResult.type == ExistingFileType.ENCRYPTED_DEPRECATED) {
                    downloadIfMissing(context, fileSource, downloadProperties);
                }
                GetFileBaseListener listener = downloadProperties.getListener();
                // Input stream listeners read the encrypted copy through a stream that
                // FileCryptoUtils opens, so no decryption task runs and no plain copy is written
                // for them.
                if (listener instanceof GetFileInputStreamListener) {
                    deliverEncryptedFile(listener, file);
                    return;
                }
                // Start time for the decryption-duration log line written in onSuccess.
                long start = System.currentTimeMillis();
                DecryptionTask.DecryptionCallback callback = new DecryptionTask.DecryptionCallback() {
                    @Override
                    public void onSuccess(File file1) {
                        long end = System.currentTimeMillis();
                        LogUtils.logInfo(logTag, "Decryption time = %s", DateUtils.formatDuration(start, end));
                        deliverFile(downloadProperties.getListener(), file1);
                    }

                    @Override
                    public void onFailure() {
                        //delete file if decryption does fail
                        boolean cacheFileDeleted = deleteFile(file);
                        // Both the encrypted cache copy and any decrypted copy are removed before
                        // onRetry, so a later fetch does not meet the same unreadable copy again.
                        boolean decryptedFileDeleted = FileCryptoUtils.getInstance().deleteLocalFile(fileSource);
                        logDecryptionFailure(cacheFileDeleted, decryptedFileDeleted);
                        downloadProperties.getListener().onRetry();
                    }
                };
                App.getDecryptionManager().decrypt(context, file, fileSource, false, false, null, callback);
                break;
            case NONE:
                // A preview request whose source has a non-empty preview string needs no download.
                // deliverFile with null reaches the listener as an INTERNAL_ERROR onError.
                if (downloadProperties.isPreview()) {
                    String preview;
                    if ((preview = fileSource.getPreviewString()) != null && !preview.isEmpty()) {
                        deliverFile(downloadProperties.getListener(), null);
                        return;
                    }
                }
                LogUtils.logDebug(logTag, "file does not exist, must be downloaded - id %d", fileSource.getFileID());
                FileTypeUtils.FileTypes fileType = FileTypeUtils.getFileTypeFromName(fileSource.getProperties().getName());
                // Example: auto download left on, but the file type is not allowed on the current
                // connection and force is off, so the else branch reports ACTION_CANCELED. Force
                // download alone always reaches startDownloadWithChecks.
                if ((!downloadProperties.isAutoDownloadDisabled() && FileTypeUtils.isAutoDownloadAllowedForConnection(fileType, context)) || downloadProperties.isForceDownload()) { //download only if allowed
                    startDownloadWithChecks(context, fileSource, downloadProperties);
                } else {
                    downloadProperties.getListener().onError(new Error(de.weldetia.zennolin_api.model.Error.ErrorCode.ACTION_CANCELED, fileSource.getProperties().getName()));
                }
                break;
        }
    }

    /**
     * Resolves the row's stored name inside the downloads directory. Nothing checks that the file
     * exists.
     */
    public static File getLocalFile(@NonNull LocalFile localFile) {
        return getLocalFileByName(localFile.getLocalFileName());
    }

    /**
     * Only the name of the result's file is kept. It is placed in the downloads directory,
     * whatever directory the result file itself is in.
     */
    @NonNull
    public static File getFileFromEncryptionResult(@NonNull FileCryptoUtils.EncryptionOutputStreamResult result) {
        return getLocalFileByName(result.getFile().getName());
    }

    /**
     * Returns the file given by a FileSource-object
     * It will not try to download the file, if the file * does not exist.
     *
     * @param fileSource the fileSource of a file
     * @return the filepath.
     */
    public static File getLocalFileForSource(FileSource fileSource) {
        // The name recorded in the local file table wins. The name is computed from the source's
        // properties only when no row maps this id and type, or the mapped name is empty. Both
        // paths end in the downloads directory.
        String fileName = EncryptedRoomDatabase.Companion.getInstance().localFileDao().getFileUriWithId(fileSource.getFileID(), fileSource.getFileType());
        if (fileName == null || fileName.isEmpty()) {
            fileName = getLocalFileNameForSource(fileSource);
        }
        return getLocalFileByName(fileName);
    }

    /**
     * Returns the file by name.
     *
     * @param fileName the file name.
     * @return the filepath.
     */
    @NonNull
    public static File getLocalFileByName(String fileName) {
        // The name is used as given, without sanitizing. Example: "12_a.pdf" becomes
        // downloads/12_a.pdf.
        File dir = Config.getDownloadsDir();
        return new File(dir, fileName);
    }

    /**
     * @param fileName File name used to create filename.
     * @param id       Id used to create filename.
     * @param fileType Used to set prefix
     * @param filePath Used to get/set fileextension.
     * @return Stored filename on device
     */
    public static String buildLocalFileName(long id, Type fileType, String fileName, String filePath) {
        // Builds "<prefix><id>_<base>.<ext>". The extension is filePath in lower case, and the
        // base is the sanitized name minus its last dot segment. Example: id 12345, COMPANY,
        // "a/b.report.PDF", "PDF" gives "a_b.report.PDF". The split yields three parts, 3
        // characters plus the dot are cut, and the result is "company-12345_a_b.report.pdf".
        fileName = sanitizeFileName(fileName);
        String prefixStr = "";
        String fileExtension;

        fileExtension = filePath;
        // split drops trailing empty strings, so "notes." yields one part and keeps its dot,
        // ending as "notes..txt" for extension "txt". A name with no dot is kept whole.
        String[] s = fileName.split("\\.");
        if (s.length > 1) {
            fileName = fileName.substring(0, fileName.length() - s[s.length - 1].length() - 1);
        }
        // Only PROFILE and COMPANY carry a prefix. Every other type starts directly with the id.
        switch (fileType) {
            case PROFILE:
                prefixStr = "profile-";
                break;
            case COMPANY:
                prefixStr = "company-";
                break;
            default:
                break;
        }
        // filePath must not be null, since toLowerCase is called on it.
        fileName = prefixStr + id + "_" + fileName + "." + fileExtension.toLowerCase();
        LogUtils.logDebug(logTag, "getLocalFileName: %s", fileName);
        return fileName;
    }

    /**
     * Creates the filename of a file with uniq id, filetype and id for directory on device
     * e.g. "profile-12345_filename.png"
     *
     * @param fileSource the source of the file
     * @return Stored filename on device
     */
    public static String getLocalFileNameForSource(FileSource fileSource) {
        // Same scheme as buildLocalFileName, but id and extension come from the source. Example:
        // file 77 of type USER named "Scan 1.JPG", with getFileExtension returning "JPG", gives
        // "profile-77_Scan 1.jpg".
        String fileName = sanitizeFileName(fileSource.getProperties().getName());
        long fileId = fileSource.getFileID();
        String filePath = FileTypeUtils.getFileExtension(fileSource.getProperties().getName());
        String prefixStr = "";
        String fileExtension;

        fileExtension = filePath;
        String[] s = fileName.split("\\.");
        if (s.length > 1) {
            fileName = fileName.substring(0, fileName.length() - s[s.length - 1].length() - 1);
        }
        // In this variant USER, not PROFILE, maps to the "profile-" prefix.
        switch (fileSource.getFileType()) {
            case USER:
                prefixStr = "profile-";
                break;
            case COMPANY:
                prefixStr = "company-";
                break;
            default:
                break;
        }
        fileName = prefixStr + fileId + "_" + fileName + "." + fileExtension.toLowerCase();
        LogUtils.logDebug(logTag, "getLocalFileName: %s", fileName);
        return fileName;
    }

    /**
     * Row-based variant. The row's ext is used as the extension, in lower case.
     */
    public static String getLocalFileNameForRoom(File_Room file) {
        return buildLocalFileName(file.getFileID(), file.getFileType(), file.getName(), file.getExt());
    }

    /**
     * Runs a Room query and prefers the stored row. Without one, a LocalFile is built from the
     * source, so callers get an object even for files never stored.
     */
    public static LocalFile findLocalFile(@NonNull FileSource fileSource) {
        LocalFile localFile = EncryptedRoomDatabase.Companion.getInstance().localFileDao().getSingleFileWithId(fileSource.getFileID(), fileSource.getFileType());
        if (localFile == null)
            localFile = LocalFile.fromFileSource(fileSource);
        return localFile;
    }

    /**
     * A preview copy sits beside the full file under the same name with a leading "p", such as
     * "pcompany-12345_a.pdf".
     */
    public static File getPreviewFile(File_Room file) {
        return getLocalFileByName("p" + getLocalFileNameForRoom(file));
    }

    /**
     * Same gate as the NONE branch of fetchFile, but a refused download is reported as
     * UnknownError rather than ACTION_CANCELED. It runs after a stale copy has already been handed
     * out.
     */
    public static void downloadIfMissing(Context context, FileSource fileSource, DownloadProperties properties) {
        LogUtils.logDebug(logTag, "file does not exist, must be downloaded - id %d", fileSource.getFileID());
        FileTypeUtils.FileTypes fileType = FileTypeUtils.getFileTypeFromName(fileSource.getProperties().getName());
        if ((!properties.isAutoDownloadDisabled() && FileTypeUtils.isAutoDownloadAllowedForConnection(fileType, context)) || properties.isForceDownload()) { //download only if allowed
            startDownloadWithChecks(context, fileSource, properties);
        } else {
            properties.getListener().onError(new de.weldetia.zennolin_api.model.Error.UnknownError(fileSource.getProperties().getName()));
        }
    }

    /**
     * Dispatches on the listener's subtype in this order: file, input stream, output stream. A
     * null listener is ignored, a null file becomes INTERNAL_ERROR, and a listener of none of the
     * three subtypes gets no call. Streams are opened here and handed over without being closed.
     */
    private static void deliverFile(@Nullable GetFileBaseListener listener, @Nullable File file) {
        if (listener == null) {
            return;
        }
        if (file == null) {
            listener.onError(new Error(ErrorCode.INTERNAL_ERROR, ""));
        } else if (listener instanceof GetFileListener) {
            GetFileListener fileListener = (GetFileListener) listener;
            fileListener.onFileReady(file);
        } else if (listener instanceof GetFileInputStreamListener) {
            GetFileInputStreamListener fileListener = (GetFileInputStreamListener) listener;
            try {
                FileInputStream inputStream = new FileInputStream(file);
                fileListener.onInputStreamReady(inputStream);
            } catch (FileNotFoundException e) {
                LogUtils.logException(logTag, "failed to create InputStream: ", e);
                listener.onError(new Error(ErrorCode.INTERNAL_ERROR, ""));
            }
        } else if (listener instanceof GetFileOutputStreamListener) {
            GetFileOutputStreamListener fileListener = (GetFileOutputStreamListener) listener;
            try {
                // FileOutputStream truncates the file on opening, so an output stream listener
                // starts from an empty file.
                FileOutputStream outputStream = new FileOutputStream(file);
                fileListener.onOutputStreamReady(outputStream);
            } catch (FileNotFoundException e) {
                LogUtils.logException(logTag, "failed to create InputStream: ", e);
                listener.onError(new Error(ErrorCode.INTERNAL_ERROR, ""));
            }

        }
    }

    /**
     * Works on the encrypted temp file that FileCryptoUtils derives from file, not on file itself.
     * Input stream listeners get a stream for reading it and output stream listeners one for
     * writing it. Plain file listeners get INTERNAL_ERROR, since no decrypted file exists on this
     * path.
     */
    private static void deliverEncryptedFile(@Nullable GetFileBaseListener listener, File file) {
        if (listener == null) {
            return;
        }
        if (file == null) {
            listener.onError(new Error(ErrorCode.INTERNAL_ERROR, ""));
        } else {
            File tempFile = FileCryptoUtils.getEncryptedTempFile(file);
            if (listener instanceof GetFileInputStreamListener) {
                FileInputStream inputStream;
                try {
                    GetFileInputStreamListener fileListener = (GetFileInputStreamListener) listener;
                    inputStream = FileCryptoUtils.getInstance().openEncryptedInputStream(tempFile);
                    fileListener.onInputStreamReady(inputStream);
                } catch (GeneralSecurityException | IOException e) {
                    LogUtils.logException(logTag, "failed to create InputStream: ", e);
                    listener.onError(new Error(ErrorCode.INTERNAL_ERROR, ""));
                }
            } else if (listener instanceof GetFileOutputStreamListener) {
                GetFileOutputStreamListener fileListener = (GetFileOutputStreamListener) listener;
                // A failure to create the stream is logged inside and comes back as null.
                FileOutputStream outputStream = FileCryptoUtils.getInstance().createEncryptedOutputStream(tempFile);
                if (outputStream != null) {
                    fileListener.onOutputStreamReady(outputStream);
                } else {
                    listener.onError(new Error(ErrorCode.INTERNAL_ERROR, ""));
                }
            } else {
                listener.onError(new Error(ErrorCode.INTERNAL_ERROR, ""));
            }
        }
    }

    /**
     * Requires free space of 2.5 times the file size, plus 25 MiB (26,214,400 bytes) still left
     * afterwards. Example: a 10 MiB file needs 25 MiB. With 60 MiB usable, 35 MiB remain and it
     * passes; with 45 MiB, 20 MiB remain and it fails. Passing the second check implies the first.
     */
    public static boolean hasEnoughSpaceFor(FileSize size) {
        double necessaryFreeSpaceRatio = 2.5;
        double necessaryFreeSpaceLimit = 25 * 1024 * 1024;
        boolean hasEnoughStorage = size.getBytes() * necessaryFreeSpaceRatio < getAvailableStorage();
        hasEnoughStorage &= getAvailableStorage() - size.getBytes() * necessaryFreeSpaceRatio >= necessaryFreeSpaceLimit;
        LogUtils.logMessage(logTag, String.format("File size: %s, Available space: %s", StringUtils.formatFileSize((long) (size.getBytes() * necessaryFreeSpaceRatio)), StringUtils.formatFileSize(getAvailableStorage())));
        return hasEnoughStorage;
    }

    /**
     * Same 25 MiB threshold as the reserve in hasEnoughSpaceFor.
     */
    public static boolean isLowStorage() {
        long limit = 25 * 1024 * 1024;
        return getAvailableStorage() < limit;
    }

    /***
     * Remove unsupported values from the filename
     * @param name the original name to sanitize
     * @return sanitized name
     */
    public static String sanitizeFileName(@Nonnull String name) {
        // Replaces each of \ / : * ? " < > | with an underscore and keeps every other character,
        // including spaces and leading dots. Example: "a:b?.txt" becomes "a_b_.txt".
        return name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    /**
     * Create parents directories and add .nomedia to this Directories
     *
     * @param file to create the File.
     */
    private static void createParentDirs(File file) {
        // Only a parent created here gets an empty .nomedia file, which keeps Android's media
        // scanner out of that folder. An existing parent is left alone. Failures are only logged,
        // so the caller's later write reports the actual error.
        File parent = file.getParentFile();
        if (!parent.exists()) {
            if (!parent.mkdirs()) {
                LogUtils.logWarning(logTag, "Error to make Dirs.");
            } else {
                File nomediaFile = new File(parent, ".nomedia");
                try {
                    boolean b = nomediaFile.createNewFile();
                    if (!b) {
                        LogUtils.logWarning(logTag, "NoMedia File not created");
                    }
                } catch (IOException e) {
                    LogUtils.logError(logTag + " - createDirsIfNeed", Log.getStackTraceString(e));
                }
            }
        }
    }

    /**
     * An existing file is left as is and only logged as "not" created. No exception follows in
     * that case.
     */
    public static void createFile(File file) throws IOException {
        createParentDirs(file);
        LogUtils.logInfo(logTag, "File %s created: %s", file.createNewFile() ? "" : "not", file.getAbsolutePath());
    }

    /**
     * Works depth first, removing children before their directory, because deleteFile refuses
     * non-empty directories. It stops at the first failure and returns false, leaving the rest in
     * place. showWarning is only passed down.
     */
    public static boolean deleteDirectory(@Nullable File dir, boolean showWarning) {
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (String aChildren : children) {
                boolean success = deleteDirectory(new File(dir, aChildren), showWarning);
                if (!success) {
                    return false;
                }
            }
        }
        return deleteFile(dir);
    }

    /**
     * Removes both the plain and the encrypted copy of the source.
     */
    @WorkerThread
    public static void deleteLocalFile(FileSource fileSource) {
        FileUtils.deleteFileForSource(fileSource, true);
    }

    /**
     * The file comes from getLocalFileForSource, so this runs a Room query. A failed delete is
     * only logged. With deleteEncrypted, the encrypted copy is also removed through
     * FileCryptoUtils.
     */
    @WorkerThread
    public static void deleteFileForSource(FileSource fileSource, boolean deleteEncrypted) {
        File file = getLocalFileForSource(fileSource);
        LogUtils.logDebug(logTag, "File size: %d", file.length() / 1024);
        LogUtils.logInfo(logTag, "File %s deleted: %s", deleteFile(file) ? "" : "not", file.getAbsolutePath());

        if (deleteEncrypted) {
            boolean deleted = FileCryptoUtils.getInstance().deleteLocalFile(fileSource);
            LogUtils.logInfo(logTag, "encrypted File %s deleted: %s", deleted ? "" : "not", file);
        }
    }

    /**
     * Unlike deleteDirectory, it carries on past failures and returns nothing, logging each
     * outcome with the size in KiB.
     */
    public static void deleteRecursively(File fileOrDirectory, boolean showWarning) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursively(child, showWarning);

            }
        }
        LogUtils.logDebug(logTag, "File size: %d", fileOrDirectory.length() / 1024);
        LogUtils.logInfo(logTag, "File %s deleted: %s", deleteFile(fileOrDirectory) ? "" : "not", fileOrDirectory.getAbsolutePath());
    }

    /**
     * From API 26, Files.delete throws with the reason, which is logged; older API levels use
     * File.delete, which only returns false. Both fail on non-empty directories, and both report a
     * missing file as false.
     */
    public static boolean deleteFile(@NonNull File fileOrDirectory) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Files.delete(fileOrDirectory.toPath());
                return true;
            } catch (IOException e) {
                LogUtils.logWarningWithException(logTag, "Exception while deleting file %s: ", e, fileOrDirectory.getName());
                return false;
            }
        } else {
            return fileOrDirectory.delete();
        }
    }

    /**
     * Deletes the plain and encrypted copies for every row of the type, drops all rows of that
     * type, then re-inserts the rows whose deletion failed. Rows then remain only for files that
     * could not be removed, and rows whose files were already gone are dropped.
     */
    @WorkerThread
    public static void deleteFilesOfType(FileType fileType) {
        EncryptedRoomDatabase roomDb = EncryptedRoomDatabase.Companion.getInstance();
        List<LocalFile> localFilesOfType = roomDb.localFileDao().getFilesByType(fileType);
        if (localFilesOfType == null)
            return;
        List<LocalFile> localFilesFailedDeletion = new ArrayList<>();
        for (LocalFile localFile : localFilesOfType) {
            File deleteFile = getLocalFileByName(localFile.getLocalFileName());
            if (deleteFile.exists()) {
                boolean result = deleteFile(deleteFile);
                if (!result)
                    localFilesFailedDeletion.add(localFile);
                LogUtils.logDebug(logTag, "local decrypted file %s deleted [ %b ]", deleteFile.getName(), result);
            }
            File deleteEncrypedFile = FileCryptoUtils.getCacheFile(localFile.getLocalFileName());
            if (deleteEncrypedFile.exists()) {
                boolean result = deleteFile(deleteEncrypedFile);
                if (!result)
                    localFilesFailedDeletion.add(localFile);
                LogUtils.logDebug(logTag, "local encrypted file %s deleted [ %b ]", deleteEncrypedFile.getName(), result);
            }
        }
        roomDb.localFileDao().deleteFileByType(fileType);
        roomDb.localFileDao().insertCollection(localFilesFailedDeletion);
        LogUtils.logDebug(logTag, "deleted LocalFiles of type %s, failed %d", fileType.name(), localFilesFailedDeletion.size());
    }

    /**
     * Recurses into directories, then deletes the entry itself. Any exception is logged and turned
     * into false. The children's results are ignored, so the return value reflects only this
     * entry's own delete.
     */
    public static boolean deleteFileSafely(File file) {
        boolean deleted = false;
        try {
            if (file.exists() && file.isDirectory()) {
                for (File toDeleteFile : file.listFiles()) {
                    deleteFileSafely(toDeleteFile);
                }
            }
            deleted = deleteFile(file);
            LogUtils.logDebug(logTag, "Delete [ %b ] for %s", deleted, file.getAbsolutePath());
        } catch (Exception e) {
            LogUtils.logError(logTag, Log.getStackTraceString(e));
        }
        return deleted;
    }

    /**
     * delete the saved files.
     *
     * @param isDownloads - download-directory.
     * @param isTmp       - tmp-diretory.
     */
    public static void deleteCacheDirectories(boolean isDownloads, boolean isTmp) {
        // uploadTempDir is cleared on every call; only the downloads and tmp directories are
        // optional.
        if (isDownloads)
            deleteRecursively(Config.downloadsDir, false);
        if (isTmp)
            deleteRecursively(Config.tmpDir, false);
        deleteRecursively(Config.uploadTempDir, false);
    }

    /**
     * Deletes the cache directories on the calling thread.
     */
    public static void cleanUp(boolean isDownloads, boolean isTmp) {
        // Synchronous; cleanUpCache runs the same work on an executor.
        deleteCacheDirectories(isDownloads, isTmp);
    }

    /**
     * Logs the size of the data partition (recorded in {@link App#getStorageSize()}) and the space still available.
     */
    public static void updateStorageStats() {
        // Only logs; nothing is stored or returned.
        LogUtils.logMessage(logTag, String.format("Storage size: %s, Available space: %s",
                StringUtils.formatFileSize(App.Companion.getStorageSize()), StringUtils.formatFileSize(getAvailableStorage())));
    }

    /**
     * Clears the downloads, tmp and upload-temp directories on the given executor and returns
     * before deletion finishes.
     */
    public static void cleanUpCacheAsync(Executor executor) {
        cleanUpCache(executor, true, true);
    }

    /**
     * 200 MiB is 209,715,200 bytes, which fits in an int, so the product does not overflow.
     */
    public static boolean isStorageBelow200Mb() {
        return getAvailableStorage() < 200 * 1024 * 1024;
    }

    public static void cleanUpCache(Executor executor, boolean isDownloads, boolean isTmp) {
        executor.execute(() -> deleteCacheDirectories(isDownloads, isTmp));
    }

    /**
     * Must run on the main thread. Settings calls onRetry and opens the system Wi-Fi settings
     * screen. Close cancels the dialog, and any cancel, including back press, reports a
     * CanceledError.
     */
    private static void showNoInternetDialog(Context context, GetFileBaseListener listener, String filename) {
        AlertDialog dialog = new AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle())
                .setTitle(R.string.no_internet_connection_title)
                .setMessage(R.string.no_internet_connection_message_file_access)
                .setPositiveButton(R.string.settings, (dialogInterface, id) -> {
                    listener.onRetry();
                    context.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                })
                .setNegativeButton(R.string.close, (dialogInterface, id) -> dialogInterface.cancel())
                .setOnCancelListener((dialogInterface) -> listener.onError(new CanceledError(filename)))
                .create();

        dialog.show();
    }

    /**
     * Has three outcomes. With no network, the no-internet dialog appears. When confirmation is
     * required and the network is metered, the size is unknown or space is short, a download
     * dialog appears. Otherwise the download starts right away on the calling thread. Both dialogs
     * are posted to the main thread.
     */
    private static void startDownloadWithChecks(Context context, FileSource fileSource, DownloadProperties downloadProperties) {
        Runnable taskObserver;

        if (!Connectivity.isNetworkConnected(context)) {
            taskObserver = () -> showNoInternetDialog(context, downloadProperties.getListener(), fileSource.getProperties().getName());
        } else {
            FileSize fileSize = fileSource.getProperties().getFileSize();

            // fileSize == null is tested before hasEnoughSpaceFor, so an unknown size asks the
            // user instead of failing on null. Without confirmationRequired, none of these
            // conditions is evaluated.
            if (downloadProperties.isConfirmationRequired() && (Connectivity.isActiveNetworkMetered(context) || fileSize == null || !hasEnoughSpaceFor(fileSize))) {
                taskObserver = () -> {
                    // A listener returning -1 gets the generic prompt; any other value is used as
                    // the message's string resource id.
                    int dialogMessageId = downloadProperties.getListener().getStatusCode();
                    // Yes runs doDownload on the default executor, because button callbacks fire
                    // on the main thread and doDownload queries the local file table. No and
                    // cancel report a CanceledError.
                    AlertDialog dialog = new AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle()) //call download only via confirmation
                            .setTitle(R.string.title_download)
                            .setMessage((dialogMessageId == -1) ? R.string.intro_download : dialogMessageId)
                            .setPositiveButton(R.string.yes,
                                    (dialogInterface, id) -> ThreadPoolManager.getDefaultExecutor().execute(() -> doDownload(fileSource, downloadProperties)))
                            .setNegativeButton(R.string.no,
                                    (dialogInterface, id) -> downloadProperties.getListener().onError(new CanceledError(fileSource.getProperties().getName())))
                            .setOnCancelListener((dialogInterface) -> downloadProperties.getListener().onError(new CanceledError(fileSource.getProperties().getName())))
                            .create();

                    dialog.show();
                };
            } else {
                // The return skips the main-thread post below, which only serves the dialogs.
                doDownload(fileSource, downloadProperties);
                return;
            }
        }
        GUIUtils.runOnMainThread(taskObserver);
    }

    /**
     * Example: "x/y.txt" becomes the single entry "x_y.txt" inside directory rather than a
     * subfolder path.
     */
    public static File resolveFileInDirectory(@Nonnull File directory, @Nonnull String fileName) {
        fileName = sanitizeFileName(fileName);
        return new File(directory, fileName);
    }

    /**
     * An empty download URL ends the request with an error before any file is resolved. The
     * finished download goes through deliverFile, so the listener's subtype again decides what it
     * receives.
     */
    private static void doDownload(@Nonnull FileSource fileSource, @Nonnull DownloadProperties downloadProperties) {
        LogUtils.logInfo(logTag, "download started for file id %d", fileSource.getFileID());
        if (fileSource.getDownloadURL().isEmpty()) {
            downloadProperties.getListener().onError(new Error("no path defined", "doDownload"));
            return;
        }
        File targetFile = FileUtils.getLocalFileForSource(fileSource);
        LogUtils.logInfo(logTag, "download filename: %s\n targetfile path: %s", fileSource.getProperties().getName(), targetFile.getAbsolutePath());
        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onError(Error error) {
                // Only preview downloads retry, and only once. The flag is cleared before the
                // second attempt, so a second failure goes to the listener.
                if (downloadProperties.isPreview() && downloadProperties.isRetryAllowed()) {
                    downloadProperties.setRetryAllowed(false);//prevent endless downloads
                    doDownload(fileSource, downloadProperties); //retry once
                } else {
                    downloadProperties.getListener().onError(error);
                }
            }

            @Override
            public void onFinished(File file) {
                deliverFile(downloadProperties.getListener(), file);
            }
        };

        App.getFileTransferManager().download(fileSource, downloadListener, downloadProperties.isBackground(), true);
    }

    /**
     * Same as resolveFileInDirectory, with the directory given as a path string.
     */
    public static File resolveFileInPath(@Nonnull String path, @Nonnull String fileName) {
        fileName = sanitizeFileName(fileName);
        return new File(path, fileName);
    }

    /**
     * Checks the plain copy first and considers the encrypted copy only when the plain one is
     * missing or being written. Staleness, which compares the row's change identifier with the
     * source's update identifier, applies to both kinds. NONE carries a null file.
     */
    @WorkerThread
    private static ExistsCheckResult checkExistenceResult(LocalFile localFile, FileSource fileSource) {
        File file = localFile.getLocalFile();
        boolean fileOutdated = !localFile.getChangeIdentifier().equals(fileSource.getUpdateIdentifier());
        if (isLocalFileValid(file, fileSource))
            return new ExistsCheckResult(fileOutdated ? ExistingFileType.LOCAL_DEPRECATED : ExistingFileType.LOCAL, file);

        FileCryptoUtils.EncryptedFileType encryptedFileType = FileCryptoUtils.detectEncryptedFileType(file);
        if (hasEncryptedFile(encryptedFileType, fileSource))
            return new ExistsCheckResult(fileOutdated ? ExistingFileType.ENCRYPTED_DEPRECATED : ExistingFileType.ENCRYPTED, file);

        return new ExistsCheckResult(ExistingFileType.NONE, null);
    }

    /**
     * Reads the whole file into memory. A missing file is logged and yields null, while read
     * errors still throw IOException.
     */
    public static byte[] readFileBytes(File file) throws IOException {
        if (file.exists()) {
            return org.apache.commons.io.FileUtils.readFileToByteArray(file);
        } else {
            LogUtils.logFormattedWarning(logTag, "File not exist: %s", file.getAbsolutePath());
            return null;
        }
    }

    /**
     * Runs on the executor chosen by checkFileExistsAsync, so the callback fires on that worker
     * thread.
     */
    @WorkerThread
    private static void notifyFileExists(FileSource fileSource, DoesFileExistCallback callback) {
        ExistsCheckResult checkResult = checkExistence(fileSource);
        callback.onResult(checkResult.type, checkResult.file);
    }

    /**
     * Acts only for sources with no stored name mapping. The source is re-encrypted through
     * FileCryptoUtils, and the old local file is renamed in place to the new encrypted file's
     * name. When re-encryption returns null, the old file is deleted instead. Both branches log
     * the same message with their own result.
     */
    @WorkerThread
    public static void renameEncryptedFile(FileSource fileSource) {
        EncryptedRoomDatabase roomDb = EncryptedRoomDatabase.Companion.getInstance();
        String mappedFileName = roomDb.localFileDao().getFileUriWithId(fileSource.getFileID(), fileSource.getFileType());
        if (mappedFileName != null && !mappedFileName.isEmpty()) {
            return;
        }

        File oldFile = getLocalFileForSource(fileSource);
        // A failed conversion is logged inside reencryptFile and comes back as null.
        File encryptFile = FileCryptoUtils.getInstance().reencryptFile(fileSource, true);
        if (encryptFile != null) {
            boolean localFileRenameSuccess = oldFile.renameTo(new File(oldFile.getParentFile(), encryptFile.getName()));
            LogUtils.logDebug(logTag, "renaming unencrypted file result: %b", localFileRenameSuccess);
        } else {
            boolean deleted = deleteFile(oldFile);
            LogUtils.logDebug(logTag, "renaming unencrypted file result: %b", deleted);
        }
    }

    /**
     * Runs fetchFile and its database lookups on the calling thread; openFileAsync moves it to the
     * executor. A type that may not be previewed with the current feature rights gets a
     * non-cancelable notice whose OK calls onRetry, and nothing is fetched. Otherwise the fetch
     * uses overwrite, with auto and forced download following downloadRequested.
     */
    public static void openFileAfterDownload(Activity activity, @NonNull FileSource fileSource, boolean downloadRequested, GetFileBaseListener listener) {
        FileTypeUtils.FileTypes fileType = FileTypeUtils.getFileTypeFromName(fileSource.getProperties().getName());
        boolean rightsUnlocked = Settings.getInstance().canUseAdvancedFeatures();
        boolean fileOpenAllowed = FileTypeUtils.isPreviewAllowed(fileType, rightsUnlocked);
        if (!fileOpenAllowed) {
            GUIUtils.runOnUiThread(activity, () -> {
                AlertDialog alertDialog = new AlertDialog.Builder(activity, ThemeUtils.getPrimaryStyle())
                        .setCancelable(false)
                        .setTitle(R.string.title_not_allowed_fileexport)
                        .setMessage(R.string.notallowed_fileexport)
                        .setPositiveButton(R.string.ok, (dialog, id) -> listener.onRetry())
                        .setOnCancelListener((dlg) -> listener.onRetry())
                        .create();
                alertDialog.show();
            });
            return;
        }
        LogUtils.logDebug(logTag, "doOpenFileAfterCheckDownload called for file %s", fileSource.getProperties().getName());
        FileUtils.fetchFile(activity, fileSource,
                FileUtils.createDownloadPropertiesBuilder(new FileUtils.GetFileListener() {
                    @Override
                    public void onError(@Nullable Error error) {
                        // Every error goes first to the API error handler and the caller.
                        // Encryption errors then offer the delete dialog. All others except a user
                        // cancellation are toasted on the UI thread, and a null error triggers
                        // neither.
                        ComponentUtils.handleApiError(error);
                        listener.onError(error);
                        if (error != null && error.getCode() == ErrorCode.ENCRYPTION_ERROR.getValue()) {
                            handleEncryptionError(activity, fileSource);
                        } else if (error != null && error.getCode() != ErrorCode.ACTION_CANCELED.getValue()) {
                            GUIUtils.runOnUiThread(activity, () -> Toast.makeText(activity, ServerErrorUtils.localizeError(error), Toast.LENGTH_LONG).show());
                        }
                    }

                    @Override
                    public void onFileReady(@Nullable File file) {
                        // The caller receives the file through its own listener subtype before the
                        // file is opened.
                        FileUtils.deliverFile(listener, file);
                        if (file != null) {
                            ComponentUtils.openFile(activity, fileSource, file);
                        } else {
                            listener.onError(Error.fromNullPointer(File.class.getSimpleName(), "file"));
                        }
                    }
                })
                        .setAutoDownload(downloadRequested)
                        .canOverwrite(true)
                        .setForceDownload(downloadRequested)
                        .build());
    }

    /**
     * Both results go into one log message; the flow does not depend on them.
     */
    private static void logDecryptionFailure(boolean cacheFileDeleted, boolean decryptedFileDeleted) {
        LogUtils.logInfo(logTag, "Decryption failed -> file deleted: %b" + "\n\t" + "decrypted-file deleted: %b",
                cacheFileDeleted, decryptedFileDeleted);
    }

    /**
     * The whole open sequence, including the lookups and any decryption, runs on the default
     * executor.
     */
    public static void openFileAsync(Activity activity, FileSource fileSource, boolean downloadRequested, GetFileBaseListener listener) {
        ThreadPoolManager.getDefaultExecutor().execute(() -> openFileAfterDownload(activity, fileSource, downloadRequested, listener));
    }

    /**
     * The repository lookup runs on the calling thread before the post. A null row still shows the
     * dialog, but without the delete option.
     */
    public static void handleEncryptionError(@Nonnull Context context, @NonNull FileSource fileSource) {
        File_Room file = CloudRepository.getFile(fileSource.getFileID());
        // called from the download's listener on a worker thread: the dialog is shown on the main thread
        GUIUtils.runOnMainThread(() -> showDeleteRoomDialog(context, file));
    }

    /**
     * An encrypted copy counts only when detection found one and no download of the source is
     * running.
     */
    @WorkerThread
    private static boolean hasEncryptedFile(FileCryptoUtils.EncryptedFileType encryptedFileType, FileSource fileSource) {
        return encryptedFileType != FileCryptoUtils.EncryptedFileType.NONE && !App.getFileTransferManager().isDownloading(fileSource);
    }

    /**
     * Must run on the main thread. Delete passes the LiveData from CloudRepository.deleteFile to
     * observeResource. Local copies are not touched here.
     */
    public static void showDeleteRoomDialog(@Nonnull Context context, @Nullable File_Room file) {
        // The delete option is offered only for a known file whose permission has been loaded.
        showDecryptionErrorDialog(context, file != null && file.getHasPermission(), (dialogInterface, i) -> {
            if (file != null)
                LiveDataExtensionsKt.observeResource(CloudRepository.deleteFile(file));
        });
    }

    /**
     * Base listener for file requests
     */
    public interface GetFileBaseListener {
        /**
         * Error to show, if an error occured during the async download
         *
         * @param error the error which occured
         */
        void onError(@Nullable Error error);

        /**
         * -1 means no custom text, so the confirmation dialog in startDownloadWithChecks falls
         * back to its generic message.
         */
        @CanBeUnset
        default int getStatusCode() {
            return -1;
        }

        /**
         * Notify that no file could be received and retry maybe needed
         */
        default void onRetry() {
        }
    }

    /**
     * Listener that determines how to receive the file
     */
    public interface GetFileListener extends GetFileBaseListener {
        /**
         * Use this file as the result of the download
         * <p>
         * The file may not exist, if something went wrong
         *
         * @param file the resulting file
         */
        void onFileReady(@Nullable File file);
    }

    /**
     * Listener that determines how to receive the file
     */
    public interface GetFileInputStreamListener extends GetFileBaseListener {
        /**
         * Use this InputStream as the result of the download
         *
         * @param inputstream the transmitted {@link FileInputStream}
         */
        void onInputStreamReady(@NonNull FileInputStream inputstream);
    }

    /**
     * Listener that determines how to receive the file
     */
    public interface GetFileOutputStreamListener extends GetFileBaseListener {
        /**
         * Use this OutputStream as the result of the download
         *
         * @param outputStream the transmitted {@link FileOutputStream}
         */
        void onOutputStreamReady(@NonNull FileOutputStream outputStream);
    }

    /**
     * Receives the result of checkFileExistsAsync. file is null exactly when the type is NONE.
     */
    public interface DoesFileExistCallback {
        void onResult(ExistingFileType fileType, @Nullable File file);
    }

    /**
     * Plain or encrypted local copy, each current or stale (the _DEPRECATED variants), or none at
     * all.
     */
    public enum ExistingFileType {
        LOCAL,
        LOCAL_DEPRECATED,
        ENCRYPTED,
        ENCRYPTED_DEPRECATED,
        NONE,
    }

    /**
     * Immutable pair of classification and file, produced by checkExistenceResult.
     */
    public static class ExistsCheckResult {
        public final ExistingFileType type;
        @Nullable
        public final File file;

        public ExistsCheckResult(ExistingFileType type, @Nullable File file){
            this.type = type;
            this.file = file;
        }

        /**
         * All four local kinds count as existing, stale ones included.
         */
        public boolean exists() {
            return type != ExistingFileType.NONE;
        }
    }


    // region Fetching under the names the screens call it by

    /** The name a copied file gets: the source name made safe for the file system. */
    public static String getTargetFileName(@Nonnull String sourceName) {
        // Example: "a/b.txt" becomes "a_b.txt".
        return sanitizeFileName(sourceName);
    }

    /**
     * Delegates to downloadFileAsync and returns immediately.
     */
    @AnyThread
    public static void downloadFile(Context context, FileSource fileSource, DownloadProperties downloadProperties) {
        downloadFileAsync(context, fileSource, downloadProperties);
    }

    /** As {@link #downloadFile(Context, FileSource, DownloadProperties)}, on the given executor. */
    public static void downloadFile(Context context, FileSource fileSource, DownloadProperties downloadProperties,
                                    java.util.concurrent.Executor executor) {
        // The caller picks the executor, and fetchFile runs on it up to its own hand-offs to
        // dialogs, decryption or downloads.
        executor.execute(() -> fetchFile(context, fileSource, downloadProperties));
    }

    @AnyThread
    public static void loadFile(Context context, FileSource fileSource, DownloadProperties downloadProperties) {
        // Same path as downloadFile with the same arguments.
        downloadFileAsync(context, fileSource, downloadProperties);
    }

    /** The local file, downloaded where needed, goes to the listener. */
    @AnyThread
    public static void loadFile(Context context, FileSource fileSource, GetFileBaseListener listener) {
        // Auto download is on, but force stays off, so the connection rules for the file type
        // still apply.
        getFileAsync(context, fileSource, listener, true);
    }

    /** The file's content goes to the input stream listener of the properties. */
    @AnyThread
    public static void getFileInputStream(Context context, FileSource fileSource, DownloadProperties downloadProperties) {
        // For an encrypted copy, an input stream listener skips decryption. For a plain copy, a
        // FileInputStream on the file is opened.
        downloadFileAsync(context, fileSource, downloadProperties);
    }

    // endregion

    /**
     * Name of a file's stored (encrypted) copy: the sanitized name itself, so the copy in the encrypted cache and the
     * decrypted file in the downloads folder share the name that the local file row holds.
     */
    public static String getStoredFileName(@Nonnull String fileName) {
        return sanitizeFileName(fileName);
    }

    /**
     * Deletes the content of a directory. Without deleteAll the error and logging directories stay, so a reset keeps
     * what is needed to report a fault.
     */
    public static void deleteFiles(@Nullable File dir, boolean deleteAll) {
        // A null directory, or a path for which listFiles returns null, ends the call silently.
        // Kept directories are matched by path through File.equals.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (!deleteAll && (child.equals(Config.getErrorDir()) || child.equals(Config.getPushLoggingDir())
                    || child.equals(Config.getVoIPLoggingDir()))) {
                continue;
            }
            // deleteRecursively carries on past failures, so one stuck child does not stop the
            // others.
            deleteRecursively(child, false);
        }
    }

    /** Fetches the file (downloading it if asked) and opens it; the listener hears whether that worked. */
    public static void openFile(Activity activity, FileSource fileSource, boolean downloadRequested,
                                @Nullable OpenFileStateListener listener) {
        // Adapts the result to the two-method listener. Errors pass through, a ready non-null file
        // counts as success, and onRetry, from any source, is reported as onError(null).
        openFileAsync(activity, fileSource, downloadRequested, new GetFileListener() {
            @Override
            public void onError(@Nullable Error error) {
                if (listener != null) listener.onError(error);
            }

            @Override
            public void onFileReady(@Nullable File file) {
                if (listener != null && file != null) listener.onSuccess();
            }

            @Override
            public void onRetry() {
                if (listener != null) listener.onError(null);
            }
        });
    }

    /** Hears how opening a file ended. */
    public interface OpenFileStateListener {
        /**
         * Receives null when the open was given up through onRetry rather than ending with an
         * error.
         */
        void onError(@Nullable Error error);

        /**
         * Called once the file has been obtained, just before ComponentUtils.openFile opens it.
         */
        void onSuccess();
    }
}
