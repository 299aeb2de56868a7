package de.weldetia.zennolin.voip.controller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.webrtc.IceCandidate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import de.jalvirio.zennolin.stashlog.LogUtils;
import de.weldetia.zennolin.voip.model.CandidateProvider;
import de.weldetia.zennolin.voip.service.VoipConnection;
import de.weldetia.zennolin.voip.signaling.outgoing.CandidateReceivedSignalSender;
import de.weldetia.zennolin.voip.signaling.outgoing.CandidateSignalSender;
import de.weldetia.zennolin.voip.signaling.outgoing.TimerSignalSender;
import de.weldetia.zennolin_api.model.voip.Call;
import de.weldetia.zennolin_api.model.voip.Candidate;

/**
 * Exchanges the ICE candidates of a call with the other side: the own candidates are sent again
 * every second until the other side confirms them; the other side's candidates are handed to the
 * peer connection once each and confirmed back.
 */
public class CandidatesController implements CandidateProvider {

    public static final String TAG = "VoIP_" + CandidatesController.class.getSimpleName();

    /** The peer connection side of the call. */
    public interface RTCAdapter {
        void addIceCandidate(@NonNull IceCandidate iceCandidate);

        @Nullable
        Call getCall();
    }

    private final VoipConnection.Direction direction;
    private final RTCAdapter adapter;
    /** Own candidates not yet confirmed by the other side, by id. */
    private final Map<String, IceCandidate> localCandidates = new LinkedHashMap<>();
    /** Ids of the other side's candidates already handed to the peer connection. */
    private final Set<String> remoteCandidateIds = new HashSet<>();
    @Nullable
    private CandidateSignalSender sender;
    private boolean stopped = false;

    public CandidatesController(@NonNull VoipConnection.Direction direction, @NonNull RTCAdapter adapter) {
        this.direction = direction;
        this.adapter = adapter;
    }

    @Override
    public synchronized Map<String, IceCandidate> getCandidates() {
        return new LinkedHashMap<>(localCandidates);
    }

    private long ownId(Call call) {
        return direction == VoipConnection.Direction.OUTGOING ? call.getCallerId() : call.getCalleeId();
    }

    private long otherId(Call call) {
        return direction == VoipConnection.Direction.OUTGOING ? call.getCalleeId() : call.getCallerId();
    }

    /** A new own candidate: it is sent (again) until confirmed. */
    public synchronized void addLocalCandidate(@NonNull IceCandidate candidate) {
        localCandidates.put(UUID.randomUUID().toString(), candidate);
        startSending();
    }

    private synchronized void startSending() {
        Call call = adapter.getCall();
        if (stopped || sender != null || call == null || localCandidates.isEmpty()) return;
        CandidateSignalSender newSender = new CandidateSignalSender(call.getId(), ownId(call), otherId(call), this,
                new TimerSignalSender.OnTimerEventListener() {
                    @Override
                    public void onStopped() {
                        onSenderStopped();
                    }
                });
        sender = newSender;
        newSender.run();
    }

    private synchronized void onSenderStopped() {
        sender = null;
        // candidates added after the sender ran out are sent by a new one
        if (!localCandidates.isEmpty()) startSending();
    }

    /** The other side confirmed these own candidates, so they are no longer sent. */
    public synchronized void processCandidatesReceived(@NonNull List<String> confirmedIds) {
        for (String id : confirmedIds) localCandidates.remove(id);
    }

    /** The other side's candidates: new ones go to the peer connection; all are confirmed. */
    public void processCandidates(@NonNull Map<String, Candidate> candidates) {
        List<IceCandidate> toAdd = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, Candidate> entry : candidates.entrySet()) {
                if (remoteCandidateIds.add(entry.getKey())) {
                    Candidate c = entry.getValue();
                    toAdd.add(new IceCandidate(c.getSdpMid(), c.getSdpMLineIndex(), c.getCandidate()));
                }
            }
        }
        for (IceCandidate candidate : toAdd) adapter.addIceCandidate(candidate);
        Call call = adapter.getCall();
        if (call == null) {
            LogUtils.warn(TAG, "Call is null, cannot confirm candidates");
            return;
        }
        new CandidateReceivedSignalSender(call.getId(), ownId(call), otherId(call),
                new ArrayList<>(candidates.keySet())).run();
    }

    /**
     * The remote description changed: the other side's candidates are taken again when they come
     * next, for the new description.
     */
    public synchronized void reset() {
        remoteCandidateIds.clear();
    }

    /** Stops sending the own candidates. */
    public void stop() {
        CandidateSignalSender current;
        synchronized (this) {
            stopped = true;
            current = sender;
            sender = null;
        }
        if (current != null) current.stop();
    }

    /** Stops and forgets all candidates. */
    public void release() {
        stop();
        synchronized (this) {
            localCandidates.clear();
            remoteCandidateIds.clear();
        }
    }
}
