/*
 * Builds the parameters for sending a message. The constructor copies chat type, target id, text,
 * files, location, content type, time and verification out of a Message, and createParamsBuilder
 * turns them into form values. The chat id is added through ChatIdParamUtils, and files and URLs
 * are serialized as JSON strings. The location is split into latitude and longitude text. When the
 * message has no verification or an empty one, a signature is computed from the same chat, text,
 * location, files and send time.
 */
package de.weldetia.zennolin_api.params.messages;

import android.util.Pair;

import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.interfaces.ChatIdParamUtils;
import de.weldetia.zennolin_api.interfaces.ChatIdParamsHelper;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.enums.ContentType;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.model.user.Location;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import java.util.Collection;

import javax.annotation.Nullable;

import org.json.JSONArray;

public class BaseSendData extends ConnectionData implements ChatIdParamsHelper {
    private final ChatType chatType;
    private final long chatId;
    private final String text;
    @CanBeUnset
    private Collection<File> files;
    private Location location;
    @Nullable
    @CanBeUnset
    private Collection<String> urls;
    @Nullable
    private String verification = null;
    /**
     * Numeric value of the message time, or 0 when the message has none. It is wrapped back into
     * an APIDate only for the locally computed signature.
     */
    private final long sendTime;

    /**
     * Protected so that SendData can send it as the type parameter.
     */
    protected final ContentType contentType;

    public BaseSendData(Message message) {
        this.chatType = message.getChatType();
        this.files = message.getFiles();
        this.text = message.getText();
        this.location = message.getLocation();
        this.chatId = message.getTargetId();
        this.contentType = message.getContentType();
        // A message without a time yields 0, and a locally computed signature then uses that 0 as
        // its send time.
        this.sendTime = message.getTime() != null ? message.getTime().getTime() : 0;
        this.verification = message.getVerification();
    }

    @Nullable
    private static Pair<String, String> locationPair(Location location) {
        Pair<String, String> pair = null;
        if (location != null && location.hasCoordinates()) {
            pair = new Pair<>(location.getLatitudeText(), location.getLongitudeText());
        }

        return pair;
    }

    /**
     * Serializes the URLs to a JSON array string in iteration order, so a and b become ["a","b"].
     * A null collection stays null, so the optional url value is null.
     */
    private String toJsonArray(Collection<String> strings) {
        if (strings == null)
            return null;
        JSONArray jsonArr = new JSONArray();
        for (String str : strings) {
            jsonArr.put(str);
        }
        return jsonArr.toString();
    }

    @Override
    public ParamsMapBuilder addChatId(ParamsMapBuilder pmb, ChatType chatType, long chatId) {
        return ChatIdParamUtils.addChatIdParam(this, pmb, chatType, chatId);
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        String files_ids = Message.fileIdsJson(getFiles());
        Pair<String, String> location = locationPair(this.location);

        ParamsMapBuilder params = super.createParamsBuilder();
        // ChatIdParamUtils receives the chat type and id and adds the chat id parameter to params.
        // The builder that addChatId returns is not used.
        addChatId(params, chatType, chatId);
        // The text comes from getText, so an empty text is passed on as null, the same as a
        // missing one.
        params.putString("text", getText())
                .putString("target", chatType.getText())
                .putOptionalString("files", files_ids)
                .putOptionalString("url", toJsonArray(urls))
                .putOptionalString("latitude", location != null ? location.first : null)
                .putOptionalString("longitude", location != null ? location.second : null);

        // Without a verification from the message, the signature is computed locally
        params.putString(
                "verification",
                (this.verification == null || this.verification.isEmpty()) ?
                        Message.computeSignature(chatId, chatType, text, this.location, getFiles(), new APIDate(sendTime)) :
                        this.verification);

        return params;
    }


    public long getChatId() {
        return chatId;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public Collection<File> getFiles() {
        return this.files;
    }

    public String getText() {
        // Only the empty string is mapped to null. For example, "" yields null while " " is
        // returned unchanged.
        return this.text == null || this.text.isEmpty() ? null : this.text;
    }

    public void setUrls(@Nullable Collection<String> urls) {
        this.urls = urls;
    }
}
