package de.weldetia.zennolin.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.google.common.collect.Sets;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.file_management.FileCryptoUtils;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.utils.GUIUtils;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Set;

public class DecryptionTask extends AsyncTask<Void, Integer, Void> {

    /**
     * Callback for when the decryption is finished.
     */
    public interface DecryptionCallback {
        /**
         * The decryption was successful.
         * @param file The file that was decrypted.
         */
        void onSuccess(File file);

        /**
         * The decryption failed.
         */
        void onFailure();
    }

    /**
     * Callback, when the {@link DecryptionTask} is finished.
     */
    public interface DecryptionTaskCallback {
        /**
         * The decryption is finished.
         * @param task The task that is finished.
         */
        void onFinished(DecryptionTask task);
    }

    /**
     * Callback that gets notified on the progress of the decryption.
     */
    public interface DecryptTaskProgressListener {
        /**
         * The progress of the decryption changed.
         * @param percent The current progress.
         */
        void onProgress(int percent);
    }

    /**
     * Holds -1 while no result is known, 1 after a successful decryption and 0 after a failed one;
     * addCallbacks uses these three values to decide whether to queue or answer at once.
     */
    private byte result = -1;
    private final Set<FileCryptoUtils.CryptCallback> cryptCallbacks;
    private final FileCryptoUtils.CryptCallback internalCallback;
    private final Set<DecryptionCallback> callbacks;
    private final DecryptionTaskCallback taskCallback;
    private final File file;
    private final FileSource source;
    private ProgressDialog progressDialog;
    @Nullable
    private DecryptTaskProgressListener progressListener;
    private boolean showProgress;

    /**
     * Create a new DecryptionTask that will decrypt the given file with the keys from the given
     * source.
     * @param context The context of the caller.
     * @param file The file to decrypt.
     * @param source The source of the file.
     * @param showProgress If a progress dialog should be shown.
     * @param cryptCallback The callback that will be notified with the result of the decryption.
     * @param taskCallback The callback that will be called when this task is finished.
     */
    public DecryptionTask(@Nullable Context context, File file, FileSource source, boolean showProgress,
                          FileCryptoUtils.CryptCallback cryptCallback, DecryptionTaskCallback taskCallback) {
        this.file = file;
        this.showProgress = showProgress;
        // Sets keep each callback once, so adding the same callback twice notifies it only one
        // time.
        this.cryptCallbacks = Sets.newHashSet();
        this.callbacks = Sets.newHashSet();
        this.source = source;

        if (showProgress && context != null) {
            // The dialog is built on the UI thread, so it may still be null when onPreExecute
            // runs; every later use checks it for null.
            GUIUtils.runOnUiThread(() -> createProgressDialog(context));
            // forward the decryption progress to the progress dialog
            progressListener = percent -> publishProgress(percent);
        }

        this.taskCallback = taskCallback;

        // Records the result and forwards it to the DecryptionCallbacks; this only happens if this
        // callback is among cryptCallbacks.
        this.internalCallback = (decrypted) -> {
            onDecryptionFinished(file, decrypted);
        };
        // With an external callback, the internal one is not registered and DecryptionCallbacks
        // added later are only reached if addCallbacks adds the internal callback.
        if (cryptCallback == null) { //if there is no external cryptcallback, add the internal one
            cryptCallbacks.add(internalCallback);
        } else {
            cryptCallbacks.add(cryptCallback);
        }
    }

    /**
     * Notify the observer of this task, that the decryption is finished.
     * @param success If the decryption was successful.
     */
    private void notifyCryptCallbacks(boolean success) {
        for (FileCryptoUtils.CryptCallback cb : cryptCallbacks) {
            cb.onResult(success);
        }
    }

    private void createProgressDialog(Context context) {
        this.progressDialog = new ProgressDialog(context);
    }

    private void onDecryptionFinished(File file, boolean decrypted) {
        this.result = (byte) (decrypted ? 1 : 0);
        if (decrypted) {
            notifySuccess(file);
        } else {
            notifyFailure();
        }
    }

    /**
     * Notify the observers of this task, that the decryption failed.
     */
    private void notifyFailure() {
        for (DecryptionCallback cb : callbacks) {
            cb.onFailure();
        }
    }

    /**
     * Notify the observers of this task, that the decryption was finished successfully.
     * @param file The file that was decrypted.
     */
    private void notifySuccess(File file) {
        for (DecryptionCallback cb : callbacks) {
            cb.onSuccess(file);
        }
    }

    /**
     * Add decryption callbacks to this task,
     * so other objects can also get notified, when the decryption is finished.
     * @param decryptionCallback The decryption callback.
     * @param cryptCallback The crypt callback.
     */
    public void addCallbacks(@Nullable DecryptionCallback decryptionCallback, @Nullable FileCryptoUtils.CryptCallback cryptCallback) {
        // While no result is stored, callbacks are queued; afterwards they are answered at once
        // with the stored result, so late callers still get an answer.
        if (result == -1) { //there is no result yet, since the task has not been finished yet
            if (decryptionCallback != null) {
                callbacks.add(decryptionCallback);
                cryptCallbacks.add(internalCallback);
            }
            // A null crypt callback registers the internal one, which makes sure queued
            // DecryptionCallbacks get notified.
            cryptCallbacks.add(cryptCallback == null ? internalCallback : cryptCallback);
        } else {
            if(decryptionCallback != null) {
                if (result == 1) {
                    decryptionCallback.onSuccess(file);
                } else {
                    decryptionCallback.onFailure();
                }
            }
            if (cryptCallback != null) {
                cryptCallback.onResult(result == 1);
            }
        }
    }

    /**
     * Starts the decryption of the file.
     * @param params No parameters needed.
     * @return Unused
     */
    @Override
    protected Void doInBackground(Void... params) {
        // The result reaches observers only through notifyCryptCallbacks.
        FileCryptoUtils.getInstance().decrypt(file, source, this::notifyCryptCallbacks, progressListener);
        return null;
    }

    /**
     * Return the absolute file path of the file that is decrypted with this task.
     * @return The absolute path.
     */
    public String getFilePath() {
        return file.getAbsolutePath();
    }

    /**
     * Notify the task callback that this task is finished.
     * And close the progress dialog.
     * @param result Unused
     */
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        if (showProgress && progressDialog != null) {
            progressDialog.dismiss();
        }

        // Runs after the background work even when decryption threw, so the owner is always told
        // this task is done.
        taskCallback.onFinished(this);
    }

    /** Hands a progress report from any thread to {@link #onProgressUpdate} on the UI thread. */
    void publishDecryptionProgress(int percent) {
        publishProgress(percent);
    }

    /**
     * Update the progress dialog with the current progress.
     * @param values The updated values of the progress dialog.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (showProgress && progressDialog != null) {
            progressDialog.setProgress(values[0]);
        }
    }

    /**
     * Prepare the progress dialog when the task is starting.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showProgress && progressDialog != null) {
            try {
                progressDialog.setMessage(App.getContext().getString(R.string.progress_decrypting));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            } catch (Exception e) {
                showProgress = false;
                progressDialog = null;
            }
        }
    }
}
