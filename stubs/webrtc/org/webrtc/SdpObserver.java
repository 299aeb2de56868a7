package org.webrtc;

/** Stand-in for WebRTC's SdpObserver: told whether creating or setting a session description worked. */
public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
