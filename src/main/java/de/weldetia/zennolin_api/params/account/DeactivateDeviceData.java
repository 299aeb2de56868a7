/*
 * Adds the identifier of the device to remove as "device_to_remove" on top of the base connection
 * parameters, keeping the base class's needsDeviceId and needsClientKey answers.
 */
package de.weldetia.zennolin_api.params.account;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class DeactivateDeviceData extends ConnectionData {
    private final String deviceToRemove;

    public DeactivateDeviceData(String deviceToRemove) {
        this.deviceToRemove = deviceToRemove;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder().putString("device_to_remove", deviceToRemove);
    }
}
