package de.zennolin.messenger.camera.model

/**
 * Lists video qualities, each a short side length with video and audio bitrates; only MAXIMUM
 * overrides the default audio rate.
 */
enum class VideoQuality(
    val shortSideLength: Int,
    val videoBitrate: Int,
    val audioBitrate: Int = 128 * 1024,
) {
    LOW(480, 1536 * 1024),
    MEDIUM(720, 3072 * 1024),
    HIGH(1080, 5120 * 1024),
    MAXIMUM(2160, 15360 * 1024, 196 * 1024)
}
