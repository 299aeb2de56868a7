/*
 * Runs the WebRTC side of one voice or video call: it builds the media factory and local tracks,
 * negotiates the session through an SDP offer and answer, and passes ICE candidates to a
 * CandidatesController. That controller calls back through addIceCandidate and getCall. start()
 * must run first, because createPeerConnection and initVideoCapturer both use the factory that
 * start() builds. On an outgoing call, setCall creates the connection and its renegotiation
 * callback starts the offer, and processAnswer2 later applies the reply. On an incoming call, the
 * offer from processOffer and the user's accept from acceptCall2 can come in either order, and
 * createAnswer2 runs once both are present. Outgoing signals run in order on one background
 * thread, and closeConnection2 ends with release(), which tears everything down.
 */
package de.weldetia.zennolin.voip.controller;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.settings.VoIPConfigSettings;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.voip.model.CameraCapturer;
import de.weldetia.zennolin.voip.model.VideoRendererProvider;
import de.weldetia.zennolin.voip.model.WebRTCListener;
import de.weldetia.zennolin.voip.observer.CustomPeerConnectionObserver;
import de.weldetia.zennolin.voip.observer.CustomSdpObserver;
import de.weldetia.zennolin.voip.service.VoipConnection;
import de.weldetia.zennolin.voip.signaling.outgoing.AcceptSignalSender;
import de.weldetia.zennolin.voip.signaling.outgoing.AnswerReceivedSignalSender;
import de.weldetia.zennolin.voip.signaling.outgoing.AnswerSignalSender;
import de.weldetia.zennolin.voip.signaling.outgoing.BusySignalSender;
import de.weldetia.zennolin.voip.signaling.outgoing.DeclineSignalSender;
import de.weldetia.zennolin.voip.signaling.outgoing.OfferSignalSender;
import de.weldetia.zennolin.voip.signaling.outgoing.QuitSignalSender;
import de.weldetia.zennolin.voip.signaling.outgoing.RingingSignalSender;
import de.weldetia.zennolin.voip.signaling.outgoing.TimerSignalSender;
import de.weldetia.zennolin.voip.util.AudioUtils;
import de.weldetia.zennolin.voip.util.CameraUtils;
import de.weldetia.zennolin_api.model.voip.Call;
import de.weldetia.zennolin_api.model.voip.Candidate;
import de.weldetia.zennolin_api.model.voip.RTCSignal;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.voiceengine.WebRtcAudioUtils;

/**
 * Owns the peer connection, media sources, tracks and renderers for a single call, and serves as
 * the RTCAdapter that CandidatesController uses to reach the connection and the call.
 */
public class WebRTCController implements CandidatesController.RTCAdapter
{
    public static final String TAG = "VoIP_" + WebRTCController.class.getSimpleName();

    /**
     * Receives the connection state, offering, ringing and answer timeout events raised by this
     * controller.
     */
    @NonNull
    private final WebRTCListener listener;

    /**
     * Comes from the constructor or from setCall, and release() clears it; every signal sender
     * reads its call, caller and callee ids from this object.
     */
    @Nullable
    private Call call;

    /**
     * Created once per controller with this instance as its adapter, so candidates it accepts come
     * back through addIceCandidate.
     */
    @NonNull
    private final CandidatesController candidatesController;

    /**
     * Stays null until createPeerConnection runs, which happens from setCall or createAnswer2;
     * most public methods log and return while it is null.
     */
    @Nullable
    private PeerConnection peerConnection;

    /**
     * Created only for video calls, and shared by the capture texture helper, the codec factories
     * and both renderers so they all use one GL context.
     */
    private EglBase eglBase;
    private PeerConnectionFactory peerConnectionFactory;
    private VideoSource videoSource;
    private SurfaceTextureHelper surfaceTextureHelper;
    private AudioSource audioSource;
    /**
     * Holds the single local audio track and, for video calls with a camera, the single local
     * video track; the toggle helpers read index 0 of each list.
     */
    private MediaStream localStream;

    private AudioTrack localAudioTrack;
    @Nullable
    private VideoTrack localVideoTrack;
    @Nullable
    private VideoTrack remoteVideoTrack;

    @Nullable
    private CameraCapturer cameraCapturer;

    @Nullable
    private VideoRendererProvider rendererProvider;

    /**
     * Set only after a non-null peer connection has been closed and disposed, so a second
     * closeConnection2 call returns early.
     */
    private boolean connectionClosed = false;
    /**
     * True while the local renderer shows the camera track; swapVideos2 flips it and uses it to
     * choose the mirroring.
     */
    private boolean localVideoPrimary = true;
    private boolean videoEnabled = true;
    private boolean audioEnabled = true;
    /**
     * Set once the first answer is being created, so later offers and repeated accept calls are
     * ignored; createAnswer2 resets it if no connection could be built.
     */
    private AtomicBoolean answered = new AtomicBoolean(false);
    /**
     * Guards against applying a second remote answer; only the first answer reaches
     * setRemoteDescription.
     */
    private AtomicBoolean answerReceived = new AtomicBoolean(false);
    /**
     * Records that the user accepted before an offer arrived, so processOffer can create the
     * answer as soon as the offer comes in.
     */
    private volatile boolean acceptRequested = false;

