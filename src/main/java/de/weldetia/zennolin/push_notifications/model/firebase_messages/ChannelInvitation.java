/*
 * Reads a channel invitation from a server JSON object: its id, the sender's id and full name, the
 * channel's id, name and company, and the text. Sender and channel come from nested objects, and
 * when one is absent its ids fall back to -1 and its name to an empty string instead of null.
 */
package de.weldetia.zennolin.push_notifications.model.firebase_messages;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.interfaces.Identifiable;

import org.json.JSONException;

public class ChannelInvitation implements Identifiable {

    private final long invitationId;

    private final long senderId;
    @NonNull private final String senderName;

    private final long channelId;
    @NonNull private final String channelName;
    private final long companyId;

    @NonNull private final String text;

    private final long legacyId;

    public ChannelInvitation(ServerJsonObject serverJsonObject) {
        invitationId = serverJsonObject.optLong("id", -1);

        ServerJsonObject sender = serverJsonObject.optJSONObject("sender");
        String senderFirstName = sender != null ? sender.optString("first_name") : "";
        String senderLastName = sender != null ? sender.optString("last_name") : "";
        senderId = sender != null ? sender.optLong("id") : -1;
        // The full name is built even when the sender object is absent, and then it comes from two
        // empty strings.
        senderName = StringUtils.getFullName(senderFirstName, senderLastName);

        ServerJsonObject channel = serverJsonObject.optJSONObject("channel");
        channelId = channel != null ? channel.optLong("id") : -1;
        channelName = channel != null ? channel.optString("name") : "";
        companyId = channel != null ? channel.optLong("company") : -1;

        text = serverJsonObject.optString("text");

        // Reads the same "id" key as invitationId, but through optInt, so it holds the int reading
        // of that value widened to long; both default to -1 when the key is missing.
        legacyId = serverJsonObject.optInt("id", -1);
    }

    public ChannelInvitation(String jsonString) throws JSONException {
        this(new ServerJsonObject(jsonString));
    }

    @NonNull
    public String getChannelName() {
        return channelName;
    }

    public long getCompanyId() {
        return companyId;
    }

    public long getLegacyId() {
        return legacyId;
    }

    public long getSenderId() {
        return senderId;
    }

    @NonNull
    public String getSenderName() {
        return senderName;
    }

    @NonNull
    public String getText() {
        return text;
    }

    @Override
    public Long getId() {
        return invitationId;
    }
}
