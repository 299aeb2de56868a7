package de.weldetia.zennolin.voip.signaling.outgoing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.voip.model.CandidateProvider;
import de.weldetia.zennolin_api.model.voip.Candidate;
import de.weldetia.zennolin_api.model.voip.RTCSignal;
import de.weldetia.zennolin_api.model.voip.RTCSignalType;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.webrtc.IceCandidate;

/**
 * Sends periodically local received candidates from WebRTC to remote.
 */
public class CandidateSignalSender extends TimerSignalSender {
    public static final String TAG = "VoIP_" + CandidateSignalSender.class.getSimpleName();
    
    @NonNull
    private final CandidateProvider candidateProvider;

    /**
     * Constructor.
     *
     * @param callId Id of the call
     * @param fromId Id of user who sends the signal
     * @param toId   Id of user who receives the signal
     * @param candidateProvider The provider who contains the candidates
     * @param listener Listener for timer events.
     */
    public CandidateSignalSender(long callId, long fromId, long toId,
                                 @NonNull CandidateProvider candidateProvider, @Nullable OnTimerEventListener listener) {
        super(callId, fromId, toId, listener);
        this.candidateProvider = candidateProvider;
    }

    /**
     * Every second all known local candidates are resent, starting 100 ms after run.
     */
    @Override
    long getPeriod() {
        return 1000L;
    }

    /**
     * There is no timeout; sending ends only by stop, including the self-stop when no candidates
     * exist.
     */
    @Override
    long getDelay() {
        return 100L;
    }

    @Override
    RTCSignal buildSignal() {
        // Copies the provider's map so iteration is not affected by candidates arriving meanwhile.
        Map<String, IceCandidate> received = new HashMap<>(candidateProvider.getCandidates());
        // An empty map stops the timer for good; candidates found later are not sent by this
        // instance.
        if (received.isEmpty()) {
            LogUtils.debug(TAG, "No local candidates to send");
            stop();
            return null;
        }
        Map<String, Candidate> mapCandidate = new HashMap<>();
        for (Map.Entry<String, IceCandidate> entry : received.entrySet()) {
            String id = entry.getKey();
            IceCandidate iceCandidate = entry.getValue();
            mapCandidate.put(id, new Candidate(iceCandidate.sdp, iceCandidate.sdpMid, iceCandidate.sdpMLineIndex));
            LogUtils.debugFormat(TAG, "Send IceCandidate to remote: %s", iceCandidate.toString());
        }
        return newBuilder()
                .setCandidates(mapCandidate)
                .build();
    }

    @Override
    RTCSignalType getSignalType() {
        return RTCSignalType.CANDIDATE;
    }

    @NonNull
    @Override
    String getTag() { return TAG; }
}
