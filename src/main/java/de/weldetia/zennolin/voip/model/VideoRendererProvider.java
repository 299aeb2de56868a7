package de.weldetia.zennolin.voip.model;

import androidx.annotation.Nullable;

/**
 * Interface for external video renderers, e.g. provided by the UI.
 * These are optional and might be null.
 */
public interface VideoRendererProvider {
    /**
     * Video of the remote peer.
     */
    @Nullable
    VideoRenderer getRemoteRenderer();

    /**
     * Local renderer of camera live footage, not the remote sender's rendered video.
     */
    @Nullable
    VideoRenderer getLocalRenderer();
}
