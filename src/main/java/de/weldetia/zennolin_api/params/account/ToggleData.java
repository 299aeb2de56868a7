/*
 * Sends an on/off switch under "status" as "1" or "0" through putBoolean, added after the base
 * connection parameters.
 */
package de.weldetia.zennolin_api.params.account;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class ToggleData extends ConnectionData {
    private final boolean enabled;

    public ToggleData(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder().putBoolean("status", enabled);
    }

}
