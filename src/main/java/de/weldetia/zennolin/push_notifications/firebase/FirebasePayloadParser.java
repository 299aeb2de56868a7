/*
 * Turns the string map of a Firebase push message into a typed notification model. parse tests the
 * map for one type key after another in a fixed order and hands it to the matching parser. Most
 * parsers read the JSON string stored under their key into a message object and wrap it in a
 * notification model, while a new message is built from the whole map. Maps with no known key, or
 * whose matched key holds null, become an unknown-payload model, and each outcome is logged
 * through PushLogger with the map rendered by buildPayloadString. A JSONException from any parser
 * is logged as an error, and parse then returns null.
 */
package de.weldetia.zennolin.push_notifications.firebase;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.push_notifications.logging.PushLogger;
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel;
import de.weldetia.zennolin.push_notifications.model.MessageDeleted;
import de.weldetia.zennolin.push_notifications.model.NotificationModelCalendarEvent;
import de.weldetia.zennolin.push_notifications.model.NotificationModelIncomingPushVoIPCall;
import de.weldetia.zennolin.push_notifications.model.NotificationModelInvitation;
import de.weldetia.zennolin.push_notifications.model.NotificationModelMembershipExpiry;
import de.weldetia.zennolin.push_notifications.model.NotificationModelMembershipRequest;
import de.weldetia.zennolin.push_notifications.model.NotificationModelMessageDeleted;
import de.weldetia.zennolin.push_notifications.model.NotificationModelNewDevice;
import de.weldetia.zennolin.push_notifications.model.NotificationModelNewMessage;
import de.weldetia.zennolin.push_notifications.model.NotificationModelPoll;
import de.weldetia.zennolin.push_notifications.model.NotificationModelUnknownPayload;
import de.weldetia.zennolin.push_notifications.model.firebase_messages.CalendarEvent;
import de.weldetia.zennolin.push_notifications.model.firebase_messages.ChannelInvitation;
import de.weldetia.zennolin.push_notifications.model.firebase_messages.MembershipExpiry;
import de.weldetia.zennolin.push_notifications.model.firebase_messages.MembershipRequest;
import de.weldetia.zennolin.push_notifications.model.firebase_messages.NewDevice;
import de.weldetia.zennolin.push_notifications.model.firebase_messages.NewMessage;
import de.weldetia.zennolin.push_notifications.model.firebase_messages.PollPush;
import de.weldetia.zennolin.push_notifications.model.firebase_messages.PushVoipCall;
import de.weldetia.zennolin.push_notifications.model.firebase_messages.UnknownPayload;
import de.weldetia.zennolin_api.interfaces.Identifiable;
import de.jalvirio.zennolin.stashlog.LogLevel;

import java.util.Map;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * {@link FirebasePayloadParser} is a helper class to parse the data of a push message
 * and map the {@link Map} to the actual model for the notification.
 */
public class FirebasePayloadParser {

    //Identifies the following payload as a push notification for a new message
    public static final String KEY_MESSAGE = "message";

    //Key of the channel id in a message payload
    public static final String KEY_CHANNEL_ID = "channel_id";

    //Key of the conversation id in a message payload
    public static final String KEY_CONVERSATION_ID = "conversation_id";

    //Identifies the following payload as a new device (client) has logged in with the account
    public static final String KEY_NEW_LOGIN = "new_login";

    //Identifies the following payload as a push notification for a new channel invite
    public static final String KEY_INVITE = "invite";

    //Identifies the following payload as a push notification for a new calendar event
    public static final String KEY_EVENT = "event";

    //Identifies the following payload as a push notification for a new poll
    public static final String KEY_POLL = "poll";

    //Identifies the following payload as a push notification for a membership expiry
    public static final String KEY_MEMBERSHIP_EXPIRY = "membership_expiry";

    //Identifies the following payload as a push notification for a membership request
    public static final String KEY_MEMBERSHIP_REQUEST = "membership_request";

    //Identifies the following payload as a push notification for a deleted message
    public static final String KEY_MESSAGE_DELETED = "message_deleted";


    //Identifies the following payload as a push notification for an incoming voip call
    public static final String KEY_CALL = "call";

    private static final String CHANNEL_TYPE = "channel";
    private static final String USER_TYPE = "user";


