package de.zennolin.messenger.camera.model

/**
 * Enumerates recording states, from idle through starting, in progress and stopping to stopped.
 */
enum class RecordState {
    IDLE,
    STARTING,
    IN_PROGRESS,
    STOPPING,
    STOPPED,
}
