package de.weldetia.zennolin.voip.signaling.outgoing;

import androidx.annotation.Nullable;

import com.google.errorprone.annotations.ForOverride;

import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Base class defining an interface for periodically sending signals to remote.
 */
public abstract class TimerSignalSender extends BaseSignalSender {

    /**
     * One timer per instance; after stop cancels it, run cannot schedule again on this instance.
     */
    private final Timer timer = new Timer();

    protected long lastStartTime;

    @Nullable
    private final OnTimerEventListener listener;

    /**
     * Guards stop so the listener and log fire at most once.
     */
    private boolean stopped;

    /**
     * Constructor.
     *
     * @param callId Id of the call
     * @param fromId Id of user who sends the signal
     * @param toId   Id of user who receives the signal
     * @param listener Listener for timer events.
     */
    public TimerSignalSender(long callId, long fromId, long toId, @Nullable OnTimerEventListener listener) {
        super(callId, fromId, toId);
        this.listener = listener;
    }

    /**
     * Interface definition for callbacks to be invoked when timer events occur.
     */
    public static abstract class OnTimerEventListener {

        /**
         * Called after timer was stopped.
         */
        public void onStopped() {
        }

        /**
         * Called after timer has been timed out.
         */
        public void onTimeout() {
        }
    }

    @ForOverride
    long getDelay() {
        return 0L;
    }


    abstract long getPeriod();

    @ForOverride
    long getTimeout() {
        return 0L;
    }

    /**
     * A timeout of 0, the default, means send until stopped.
     */
    private boolean isTimeoutEnabled() { return getTimeout() > 0; }

    @Override
    public synchronized void run() {
        stopped = false;
        // The timeout is measured from here; e.g. period 1000 and timeout 10000 give sends at
        // about 0 to 9 s, then timeout at 10 s.
        lastStartTime = System.currentTimeMillis();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isTimeoutEnabled()) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastStartTime >= getTimeout()) {
                        // Cancels only this task, not the timer, and stopped stays false, so
                        // onStopped is not called on timeout.
                        cancel();
                        if (listener != null) {
                            listener.onTimeout();
                        }
                        return;
                    }
                }
                sendSignal(buildSignal());
            }
        }, getDelay(), getPeriod());
    }

    /**
     * Stop sending signals to remote.
     */
    public synchronized void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        // Cancels the whole timer, so this also ends sending after a timeout.
        timer.cancel();
        if (listener != null) {
            listener.onStopped();
        }
        LogUtils.debugFormat(getTag(), "Stopped sending %s to remote.", getTypeName().toUpperCase());
    }
}
