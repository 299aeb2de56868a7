/*
 * Events a service handles: playback stopped, play state changed, seek requested.
 */
package de.weldetia.zennolin.media.player.audio.service;

public interface ServiceCallbacks {

    void onPlaybackStopped();

    void onPlayingChanged(boolean isPlaying);

    void onSeekRequested(long seekPos);
}
