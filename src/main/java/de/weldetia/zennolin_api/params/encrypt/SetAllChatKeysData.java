/*
 * Packs two id-to-key maps into one JSON object with "channels" and "conversations" members, each
 * keyed by the id's decimal string, and sends it as the "keys" parameter. All of the JSON is built
 * once in the constructor, and createParamsBuilder only attaches the finished object.
 */
package de.weldetia.zennolin_api.params.encrypt;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.Map;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class SetAllChatKeysData extends ConnectionData {

    /**
     * Filled in the constructor and not changed afterwards.
     */
    private final JSONObject keys = new JSONObject();

    public SetAllChatKeysData(@Nonnull final Map<Long, String> channelKeys, @Nonnull final Map<Long, String> conversationKeys) {
        JSONObject channels = new JSONObject();
        JSONObject conversations = new JSONObject();
        fillJsonObject(channels, channelKeys);
        fillJsonObject(conversations, conversationKeys);
        try {
            keys.put("channels", channels);
            keys.put("conversations", conversations);
        } catch (JSONException e) {
            LogUtils.i("SetAllChatKeysData", "SetAllChatKeysData", e);
        }
    }

    /**
     * An entry 42 -> "abc" becomes "42":"abc". A failing put is logged at info level and the loop
     * goes on with the next entry.
     */
    private void fillJsonObject(JSONObject object, @Nonnull final Map<Long, String> keyMap) {
        for (Map.Entry<Long, String> entry : keyMap.entrySet()) {
            try {
                object.put(entry.getKey().toString(), entry.getValue());
            } catch (JSONException e) {
                LogUtils.i("SetAllChatKeysData", "fillJsonObject", e);
            }
        }
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putJson("keys", keys);
    }
}
