/*
 * Sends a status text under "status" after the base connection parameters.
 */
package de.weldetia.zennolin_api.params.account;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class NewStateData extends ConnectionData {
    private final String status;

    public NewStateData(String status) {
        this.status = status;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        // The string is stored as is, while ToggleData uses the same "status" key with "1"/"0".
        return super.createParamsBuilder().putString("status", status);
    }
}
