/*
 * Manages a process-wide singleton that reads and writes the app's local encrypted files in two
 * formats: legacy Conceal files in the Conceal directory, and AndroidX EncryptedFile files
 * (AES-256 GCM under an AndroidX MasterKey) in the encrypted cache directory. Path helpers map a
 * file name to its encrypted location, either through FileUtils.getStoredFileName or through a
 * random UUID name. The detectors pick the format by checking which file exists or which Room row
 * is recorded. Decryption runs decrypt → doDecrypt → openDecryptionStream → writeDecryptedStream,
 * and a Conceal source is rewritten as an AndroidX copy along the way. Encryption is a call pair:
 * prepareEncryption opens a stream to a random storage file, and finalizeEncryption closes it,
 * moves it into the cache and updates the database.
 */
package de.weldetia.zennolin.file_management;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.security.crypto.EncryptedFile;
import androidx.security.crypto.MasterKey;

import com.facebook.android.crypto.keychain.AndroidConceal;
import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain;
import com.facebook.crypto.Crypto;
import com.facebook.crypto.CryptoConfig;
import com.facebook.crypto.Entity;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;

import de.weldetia.zennolin.async.DecryptionTask;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.globals.Config;
import de.weldetia.zennolin.room.encrypted.EncryptedRoomDatabase;
import de.weldetia.zennolin.utils.CryptoUtilsNew;
import de.weldetia.zennolin.utils.FileTypeUtils;
import de.weldetia.zennolin.utils.FileUtils;
import de.weldetia.zennolin_api.model.cloud.FileSize;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;

import org.jetbrains.annotations.Contract;

public class FileCryptoUtils {

    private final static String LOG_TAG = FileCryptoUtils.class.getSimpleName();
    /**
     * Created lazily under the class lock in getInstance and cleared by resetInstance.
     */
    private static FileCryptoUtils instance;

    /**
     * Maps each source whose decryption is running to its target file. doDecrypt claims an entry
     * with putIfAbsent and removes it in its finally block, so at most one decryption per source
     * runs at a time.
     */
    private final ConcurrentHashMap<FileSource, File> decryptingFiles;
    private final Context context;
    /**
     * Used for every AndroidX EncryptedFile read and write; files written under this key can only
     * be read back with the same key.
     */
    private final MasterKey masterKey;
    /**
     * Conceal engine with 256-bit keys kept in shared preferences; here it is only used to read
     * existing Conceal files.
     */
    private final Crypto crypto;

    private FileCryptoUtils() {
        decryptingFiles = new ConcurrentHashMap<>();
        context = App.getAppContext();

        try {
            masterKey = new MasterKey.Builder(context)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build();
        } catch (GeneralSecurityException | IOException e) {
            // Without a master key the class cannot work, so construction fails; isDecrypting
            // catches this and reports false.
            throw new IllegalStateException("master key unavailable", e);
        }

        SharedPrefsBackedKeyChain keyChain = new SharedPrefsBackedKeyChain(context, CryptoConfig.KEY_256);

        crypto = AndroidConceal.get().createDefaultCrypto(keyChain);
    }

    @NonNull
    public static File createTempFileInCache(File originalFile) {
        return FileCryptoUtils.createRandomFileIn(Config.getEncryptedCacheDir(), originalFile);
    }

    @NonNull
    public static File createRandomFileIn(@NonNull File outputDir, File originalFile) {
        // A fresh UUID means repeated calls never reuse a path; only the extension that
        // getFileExtension returns for the original name is kept.
        String filename = UUID.randomUUID().toString() + "." + FileTypeUtils.getFileExtension(originalFile.getName());
        return new File(outputDir, filename);
    }

    @Nullable
    @Contract
    private OutputStream openEncryptedOutput(@Nullable File concealFile) {
        // A null file means no re-encryption was requested; try-with-resources accepts a null
        // resource and skips closing it.
        if (concealFile != null) {
            return createEncryptedOutputStream(concealFile);
        } else {
            return null;
        }
    }