    /**
     * Each of the three signal senders is created at most once per call and then reused; the
     * stop*Timer methods end their timers.
     */
    @Nullable
    private AnswerSignalSender answerSender;
    @Nullable
    private OfferSignalSender offerSender;
    @Nullable
    private RingingSignalSender ringingSender;

    /**
     * Holds a copy of the most recent offer that arrived before answering; createAnswer2 uses its
     * SDP as the remote description.
     */
    @Nullable
    private RTCSignal pendingOffer;

    /**
     * Has a single worker thread, so signals go out in the order they were queued and never run on
     * the caller's thread.
     */
    private final ExecutorService signalExecutor;
    /**
     * Held weakly so the controller does not keep an Activity alive; release() clears it, and
     * callers after that would receive a null context.
     */
    private final WeakReference<Context> contextRef;
    private final VoipConnection.Direction direction;
    private final boolean isVideoCall;

    /**
     * Does no WebRTC work apart from creating the GL context for video calls; the factory, tracks
     * and connection are built later by start() and setCall or createAnswer2.
     */
    public WebRTCController(@NonNull Context context, @Nullable Call call, @NonNull VoipConnection.Direction direction,
                            boolean isVideoCall, @NonNull WebRTCListener listener)
    {
        this.contextRef = new WeakReference<>(context);
        this.call = call;
        this.direction = direction;
        this.isVideoCall = isVideoCall;
        this.listener = listener;
        this.candidatesController = new CandidatesController(direction, this);

        final String STL_THREAD_NAME = "voip-emit-signal-thread-%d";
        // Worker threads are named from the format string, so the first one is called
        // voip-emit-signal-thread-0.
        signalExecutor = Executors.newSingleThreadExecutor(new ThreadFactoryBuilder().setNameFormat(STL_THREAD_NAME).build());

        // Audio-only calls leave eglBase null; every path that reads it, such as the encoder
        // factories and the capture helper, is guarded by isVideoCall.
        if (isVideoCall) {
            eglBase = EglBase.create();
        }
    }

    private void addLocalIceCandidate(@NonNull IceCandidate candidate)
    {
        candidatesController.addLocalCandidate(candidate);
    }

    /**
     * Called on the WebRTC signaling thread from onAddStream. Audio-only calls render nothing, so
     * they return at once. A stream without video tracks is logged and dropped, and anything else
     * is passed to the UI thread for the renderers.
     */
    private void handleRemoteStream(MediaStream stream)
    {
        if (!isVideoCall) {
            return;
        }

        List<VideoTrack> videoTracks = stream.videoTracks;
        if (videoTracks == null || videoTracks.isEmpty()) {
            LogUtils.warn(TAG, "No video tracks");
            return;
        }
        // Renderer updates must run on the UI thread, and the non-empty check above is what makes
        // the get(0) in onRemoteStream2 safe.
        GUIUtils.runOnUiThreadOrMain(() -> onRemoteStream2(stream));
    }

    /**
     * Tells the remote side its answer arrived, using the same caller-to-callee order as the
     * offer, so the peer can stop the timer on its answer sender.
     */
    private void sendAnswerReceived()
    {
        if (call == null) {
            LogUtils.warn(TAG, "Call is null, cannot send ANSWER_RECEIVED");
            return;
        }
        signalExecutor.execute(new AnswerReceivedSignalSender(call.getId(), call.getCallerId(), call.getCalleeId()));
    }

    private void resetCandidates()
    {
        candidatesController.reset();
    }

    /**
     * Each of these four helpers updates the audioEnabled or videoEnabled flag only after it has
     * found a track, so a failed lookup leaves the flag, and so the next toggle direction,
     * unchanged.
     */
    private void enableAudioTrack()
    {
        AudioTrack audioTrack = localStream.audioTracks.get(0);
        if (audioTrack == null) {
            LogUtils.warn(TAG, "audioTrack is null");
            return;
        }
        audioTrack.setEnabled(true);
        audioEnabled = true;
    }

    private void enableVideoTrack()
    {
        VideoTrack videoTrack = localStream.videoTracks.get(0);
        if (videoTrack == null) {
            LogUtils.warn(TAG, "videoTrack is null");
            return;
        }
        videoTrack.setEnabled(true);
        videoEnabled = true;
    }

    private void disableAudioTrack()
    {
        AudioTrack audioTrack = localStream.audioTracks.get(0);
        if (audioTrack == null) {
            LogUtils.warn(TAG, "audioTrack is null");
            return;
        }
        audioTrack.setEnabled(false);
        audioEnabled = false;
    }

    private void disableVideoTrack()
    {
        VideoTrack videoTrack = localStream.videoTracks.get(0);
        if (videoTrack == null) {
            LogUtils.warn(TAG, "videoTrack is null");
            return;
        }
        videoTrack.setEnabled(false);
        videoEnabled = false;
    }

