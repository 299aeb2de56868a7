/*
 * Turns the string map of a Firebase data message into a notification model. parse tests a fixed
 * list of keys and hands the payload to the builder of the first key present. That builder wraps
 * the JSON string stored under the key, or for new messages the whole map, in a message object and
 * then in a model. Every builder appends its name and the full payload to one shared
 * StringBuilder, which parse writes as a single debug entry at the end. A JSONException from any
 * builder leaves the returned model null.
 */
package de.weldetia.zennolin.push_notifications.firebase;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.push_notifications.logging.PushLogger;
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel;
import de.weldetia.zennolin.push_notifications.model.MessageDeleted;
import de.weldetia.zennolin.push_notifications.model.NotificationModelCalendarEvent;
import de.weldetia.zennolin.push_notifications.model.NotificationModelInvitation;
import de.weldetia.zennolin.push_notifications.model.NotificationModelMembershipExpiry;
import de.weldetia.zennolin.push_notifications.model.NotificationModelMembershipRequest;
import de.weldetia.zennolin.push_notifications.model.NotificationModelMessageDeleted;
import de.weldetia.zennolin.push_notifications.model.NotificationModelNewDevice;
import de.weldetia.zennolin.push_notifications.model.NotificationModelNewMessage;
import de.weldetia.zennolin.push_notifications.model.NotificationModelPoll;
import de.weldetia.zennolin.push_notifications.model.NotificationModelPushVoipCall;
import de.weldetia.zennolin.push_notifications.model.NotificationModelUnknown;
import de.weldetia.zennolin.push_notifications.model.firebase_messages.CalendarEvent;
import de.weldetia.zennolin.push_notifications.model.firebase_messages.ChannelInvitation;
import de.weldetia.zennolin.push_notifications.model.firebase_messages.MembershipExpiry;
import de.weldetia.zennolin.push_notifications.model.firebase_messages.MembershipRequest;
import de.weldetia.zennolin.push_notifications.model.firebase_messages.NewDevice;
import de.weldetia.zennolin.push_notifications.model.firebase_messages.NewMessage;
import de.weldetia.zennolin.push_notifications.model.firebase_messages.PollPush;
import de.weldetia.zennolin.push_notifications.model.firebase_messages.PushVoipCall;
import de.weldetia.zennolin.push_notifications.model.firebase_messages.UnknownMessage;

import java.util.Map;

import javax.annotation.Nonnull;

import org.json.JSONException;

class PushDataParser {
    /**
     * Evaluates to "Firebase__PushDataParser", the tag of the debug entry written by parse.
     */
    private static final String logTag = "Firebase__" + PushDataParser.class.getSimpleName();

    /**
     * Returns null only when a builder throws JSONException; any other exception escapes before
     * anything is logged. A map with none of the known keys, even an empty one, still yields a
     * non-null unknown model.
     */
    static BaseNotificationModel parse(@NonNull Map<String, String> payload) {

        // Collects the whole trace, so each push produces one debug entry instead of one entry per
        // step.
        final StringBuilder internalLogBuilder = new StringBuilder();
        internalLogBuilder.append("Parsing push data...").append('\n');

        // Stays null if the payload could not be parsed
        BaseNotificationModel notificationModel = null;

        try {
            // Get the specific notification type from payload and return a corresponding notification-model
            if (payload.containsKey("message")) {
                // Key order sets priority. A payload holding both "message" and "poll" becomes a
                // new-message model because "message" is tested first, and the poll value is then
                // seen only in the log.
                notificationModel = buildNewMessage(payload, internalLogBuilder);
            } else if (payload.containsKey("new_login")) {
                // Only the value under "new_login" reaches NewDevice, as JSON text; the other
                // entries appear only in the log.
                notificationModel = buildNewDevice(payload, internalLogBuilder);
            } else if (payload.containsKey("invite")) {
                notificationModel = buildInvitation(payload, internalLogBuilder);
            } else if (payload.containsKey("event")) {
                notificationModel = buildCalendarEvent(payload, internalLogBuilder);
            } else if (payload.containsKey("poll")) {
                notificationModel = buildPoll(payload, internalLogBuilder);
            } else if (payload.containsKey("membership_request")) {
                notificationModel = buildMembershipRequest(payload, internalLogBuilder);
            }else if (payload.containsKey("membership_expiry")) {
                notificationModel = buildMembershipExpiry(payload, internalLogBuilder);
            } else if (payload.containsKey("message_deleted")) {
                notificationModel = buildMessageDeleted(payload, internalLogBuilder);
            } else if (payload.containsKey("call")) {
                notificationModel = buildPushVoipCall(payload, internalLogBuilder);
            } else {
                // Fallback for payloads that match no key. Together with buildNewMessage, it is
                // one of the two branches that declare no JSONException.
                notificationModel = buildUnknown(payload, internalLogBuilder);
            }

            // Complete the parsing
            internalLogBuilder.append('\n').append("Parsing push data done.");
        } catch (JSONException e) {
            // The assignment never completed, so notificationModel is still null, and the closing
            // "done" line is skipped. The exception text follows "JSONException" directly, with no
            // separator.
            internalLogBuilder.append("JSONException").append(e);
        }
        // Reached on both the success path and the JSONException path, so the log always records
        // what was attempted.
        PushLogger.debug(logTag, internalLogBuilder.toString());
        return notificationModel;
    }

