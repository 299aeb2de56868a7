package de.weldetia.zennolin_api.tasks.network_listeners;

import de.weldetia.zennolin_api.customs.ServerJsonObject;

/**
 * Receives the payload of a successful server call.
 */
public interface OnCompletionListener {
    void onComplete(ServerJsonObject payload);
}
