/*
 * Counts finished asynchronous callbacks against a limit, so one thread can spin until all have
 * reported or one has aborted. A round goes begin, then incrementCount or abort from callbacks,
 * then waitForCompletion, then reset.
 */
package de.weldetia.calendar.data.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class LockManager {
    // set from callback threads while another thread busy-waits on it
    private volatile boolean aborted;

    public final int initialValue = 0;

    private int limit;

    private AtomicInteger counter;

    public LockManager (AtomicInteger counter) {
        this.counter = counter;
        this.counter.set (initialValue);
    }

    public boolean isAborted () {
        return aborted;
    }

    public int incrementCount () {
        return counter.incrementAndGet ();
    }

    public boolean hasRemaining () {
        return counter.get () < limit;
    }

    public void waitForCompletion () {
        // Spins without sleeping; with limit 2 it returns once the counter reaches 2 or abort sets
        // the volatile flag.
        while (hasRemaining () && !isAborted ()) {}
    }

    public void abort () {
        aborted = true;
    }

    public void reset () {
        aborted = false;
        limit = initialValue;
        counter.set (initialValue);
    }

    public void begin (int start, int limit) {
        counter.set (start);
        this.limit = limit;
    }
}
