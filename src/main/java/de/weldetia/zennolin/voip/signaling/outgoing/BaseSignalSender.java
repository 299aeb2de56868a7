/*
 * An abstract Runnable that builds one outgoing RTCSignal and sends it over the app's socket
 * connection. Subclasses supply the signal type, a log tag and buildSignal, and run sends that
 * signal once. newBuilder adds the call id, sender, receiver, current refresh token and type to
 * each signal. sendSignal skips null signals and logs only after the send call returns.
 */
package de.weldetia.zennolin.voip.signaling.outgoing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.model.voip.RTCSignal;
import de.weldetia.zennolin_api.model.voip.RTCSignalType;
import de.jalvirio.zennolin.stashlog.LogUtils;

/**
 * Implements signal sending to remote.
 */
public abstract class BaseSignalSender implements Runnable {

    protected long fromId;
    protected long toId;
    protected long callId;

    /**
     * Constructor.
     * @param callId Id of the call
     * @param fromId Id of user who sends the signal
     * @param toId Id of user who receives the signal
     */
    public BaseSignalSender(long callId, long fromId, long toId) {
        this.callId = callId;
        this.fromId = fromId;
        this.toId = toId;
    }

    RTCSignal.Builder newBuilder() {
        // The refresh token is read on each call, so every signal built carries the token current
        // at that moment.
        return new RTCSignal.Builder(callId, fromId, toId, APIConfig.getRefreshToken(), getSignalType());
    }

    abstract RTCSignalType getSignalType();

    abstract @NonNull String getTag();

    @NonNull String getTypeName() {
        return getSignalType().getText();
    }

    abstract RTCSignal buildSignal();

    void sendSignal(@Nullable RTCSignal signal) {
        // Returning null from buildSignal lets a subclass skip a send.
        if (signal == null) {
            LogUtils.debug(getTag(), "Signal is null, nothing to send");
            return;
        }
        ConnectionUtils.getConnection().getSocketConn().sendSignal(signal);
        LogUtils.debugFormat("VoIP_signal-out", "Send %s from %d to %d -> %s",
                getTypeName(), fromId, toId, signal.toJson().toString());
    }

    @Override
    public void run() {
        // Builds a fresh signal on every run instead of reusing an earlier one.
        sendSignal(buildSignal());
    }
}
