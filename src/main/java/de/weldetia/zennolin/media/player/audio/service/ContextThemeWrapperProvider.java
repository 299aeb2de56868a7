package de.weldetia.zennolin.media.player.audio.service;

import android.view.ContextThemeWrapper;

import androidx.annotation.Nullable;

/**
 * Provides the current {@link ContextThemeWrapper}, or null if none is available
 */
public interface ContextThemeWrapperProvider {

    /**
     * Callers must handle null, which means no context is currently available.
     */
    @Nullable
    ContextThemeWrapper getContextThemeWrapper();
}
