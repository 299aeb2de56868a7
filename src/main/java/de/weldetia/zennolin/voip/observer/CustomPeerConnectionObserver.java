package de.weldetia.zennolin.voip.observer;

import de.jalvirio.zennolin.stashlog.LogUtils;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;

/**
 * Custom Implementation class of the webrtc {@link PeerConnection.Observer} interface.
 */
public class CustomPeerConnectionObserver implements PeerConnection.Observer {

    /**
     * Not final, because the constructor appends the caller's suffix to it exactly once.
     */
    private String tag = "VoIP_" + CustomPeerConnectionObserver.class.getSimpleName();

    public CustomPeerConnectionObserver(String tag) {
        // For example, the tag "local" gives "VoIP_CustomPeerConnectionObserver_local", which
        // tells apart the observers of several connections.
        this.tag += ("_" + tag);
    }

    /**
     * Triggered when a remote peer adds media track
     *
     * @param mediaStream containing different tracks, for example to display.
     */
    @Override
    public void onAddStream(MediaStream mediaStream) {
        LogUtils.debug(tag, "onAddStream");
    }

    /**
     * Called when a receiver and its track are created.
     */
    @Override
    public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        LogUtils.debug(tag, "onAddTrack");
    }

    /***
     * triggered when a new data channel has been established remotely
     */
    @Override
    public void onDataChannel(DataChannel dataChannel) {
        LogUtils.debug(tag, "onDataChannel");
    }

    /***
     * Called when a new ICE candidate has been found
     */
    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        // This calls toString() on the argument, so a null candidate would throw here.
        LogUtils.debugFormat(tag, "onIceCandidate: [ %s ]", iceCandidate.toString());
    }

    /**
     * Removed candidates are not listed; only the fact of the callback is logged.
     */
    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
        LogUtils.debug(tag, "onIceCandidatesRemoved");
    }

    /***
     * update the State of the iceConnection
     */
    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        // Same as above: a null state throws a NullPointerException before anything is logged.
        LogUtils.debugFormat(tag, "onIceConnectionChange: [ %s ]", iceConnectionState.toString());
    }


    @Override
    public void onIceConnectionReceivingChange(boolean b) {
        // %b formats the flag as "true" or "false".
        LogUtils.debugFormat(tag, "onIceConnectionReceivingChange: [%b]", b);

    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
        LogUtils.debugFormat(tag, "onIceGatheringChange: [ %s ]", iceGatheringState.toString());
    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {
        LogUtils.debug(tag, "onRemoveStream");
    }

    @Override
    public void onRenegotiationNeeded() {
        LogUtils.debug(tag, "onRenegotiationNeeded");
    }

    /***
     * Called when the signaling state changes
     */
    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
        LogUtils.debugFormat(tag, "onSignalingChange: [ %s ]", signalingState.toString());
    }
}
