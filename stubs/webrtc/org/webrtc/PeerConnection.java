package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for WebRTC's PeerConnection (WebRTC is native code, which can't run on the JVM). A plain stand-in that goes
 * through the offer/answer exchange: it makes session descriptions naming the local stream's media, reports a local
 * host candidate once its description is set, and once both descriptions are set reports the connection and the
 * remote stream (with the media the remote description names). No media flows. Observers are told on one signaling
 * thread, as with WebRTC.
 */
public class PeerConnection {

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum SignalingState {
        STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED
    }

    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    /** Told about the connection's events. */
    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    /** A STUN or TURN server. */
    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String url) {
            return new Builder(Collections.singletonList(url));
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            private Builder(List<String> urls) {
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }

    /** The connection's settings. */
    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    private final ExecutorService signalingThread = Executors.newSingleThreadExecutor();
    private final RTCConfiguration configuration;
    private final Observer observer;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private MediaStream remoteStream;
    private boolean closed;

    PeerConnection(RTCConfiguration configuration, Observer observer) {
        this.configuration = configuration;
        this.observer = observer;
    }

    /**
     * The offer always names audio, even with no local audio track. WebRTC leaves audio out unless
     * a track or OfferToReceiveAudio asks for it.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        signalingThread.execute(() -> sdpObserver.onCreateSuccess(
                new SessionDescription(SessionDescription.Type.OFFER, describe(wantsVideo(constraints)))));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        signalingThread.execute(() -> {
            if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
                sdpObserver.onCreateFailure("CreateAnswer called without remote offer.");
                return;
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER,
                    describe(remoteDescription.description.contains("m=video") && hasLocalVideo())));
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription description) {
        signalingThread.execute(() -> {
            localDescription = description;
            sdpObserver.onSetSuccess();
            observer.onSignalingChange(description.type == SessionDescription.Type.OFFER
                    ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
            // Every call, offer or answer, gathers again and reports the same loopback candidate.
            // WebRTC instead fails a description that doesn't fit the signaling state.
            observer.onIceGatheringChange(IceGatheringState.GATHERING);
            observer.onIceCandidate(new IceCandidate("0", 0,
                    "candidate:1 1 udp 2122260223 127.0.0.1 9 typ host generation 0"));
            observer.onIceGatheringChange(IceGatheringState.COMPLETE);
            connectIfReady();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
        signalingThread.execute(() -> {
            remoteDescription = description;
            sdpObserver.onSetSuccess();
            observer.onSignalingChange(description.type == SessionDescription.Type.OFFER
                    ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
            connectIfReady();
        });
    }

    private void connectIfReady() {
        if (closed || localDescription == null || remoteDescription == null || remoteStream != null) {
            return;
        }
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        remoteStream = new MediaStream("remote_stream");
        if (remoteDescription.description.contains("m=audio")) {
            remoteStream.addTrack(new AudioTrack("remote_audio_track"));
        }
        if (remoteDescription.description.contains("m=video")) {
            remoteStream.addTrack(new VideoTrack("remote_video_track"));
        }
        // onAddTrack is never called, unlike WebRTC, which reports each remote track.
        observer.onAddStream(remoteStream);
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        // Candidates are only stored and change nothing. WebRTC applies them, and without a remote
        // description it reports failure.
        synchronized (remoteCandidates) {
            remoteCandidates.add(candidate);
        }
        return true;
    }

    /** As with WebRTC, a new local stream asks for a (re)negotiation. */
    public boolean addStream(MediaStream stream) {
        synchronized (localStreams) {
            localStreams.add(stream);
        }
        signalingThread.execute(observer::onRenegotiationNeeded);
        return true;
    }

    public void removeStream(MediaStream stream) {
        // Unlike addStream, no renegotiation is asked for here, though WebRTC asks for one.
        synchronized (localStreams) {
            localStreams.remove(stream);
        }
    }

    public void close() {
        // Returns before the connection is closed, unlike WebRTC's close, which blocks until it
        // is.
        signalingThread.execute(() -> {
            if (closed) {
                return;
            }
            closed = true;
            observer.onIceConnectionChange(IceConnectionState.CLOSED);
            observer.onSignalingChange(SignalingState.CLOSED);
        });
    }

    public void dispose() {
        // The added local streams are not disposed, unlike WebRTC's dispose, which disposes them
        // too.
        close();
        signalingThread.shutdown();
    }

    private boolean hasLocalVideo() {
        synchronized (localStreams) {
            for (MediaStream stream : localStreams) {
                if (!stream.videoTracks.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean wantsVideo(MediaConstraints constraints) {
        if (hasLocalVideo()) {
            return true;
        }
        for (MediaConstraints.KeyValuePair pair : constraints.mandatory) {
            if (pair.getKey().equals("OfferToReceiveVideo") && pair.getValue().equals("true")) {
                return true;
            }
        }
        return false;
    }

    /** A minimal session description naming audio and, if wanted, video. */
    private static String describe(boolean video) {
        StringBuilder sdp = new StringBuilder()
                .append("v=0\r\n")
                .append("o=- ").append(System.nanoTime()).append(" 2 IN IP4 127.0.0.1\r\n")
                .append("s=-\r\nt=0 0\r\n")
                .append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\nc=IN IP4 0.0.0.0\r\na=rtpmap:111 opus/48000/2\r\na=sendrecv\r\n");
        if (video) {
            sdp.append("m=video 9 UDP/TLS/RTP/SAVPF 96\r\nc=IN IP4 0.0.0.0\r\na=rtpmap:96 VP8/90000\r\na=sendrecv\r\n");
        }
        return sdp.toString();
    }
}
