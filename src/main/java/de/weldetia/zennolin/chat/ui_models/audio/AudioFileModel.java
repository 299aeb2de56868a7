package de.weldetia.zennolin.chat.ui_models.audio;

import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.media.player.audio.AudioType;

import java.io.Serializable;

/**
 * Model of a playable audio file
 */
public interface AudioFileModel extends Serializable {

    /**
     * The id of the message the audio belongs to.
     */
    long getMessageId();

    AudioType getAudioType();

    /**
     * @param playing whether the media is playing (<code>true</code>) or paused (<code>false</code>)
     */
    void setPlayingState(boolean playing);

    /**
     * @param position the media playing position in milliseconds
     */
    void seekTo(long position);

    /**
     * @return the media playing position in milliseconds
     */
    long getPosition();

    /**
     * Whether seekTo may be used to move the playing position.
     */
    boolean isSeekable();

    /**
     * @return the source of the audio file to be played
     */
    FileSource getFileSource();

    /**
     * Resets the playing position and state.
     */
    void reset();

    /**
     * @return the total length of the used audio
     */
    long getTotalLength();

}
