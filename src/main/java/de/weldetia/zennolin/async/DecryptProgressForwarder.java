package de.weldetia.zennolin.async;

/**
 * Forwards decryption progress to its {@link DecryptionTask}.
 */
public final class DecryptProgressForwarder implements DecryptionTask.DecryptTaskProgressListener {
    public final DecryptionTask task;

    /**
     * Creates a new {@link DecryptProgressForwarder}
     */
    public DecryptProgressForwarder(DecryptionTask task) {
        this.task = task;
    }

    /**
     * Runs on whatever thread the decryption reports from. Any thread handoff is left to
     * publishDecryptionProgress.
     */
    @Override
    public final void onProgress(int overallPercent) {
        task.publishDecryptionProgress(overallPercent);
    }
}
