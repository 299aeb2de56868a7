package de.weldetia.zennolin_api.tasks.network_listeners;

import de.weldetia.zennolin_api.model.connection.Error;

/**
 * Receives the error of a failed server call.
 */
public interface OnErrorListener {
    void onError(Error error);
}
