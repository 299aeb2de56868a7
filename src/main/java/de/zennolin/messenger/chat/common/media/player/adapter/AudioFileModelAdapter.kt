/*
 * Contract for controlling audio playback of a model type: toggle and seek take the model, while
 * stop and release take a message ID.
 */
package de.zennolin.messenger.chat.common.media.player.adapter

import de.weldetia.zennolin.chat.ui_models.audio.AudioFileModel

/**
 * Controls the playback of audio file models.
 */
interface AudioFileModelAdapter<Model : AudioFileModel> {

    fun togglePlayback(audioFileMessageModel: Model)

    fun stopPlayback(messageID: Long)

    fun updateProgress(audioFileMessageModel: Model, progress: Long)

    fun releasePlayer(messageID: Long)
}
