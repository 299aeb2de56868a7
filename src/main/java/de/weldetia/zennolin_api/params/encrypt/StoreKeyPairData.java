/*
 * Parameters for storing a key pair: the private key goes under "private_key" wrapped as
 * {"private": key} JSON text, and the public key goes under "public_key" as plain text.
 */
package de.weldetia.zennolin_api.params.encrypt;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreKeyPairData extends ConnectionData{

    private final String privateKeyJson;
    private final String publicKey;

    public StoreKeyPairData(@Nonnull final String privateKey, @Nonnull final String publicKey) {
        JSONObject json = new JSONObject();
        // A JSONException here is only printed, and the emptiness check below still decides what
        // is stored.
        try {
            json.put("private", privateKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty private key leaves this string empty; otherwise it is a JSON object.
        privateKeyJson = privateKey.equals("") ? "" : json.toString();
        this.publicKey = publicKey;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        ParamsMapBuilder paramsMapBuilder = super.createParamsBuilder()
                .putString("private_key", privateKeyJson)
                .putString("public_key", publicKey);
        // If either value is empty, the filled builder is discarded and a fresh ParamsMapBuilder
        // is returned. For example, an empty publicKey gives the new builder.
        if(privateKeyJson.equals("") || publicKey.equals(""))
            return new ParamsMapBuilder();

        return paramsMapBuilder;
    }
}