    /**
     * Log tag for every entry written by this class; it evaluates to "Push_FirebasePayloadParser".
     */
    private static final String TAG = "Push_" + FirebasePayloadParser.class.getSimpleName();


    /**
     * The value under KEY_EVENT is JSON text handed to CalendarEvent, whose JSONException
     * propagates to parse. Because parse calls this only when the key exists, the unknown branch
     * is reached only when the key maps to null.
     */
    private static BaseNotificationModel<? extends Identifiable> parseCalendarEvent(@NonNull Map<String, String> data)
            throws JSONException {
        String payload = data.get(KEY_EVENT);
        BaseNotificationModel<? extends Identifiable> model;
        if (payload != null) {
            CalendarEvent event = new CalendarEvent(payload);
            model = new NotificationModelCalendarEvent(event);
        } else {
            model = createUnknownModel(data);
        }
        return model;
    }

    /**
     * Reads the JSON under KEY_INVITE into a ChannelInvitation; a key mapped to null falls back to
     * the unknown model.
     */
    private static BaseNotificationModel<? extends Identifiable> parseInvitation(@NonNull Map<String, String> data)
            throws JSONException {
        String payload = data.get(KEY_INVITE);
        BaseNotificationModel<? extends Identifiable> model;
        if (payload != null) {
            ChannelInvitation invite = new ChannelInvitation(payload);
            model = new NotificationModelInvitation(invite);
        } else {
            model = createUnknownModel(data);
        }
        return model;
    }

    /**
     * Reads the JSON under KEY_MEMBERSHIP_EXPIRY into a MembershipExpiry; a null value falls back
     * to the unknown model.
     */
    private static BaseNotificationModel<? extends Identifiable> parseMembershipExpiry(@NonNull Map<String, String> data)
            throws JSONException {
        String payload = data.get(KEY_MEMBERSHIP_EXPIRY);
        BaseNotificationModel<? extends Identifiable> model;
        if (payload != null) {
            MembershipExpiry event = new MembershipExpiry(payload);
            model = new NotificationModelMembershipExpiry(event);
        } else {
            model = createUnknownModel(data);
        }
        return model;
    }

    /**
     * Reads the JSON under KEY_MEMBERSHIP_REQUEST into a MembershipRequest; a null value falls
     * back to the unknown model.
     */
    private static BaseNotificationModel<? extends Identifiable> parseMembershipRequest(@NonNull Map<String, String> data)
            throws JSONException {
        String payload = data.get(KEY_MEMBERSHIP_REQUEST);
        BaseNotificationModel<? extends Identifiable> model;
        if (payload != null) {
            MembershipRequest event = new MembershipRequest(payload);
            model = new NotificationModelMembershipRequest(event);
        } else {
            model = createUnknownModel(data);
        }
        return model;
    }

    /**
     * Unlike the other parsers, this one passes the whole map to NewMessage rather than one JSON
     * value. It declares no JSONException and never falls back to the unknown model.
     */
    private static NotificationModelNewMessage parseNewMessage(@NonNull Map<String, String> data) {
        NewMessage message = new NewMessage(data);
        return new NotificationModelNewMessage(message);
    }

    /**
     * Reads the JSON under KEY_MESSAGE_DELETED into a MessageDeleted; a null value falls back to
     * the unknown model.
     */
    private static BaseNotificationModel<? extends Identifiable> parseMessageDeleted(@NonNull Map<String, String> data)
            throws JSONException {
        String payload = data.get(KEY_MESSAGE_DELETED);
        BaseNotificationModel<? extends Identifiable> model;
        if (payload != null) {
            MessageDeleted message = new MessageDeleted(payload);
            model = new NotificationModelMessageDeleted(message);
        } else {
            model = createUnknownModel(data);
        }
        return model;
    }

    /**
     * Reads the JSON under KEY_NEW_LOGIN into a NewDevice; a null value falls back to the unknown
     * model.
     */
    private static BaseNotificationModel<? extends Identifiable> parseNewDevice(@NonNull Map<String, String> data)
            throws JSONException {
        String payload = data.get(KEY_NEW_LOGIN);
        BaseNotificationModel<? extends Identifiable> model;
        if (payload != null) {
            NewDevice device = new NewDevice(payload);
            model = new NotificationModelNewDevice(device);
        } else {
            model = createUnknownModel(data);
        }
        return model;
    }

