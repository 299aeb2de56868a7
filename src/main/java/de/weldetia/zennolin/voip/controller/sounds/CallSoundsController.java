package de.weldetia.zennolin.voip.controller.sounds;

import androidx.annotation.Nullable;

/**
 * Plays the call tones; implementations may run playback off the calling thread.
 */
public interface CallSoundsController {

    /**
     * Shut down the executor and release the sounds that are playing.
     */
    void release();

    /**
     * Start playing the busy tone 3 times and stop afterwards.
     * If there is not successfully created <code>MediaPlayer</code> returns imediatelly.
     *
     * @param onPlaybackCompletionListener listen for Playback completion. Called after 3 periods have passed.
     */
    void playBusySound(@Nullable OnPlaybackCompletionListener onPlaybackCompletionListener);

    /**
     * Stop playing the ringing tone.
     * If <code>MediaPlayer</code> is not running returns imediatelly.
     */
    void stopRinging();

    /**
     * Start playing the ringing tone. The Tone will continue until {@link #stopRinging()} is called.
     * If there is not successfully created <code>MediaPlayer</code> returns imediatelly.
     *
     * @param onPlaybackCompletionListener listen for Playback completion.
     */
    void playRinging(@Nullable OnPlaybackCompletionListener onPlaybackCompletionListener);

    /**
     * Start playing the call ended tone 1 time and stop afterwards.
     * If there is not successfully created <code>MediaPlayer</code> returns imediatelly.
     *
     * @param onPlaybackCompletionListener listen for Playback completion. Called after 1 period have passed.
     */
    void playCallEnded(@Nullable OnPlaybackCompletionListener onPlaybackCompletionListener);
}
