/*
 * Writes push-related log lines to the shared app log and, with a timestamp, appends them to the
 * push log file. It also manages the folder that holds those files. Every write is queued on one
 * single-thread executor, so lines reach the file in the order they were queued. flush waits for
 * them by queuing a marker task behind them. Export and listing first delete files older than 28
 * days, then list what remains in the push logging directory.
 */
package de.weldetia.zennolin.push_notifications.logging;

import android.util.Log;

import de.weldetia.zennolin.globals.Config;
import de.weldetia.zennolin.utils.FileUtils;
import de.jalvirio.zennolin.stashlog.LogLevel;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PushLogger {
    private static final String logTag = "PushLogger";
    /**
     * A single worker thread shared by writeLog and flush. flush relies on it running tasks one at
     * a time in queue order.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();

    /** The instance the callers reach the logger through. */
    public static final PushLogger INSTANCE = new PushLogger();

    public static PushLogger getInstance() {
        return INSTANCE;
    }

    public void log(final LogLevel level, final String tag, final String message) {
        writeLog(level, tag, message);
    }

    /**
     * Fills the format through String.format and logs at DEBUG. A format that doesn't match the
     * arguments throws here, on the caller's thread, before anything is queued.
     */
    public void log(final String tag, final String format, final Object... args) {
        writeLog(LogLevel.DEBUG, tag, String.format(format, args));
    }

    /** Logs the message followed by the arguments. */
    public void logWithLevel(final LogLevel level, final String tag, final String message, final Object... args) {
        // Arguments are appended with no separator, so message "count=" with argument 3 gives
        // "count=3".
        StringBuilder line = new StringBuilder(message);
        for (Object arg : args) {
            line.append(arg);
        }
        writeLog(level, tag, line.toString());
    }

    public synchronized static void debug(final String tag, final String message) {
        writeLog(LogLevel.DEBUG, tag, message);
    }

    /**
     * Only enqueues the work and returns at once. File errors are caught inside the task and
     * reported to the app log, never to the caller.
     */
    public synchronized static void writeLog(final LogLevel level, final String tag, final String message) {
        executor.execute(() -> {
            LogUtils.logWithLevel(level, tag, "[push] %s", message);

            File pushLogFile = null;
            BufferedWriter writer = null;
            try {
                pushLogFile = Config.getPushLogFile();

                // The true flag opens the file in append mode, so each task adds one line to the
                // existing file.
                writer = new BufferedWriter(new FileWriter(pushLogFile, true));

                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault());
                sdf.setTimeZone(TimeZone.getDefault());
                String time = sdf.format(new Date(System.currentTimeMillis()));

                // %-9s pads the bracketed level to nine characters, so "[DEBUG]" (7 characters)
                // gets two trailing spaces and the time column lines up for level names up to
                // seven letters.
                String line = String.format("%-9s %s -- %s -- %s", "[" + level.name() + "]", time, tag, message);
                writer.write(line);
                writer.newLine();
                writer.flush();

            } catch (Exception e) {
                LogUtils.logError(logTag, Log.getStackTraceString(e));

            } finally {
                // The file is touched even when writing failed, which resets its age as seen by
                // deleteOldLogFiles.
                if (pushLogFile != null) {
                    pushLogFile.setLastModified(System.currentTimeMillis());
                }

                if (writer != null) {
                    try {
                        writer.close();

                    } catch (IOException e) {
                        LogUtils.logException(logTag, "Exception occurred when closing writer", e);
                    }
                }
            }
        });
    }

    /**
     * Waits until the lines queued so far are written.
     */
    public static void flush() {
        CountDownLatch written = new CountDownLatch(1);
        // The countdown runs only after every task queued earlier, because the executor has one
        // thread.
        executor.execute(written::countDown);
        try {
            written.await();
        } catch (InterruptedException e) {
            // On interruption the flag is restored and the method returns without waiting for the
            // queue.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The push log files to put into a log export.
     */
    public static List<File> getFilesToExport() {
        return getLogFiles();
    }

    /**
     * Deletes push log files that were last modified 28 days ago or earlier.
     */
    public static void deleteOldLogFiles() {
        final File[] files = Config.getPushLoggingDir().listFiles();
        final long now = System.currentTimeMillis();

        for (File file : files) {
            // 2419200000 ms is 28 × 86 400 000, that is 28 days, so files younger than that are
            // kept.
            if (now - file.lastModified() < 2419200000L) {
                continue;
            }

            boolean deleted = FileUtils.deleteFile(file);
            LogUtils.logFormat(logTag, "Deleted old push log file %s -> %b", file.getName(), deleted);
        }
    }

    /**
     * Deletes outdated log files and returns the remaining ones.
     *
     * @return a {@link List<File>} filled with all found log file entries
     */
    public static List<File> getLogFiles() {
        // Pruning first means the returned list never includes files deleted just now. The list
        // from Arrays.asList has a fixed size, so callers can't add to or remove from it.
        deleteOldLogFiles();
        return Arrays.asList(Config.getPushLoggingDir().listFiles());
    }
}
