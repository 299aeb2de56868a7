/*
 * Request parameters that send user key pairs as members. The JSON object of each pair is
 * collected into a JSON array, and that array's string becomes the members value on top of the
 * base connection parameters.
 */
package de.weldetia.zennolin_api.params.messages;

import de.weldetia.zennolin_api.model.channel.UserKeyPair;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;
import de.jalvirio.zennolin.stashlog.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateEncryptedConversationData extends ConnectionData {
    private final UserKeyPair[] keyPairs;

    public CreateEncryptedConversationData(UserKeyPair[] keyPairs) {
        super();
        this.keyPairs = keyPairs;
    }

    /**
     * Serializes the pairs in order, so two pairs give a two-element array string. If any pair
     * yields a null object, an error is logged and an empty string is returned instead of a
     * partial array.
     */
    private String toJson(UserKeyPair[] keyPairs) {
        JSONArray json = new JSONArray();
        for (UserKeyPair keyPair : keyPairs) {
            JSONObject jsonObject = keyPair.toJsonObject();
            if (jsonObject == null) {
                LogUtils.logError(CreateEncryptedConversationData.class.getSimpleName(), "JSONObject UserKeyPair = null!");
                return "";
            }
            json.put(jsonObject);
        }

        return json.toString();
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        ParamsMapBuilder builder = super.createParamsBuilder();
        return builder.putString("members", toJson(this.keyPairs));
    }
}
