package de.weldetia.zennolin_api.tasks.network_listeners;

import javax.annotation.Nullable;

/**
 * Receives the progress of an upload in percent.
 */
public interface OnStatusListener {
    void onStatus(@Nullable Integer status);
}
