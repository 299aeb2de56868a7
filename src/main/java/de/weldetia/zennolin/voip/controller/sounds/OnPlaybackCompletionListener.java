package de.weldetia.zennolin.voip.controller.sounds;

/**
 * Listener interface, used by {@link CallSoundsController} when playback completed.
 */
public interface OnPlaybackCompletionListener {

    /**
     * Called when the `MediaPlayer` playback completed.
     */
    void onPlaybackCompleted();
}
