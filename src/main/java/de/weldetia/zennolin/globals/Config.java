package de.weldetia.zennolin.globals;

import android.os.Environment;

import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.FileUtils;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.File;

/**
 * Kleine Methoden, die sich von dem Projekt ableiten lassen wie z.B. benötigte Ordner
 */

public class Config {
    private static final String logTag = Config.class.getSimpleName();

    /**
     * Paths are fixed once from the app context when the class loads; folders are created only
     * when their getter is called.
     */
    static private final File filesDir;
    static private final File externalDownloadsDir;
    static private final File exportsDir;
    static private final File errorDir;
    static public final File tmpDir;
    static public final File uploadTempDir;
    static public final File downloadsDir;
    static private final File encryptedDownloadsDir;
    static private final File encryptedDownloadsV2Dir;
    static private final File mapboxStylesDir;
    static private final File pushLoggingDir;
    static private final File voipLoggingDir;
    static private final File mediaDir;
    static private final File encryptedCacheDir;


    static {
        filesDir = App.getAppContext().getFilesDir();
        // getExternalFilesDir can return null when external storage is unavailable; exportsDir is
        // then resolved relative rather than under the downloads folder.
        externalDownloadsDir = App.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        exportsDir = new File(externalDownloadsDir, "thwApp_exports");
        errorDir = new File(filesDir, "error");
        tmpDir = new File(filesDir, "tmp");
        uploadTempDir = new File(filesDir, "upload_temp");
        downloadsDir = new File(filesDir, "downloads");
        encryptedDownloadsDir = new File(filesDir, "downloads_encrypted");
        encryptedDownloadsV2Dir = new File(filesDir, "downloads_encrypted_v2");
        // Lies inside tmpDir, so it is gone whenever tmpDir is cleared.
        mapboxStylesDir = new File(tmpDir, "mapbox_styles");
        pushLoggingDir = new File(Config.filesDir, "push_logging");
        voipLoggingDir = new File(Config.filesDir, "voip_logging");
        mediaDir = new File(Config.filesDir, "media");
        // Lies inside tmpDir as well: encrypted copies that are only needed for a while.
        encryptedCacheDir = new File(tmpDir, "encrypted");
    }

    /**
     * Erstellt den Ordner und gibt diesen danach zurück.
     *
     * @param dir auf das Verzeichnis, was auf Existenz überprüft werden soll
     * @return das übergebene Verzeichnis => nur eine Vereinfachung für spätere Operationen
     */
    private static File ensureDirectory(File dir) {
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                LogUtils.warnFormat(logTag, "failed to create dir %s", dir.getAbsoluteFile());
            }
        } else if (!dir.isDirectory()) {
            // Datei mit dem Namen von Ordner
            if (!FileUtils.deleteFile(dir)) {
                LogUtils.warnFormat(logTag, "failed to delete non dir file %s", dir.getAbsoluteFile());
            }
            if (!dir.mkdir()) {
                LogUtils.warnFormat(logTag, "failed to create dir %s", dir.getAbsoluteFile());
            }
        }
        return dir;
    }

    /**
     * The log file sits directly in filesDir, which always exists, so no folder is ensured here.
     */
    public static File getLogFile() {
        return Config.createTimestampedFile("log", Config.filesDir, true);
    }

    public static File getDownloadsDir() {
        return ensureDirectory(downloadsDir);
    }

    public static File getEncryptedDownloadsDir() {
        return ensureDirectory(encryptedDownloadsDir);
    }

    public static File getEncryptedDownloadsV2Dir() {
        return ensureDirectory(encryptedDownloadsV2Dir);
    }

    public static File getErrorDir() {
        return ensureDirectory(errorDir);
    }

    public static File getErrorLogFile() {
        return Config.createTimestampedFile("error", Config.getErrorDir(), true);
    }

    public static File getExportsDir() {
        return ensureDirectory(exportsDir);
    }

    /**
     * Erzeugt eine Datei mit Zeitstempel im Namen
     *
     * @param baseName   ist der Basisname, dem das Datum folgen soll
     * @param path       der Ort wo die Datei erzeugt werden soll
     * @param timeInName mit Zeit selber
     * @return Datei-Objekt
     */
    public static File createTimestampedFile(String baseName, File path, boolean timeInName) {
        baseName = Config.buildFileName(baseName, timeInName);
        return new File(path, baseName);
    }

    /**
     * Erzeugt einen String mit dem übergebenen Namen und dem Dateityp
     *
     * @param baseName   Basisname, gespeichert als baseName_Datum.txt
     * @param timeInName ob Datum oder Datum und Zeit in Namen stehen soll
     */
    private static String buildFileName(String baseName, boolean timeInName) {
        String dateString = timeInName ? DateUtils.getCurrentDateTime() : DateUtils.getCurrentDate();
        return String.format("%s_%s.%s", baseName, dateString, "txt");
    }


    public static File getPushLogFile() {
        // Date only, so all push logs of one day go to the same file.
        return Config.createTimestampedFile("pushLog", Config.getPushLoggingDir(), false);
    }

    public static File getPushLoggingDir() {
        return ensureDirectory(pushLoggingDir);
    }

    /** Files encrypted by the older (Conceal) scheme. */
    public static File getConcealDir() {
        return getEncryptedDownloadsDir();
    }

    /** Encrypted files kept for good. */
    public static File getStorageDir() {
        return getEncryptedDownloadsV2Dir();
    }

    public static File getEncryptedCacheDir() {
        return ensureDirectory(encryptedCacheDir);
    }

    public static File getTmpDir() {
        return ensureDirectory(tmpDir);
    }

    public static File getUploadTempDir() {
        return ensureDirectory(uploadTempDir);
    }

    /** The folder of the downloaded map styles, under tmpDir. */
    public static File getStorageDirectory() {
        return ensureDirectory(mapboxStylesDir);
    }

    /** Videos the app's camera records. */
    public static File getMediaDirectory() {
        return ensureDirectory(mediaDir);
    }

    /** The device log (logcat) exported with the app's logs. */
    public static File getAdbLogFile() {
        return Config.createTimestampedFile("adbLog", Config.filesDir, true);
    }

    public static File getVoIPLoggingDir() {
        return ensureDirectory(voipLoggingDir);
    }

    /** One log file per call. */
    public static File getVoIPCallLogFile(long callId) {
        return new File(getVoIPLoggingDir(), String.format("call_%d.%s", callId, "txt"));
    }
}
