package de.weldetia.zennolin.voip.controller.notifications;

import androidx.annotation.NonNull;

import de.weldetia.zennolin_api.model.voip.CallStatus;

/**
 * Keeps the call notification in step with status changes reported by the call layer.
 */
public interface NotificationSync {

    /**
     * Sync notification status with call status.
     *
     * @param callStatus the new status
     */
    void updateCallStatus(@NonNull CallStatus callStatus);
}