    /**
     * Reads the JSON under KEY_POLL into a PollPush; a null value falls back to the unknown model.
     */
    private static BaseNotificationModel<? extends Identifiable> parsePoll(@NonNull Map<String, String> data)
            throws JSONException {
        String payload = data.get(KEY_POLL);
        BaseNotificationModel<? extends Identifiable> model;
        if (payload != null) {
            PollPush poll = new PollPush(payload);
            model = new NotificationModelPoll(poll);
        } else {
            model = createUnknownModel(data);
        }
        return model;
    }

    /**
     * Reads the JSON under KEY_CALL into a PushVoipCall for an incoming-call model; a null value
     * falls back to the unknown model.
     */
    private static BaseNotificationModel<? extends Identifiable> parseVoipCall(@Nonnull Map<String, String> data)
            throws JSONException {
        String payload = data.get(KEY_CALL);
        BaseNotificationModel<? extends Identifiable> model;
        if (payload != null) {
            PushVoipCall poll = new PushVoipCall(payload);
            model = new NotificationModelIncomingPushVoIPCall(poll);
        } else {
            model = createUnknownModel(data);
        }
        return model;
    }

    /**
     * Logs the unrecognized map and stores the same rendered string as the model's payload. The
     * string is built twice, once for the log and once for the model.
     */
    private static NotificationModelUnknownPayload createUnknownModel(@NonNull Map<String, String> data) {
        PushLogger.INSTANCE.log(TAG, "Model not recognized, is this a new type? payload -> %s", buildPayloadString(data));
        return new NotificationModelUnknownPayload(new UnknownPayload(buildPayloadString(data)));
    }


    /**
     * Renders each entry as "Key: [ k ] Value: [ v ] " in the map's iteration order, so {poll=x}
     * gives "Key: [ poll ] Value: [ x ] " with a trailing space. An empty map gives an empty
     * string, and a null value prints as "null".
     */
    private static String buildPayloadString(Map<String, String> data) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            builder.append("Key")
                    .append(": [ ")
                    .append(entry.getKey())
                    .append(" ] ")
                    .append("Value: [ ")
                    .append(entry.getValue())
                    .append(" ] ");
        }
        return builder.toString();
    }

    /**
     *
     * @param data data of the push message
     * @return {@link BaseNotificationModel} with {@link Identifiable} Object
     */
    static BaseNotificationModel<? extends Identifiable> parse(@NonNull Map<String, String> data) {
        // Stays null only when a parser throws JSONException, because every branch below assigns a
        // newly created model.
        BaseNotificationModel<? extends Identifiable> model = null;
        try {
            // The order decides ties: a map holding several type keys is parsed by the first one
            // tested. For example, a map with both "message" and "call" becomes a new-message
            // model.
            if (data.containsKey(KEY_MESSAGE)) {
                model = parseNewMessage(data);
            } else if (data.containsKey(KEY_NEW_LOGIN)) {
                model = parseNewDevice(data);
            } else if (data.containsKey(KEY_INVITE)) {
                model = parseInvitation(data);
            } else if (data.containsKey(KEY_EVENT)) {
                model = parseCalendarEvent(data);
            } else if (data.containsKey(KEY_POLL)) {
                model = parsePoll(data);
            } else if (data.containsKey(KEY_MEMBERSHIP_REQUEST)) {
                model = parseMembershipRequest(data);
            } else if (data.containsKey(KEY_MEMBERSHIP_EXPIRY)) {
                model = parseMembershipExpiry(data);
            } else if (data.containsKey(KEY_MESSAGE_DELETED)) {
                model = parseMessageDeleted(data);
            } else if (data.containsKey(KEY_CALL)) {
                model = parseVoipCall(data);
            } else {
                model = createUnknownModel(data);
            }
            // Logs the concrete model class, for example NotificationModelPoll, next to the
            // rendered payload; this line is skipped when a parser throws.
            PushLogger.INSTANCE.log(TAG, "Parsed %s from payload -> %s", model.getClass().getSimpleName(), buildPayloadString(data));
        } catch (JSONException exception) {
            // Only the exception message is logged, not the payload, and the caller receives null.
            PushLogger.INSTANCE.logWithLevel(LogLevel.ERROR, TAG, "Parsing error: ", exception.getMessage());
        }
        return model;
    }


}
