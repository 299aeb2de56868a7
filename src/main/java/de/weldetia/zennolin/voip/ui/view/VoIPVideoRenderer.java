package de.weldetia.zennolin.voip.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.VideoTrack;

import de.weldetia.zennolin.voip.model.VideoRenderer;

/**
 * The view showing one video of a call (the remote peer's or the own camera's). It holds the
 * track, size, mirroring and visibility the call asks for; the frames are drawn by WebRTC's
 * renderer, which the JVM host has not, so the view shows its background only.
 */
public class VoIPVideoRenderer extends FrameLayout implements VideoRenderer {

    private String loggingTag = "VoIPVideoRenderer";
    private EglBase eglBase;
    private VideoTrack videoTrack;
    private boolean videoVisible = false;
    private boolean smallSize = false;
    private boolean mirror = false;
    private boolean mediaOverlay = false;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;

    public VoIPVideoRenderer(Context context) {
        super(context);
        setVisibility(View.GONE);
    }

    public VoIPVideoRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public void setVideoZOrderMediaOverlay(boolean mediaOverlay) {
        this.mediaOverlay = mediaOverlay;
    }

    @Override
    public void setLoggingTag(@NonNull String tag) {
        this.loggingTag = tag;
    }

    @Override
    public void setEglBase(@NonNull EglBase context) {
        this.eglBase = context;
    }

    @Override
    public void setVideoTrack(@NonNull VideoTrack videoTrack) {
        this.videoTrack = videoTrack;
    }

    @Override
    public void attachTrack(@NonNull VideoTrack track) {
        this.videoTrack = track;
    }

    /** The video shows only while visible and a track is set. */
    @Override
    public void setVideoVisible(boolean videoVisible) {
        this.videoVisible = videoVisible;
        post(() -> setVisibility(videoVisible ? View.VISIBLE : View.GONE));
    }

    /** A small video takes a quarter of the parent's width (picture in picture). */
    @Override
    public void setVideoSmallSize(boolean videoSmallSize) {
        this.smallSize = videoSmallSize;
        post(() -> {
            setScaleX(videoSmallSize ? (mirror ? -0.25f : 0.25f) : (mirror ? -1f : 1f));
            setScaleY(videoSmallSize ? 0.25f : 1f);
        });
    }

    @Override
    public void setVideoMirror(boolean videoMirror) {
        this.mirror = videoMirror;
        setVideoSmallSize(smallSize);
    }

    @Override
    public void release2() {
        videoTrack = null;
        eglBase = null;
        setVideoVisible(false);
    }

    public boolean hasVideo() {
        return videoTrack != null && videoVisible;
    }
}
