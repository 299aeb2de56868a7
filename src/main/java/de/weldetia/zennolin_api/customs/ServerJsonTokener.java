/*
 * Converts parsed JSON into the Server types: nextValue passes each parsed value through
 * toServerValue, which rebuilds plain JSONObjects and JSONArrays, nested ones included, as
 * ServerJsonObject and ServerJsonArray. ServerJsonObject uses both, so its typed getters find the
 * types they expect.
 */
package de.weldetia.zennolin_api.customs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Iterator;

/**
 * JSONTokener whose objects and arrays, nested ones included, come out as ServerJsonObject and ServerJsonArray.
 */
public class ServerJsonTokener extends JSONTokener {

    public ServerJsonTokener(String in) {
        super(in);
    }

    @Override
    public Object nextValue() throws JSONException {
        // When the parser reads nested values through this same nextValue they arrive converted
        // already, and the instanceof checks in toServerValue then leave them as they are.
        return toServerValue(super.nextValue());
    }

    /**
     * Returns the value with every plain JSONObject/JSONArray in it turned into the Server types.
     */
    static Object toServerValue(Object value) throws JSONException {
        // Builds new objects instead of changing the input; strings, numbers, booleans and JSON
        // null fall through unchanged.
        if (value instanceof JSONObject && !(value instanceof ServerJsonObject)) {
            JSONObject plain = (JSONObject) value;
            ServerJsonObject result = new ServerJsonObject();
            Iterator<String> keys = plain.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Recursion converts values at any depth.
                result.put(key, toServerValue(plain.get(key)));
            }
            return result;
        } else if (value instanceof JSONArray && !(value instanceof ServerJsonArray)) {
            JSONArray plain = (JSONArray) value;
            ServerJsonArray result = new ServerJsonArray();
            for (int i = 0; i < plain.length(); i++) {
                result.put(toServerValue(plain.get(i)));
            }
            return result;
        }
        return value;
    }
}
