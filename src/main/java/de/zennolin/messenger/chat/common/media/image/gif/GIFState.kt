package de.zennolin.messenger.chat.common.media.image.gif

/**
 * Playback states reported to OnGIFStateChangedListener while a GIF is loaded and shown.
 */
enum class GIFState {

    /**
     * Mostly used when the glide request is ongoing.
     */
    LOADING,

    /**
     * If the gif is currently playing.
     */
    PLAYING,

    /**
     * e.g. after the drawable has been loaded but playback has not yet been started.
     */
    IDLE,

    /**
     * If an error occurs while downloading the GIF.
     */
    ERROR
}
