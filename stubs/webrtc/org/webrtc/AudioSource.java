package org.webrtc;

/** Stand-in for WebRTC's AudioSource (WebRTC's media engine is native code): the microphone's source; nothing is recorded. */
public class AudioSource extends MediaSource {

    AudioSource() {
    }
}