    /**
     * Static entry point that never throws: if the singleton cannot be built, for example because
     * the master key is unavailable, this logs the error and reports false.
     */
    public synchronized static boolean isDecrypting(FileSource fileSource) {
        try {
            FileCryptoUtils fileCryptoUtils = FileCryptoUtils.getInstance();
            return fileCryptoUtils.isBeingDecrypted(fileSource);
        } catch (Exception e) {
            LogUtils.exception(LOG_TAG, "Exception while checking for decrypting: ", e);
            return false;
        }
    }

    private int reportProgress(long bytesAmount, int percent, long totalSize, @Nullable DecryptionTask.DecryptTaskProgressListener listener) {
        // Rounded share of totalSize read so far; e.g. 4096 of 8192 bytes gives 50. totalSize is
        // the encrypted length while bytesAmount counts decrypted bytes, so the last value need
        // not be exactly 100.
        int newPercent = Math.round(((float) bytesAmount / (float) totalSize) * 100);
        // The listener only hears about changes, so many 8 KB reads within the same percent
        // produce a single callback.
        if (listener != null && newPercent != percent) {
            listener.onProgress(newPercent);
        }
        return newPercent;
    }

    /**
     * Writes the decrypted data to the target file and, if requested, also into a new AndroidX encrypted copy
     * which replaces the Conceal encrypted source file.
     */
    private long writeDecryptedStream(@NonNull FileSource fileSource, @NonNull File sourceFile, @NonNull File targetFile, @NonNull InputStream inputStream, long totalSize, boolean needsReencryption, @Nullable DecryptionTask.DecryptTaskProgressListener listener) {
        long totalBytes = 0;

        byte[] buffer = new byte[8192];

        // The copy goes to the path where detectEncryptedFileType looks for AndroidX copies of the
        // target. If that stream cannot be opened, openEncryptedOutput yields null and decryption
        // continues without re-encryption.
        File concealFile = needsReencryption ? getEncryptedTempFile(targetFile) : null;

        try (OutputStream targetStream = new FileOutputStream(targetFile);
             OutputStream concealStream = openEncryptedOutput(concealFile)) {
            int bytesRead;
            int percent = 0;
            // Each chunk is written to both outputs in the same pass, so the Conceal source is
            // read only once.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                targetStream.write(buffer, 0, bytesRead);
                if (concealStream != null) {
                    concealStream.write(buffer, 0, bytesRead);
                }
                totalBytes += bytesRead;
                // percent carries the last reported value into the next call so reportProgress can
                // skip repeats.
                percent = reportProgress(totalBytes, percent, totalSize, listener);
            }
            targetStream.flush();
            if (concealStream != null) {
                concealStream.flush();
                // An empty read counts as failure: the Conceal source is kept and the new AndroidX
                // file is removed. On success the source is deleted and the new file's name is
                // stored as the LocalFile row for this source.
                if (totalBytes != 0) {
                    LogUtils.warning(LOG_TAG, "Reencryption finished, deleted conceal file: [ %b ]", FileUtils.deleteFile(sourceFile));
                    LocalFile newFile = new LocalFile(fileSource.getFileID(), fileSource.getFileType(), concealFile.getName(), fileSource.getUpdateIdentifier());
                    FileCryptoUtils.getDatabase().localFileDao().insert(newFile);
                } else {
                    LogUtils.warning(LOG_TAG, "Reencryption failed, deleted new file: [ %b ]", FileUtils.deleteFile(concealFile));
                }
            }
        } catch (IOException exception) {
            LogUtils.exception(LOG_TAG, "Exception while writing decrypted stream", exception);
            // Zero tells doDecrypt the write failed, which then deletes the partial target.
            totalBytes = 0;
        }

