/*
 * Kind of audio played, choosing notification text and artwork source.
 */
package de.weldetia.zennolin.media.player.audio;

public enum AudioType {
    VOICE,
    MUSIC
}
