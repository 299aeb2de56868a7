/*
 * Progress keeps the running state of one file transfer: an id, a transfer type, the byte counts,
 * a canceled flag and a last-update stamp. The owner changes it through update, setCanceled and
 * setLastUpdate, and reads percent and finished state from the counts. clone makes a separate
 * snapshot with the same values, which events use so that later updates do not alter what was
 * already sent.
 */
package de.weldetia.zennolin.model.file_transfer;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.model.enums.TransferType;
import de.weldetia.zennolin_api.interfaces.Identifiable;

public class Progress implements Identifiable {

    /**
     * Read from System.nanoTime, so it is only useful for comparing against other nanoTime
     * readings, not as a wall-clock time.
     */
    private final long creationNanos;
    private int progressId;
    private TransferType transferType;

    /**
     * A total of 0 means the size is not known yet; getPercent and isFinished both treat it that
     * way.
     */
    private long total = 0;
    private long transferred = 0;
    private boolean canceled = false;
    /**
     * This is set only through setLastUpdate, never by update, so callers stamp it themselves.
     */
    private long lastUpdate;

    public Progress(int progressId, TransferType transferType) {
        creationNanos = System.nanoTime();
        this.progressId = progressId;
        this.transferType = transferType;
        this.lastUpdate = 0;
    }

    private Progress(Progress copyFrom) {
        // a copy gets its own creation time
        creationNanos = System.nanoTime();

        this.total = copyFrom.total;
        this.transferred = copyFrom.transferred;
        this.canceled = copyFrom.canceled;

        this.progressId = copyFrom.progressId;
        this.transferType = copyFrom.transferType;
        this.lastUpdate = copyFrom.lastUpdate;
    }

    /** The state before any transfer: no id, nothing transferred. */
    public static Progress initial() {
        // The id -1 marks a progress that belongs to no real transfer.
        return new Progress(-1, TransferType.DOWNLOAD);
    }

    public static Progress createCompleted() {
        Progress result = new Progress(-1, TransferType.DOWNLOAD);
        result.total = 100;
        return result;
    }

    @NonNull
    @Override
    public Progress clone() {
        // This goes through the private copy constructor, so the copy's counts and flags are
        // separate fields that later update calls on this object do not touch.
        return new Progress(this);
    }

    public long getTransferred() {
        return transferred;
    }

    public long getCreatedNanos() {
        return creationNanos;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public int getPercent() {
        // The multiplication comes before the division in long arithmetic so small fractions are
        // not lost: 512 of 2048 gives 51200 / 2048 = 25. A total of 0 returns 0 rather than
        // dividing by zero.
        return total > 0 ? (int) (100 * transferred / total) : 0;
    }

    public long getTotal() {
        return total;
    }

    @Override
    public Long getId() {
        // Widens the int id to the Long that Identifiable expects, so initial() yields -1L.
        return (long) getProgressId();
    }

    public int getProgressId() {
        return progressId;
    }

    public TransferType getTransferType() {
        return transferType;
    }

    /** True once everything of a known total is transferred. */
    public boolean isFinished() {
        // With an unknown total of 0, this stays false however many bytes are counted.
        return total > 0 && transferred >= total;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Replaces all three values at once; nothing checks that transferred stays at or below total.
     */
    public void update(long transferred, long total, boolean canceled) {
        this.total = total;
        this.transferred = transferred;
        this.canceled = canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    @NonNull
    @Override
    public String toString() {
        return getPercent() + " %";
    }
}