    /**
     * Must run after the peer connection exists, because it attaches the stream to that
     * connection; the video track is added only for video calls where a camera was found.
     */
    private void addLocalStream()
    {
        this.localStream = peerConnectionFactory.createLocalMediaStream("local_media_stream");
        localStream.addTrack(localAudioTrack);

        if (isVideoCall && localVideoTrack != null) {
            localStream.addTrack(localVideoTrack);
        }
        if (peerConnection != null) {
            peerConnection.addStream(localStream);
        }
    }

    /**
     * Needs peerConnectionFactory from start(). It builds a single ICE server from the VoIP
     * settings, creates the connection with an observer that sends events back into this
     * controller, and then attaches local media. Calling it again is harmless because it returns
     * at once when a connection already exists.
     */
    private void createPeerConnection()
    {
        if (peerConnection != null) {
            LogUtils.warn(TAG, "!! peerConnection is already initialized !!");
            return;
        }

        VoIPConfigSettings config = Settings.getInstance().getVoIPConfigSettings();
        // The server URL and port from settings are joined with a colon, so a URL X with port 3478
        // becomes X:3478.
        String stunUrl = config.getServerUrl() + ":" + config.getServerPort();
        String username = config.getUsername();
        String password = config.getPassword();

        List<PeerConnection.IceServer> iceServers = new ArrayList<>();
        iceServers.add(PeerConnection.IceServer.builder(stunUrl)
                .setUsername(username)
                .setPassword(password)
                .createIceServer());

        PeerConnection.RTCConfiguration rtcConfiguration = new PeerConnection.RTCConfiguration(iceServers);

        // With TCP candidates disabled only UDP candidates are gathered, and continual gathering
        // keeps producing candidates after the first round instead of stopping.
        rtcConfiguration.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        rtcConfiguration.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;

        peerConnection = peerConnectionFactory.createPeerConnection(rtcConfiguration, new CustomPeerConnectionObserver("localPeerCreation")
        {
            @Override
            public void onAddStream(MediaStream mediaStream)
            {
                super.onAddStream(mediaStream);
                // The remote stream arrives on the WebRTC thread; handleRemoteStream decides
                // whether any video has to be shown.
                handleRemoteStream(mediaStream);
            }

            @Override
            public void onIceCandidate(IceCandidate iceCandidate)
            {
                super.onIceCandidate(iceCandidate);
                // Every locally gathered candidate goes to CandidatesController, which handles
                // sending it to the peer.
                addLocalIceCandidate(iceCandidate);
            }

            @Override
            public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState)
            {
                super.onIceConnectionChange(iceConnectionState);
                // Only CONNECTED, FAILED and CHECKING reach the listener; DISCONNECTED, CLOSED and
                // the other states are ignored here.
                switch (iceConnectionState) {
                    case CONNECTED:
                        listener.onConnectionEstablished2();
                        // When the call connects, the local preview is shrunk and the remote view
                        // is shown, which has to happen on the UI thread.
                        if (isVideoCall && rendererProvider != null) {
                            GUIUtils.runOnUiThreadOrMain(this::updateVideoSizes);
                        }
                        break;
                    case FAILED:
                        listener.onConnectionFailed();
                        break;
                    case CHECKING:
                        listener.onConnecting();
                        break;
                }
            }

            @Override
            public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState)
            {
                super.onIceGatheringChange(iceGatheringState);
            }

            @Override
            public void onRemoveStream(MediaStream mediaStream)
            {
                super.onRemoveStream(mediaStream);
            }

            @Override
            public void onRenegotiationNeeded()
            {
                super.onRenegotiationNeeded();
                // Only the calling side produces an offer here, so an incoming call never offers
                // and only answers through createAnswer2.
                if (direction == VoipConnection.Direction.OUTGOING) {
                    startCall2();
                    listener.onOfferingStarted();
                }
            }

            // Reads rendererProvider again on the UI thread. The caller checked it for null before
            // posting this task.
            private void updateVideoSizes()
            {
                if (rendererProvider.getLocalRenderer() != null) {
                    rendererProvider.getLocalRenderer().setVideoSmallSize(true);
                } else {
                    LogUtils.warn(TAG, "onConnectionEstablished() - local video is null");
                }
                if (rendererProvider.getRemoteRenderer() != null) {
                    rendererProvider.getRemoteRenderer().setVideoVisible(true);
                } else {
                    LogUtils.warn(TAG, "onConnectionEstablished() - remote video is null");
                }
            }
        });
        // Adds local media right after creation, so the connection carries audio, and video if
        // present, before any offer or answer is made.
        addLocalStream();
    }

    /**
     * Looks for a camera through the Camera1 API. When one is found, it sets up a capture thread,
     * a video source with the chosen output format, a camera wrapper and the local video track.
     * With no camera, localVideoTrack stays null and the call sends only audio.
     */
    private synchronized void initVideoCapturer()
    {
        VideoCapturer videoCapturer = CameraUtils.findCapturer(new Camera1Enumerator());
        if (videoCapturer != null) {
            // The texture helper shares eglBase's context, so eglBase must exist, which holds only
            // for video calls.
            surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", eglBase.getEglBaseContext());
            videoSource = peerConnectionFactory.createVideoSource(videoCapturer.isScreencast());

            CameraUtils.setOutputFormat(contextRef.get(), videoSource);

            videoCapturer.initialize(surfaceTextureHelper, contextRef.get(), videoSource.getCapturerObserver());

            this.cameraCapturer = new VideoCapturerWrapper(contextRef.get(), videoCapturer);
            // Runs only when a camera was found, so videoSource was just created.
            localVideoTrack = peerConnectionFactory.createVideoTrack("local_video_track", videoSource);
        } else {
            LogUtils.warn(TAG, "videoCapturer is null, cannot initialize");
        }
    }

    /**
     * Sets up both renderers with the shared GL context. The local view is mirrored because it
     * shows the front-facing preview, and the remote view is not. A remote track that arrived
     * before this provider was set is attached here.
     */
    @MainThread
    private void initVideoRenderers()
    {
        if (rendererProvider == null) {
            LogUtils.warn(TAG, "initVideos() - videoRendererProvider is null, return");
            return;
        }

        if (rendererProvider.getLocalRenderer() != null) {
            rendererProvider.getLocalRenderer().setLoggingTag("local");
            rendererProvider.getLocalRenderer().setEglBase(eglBase);
            rendererProvider.getLocalRenderer().setVideoMirror(true);
            rendererProvider.getLocalRenderer().setVideoVisible(true);

            if (localVideoTrack != null) {
                rendererProvider.getLocalRenderer().setVideoTrack(localVideoTrack);
            }
        } else {
            LogUtils.warn(TAG, "initVideos() - local video is null.");
        }

        if (rendererProvider.getRemoteRenderer() != null) {
            rendererProvider.getRemoteRenderer().setLoggingTag("remote");
            rendererProvider.getRemoteRenderer().setEglBase(eglBase);
            rendererProvider.getRemoteRenderer().setVideoMirror(false);
        } else {
            LogUtils.warn(TAG, "initVideos() - remote video is null.");
        }

        // Covers a remote stream that arrived before setRendererProvider: onRemoteStream2 stored
        // the track, and it is attached now, with the local preview shrunk to the small size.
        if (remoteVideoTrack != null) {
            rendererProvider.getRemoteRenderer().setVideoVisible(true);
            rendererProvider.getRemoteRenderer().setVideoTrack(remoteVideoTrack);
            rendererProvider.getLocalRenderer().setVideoSmallSize(true);
        }
    }

    /**
     * Initialises WebRTC for the process and then builds the factory. Video calls get GL-backed
     * codec factories and a camera, while audio calls get a plain factory. In both cases it then
     * creates the audio source and the local audio track with noise suppression and echo
     * cancellation.
     */
    private synchronized void initPeerConnectionFactory()
    {
        PeerConnectionFactory.initialize(
                PeerConnectionFactory
                        .InitializationOptions
                        .builder(contextRef.get())
                        .setEnableInternalTracer(true)
                        .createInitializationOptions()
        );
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();

        if (isVideoCall) {
            // The two true flags turn on the Intel VP8 encoder and H.264 High Profile in the
            // default hardware encoder factory.
            DefaultVideoEncoderFactory defaultVideoEncoderFactory =
                    new DefaultVideoEncoderFactory(
                            eglBase.getEglBaseContext(),
                            true,
                            true);
            DefaultVideoDecoderFactory defaultVideoDecoderFactory =
                    new DefaultVideoDecoderFactory(eglBase.getEglBaseContext());


            peerConnectionFactory = PeerConnectionFactory
                    .builder()
                    .setOptions(options)
                    .setVideoEncoderFactory(defaultVideoEncoderFactory)
                    .setVideoDecoderFactory(defaultVideoDecoderFactory)
                    .createPeerConnectionFactory();

            initVideoCapturer();
        } else {
            peerConnectionFactory = PeerConnectionFactory.builder()
                    .setOptions(options)
                    .createPeerConnectionFactory();
        }

        // The goog constraints are optional, so an audio source is still created on devices that
        // cannot honour them.
        MediaConstraints constraints = new MediaConstraints();
        constraints.optional.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "true"));
        constraints.optional.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "true"));

        audioSource = peerConnectionFactory.createAudioSource(constraints);
        localAudioTrack = peerConnectionFactory.createAudioTrack("local_audio_track", audioSource);

        // Selects WebRTC's own software echo canceller and noise suppressor instead of the
        // platform audio effects.
        WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(true);
        WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(true);
    }

    /**
     * Runs on the UI thread. The track is stored before the renderer checks, so when no provider
     * is set yet, initVideoRenderers can still attach it later.
     */
    private void onRemoteStream2(MediaStream remoteStream)
    {
        remoteVideoTrack = remoteStream.videoTracks.get(0);
        try {
            if (rendererProvider == null) {
                LogUtils.warn(TAG, "onRemoteStream() - videoRendererProvider is null");
                return;
            }

            if (rendererProvider.getRemoteRenderer() == null) {
                LogUtils.warn(TAG, "onRemoteStream() - remote video is null");
                return;
            }

            rendererProvider.getRemoteRenderer().setVideoVisible(true);
            if (remoteVideoTrack != null) {
                rendererProvider.getRemoteRenderer().setVideoTrack(remoteVideoTrack);
            } else {
                LogUtils.warn(TAG, "onRemoteStream() - RemoteVideoTrack is null.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Frees every resource this controller holds and leaves it unusable. The order runs from
     * candidates, camera and GL context, through renderers and stream, to the factory and sources.
     * It does not close the peer connection and only drops the reference to it, so
     * closeConnection2 closes and disposes the connection before calling this.
     */
    public void release()
    {
        LogUtils.debug(TAG, "onDestroy()");

        candidatesController.release();

        if (cameraCapturer != null) {
            cameraCapturer.stop();
            cameraCapturer = null;
        }

        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }

        if (eglBase != null) {
            eglBase.releaseSurface();
            eglBase.release();
            eglBase = null;
        }
        if (localVideoTrack != null) {
            if (rendererProvider != null && rendererProvider.getLocalRenderer() != null) {
                rendererProvider.getLocalRenderer().attachTrack(localVideoTrack);
            }
            localVideoTrack = null;
        }
        if (remoteVideoTrack != null) {
            if (rendererProvider != null && rendererProvider.getRemoteRenderer() != null) {
                rendererProvider.getRemoteRenderer().attachTrack(remoteVideoTrack);
            }
            remoteVideoTrack = null;
        }
        if (rendererProvider != null && rendererProvider.getLocalRenderer() != null) {
            rendererProvider.getLocalRenderer().release2();
        }
        if (rendererProvider != null && rendererProvider.getRemoteRenderer() != null) {
            rendererProvider.getRemoteRenderer().release2();
        }
        rendererProvider = null;
        if (localStream != null) {
            localStream.dispose();
        }
        if (peerConnectionFactory != null) {
            peerConnectionFactory.dispose();
            peerConnectionFactory = null;
        }
        localAudioTrack = null;
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }

        // shutdown() stops new tasks from being accepted, but signals already queued, such as the
        // quit or decline just sent, still run.
        signalExecutor.shutdown();

        peerConnection = null;
        call = null;
        answered = null;
        answerReceived = null;
        answerSender = null;
        offerSender = null;
        ringingSender = null;
        pendingOffer = null;
        contextRef.clear();
    }

    /**
     * Must be called before setCall, acceptCall2 or processOffer can build a connection, since
     * they all depend on the factory created here; video calls also switch to the speaker and
     * start the camera.
     */
    @MainThread
    public void start()
    {
        initPeerConnectionFactory();

        if (isVideoCall) {
            AudioUtils.setSpeakerphoneOn(contextRef.get(), true);

            if (cameraCapturer != null) {
                cameraCapturer.start();
            } else {
                LogUtils.warn(TAG, "videoCapturer is null, cannot start capture");
            }
        }
    }

    /**
     * Shares the monitor with processOffer, so an accept and an arriving offer cannot interleave.
     * Whichever of the two runs second sees both the flag and the pending offer, and then creates
     * the answer.
     */
    public synchronized void acceptCall2()
    {
        acceptRequested = true;
        createAnswer2();
    }

    /**
     * Handles the callee's answer on the calling side. The offer timer stops first, and every
     * answer received is acknowledged before the duplicate check. Only the first one becomes the
     * remote description, and the candidate state is reset after it is applied.
     */
    public void processAnswer2(RTCSignal signal)
    {
        LogUtils.debug(TAG, "!! processAnswer() - received answer from remote !!");

        stopOfferTimer();
        if (peerConnection == null) {
            LogUtils.warn(TAG, "PeerConnection is null");
            return;
        }
        sendAnswerReceived();
        if (answerReceived.get()) {
            LogUtils.debug(TAG, "Already received answer from remote");
            return;
        }
        answerReceived.set(true);

        // The signal type's text is parsed in its canonical SDP form, so "answer" maps to
        // Type.ANSWER.
        SessionDescription.Type type = SessionDescription.Type.fromCanonicalForm(signal.getSignalType().getText());
        SessionDescription sessionDescription = new SessionDescription(type, signal.getSdp());

        peerConnection.setRemoteDescription(new CustomSdpObserver("receivedAnswer"), sessionDescription);

        resetCandidates();
    }

    /**
     * Sent by the peer after it receives our answer, so the repeated answer signal can stop.
     */
    public void processAnswerReceived(RTCSignal signal)
    {
        LogUtils.debug(TAG, "Got ANSWER RECEIVED signal");
        stopAnswerTimer();
    }

    /**
     * Passes the peer's list of candidates it has confirmed to CandidatesController; a signal
     * without that list is logged and ignored.
     */
    public void processCandidateReceived2(RTCSignal signal)
    {
        LogUtils.debug(TAG, "Got CANDIDATE RECEIVED signal");
        if (signal.getReceivedCandidates() == null) {
            LogUtils.warn(TAG, "processCandidateReceived(): List of confirmed candidates is null");
            return;
        }
        candidatesController.processCandidatesReceived(signal.getReceivedCandidates());
    }

    /**
     * Passes the peer's map of ICE candidates to CandidatesController, which adds them through
     * addIceCandidate; a null map is ignored.
     */
    public void processCandidates2(RTCSignal signal)
    {
        Map<String, Candidate> candidates = signal.getCandidates();

        if (candidates == null) {
            LogUtils.warn(TAG, "processCandidates(): Map of candidates is null");
            return;
        }
        candidatesController.processCandidates(candidates);
    }

    /**
     * Takes the call id and sender from the incoming signal rather than from the current call, so
     * it can reject a different call while this one is active.
     */
    public void sendBusy(RTCSignal signal)
    {
        BusySignalSender sender = new BusySignalSender(signal.getCallId(),
                Settings.getInstance().getUserSettings().getUserId(),
                signal.getFromUserId());
        signalExecutor.execute(sender);
    }

    /**
     * Stores the latest offer until it is answered and starts the ringing signal once, with its
     * timeout reported to the listener. Repeated offers only restart the ringing timer. If the
     * user already accepted, the answer is created right away.
     */
    public synchronized void processOffer(RTCSignal signal)
    {
        LogUtils.debugFormat(TAG, "Got OFFER - answered ? %b", answered.get());
        if (answered.get()) {
            LogUtils.debug(TAG, "We have already answered the call, ignore other offers.");
            return;
        }

        // The offer is saved even when the call is null, but ringing and the auto-answer below are
        // then skipped.
        pendingOffer = signal.copy();

        if (call == null) {
            LogUtils.debug(TAG, "Call is null, cannot send RINGING");
            return;
        }

        if (ringingSender == null) {
            ringingSender = new RingingSignalSender(call.getId(),
                    call.getCalleeId(),
                    call.getCallerId(),
                    new TimerSignalSender.OnTimerEventListener()
                    {
                        @Override
                        public void onTimeout()
                        {
                            listener.onRingingTimeout2();
                        }
                    });
            signalExecutor.execute(ringingSender);
        } else {
            // A repeated offer sets the running ringing sender's start time to now instead of
            // starting a second sender.
            ringingSender.setStartTime(System.currentTimeMillis());
        }

        if (acceptRequested) {
            createAnswer2();
        }
    }

    /**
     * Sends from the callee's id, so it is meant for the receiving side of a call.
     */
    public void sendDecline2()
    {
        if (call == null) {
            LogUtils.warn(TAG, "sendDecline() - Call is null");
            return;
        }

        // Both senders run on the single signal thread, so the signal to the caller is queued, and
        // sent, before the copy for the own user.
        signalExecutor.execute(new DeclineSignalSender(call.getId(),
                call.getCalleeId(),
                call.getCallerId()));

        // the same signal addressed to the own user
        signalExecutor.execute(new DeclineSignalSender(call.getId(),
                call.getCalleeId(),
                call.getCalleeId()));
    }

    public void sendQuit2()
    {
        if (call == null) {
            LogUtils.warn(TAG, "sendQuit() - Call is null");
            return;
        }

        long myUserId = Settings.getInstance().getUserSettings().getUserId();
        // Picks whichever party is not this user; with caller 7, callee 9 and user 9, otherUserId
        // is 7.
        long otherUserId = call.getCallerId() == myUserId ? call.getCalleeId() : call.getCallerId();

        signalExecutor.execute(new QuitSignalSender(call.getId(),
                myUserId,
                otherUserId));

        // the same signal addressed to the own user
        signalExecutor.execute(new QuitSignalSender(call.getId(),
                myUserId,
                myUserId));
    }

    /**
     * For outgoing calls this is what builds the connection; the renegotiation callback that
     * follows creates and sends the offer.
     */
    public void setCall(Call call)
    {
        this.call = call;
        createPeerConnection();
    }

    /**
     * The argument is negated before it reaches the local renderer, so true hides the preview and
     * false shows it.
     */
    @RequiresApi
    public void setLocalVideoVisible(boolean visibility)
    {
        if (rendererProvider == null) {
            LogUtils.warn(TAG, "VideoRendererProvider is null");
            return;
        }
        if (rendererProvider.getLocalRenderer() != null) {
            rendererProvider.getLocalRenderer().setVideoVisible(!visibility);
        }
    }

    /**
     * Stores the provider and sets up its renderers right away, attaching any local or remote
     * tracks that already exist.
     */
    @MainThread
    public void setRendererProvider(@NonNull VideoRendererProvider videoRendererProvider)
    {
        this.rendererProvider = videoRendererProvider;
        initVideoRenderers();
    }

    /**
     * Creates the SDP offer on the calling side, always asking to receive audio and, for video
     * calls, video too. On success the offer becomes the local description. It is sent only the
     * first time, by a sender whose timeout reports onOfferingTimeout2; later offers update the
     * local description without a new offer signal.
     */
    public void startCall2()
    {
        if (call == null) {
            LogUtils.warn(TAG, "startCall(): The call is null, return.");
            return;
        }
        MediaConstraints constraints = new MediaConstraints();
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));

        if (isVideoCall) {
            constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        }

        // Checked after the constraints are built, so a missing connection only logs and returns.
        if (peerConnection == null) {
            LogUtils.warn(TAG, "startOffering(): peerConnection is null. return.");
            return;
        }

        peerConnection.createOffer(new CustomSdpObserver("localCreateOffer")
        {
            @Override
            public void onCreateSuccess(SessionDescription offer)
            {
                super.onCreateSuccess(offer);

                // Runs on the WebRTC thread inside the success callback, and reads peerConnection
                // and call when the callback runs, not when the offer was requested.
                peerConnection.setLocalDescription(new CustomSdpObserver("localSetLocalDesc"), offer);
                if (offerSender == null) {
                    offerSender = new OfferSignalSender(call.getId(),
                            call.getCallerId(),
                            call.getCalleeId(),
                            offer.description,
                            new TimerSignalSender.OnTimerEventListener()
                            {
                                @Override
                                public void onTimeout()
                                {
                                    listener.onOfferingTimeout2();
                                }
                            });
                    signalExecutor.execute(offerSender);
                }
            }
        }, constraints);

    }

    /**
     * Stops candidate handling in CandidatesController; closeConnection2 calls this as part of its
     * shutdown.
     */
    public void stopCandidates()
    {
        candidatesController.stop();
    }

    /**
     * Each stop helper does nothing when its sender was never created, so all three can be called
     * at any stage of the call.
     */
    public void stopOfferTimer()
    {
        if (offerSender != null) {
            offerSender.stop();
        }
    }

    public void stopRingingTimer()
    {
        if (ringingSender != null) {
            ringingSender.stop();
        }
    }

    public void stopAnswerTimer()
    {
        if (answerSender != null) {
            answerSender.stop();
        }
    }

    /**
     * CandidatesController calls this with candidates from the peer; they are dropped with a
     * warning until the connection exists.
     */
    @Override
    public void addIceCandidate(@NonNull IceCandidate iceCandidate)
    {
        if (peerConnection != null) {
            peerConnection.addIceCandidate(iceCandidate);
        } else {
            LogUtils.warn(TAG, "Peer connection is null, cannot add IceCandidate.");
        }
    }

    /**
     * Lets CandidatesController read the call ids; returns null before setCall and after
     * release().
     */
    @Nullable
    @Override
    public Call getCall()
    {
        return call;
    }

    /**
     * Exchanges the two tracks between the renderers. Starting with the local view primary, the
     * local renderer gets the remote track and the remote renderer gets the camera track. The flag
     * then becomes false, so the local renderer is not mirrored and the remote renderer, which now
     * shows the camera, is mirrored. All three renderer checks must pass, and any exception is
     * logged and leaves the flag unchanged.
     */
    public void swapVideos2()
    {
        if (rendererProvider == null) {
            LogUtils.warn(TAG, "VideoRendererProvider is null");
            return;
        }

        if (rendererProvider.getLocalRenderer() == null) {
            LogUtils.warn(TAG, "Local video renderer is null");
            return;
        }

        if (rendererProvider.getRemoteRenderer() == null) {
            LogUtils.warn(TAG, "Remote video renderer is null");
            return;
        }

        try {
            if (localVideoPrimary) {
                if (localVideoTrack != null) {
                    rendererProvider.getLocalRenderer().attachTrack(localVideoTrack);
                }
                if (remoteVideoTrack != null) {
                    rendererProvider.getRemoteRenderer().attachTrack(remoteVideoTrack);
                }
                rendererProvider.getLocalRenderer().setVideoTrack(remoteVideoTrack);
                rendererProvider.getRemoteRenderer().setVideoTrack(localVideoTrack);
            } else {
                if (remoteVideoTrack != null) {
                    rendererProvider.getLocalRenderer().attachTrack(remoteVideoTrack);
                }
                if (localVideoTrack != null) {
                    rendererProvider.getRemoteRenderer().attachTrack(localVideoTrack);
                }
                rendererProvider.getLocalRenderer().setVideoTrack(localVideoTrack);
                rendererProvider.getRemoteRenderer().setVideoTrack(remoteVideoTrack);
            }

            // Flipped only after both setVideoTrack calls succeed, so an exception keeps the flag
            // in step with what is shown.
            localVideoPrimary = !localVideoPrimary;
            rendererProvider.getLocalRenderer().setVideoMirror(localVideoPrimary);
            rendererProvider.getRemoteRenderer().setVideoMirror(!localVideoPrimary);
        } catch (Exception e) {
            LogUtils.error(TAG, "Error occurred in swapVideos():", e);
        }
    }

    /**
     * Does nothing for audio-only calls or when no camera was found, because cameraCapturer is
     * null then.
     */
    public void switchCamera()
    {
        if (cameraCapturer != null) {
            cameraCapturer.switchCamera();
        }
    }

    /**
     * Uses the tracked flag instead of querying the track, so both stay aligned only while changes
     * go through these toggles.
     */
    public void toggleAudio()
    {
        if (audioEnabled) {
            disableAudioTrack();
        } else {
            enableAudioTrack();
        }
    }

    public void toggleVideo()
    {
        if (videoEnabled) {
            disableVideoTrack();
        } else {
            enableVideoTrack();
        }
    }

    /**
     * Detaches and releases both renderers but keeps the provider, so a later initVideoRenderers
     * call still has renderers to set up.
     */
    public void releaseRenderers()
    {
        if (rendererProvider == null) {
            LogUtils.warn(TAG, "videoRendererProvider is null");
            return;
        }
        if (rendererProvider.getLocalRenderer() != null) {
            if (localVideoTrack != null) {
                rendererProvider.getLocalRenderer().attachTrack(localVideoTrack);
            }
            rendererProvider.getLocalRenderer().release2();
        }
        if (rendererProvider.getRemoteRenderer() != null) {
            if (remoteVideoTrack != null) {
                rendererProvider.getRemoteRenderer().attachTrack(remoteVideoTrack);
            }
            rendererProvider.getRemoteRenderer().release2();
        }
    }

    /**
     * Ends the call. It stops all timers and candidate handling, closes and disposes the peer
     * connection, and releases everything else through release().
     */
    public void closeConnection2()
    {
        LogUtils.debug(TAG, "closeConnection()");

        // A connection that was never created does not set this flag, so calling this again in
        // that case runs release() a second time.
        if (connectionClosed) {
            LogUtils.debug(TAG, "Connection already closed.");
            return;
        }

        stopOfferTimer();
        stopRingingTimer();
        stopAnswerTimer();
        stopCandidates();

        if (ringingSender != null) {
            ringingSender.stop();
        }
        if (peerConnection != null) {
            peerConnection.close();
            peerConnection.removeStream(localStream);
            peerConnection.dispose();
            connectionClosed = true;
        }

        release();
    }

    /**
     * Builds the answer on the receiving side, once a call, a pending offer and no earlier answer
     * are all present. It sets the offer as the remote description and creates the answer. On
     * success it sets the local description, stops ringing, sends the answer once and sends an
     * accept signal.
     */
    public synchronized void createAnswer2()
    {
        LogUtils.debugFormat(TAG, "createAnswer() - answered ? %b", answered.get());

        if (call == null) {
            LogUtils.warn(TAG, "acceptCall(): The call is null, return.");
            return;
        }

        if (pendingOffer == null) {
            LogUtils.debug(TAG, "createAnswer(): Offer is still null.");
            return;
        }

        if (answered.get()) {
            LogUtils.debug(TAG, "An answer has already been created, return!");
            return;
        }
        // Set before the connection is built, so a concurrent or repeated call, blocked by the
        // shared monitor, sees it and returns.
        answered.set(true);

        createPeerConnection();

        if (peerConnection == null) {
            LogUtils.warn(TAG, "startOffering(): peerConnection is null. return.");
            // Cleared when no connection could be created, so a later accept or offer can try
            // again.
            answered.set(false); //reset value, try again
            return;
        }

        // The SDP is always treated as an OFFER, whatever type the stored signal carries.
        SessionDescription remoteOffer = new SessionDescription(SessionDescription.Type.OFFER, pendingOffer.getSdp());
        peerConnection.setRemoteDescription(new CustomSdpObserver("localSetRemote"), remoteOffer);

        peerConnection.createAnswer(new CustomSdpObserver("localCreateAnswer")
        {
            @Override
            public void onCreateSuccess(SessionDescription answer)
            {
                super.onCreateSuccess(answer);
                peerConnection.setLocalDescription(new CustomSdpObserver("localSetLocal"), answer);

                // Answering ends the ringing phase, so its timer and its onRingingTimeout2
                // callback stop here.
                if (ringingSender != null) {
                    ringingSender.stop();
                }

                // The answer signal is sent only for the first answer; its timeout reports
                // onAnswerTimeout2 until processAnswerReceived stops it.
                if (answerSender == null) {
                    answerSender = new AnswerSignalSender(call.getId(),
                            call.getCalleeId(),
                            call.getCallerId(),
                            answer.description,
                            new TimerSignalSender.OnTimerEventListener()
                            {
                                @Override
                                public void onTimeout()
                                {
                                    listener.onAnswerTimeout2();
                                }
                            });
                    signalExecutor.execute(answerSender);
                }

                // Sent on every successful answer creation, after the answer sender has been
                // queued on the same thread.
                signalExecutor.execute(new AcceptSignalSender(call.getId(), call.getCalleeId()));
            }
        }, new MediaConstraints());
    }
}