    /**
     * Unlike the other builders, it passes the entire payload map instead of the value under one
     * key.
     */
    private static NotificationModelNewMessage buildNewMessage(@NonNull final Map<String, String> payload, StringBuilder logBuilder) {
        logBuilder.append("Build NotificationModelNewMessage\npayload -> ").append(payloadToString(payload));

        NewMessage newMessagePush = new NewMessage(payload);

        return new NotificationModelNewMessage(newMessagePush);
    }

    private static NotificationModelNewDevice buildNewDevice(@NonNull final Map<String, String> payload, StringBuilder logBuilder) throws JSONException {
        logBuilder.append("Build NotificationModelNewDevice\npayload -> ").append(payloadToString(payload));

        NewDevice newDevicePush = new NewDevice(payload.get("new_login"));

        return new NotificationModelNewDevice(newDevicePush);
    }

    private static NotificationModelInvitation buildInvitation(@NonNull final Map<String, String> payload, StringBuilder logBuilder) throws JSONException {
        logBuilder.append("Build NotificationModelInvitation\npayload -> ").append(payloadToString(payload));

        ChannelInvitation invitation = new ChannelInvitation(payload.get("invite"));

        return new NotificationModelInvitation(invitation);
    }

    private static NotificationModelCalendarEvent buildCalendarEvent(@NonNull final Map<String, String> payload, StringBuilder logBuilder) throws JSONException {
        logBuilder.append("Build NotificationModelCalendarEvent\npayload -> ").append(payloadToString(payload));

        CalendarEvent event = new CalendarEvent(payload.get("event"));

        return new NotificationModelCalendarEvent(event);
    }

    private static NotificationModelPoll buildPoll(@NonNull final Map<String, String> payload, StringBuilder logBuilder) throws JSONException {
        logBuilder.append("Build NotificationModelPoll\npayload -> ").append(payloadToString(payload));

        PollPush poll = new PollPush(payload.get("poll"));

        return new NotificationModelPoll(poll);
    }

    private static NotificationModelMembershipRequest buildMembershipRequest(@NonNull final Map<String, String> payload, StringBuilder logBuilder) throws JSONException {
        logBuilder.append("Build NotificationModelMembershipRequest\npayload -> ").append(payloadToString(payload));

        MembershipRequest request = new MembershipRequest(payload.get("membership_request"));

        return new NotificationModelMembershipRequest(request);
    }

    /**
     * Declared to return the base type, as are buildMessageDeleted and buildPushVoipCall. The
     * builders above return their concrete model types, and parse only needs the base type.
     */
    private static BaseNotificationModel buildMembershipExpiry(@NonNull final Map<String, String> payload, StringBuilder logBuilder)
    throws JSONException {
        logBuilder.append("Build NotificationModelMembershipExpiry\npayload -> ").append(payloadToString(payload));

        MembershipExpiry expiry = new MembershipExpiry(payload.get("membership_expiry"));

        return new NotificationModelMembershipExpiry(expiry);
    }

    private static BaseNotificationModel buildMessageDeleted(@NonNull final Map<String, String> payload, StringBuilder logBuilder)
    throws JSONException {
        logBuilder.append("Build NotificationModelMessageDeleted\npayload -> ").append(payloadToString(payload));

        MessageDeleted messageDeleted = new MessageDeleted(payload.get("message_deleted"));

        return new NotificationModelMessageDeleted(messageDeleted);
    }

    private static BaseNotificationModel buildPushVoipCall(@Nonnull final Map<String, String> payload, StringBuilder logBuilder)
            throws JSONException {
        logBuilder.append("Build NotificationModelPushCall\npayload -> ").append(payloadToString(payload));

        PushVoipCall pushCall = new PushVoipCall(payload.get("call"));

        return new NotificationModelPushVoipCall(pushCall);
    }

    /**
     * The UnknownMessage gets the text built by payloadToString, which is the same text written to
     * the log, not the map itself.
     */
    private static NotificationModelUnknown buildUnknown(@NonNull final Map<String, String> payload, StringBuilder logBuilder) {
        logBuilder.append("Model not recognized, is this a new type?\npayload -> ").append(payloadToString(payload));

        return new NotificationModelUnknown(new UnknownMessage(payloadToString(payload)));
    }

    /**
     * Transforms the notification payload into
     * readable key / value pairs
     *
     * @param payload
     *         - push message payload
     *
     * @return a String containing all key / value pairs
     */
    private static String payloadToString(@NonNull final Map<String, String> payload) {
        // Entries follow the map's own iteration order, and an empty map yields an empty string.
        // For {poll=X} the result is "Key: [ poll ] Value: [ X ] ", with a trailing space; a null
        // key or value appears as the text null.
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> pair : payload.entrySet()) {
            stringBuilder.append("Key: [ ");
            stringBuilder.append(pair.getKey());
            stringBuilder.append(" ] Value: [ ");
            stringBuilder.append(pair.getValue());
            stringBuilder.append(" ] ");
        }
        return stringBuilder.toString();
    }
}
