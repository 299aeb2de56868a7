package org.webrtc;

import android.content.Context;

/**
 * Stand-in for WebRTC's PeerConnectionFactory (WebRTC is native code, which can't run on the JVM). A plain stand-in:
 * it makes the stand-in peer connections, streams, sources and tracks; no media is captured, sent or played.
 */
public class PeerConnectionFactory {

    private static volatile boolean initialized;
    private int nextTrackId;

    private PeerConnectionFactory() {
    }

    /** Global set-up; must come before a factory is built. */
    public static void initialize(InitializationOptions options) {
        // The options are ignored; WebRTC's initialize also loads and sets up its native library.
        initialized = true;
    }

    public static Builder builder() {
        return new Builder();
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration configuration,
                                               PeerConnection.Observer observer) {
        return new PeerConnection(configuration, observer);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream(label);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource();
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        return new VideoSource(isScreencast);
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        // The source is ignored, so, unlike in WebRTC, the track is not fed by it.
        return new AudioTrack(id);
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack(id);
    }

    /**
     * Empty here; WebRTC's dispose frees the native factory.
     */
    public void dispose() {
    }

    /** Settings of {@link #initialize}. */
    public static class InitializationOptions {
        private InitializationOptions() {
        }

        public static Builder builder(Context applicationContext) {
            return new Builder();
        }

        public static class Builder {
            private boolean enableInternalTracer;

            public Builder setEnableInternalTracer(boolean enableInternalTracer) {
                this.enableInternalTracer = enableInternalTracer;
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions();
            }
        }
    }

    /** Network settings of a factory. */
    public static class Options {
    }

    /** Builds a factory once {@link #initialize} ran. */
    public static class Builder {
        private Options options;
        private VideoEncoderFactory encoderFactory;
        private VideoDecoderFactory decoderFactory;

        private Builder() {
        }

        public Builder setOptions(Options options) {
            this.options = options;
            return this;
        }

        public Builder setVideoEncoderFactory(VideoEncoderFactory factory) {
            this.encoderFactory = factory;
            return this;
        }

        public Builder setVideoDecoderFactory(VideoDecoderFactory factory) {
            this.decoderFactory = factory;
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            if (!initialized) {
                throw new IllegalStateException(
                        "PeerConnectionFactory.initialize was not called before creating a PeerConnectionFactory.");
            }
            return new PeerConnectionFactory();
        }
    }
}
