package de.weldetia.zennolin.voip.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.voip.model.ActionHandler;
import de.weldetia.zennolin.voip.model.CallViewModel;
import de.weldetia.zennolin.voip.model.VideoRendererProvider;

/**
 * Interface for Callbacks the call UI can make to the {@link VoIPService}
 */
public interface ActivityCallbacks {
    /**
     * May return null if no call has been started yet.
     */
    CallViewModel getCallViewModel();

    void setVideoRendererProvider(@NonNull VideoRendererProvider videoRendererProvider);

    /**
     * Passing null detaches the UI, so it no longer gets onServiceStopped.
     */
    void setCallbacksClient(@Nullable CallbacksClient callbacksClient);

    /**
     * Call this method when all relevant UI surfaces are closed.
     */
    void onUiClosed();

    void setPictureInPictureActive(boolean activate);

    /**
     * Call this method when the UI is ready.
     */
    void onUiReady();

    /**
     * VoIPService stops ringing and hangs up the call model here, or stops itself when there is no
     * model.
     */
    void onHangUp();

    /**
     * Call this method when the call UI is paused.
     */
    void onUiPaused();

    /**
     * Call this method when the call UI is destroyed.
     */
    void onUiDestroyed();

    /**
     * Null until a call has been started.
     */
    ActionHandler getActionHandler();
}
