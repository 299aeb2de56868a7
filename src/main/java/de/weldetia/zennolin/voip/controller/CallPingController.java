/*
 * Sends the call id to the server's ping every ten seconds on a dedicated handler thread until
 * stopped. start() creates the thread on first use and posts the task. The task reposts itself
 * after each ping while the running flag holds. stop() only clears the flag and drops the pending
 * post, while release() also ends the thread, so a later start() builds a new one. All shared
 * state is guarded by this object's monitor.
 */
package de.weldetia.zennolin.voip.controller;

import android.os.Handler;
import android.os.HandlerThread;

import de.jalvirio.zennolin.stashlog.LogUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin_api.connection.call.params.CallData;

/**
 * Tells the server every few seconds that the call is still running (/call/ping), for as long as
 * the call lasts.
 */
public class CallPingController {

    private static final String TAG = "VoIP_CallPingController";
    static final long PING_INTERVAL_MILLIS = 10_000L;

    private final long callId;
    private HandlerThread thread;
    private Handler handler;
    private boolean running = false;

    private final Runnable pingTask = new Runnable() {
        @Override
        public void run() {
            synchronized (CallPingController.this) {
                // Checked under the lock, but the ping itself is sent outside it, so a slow call
                // never blocks stop() or release().
                if (!running) return;
            }
            ConnectionUtils.getConnection().getCallConn().pingCall(new CallData(callId),
                    ping -> LogUtils.debug(TAG, "ping answered: " + ping),
                    error -> LogUtils.info(TAG, "ping failed: " + error));
            synchronized (CallPingController.this) {
                // Checked again after the ping, because stop() or release() may have run
                // meanwhile; the handler check covers release having nulled it.
                if (running && handler != null) handler.postDelayed(this, PING_INTERVAL_MILLIS);
            }
        }
    };

    public CallPingController(long callId) {
        this.callId = callId;
    }

    public synchronized void start() {
        if (running) return;
        // The thread survives stop(), so stop followed by start reuses it, and only release()
        // forces a fresh one.
        if (thread == null) {
            thread = new HandlerThread("CallPing");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        running = true;
        handler.post(pingTask);
    }

    public synchronized void stop() {
        running = false;
        if (handler != null) handler.removeCallbacks(pingTask);
    }

    public synchronized boolean isRunning() {
        return running;
    }

    /** Stops pinging and ends the ping thread. */
    public synchronized void release() {
        stop();
        if (thread != null) {
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }
}
