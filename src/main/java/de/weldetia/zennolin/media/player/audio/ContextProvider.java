/*
 * Supplies the Context used for resources and building the player.
 */
package de.weldetia.zennolin.media.player.audio;

import android.content.Context;

import androidx.annotation.NonNull;

public interface ContextProvider {
    @NonNull Context getContext();
}
