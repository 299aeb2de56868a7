/*
 * Base for requests that identify the app. It adds "app_name" from APIConfig.getPushKey() and
 * reports that no client key is needed, and subclasses extend it through
 * super.createParamsBuilder().
 */
package de.weldetia.zennolin_api.params.auth;

import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class AppData extends ConnectionData {

    /**
     * Read once when the object is built, so a later change to the configured key does not reach
     * an existing instance.
     */
    private final String appName = APIConfig.getPushKey();

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder().putString("app_name", appName);
    }

    @Override
    public boolean needsClientKey() { return false; }

}