        return totalBytes;
    }


    /**
     * The next getInstance builds a new object with freshly built key objects and an empty
     * in-progress map; a decryption that is still running keeps using the old instance.
     */
    public static synchronized void resetInstance() {
        instance = null;
    }

    /**
     * Deletes the local encrypted copy of the given decrypted file
     *
     * @param decryptedFile the decrypted file whose encrypted copy is deleted
     */
    @Deprecated
    public static boolean deleteLocalEncryptedFile(File decryptedFile) {
        // Resolves through the name-based detector, so AndroidX is tried before Conceal; a missing
        // copy counts as already deleted and returns true.
        File encryptedFile = resolveEncryptedFile(decryptedFile);
        if (encryptedFile == null) {
            return true;
        }


        boolean deleted = FileUtils.deleteFile(encryptedFile);
        LogUtils.d(LOG_TAG, "local encrypted file %s deleted [ %b ]", encryptedFile.getName(), deleted);
        return deleted;
    }


    private void doDecrypt(File target, FileSource fileSource, CryptCallback cryptCallback, DecryptionTask.DecryptTaskProgressListener listener, EncryptedFileType encryptedFileType) {
        // putIfAbsent checks and claims in one atomic step. A second call for the same source
        // returns here without calling cryptCallback, so only the first caller is notified.
        if (decryptingFiles.putIfAbsent(fileSource, target) != null) {
            return;
        }
        File fileEncrypted = null;
        InputStream inputStream = null;
        boolean success = false;
        try {
            // Rebuilds the encrypted path from the target's name, the same way decrypt detected
            // the type, so it points at the detected file.
            fileEncrypted = resolveFileForType(target, encryptedFileType);
            if (fileEncrypted == null) {
                LogUtils.failure(LOG_TAG, "failed to get Encrypted source File");
                return;
            }
            LogUtils.verbose(LOG_TAG, "File size encrypted: %d bytes", fileEncrypted.length());

            inputStream = openDecryptionStream(fileEncrypted, fileSource, encryptedFileType);
            if (inputStream == null) {
                LogUtils.failure(LOG_TAG, "doDecrypt - failed get Inputstream");
                return;
            }
            long totalSize = fileEncrypted.length();
            // Only Conceal sources are converted to AndroidX while being decrypted.
            boolean needsReencryption = encryptedFileType == EncryptedFileType.CONCEAL;
            long bytesWritten = writeDecryptedStream(fileSource, fileEncrypted, target, inputStream, totalSize, needsReencryption, listener);

            // A zero count covers both an IO failure and an empty source. Either way the target is
            // removed, so a later decrypt call does not treat it as already done.
            if (bytesWritten == 0) {
                LogUtils.failure(LOG_TAG, "Didn't write any bytes ");
                if (target.exists()) {
                    LogUtils.warning(LOG_TAG, "Decryption - File: [ %b ]", FileUtils.deleteFile(target));
                }
            } else {
                success = true;
                LogUtils.verbose(LOG_TAG, "File size decrypted: %d bytes", bytesWritten);
            }

        } finally {
            // Runs on every path after the claim, including the early returns, and reports false
            // unless bytes were written. It runs before the stream is closed and before the source
            // leaves decryptingFiles, so isBeingDecrypted still returns true inside the callback.
            cryptCallback.onResult(success);

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtils.i(LOG_TAG, "doDecrypt - failed to close input stream", e);
                }
            }

            // Released last so that the source can be decrypted again.
            decryptingFiles.remove(fileSource);
        }
    }

    public static boolean isEncrypted(File file) {
        return detectEncryptedFileType(file) != EncryptedFileType.NONE;
    }

    @NonNull
    public static File getEncryptedTempFile(@NonNull File originalFile) {
        // The path depends only on the original name and the cache directory, which lets the
        // detectors find AndroidX copies later by name alone.
        return buildEncryptedFile(originalFile, Config.getEncryptedCacheDir());
    }

    @NonNull
    public static File buildEncryptedFile(@NonNull File originalFile, @NonNull File outputDir) {
        String filename = FileUtils.getStoredFileName(originalFile.getName());
        return new File(outputDir, filename);
    }

    @NonNull
    public static File getCacheFile(@NonNull String filename) {
        return new File(Config.getEncryptedCacheDir(), filename);
    }

    @NonNull
    public static File createRandomFileInStorage(File originalFile) {
        return createRandomFileIn(Config.getStorageDir(), originalFile);
    }

    @Nullable
    private InputStream openConcealInputStream(@NonNull File sourceFile, FileSource fileSource) throws CryptoInitializationException, IOException, KeyChainException {
        // Returns null instead of throwing when Conceal reports it cannot be used.
        if (!crypto.isAvailable()) {
            LogUtils.failure(LOG_TAG, "Conceal crypto not available, unable to create decryption Stream");
            return null;
        }

        FileInputStream fileStream = new FileInputStream(sourceFile);
        String entityID;
        try {
            // A missing size is replaced by a default FileSize so an id can still be built.
            // Conceal binds the ciphertext to this entity, so name, size and file id must match
            // the values used when the file was encrypted.
            FileSize fileSize = fileSource.getProperties().getFileSize();
            if (fileSize == null) {
                fileSize = new FileSize();
            }
            entityID = CryptoUtilsNew.createEntityId(fileSource.getProperties().getName(), fileSize.getBytes(), fileSource.getFileID());
        } catch (Exception e) {
            LogUtils.i(LOG_TAG, "entityID", e);
            fileStream.close();
            return null;
        }

        try {
            return crypto.getCipherInputStream(fileStream, Entity.create(entityID));
        } catch (Exception e) {
            fileStream.close();
            throw e;
        }
    }

    public static File getConcealFile(@Nonnull FileSource fileSource) {
        // Conceal path built from the source's stored name. getConcealFileFor builds it from a
        // local file's name, and the two must agree for detection by file and by source to find
        // the same file.
        return new File(Config.getConcealDir(), FileUtils.getStoredFileName(fileSource.getProperties().getName()));
    }

    public static File getConcealFileFor(@Nonnull File originalFile) {
        return new File(Config.getConcealDir(), FileUtils.getStoredFileName(originalFile.getName()));
    }

    public static synchronized EncryptedRoomDatabase getDatabase() {
        return EncryptedRoomDatabase.Companion.getInstance();
    }

    @Nullable
    private InputStream openDecryptionStream(File file, FileSource fileSource, EncryptedFileType encryptedFileType) {
        try {
            // NONE yields null, and each checked failure is logged and mapped to null, so callers
            // test the result instead of catching.
            switch (encryptedFileType) {
                case CONCEAL:
                    return openConcealInputStream(file, fileSource);
                case ANDROIDX:
                    return openEncryptedInputStream(file);
                default:
                    return null;
            }
        } catch (GeneralSecurityException | IOException | KeyChainException | CryptoInitializationException exception) {
            LogUtils.i(LOG_TAG, "failed to create DecryptionInputStream with exception: ", exception);
            return null;
        }
    }

    @Nullable
    public static File resolveEncryptedFile(@NonNull File file) {
        // Null when no encrypted copy of this name exists.
        return resolveFileForType(file, detectEncryptedFileType(file));
    }

    public static File resolveFileForType(@NonNull File file, EncryptedFileType encryptedFileType) {
        switch (encryptedFileType) {
            case CONCEAL:
                return getConcealFileFor(file);
            case ANDROIDX:
                return getEncryptedTempFile(file);
            default:
                return null;
        }
    }

    public static synchronized FileCryptoUtils getInstance() {
        // Synchronized so that concurrent first calls build only one instance. If the constructor
        // throws, instance stays null and a later call tries again.
        if (instance == null) {
            instance = new FileCryptoUtils();
        }
        return instance;
    }

    public static EncryptedFileType detectEncryptedFileType(File sourceFile) {
        // AndroidX is checked first, so when both copies exist for a name, as between writing the
        // AndroidX copy and deleting the Conceal source, the AndroidX one wins.
        if (getEncryptedTempFile(sourceFile).exists()) {
            return EncryptedFileType.ANDROIDX;
        } else if (getConcealFileFor(sourceFile).exists()) {
            return EncryptedFileType.CONCEAL;
        } else {
            return EncryptedFileType.NONE;
        }
    }


    @Nullable
    public FileOutputStream createEncryptedOutputStream(@NonNull File outputFile) {
        try {
            // Uses the same scheme and key as openEncryptedInputStream. EncryptedFile refuses to
            // open output for a file that already exists, so callers must pass an unused path; any
            // failure gives null.
            EncryptedFile encryptedOutputFile = new EncryptedFile.Builder(
                    context, outputFile,
                    masterKey,
                    EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
            ).build();

            return encryptedOutputFile.openFileOutput();
        } catch (GeneralSecurityException | IOException exception) {
            LogUtils.exception(LOG_TAG, "Exception while getting SecurityEncryptionStream: ", exception);
            return null;
        }
    }

    public synchronized boolean isBeingDecrypted(FileSource fileSource) {
        return decryptingFiles.get(fileSource) != null;
    }

    /**
     * Returns a File in Storage and OutputStream if possible, otherwise returns null
     *
     * @return A {@link EncryptionOutputStreamResult} or null in case it could not be created successfully.
     */
    @Nullable
    public EncryptionOutputStreamResult prepareEncryption(File originalFile) {
        // A random name in storage keeps concurrent encryptions off the same file.
        File newOutput = createRandomFileInStorage(originalFile);
        // Cleared first because EncryptedFile will not open output for an existing file.
        if (newOutput.exists()) {
            FileUtils.deleteFile(newOutput);
        }
        LogUtils.message(LOG_TAG, "prepare Encryption OutputStream");
        FileOutputStream fileOutputStream = createEncryptedOutputStream(newOutput);

        // The caller writes plaintext to the stream and then passes this result to
        // finalizeEncryption, which closes the stream and moves or deletes the file.
        return (fileOutputStream != null) ? new EncryptionOutputStreamResult(newOutput, fileOutputStream) : null;
    }


    /**
     * Copies a Conceal encrypted file into a new AndroidX encrypted file.
     *
     * @return the new encrypted file, or null if the file is not Conceal encrypted or the conversion failed
     */
    @Nullable
    public File reencryptFile(FileSource fileSource, boolean saveEncryptedCopy) {
        LogUtils.message(LOG_TAG, "Encryption finished.");
        // Source-based detection checks Conceal first, and only Conceal files are converted.
        EncryptedFileType sourceFileType = detectFileType(fileSource);

        if (sourceFileType != EncryptedFileType.CONCEAL) {
            return null;
        }

        // For CONCEAL this is the encrypted source in the Conceal directory, which the loop below
        // decrypts.
        File decryptedTargetFile = getFileForType(fileSource, sourceFileType);
        File newEncryptedFile = createTempFileInCache(decryptedTargetFile);
        if (decryptedTargetFile == null) {
            return null;
        }
        int copiedBytes = 0;

        // A null stream from either helper is accepted here and then fails on the first read or
        // write. That exception, like any other, is only logged and leaves copiedBytes at zero.
        try (FileOutputStream fileOutputStream = createEncryptedOutputStream(newEncryptedFile)) {
            try (InputStream decryptedInputStream = openDecryptionStream(decryptedTargetFile, fileSource, sourceFileType)) {
                byte[] buffer = new byte[8192];

                int n;
                while ((n = decryptedInputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, n);
                    copiedBytes += n;
                }

                fileOutputStream.flush();
            }
        } catch (Exception e) {
            LogUtils.i(LOG_TAG, "Exception while copying encrypted file: ", e);
        }

        // Any copied byte counts as success at first; the final result also requires that the
        // Conceal source was deleted.
        boolean success = copiedBytes > 0;
        if (success) {

            boolean deleted = FileUtils.deleteFile(decryptedTargetFile);
            LogUtils.d(LOG_TAG, "local encrypted file %s deleted [ %b ]", fileSource.getProperties().getName(), deleted);
            // The row is inserted whether or not that delete worked, so when it failed the
            // database names the new file while this method returns null.
            LocalFile newFile = new LocalFile(fileSource.getFileID(), fileSource.getFileType(), newEncryptedFile.getName(), fileSource.getUpdateIdentifier());
            getDatabase().localFileDao().insert(newFile);
            success = deleted;
        } else {
            boolean deleted = FileUtils.deleteFile(newEncryptedFile);
            LogUtils.warning(LOG_TAG, "failed to move encrypted file, tmp file %s deleted [ %b ]", fileSource.getProperties().getName(), deleted);
        }
        // With saveEncryptedCopy set, a failed conversion also tries to remove the Conceal source.
        if (saveEncryptedCopy && !success) {
            boolean deleted = FileUtils.deleteFile(decryptedTargetFile);
            LogUtils.d(LOG_TAG, "local file deleted [ %b ]", deleted);
        }
        return success ? newEncryptedFile : null;
    }

    /**
     * Decrypts the encrypted copy of the given file into target, unless target already exists
     *
     * @param target where decrypted file should be decrypted to
     */
    public void decrypt(File target, FileSource fileSource, @NonNull CryptCallback cryptCallback,
                        @Nullable DecryptionTask.DecryptTaskProgressListener listener) {
        // target must have a parent path; the directory is created so that FileOutputStream can
        // open the target later.
        if (!target.getParentFile().exists()) {
            target.getParentFile().mkdirs();
        }

        // An existing target that no decryption is writing is taken as already decrypted and
        // reported as success. While this source is being decrypted, nothing below runs and the
        // callback is not called.
        if (target.exists() && !isBeingDecrypted(fileSource)) {
            cryptCallback.onResult(true);
            return;
        }

        // The encrypted copy is looked up by the target's own name, so the target must carry the
        // name the file was stored under. If no copy is found, the callback is never called.
        EncryptedFileType encryptedFileType = detectEncryptedFileType(target);
        if (encryptedFileType != EncryptedFileType.NONE) {
            // This is only an early exit; doDecrypt's putIfAbsent is what prevents two runs.
            if (!isBeingDecrypted(fileSource)) {
                doDecrypt(target, fileSource, cryptCallback, listener, encryptedFileType);
            }
        }
    }

    public boolean deleteLocalFile(FileSource fileSource) {
        // Source-based lookup: the Conceal file first, otherwise the cache file named in the
        // database.
        File encryptedFile = getFileBySource(fileSource);
        if (encryptedFile == null) {
            return true;
        }

        boolean deleted = FileUtils.deleteFile(encryptedFile);
        LogUtils.d(LOG_TAG, "local encrypted file %s deleted [ %b ]", encryptedFile.getName(), deleted);


        // The row is removed only once the file is gone, so a failed delete leaves the file and
        // its row in place together.
        if (deleted) {
            getDatabase().localFileDao().removeFileWithId(fileSource.getFileID(), fileSource.getFileType());
        }
        return deleted;
    }

    public boolean deleteEncryptedCopy(LocalFile localFile) {
        // Resolved from the row's local file through the name-based detector; if nothing is found,
        // the copy counts as deleted.
        File encryptedFile = resolveEncryptedFile(FileUtils.getLocalFile(localFile));
        if (encryptedFile == null) {
            return true;
        }

        boolean deleted = FileUtils.deleteFile(encryptedFile);
        LogUtils.d(LOG_TAG, "local encrypted file %s deleted [ %b ]", encryptedFile.getName(), deleted);
        return deleted;
    }

    public void finalizeEncryption(@NonNull EncryptionOutputStreamResult encryptionOutputStreamResult,
                                   @Nullable FileSource fileSource, boolean keepOriginalFile) {
        OutputStream outputStream = encryptionOutputStreamResult.stream;
        File originalFile = encryptionOutputStreamResult.file;
        // Target path in the encrypted cache, derived from the written file's random name.
        File encryptedFile = getEncryptedTempFile(originalFile);

        if (outputStream != null) {
            try {
                try {
                    // close runs even if flush throws; an IOException from either one skips the
                    // move and is only logged.
                    outputStream.flush();
                } finally {
                    LogUtils.verbose(LOG_TAG, "closing outputstream of %s", originalFile.getName());
                    outputStream.close();
                }
                // Without keepOriginalFile and a source, the encrypted output is not kept; it is
                // deleted below.
                if (keepOriginalFile && fileSource != null) {
                    // renameTo reports failure by returning false rather than throwing; in that
                    // case no row is written and the file is deleted below.
                    boolean movedTmp = originalFile.renameTo(encryptedFile);
                    if (movedTmp) {
                        // Fetched before the new row is inserted so the earlier copy can still be
                        // located and removed afterwards.
                        LocalFile previousEncryptedFile = getDatabase().localFileDao().getSingleFileWithId(fileSource.getFileID(), fileSource.getFileType());
                        LocalFile file = new LocalFile(fileSource.getFileID(), fileSource.getFileType(), encryptedFile.getName(), fileSource.getUpdateIdentifier());
                        getDatabase().localFileDao().insert(file);
                        if (previousEncryptedFile != null) {
                            deleteEncryptedCopy(previousEncryptedFile);
                        }
                    }
                    LogUtils.verbose(LOG_TAG, "Moved Crypto tmp file %s to %s ? %b", originalFile.getName(), encryptedFile.getName(), movedTmp);
                    LogUtils.message(LOG_TAG, "Encryption finished.");
                }
            } catch (IOException e) {
                LogUtils.i(LOG_TAG, "finalizeEncryption", e);
            }
        } else {
            LogUtils.failure(LOG_TAG, "OutputStream was null");
        }

        // Runs on every path. After a successful rename nothing remains at this path, so only
        // output that was not moved is removed.
        boolean deleted = FileUtils.deleteFile(originalFile);
        LogUtils.verbose(LOG_TAG, "Deleted Crypto tmp file %s ? %b", originalFile.getName(), deleted);
    }

    @NonNull
    public FileInputStream openEncryptedInputStream(@NonNull File encryptedFile) throws IOException, GeneralSecurityException {
        EncryptedFile encryptedInput = new EncryptedFile.Builder(
                context, encryptedFile,
                masterKey,
                EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
        ).build();

        return encryptedInput.openFileInput();
    }

    @Nullable
    public File getCachedFile(@NonNull FileSource fileSource) {
        // Null when no row exists; whether the file itself exists is not checked.
        String filename = getDatabase().localFileDao().getFileUriWithId(fileSource.getFileID(), fileSource.getFileType());
        return (filename != null) ? getCacheFile(filename) : null;
    }

    @Nullable
    public File getFileBySource(@NonNull FileSource fileSource) {
        EncryptedFileType fileType = detectFileType(fileSource);
        return getFileForType(fileSource, fileType);
    }

    @Nullable
    public File getFileForType(@NonNull FileSource fileSource, EncryptedFileType encryptedFileType) {
        switch (encryptedFileType) {
            case CONCEAL:
                return getConcealFile(fileSource);
            case ANDROIDX:
                return getCachedFile(fileSource);
            default:
                return null;
        }
    }

    public EncryptedFileType detectFileType(FileSource fileSource) {
        // Conceal is checked on disk first. AndroidX is assumed from the database row alone, so a
        // row whose file is gone still yields ANDROIDX.
        File concealFile = getConcealFile(fileSource);
        if (concealFile.exists()) {
            return EncryptedFileType.CONCEAL;
        } else {
            File cachedFile = getCachedFile(fileSource);
            if (cachedFile != null) {
                return EncryptedFileType.ANDROIDX;
            } else {
                return EncryptedFileType.NONE;
            }
        }
    }

    /**
     * NONE means neither detector found an encrypted copy.
     */
    public enum EncryptedFileType {
        NONE,
        CONCEAL,
        ANDROIDX
    }

    /**
     * Called once for each decryption attempt that gets past doDecrypt's in-progress check.
     */
    public interface CryptCallback {
        void onResult(boolean success);
    }

    /**
     * Pairs the random storage file with its open encrypted stream, between prepareEncryption and
     * finalizeEncryption.
     */
    public static class EncryptionOutputStreamResult {
        File file;
        FileOutputStream stream;

        EncryptionOutputStreamResult(File file, FileOutputStream stream) {
            this.file = file;
            this.stream = stream;
        }

        public FileOutputStream getStream() {
            return stream;
        }

        public File getFile() {
            return file;
        }
    }
}
