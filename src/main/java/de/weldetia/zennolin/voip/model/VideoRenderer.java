package de.weldetia.zennolin.voip.model;

import androidx.annotation.NonNull;

import org.webrtc.EglBase;
import org.webrtc.VideoTrack;

/**
 * A view that shows one WebRTC video track, set up through EGL context, track, size and mirroring.
 */
public interface VideoRenderer {
    /**
     * Set a tag to identify the renderer in the log messages.
     *
     * @param tag Tag used as identifier for logger.
     */
    void setLoggingTag(@NonNull String tag);

    /**
     * Assign EGL base context to the renderer.
     *
     * @param context EGL base context for e.g. shared context.
     */
    void setEglBase(@NonNull EglBase context);

    /**
     * Sets the track to be rendered.
     *
     * @param videoTrack The track to be rendered.
     */
    void setVideoTrack(@NonNull VideoTrack videoTrack);

    /**
     * Sets the visibility of the video view.
     *
     * @param videoVisible Whether the view is visible.
     */
    void setVideoVisible(boolean videoVisible);

    /**
     * Sets video to be displayed in reduced / full size.
     *
     * @param videoSmallSize The video should be reduced in size.
     */
    void setVideoSmallSize(boolean videoSmallSize);
    /**
     * Whether the video is drawn mirrored.
     */
    void setVideoMirror(boolean videoMirror);

    /**
     * Attaches a track to render; separate from setVideoTrack.
     */
    void attachTrack(@NonNull VideoTrack track);

    /**
     * Releases the renderer.
     */
    void release2();
}
