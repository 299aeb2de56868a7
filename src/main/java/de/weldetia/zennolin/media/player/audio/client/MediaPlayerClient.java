/*
 * Contract between a loaded AudioFileModel and the playback service. AudioPlayerService calls
 * reset, setPlaying and seekTo to push player state back to the client. The remaining methods load
 * a model, seek it, pause, release, or react to ended playback and removed messages. The two item
 * hooks carry Error Prone's ForOverride, meaning they should be overridden rather than called from
 * outside.
 */
package de.weldetia.zennolin.media.player.audio.client;

import androidx.annotation.NonNull;

import com.google.errorprone.annotations.ForOverride;

import de.weldetia.zennolin.chat.ui_models.audio.AudioFileModel;

/**
 * Contact point between {@link de.weldetia.zennolin.chat.ui_models.audio.AudioFileModel} and {@link de.weldetia.zennolin.media.player.audio.service.MediaPlayerService}
 */
public interface MediaPlayerClient {

    void release();

    /**
     * Interface for {@link de.weldetia.zennolin.media.player.audio.service.MediaPlayerService}
     */
    void reset();

    void pause();

    @ForOverride
    void onItemRemoved(long messageId);

    /**
     * Interface for {@link de.weldetia.zennolin.media.player.audio.service.MediaPlayerService}
     */
    void setPlaying(boolean isPlaying);

    /**
     * Interface for {@link de.weldetia.zennolin.media.player.audio.service.MediaPlayerService}
     */
    void seekTo(long seekPos);

    @ForOverride
    void onItemDeleted(long messageId);

    void loadModel(@NonNull AudioFileModel obj);

    void setPosition(@NonNull AudioFileModel obj, long position);

    void onPlaybackEnded(@NonNull AudioFileModel obj);

}
