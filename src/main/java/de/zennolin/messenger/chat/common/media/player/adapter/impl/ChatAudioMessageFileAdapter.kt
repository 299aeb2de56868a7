/*
 * Forwards chat audio-message playback requests to a MediaPlayerClient and keeps no state of its
 * own, so every call maps directly onto the client.
 */
package de.zennolin.messenger.chat.common.media.player.adapter.impl

import de.weldetia.zennolin.chat.ui_models.audio.AudioFileMessageModel
import de.weldetia.zennolin.media.player.audio.client.MediaPlayerClient
import de.zennolin.messenger.chat.common.media.player.adapter.AudioFileModelAdapter

class ChatAudioMessageFileAdapter(private val mediaPlayerClient: MediaPlayerClient) :
    AudioFileModelAdapter<AudioFileMessageModel> {

    /**
     * Stopping maps to the client's item-removed hook, whereas releasing maps to its item-deleted
     * hook.
     */
    override fun stopPlayback(messageID: Long) = mediaPlayerClient.onItemRemoved(messageID)

    override fun releasePlayer(messageID: Long) = mediaPlayerClient.onItemDeleted(messageID)

    override fun togglePlayback(audioFileMessageModel: AudioFileMessageModel) {
        // Toggling relies on the model's own playing flag: a playing model is paused, and any
        // other model is loaded into the client.
        if (audioFileMessageModel.isPlaying()) {
            mediaPlayerClient.pause()
        } else {
            mediaPlayerClient.loadModel(audioFileMessageModel)
        }
    }

    override fun updateProgress(
        audioFileMessageModel: AudioFileMessageModel,
        progress: Long
    ) = mediaPlayerClient.setPosition(audioFileMessageModel, progress)
}
