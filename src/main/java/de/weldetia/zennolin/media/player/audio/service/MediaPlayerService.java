/*
 * Lets a bound client register for callbacks through setClient, passing null to clear it, and
 * forward seeks to the player.
 */
package de.weldetia.zennolin.media.player.audio.service;

import androidx.annotation.Nullable;

import de.weldetia.zennolin.media.player.audio.client.MediaPlayerClient;

/**
 * Callback interface for MediaPlayer Service
 */
public interface MediaPlayerService {

    void seekTo(long seekPos);

    void setClient(@Nullable MediaPlayerClient client);
}
