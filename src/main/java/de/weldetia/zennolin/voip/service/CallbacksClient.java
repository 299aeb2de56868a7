package de.weldetia.zennolin.voip.service;

/**
 * Interface for Callbacks the {@link VoIPService} can make to the call UI
 */
public interface CallbacksClient {
    /**
     * The {@link VoIPService} has been stopped
     */
    void onServiceStopped();
}
