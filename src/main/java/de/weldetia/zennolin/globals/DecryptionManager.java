package de.weldetia.zennolin.globals;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import de.weldetia.zennolin.async.DecryptionTask;
import de.weldetia.zennolin.file_management.FileCryptoUtils;
import de.weldetia.zennolin.file_management.FileSource;
import de.jalvirio.zennolin.stashlog.utils.DebugUtils;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * DecryptionManager verwaltet Entschlüsselungen von Dateien.
 * Er fasst wiederholte Entschlüsselungsaufträge für dieselbe Datei zusammen und
 * verteilt die Ergebnisse an die entsprechenden Auftraggeber
 */
public class DecryptionManager {

    private final static String logTag = DecryptionManager.class.getSimpleName();

    /**
     * Anzahl der Threads, die maximal für Verschlüsselung/ Entschlüsselung verwendet werden sollen
     */
    private static final int threadCount = Runtime.getRuntime().availableProcessors() + 1;

    /**
     * Liste der bisher zusammengefassten Entschlüsselungen
     */
    private final Queue<DecryptionTask> pendingTasks;

    /**
     * Executor für Entschlüsselungsanfragen
     */
    private final ExecutorService executor;


    public DecryptionManager() {
        pendingTasks = new ConcurrentLinkedQueue<>();
        executor = Executors.newFixedThreadPool(threadCount, new ThreadFactoryBuilder().setNameFormat(logTag + "-thread-%d").build());
    }

    /**
     * Paths are matched exactly, so only requests for the same path share a single task.
     */
    @Nullable
    private DecryptionTask findTaskByPath(String path) {
        for (DecryptionTask task : pendingTasks) {
            if (task.getFilePath().equals(path)) {
                return task;
            }
        }
        return null;
    }

    /**
     * Callback für einen abgeschlossen DecryptionTask
     */
    private void onTaskFinished(DecryptionTask task) {
        pendingTasks.remove(task);
        LogUtils.d(logTag, "Decryption after: taskSize: %d", pendingTasks.size());
    }

    /**
     * Entschlüsselt file mit oder über den evtl. laufenden Decryption tasks
     *
     * @param context       Kontext mit dem die Anfrage zusammenhängt
     * @param file          encrypted file
     * @param source        file source
     * @param isHiddenTask  soll die notification versteckt bleiben
     * @param isDirect      soll die Entschlüsselung ohne DecryptionTask geschehen
     * @param cryptCallback callback, nachdem Verschlüsselung beendet wurde
     * @param viewCallback  callback um im view die Anzeige anzupassen ==> optional
     */
    public void decrypt(final Context context, final File file, final FileSource source, final boolean isHiddenTask, final boolean isDirect, final FileCryptoUtils.CryptCallback cryptCallback, final DecryptionTask.DecryptionCallback viewCallback) {
        // A missing viewCallback is allowed but logs the caller for tracing.
        if (viewCallback == null) DebugUtils.logCaller(logTag, "O.o");

        if (!isDirect) {
            // A running task for the same file only gets the new callbacks, so the file is
            // decrypted once and every requester is notified.
            DecryptionTask decTask = findTaskByPath(file.getAbsolutePath());

            if (decTask != null) {
                decTask.addCallbacks(viewCallback, cryptCallback);
            } else {
                decTask = new DecryptionTask(context, file, source, isHiddenTask, cryptCallback, this::onTaskFinished);
                decTask.addCallbacks(viewCallback, cryptCallback);
                // Added to the queue before it starts, so a request arriving meanwhile finds and
                // joins it.
                pendingTasks.add(decTask);

                decTask.executeOnExecutor(executor);
            }
        } else {
            // Extra Thread
            executor.submit(() -> {
                FileCryptoUtils.getInstance().decrypt(file, source, cryptCallback, null);
            });
        }
    }
}
