package de.weldetia.zennolin_api.params.base;

import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * Base of all request parameter objects; subclasses extend the map by overriding
 * createParamsBuilder and calling super first so the auth keys are always included.
 */
public class ConnectionData {
    @Nullable
    private String clientKey;
    @Nullable
    private String deviceId;

    public Map<String, String> toParamsMap() {
        return getPostParamsMapBuilder().getParams();
    }

    /**
     * The parameter builder the Kotlin parameter classes extend; it starts from createParamsBuilder, which the Java
     * ones extend.
     */
    public ParamsMapBuilder getPostParamsMapBuilder() {
        return createParamsBuilder();
    }

    /**
     * The client_key sent: the one set, else the auth token; null when the request needs none.
     */
    @Nullable
    public String getClientKey() {
        if (!needsClientKey()) return null;
        return clientKey != null ? clientKey : APIConfig.getAuthToken();
    }

    public void setClientKey(@Nullable String clientKey) {
        this.clientKey = clientKey;
    }

    /**
     * The device_id sent: the one set, else the refresh token; null when the request needs none.
     */
    @Nullable
    public String getDeviceId() {
        if (!needsDeviceId()) return null;
        return deviceId != null ? deviceId : APIConfig.getRefreshToken();
    }

    public void setDeviceId(@Nullable String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The client key carries the auth token and the device id carries the refresh token.
     */
    protected ParamsMapBuilder createParamsBuilder() {
        ParamsMapBuilder builder = new ParamsMapBuilder();
        if (needsClientKey()) {
            builder.putString("client_key", getClientKey());
        }

        if (needsDeviceId()) {
            builder.putString("device_id", getDeviceId());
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

    /**
     * The query part a task for these parameters shows in its request url: the parameter names with masked values.
     */
    public String getUrlSuffix() {
        StringBuilder suffix = new StringBuilder("?");
        for (String key : toParamsMap().keySet()) {
            if (suffix.length() > 1) suffix.append('&');
            suffix.append(key).append("=\uD83D\uDD95\uD83C\uDFFB");
        }
        return suffix.toString();
    }

}
