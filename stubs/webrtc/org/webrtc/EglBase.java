package org.webrtc;

/** Stand-in for WebRTC's EglBase (an OpenGL ES context, which the JVM host has not): an empty context. */
public interface EglBase {

    /** The context handed to encoders, decoders and renderers. */
    interface Context {
    }

    static EglBase create() {
        return new EglBase() {
            private final Context context = new Context() {
            };

            @Override
            public Context getEglBaseContext() {
                return context;
            }

            @Override
            public void releaseSurface() {
            }

            @Override
            public void release() {
            }
        };
    }

    Context getEglBaseContext();

    void releaseSurface();

    void release();
}
