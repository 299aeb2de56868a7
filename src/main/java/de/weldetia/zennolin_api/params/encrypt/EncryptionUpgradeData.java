/*
 * Builds the parameters for upgrading the encryption of one chat. These are the chat id, written
 * through the shared ChatIdParamUtils helper together with the chat type, plus a "users" string
 * holding the user key pairs as a JSON array. createParamsBuilder calls addChatId first and then
 * buildUsersJson, so both values land on the same builder chain.
 */
package de.weldetia.zennolin_api.params.encrypt;

import de.weldetia.zennolin_api.interfaces.ChatIdParamsHelper;
import de.weldetia.zennolin_api.interfaces.ChatIdParamUtils;
import de.weldetia.zennolin_api.model.channel.UserKeyPair;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

public class EncryptionUpgradeData extends ConnectionData implements ChatIdParamsHelper {

    private final long chatId;
    private final ChatType chatType;
    /**
     * Null when the two-argument constructor is used, in which case buildUsersJson sends an empty
     * string.
     */
    @Nullable
    private final ArrayList<UserKeyPair> userKeyPairs;

    public EncryptionUpgradeData(ChatType chatType, long chatId) {
        this.chatId = chatId;
        this.chatType = chatType;
        this.userKeyPairs = null;
    }

    public EncryptionUpgradeData(ChatType chatType, long chatId, @Nullable final ArrayList<UserKeyPair> userKeyPairs) {
        this.chatId = chatId;
        this.chatType = chatType;
        this.userKeyPairs = userKeyPairs;
    }

    /**
     * Serializes each pair with toJsonObject in list order, so two pairs give a two-element JSON
     * array string. A null list is logged and yields "".
     */
    private String buildUsersJson() {
        if (userKeyPairs != null) {
            final JSONArray users = new JSONArray();
            for (UserKeyPair userKeyPair : userKeyPairs) {
                final JSONObject userKeyPairJson = userKeyPair.toJsonObject();
                // A null entry is only logged and is still put into the array.
                if (userKeyPairJson == null) {
                    LogUtils.e(EncryptionUpgradeData.class.getSimpleName(), "JSONObject UserKeyPair = null!");
                }
                users.put(userKeyPairJson);
            }
            return users.toString();
        }

        LogUtils.e(EncryptionUpgradeData.class.getSimpleName(), "userSecrets = null");
        return "";
    }

    @Override
    public ParamsMapBuilder addChatId(ParamsMapBuilder paramsMapBuilder, ChatType type, long id) {
        return ChatIdParamUtils.addChatIdParam(this, paramsMapBuilder, type, id);
    }

    public ChatType getChatType() {
        return chatType;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return addChatId(super.createParamsBuilder(), chatType, chatId).putString("users", buildUsersJson());
    }
}
