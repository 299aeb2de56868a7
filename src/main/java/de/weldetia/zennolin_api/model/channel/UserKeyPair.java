/*
 * Holds a user id and a newline-free key, and turns them into a JSON object with the id as a
 * string and the key left out when empty.
 */
package de.weldetia.zennolin_api.model.channel;

import de.weldetia.zennolin_api.params.encrypt.EncryptionUpgradeData;
import de.jalvirio.zennolin.stashlog.LogUtils;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserKeyPair {
    private final long userId;
    private final String key;

    public UserKeyPair(long id, String key) {
        userId = id;
        // Key must be non-null; "ab\ncd" is stored as "abcd".
        this.key = key.replace("\n", "");
    }

    public String getKey() {
        return key;
    }

    @Nullable
    public JSONObject toJsonObject() {
        JSONObject o = new JSONObject();
        try {
            // User id 42 is written as "42", not as a JSON number.
            o.put("id", "" + userId);
            if (!key.isEmpty()) {
                String _key = getKey();
                if (!_key.isEmpty()) {
                    o.put("key", _key);
                }
            }
            return o;
        } catch (JSONException e) {
            LogUtils.i(EncryptionUpgradeData.class.getSimpleName(), "getJsonObject exception", e);
        }
        // Reached only when a put throws, so callers must handle null.
        return null;
    }

    public long getUserId() {
        return userId;
    }
}
