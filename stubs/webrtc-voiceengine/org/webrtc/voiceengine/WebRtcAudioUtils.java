package org.webrtc.voiceengine;

/**
 * Stand-in for WebRTC's org.webrtc.voiceengine.WebRtcAudioUtils (the served WebRTC build no longer has it): keeps whether
 * WebRTC's own echo canceller and noise suppressor are used instead of the platform's.
 */
public final class WebRtcAudioUtils {

    private static boolean useWebRtcBasedAcousticEchoCanceler;
    private static boolean useWebRtcBasedNoiseSuppressor;

    private WebRtcAudioUtils() {
    }

    public static synchronized void setWebRtcBasedAcousticEchoCanceler(boolean enable) {
        useWebRtcBasedAcousticEchoCanceler = enable;
    }

    public static synchronized void setWebRtcBasedNoiseSuppressor(boolean enable) {
        useWebRtcBasedNoiseSuppressor = enable;
    }
}
