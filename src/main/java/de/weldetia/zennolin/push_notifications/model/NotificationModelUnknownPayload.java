/*
 * Notification model for a push whose type was not recognized. It wraps an UnknownPayload, reports
 * the UNKNOWN_PAYLOAD type id and returns a fixed summary tag rather than one from
 * NotificationType.
 */
package de.weldetia.zennolin.push_notifications.model;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.push_notifications.model.firebase_messages.UnknownPayload;

/**
 * {@link NotificationModelUnknownPayload} to be created whenever the payload type is not recognized
 */
public class NotificationModelUnknownPayload extends BaseNotificationModel<UnknownPayload> {

    public NotificationModelUnknownPayload(@NonNull UnknownPayload model) {
        super(model);
    }

    String getSummaryTag() {
        return "unknown-payload";
    }

    @Override
    int getNotificationType() {
        return NotificationType.UNKNOWN_PAYLOAD.getTypeIdentifier();
    }

    /**
     * Returns the raw payload text, which FirebasePayloadParser fills with its rendered key/value
     * string of the whole push map.
     */
    @NonNull
    public String getMessage() {
        return getModel().getPayloadData();
    }

}
