package de.weldetia.zennolin_api.params.base;

import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;

import java.util.Map;

/**
 * Base of all request parameter objects; subclasses extend the map by overriding
 * createParamsBuilder and calling super first so the auth keys are always included.
 */
public class ConnectionData {
    public Map<String, String> toParamsMap() {
        return createParamsBuilder().getParams();
    }

    /**
     * The client key carries the auth token and the device id carries the refresh token.
     */
    protected ParamsMapBuilder createParamsBuilder() {
        ParamsMapBuilder builder = new ParamsMapBuilder();
        if (needsClientKey()) {
            builder.putString("client_key", APIConfig.getAuthToken());
        }

        if (needsDeviceId()) {
            builder.putString("device_id", APIConfig.getRefreshToken());
        }
        return builder;
    }

    /**
     * Follows needsClientKey by default, so turning off the client key also drops the device id
     * unless a subclass overrides this.
     */
    public boolean needsDeviceId() {
        return needsClientKey();
    }

    public boolean needsClientKey() {
        return true;
    }
}
