/*
 * Sends the new email address under "email", added to whatever parameters the base ConnectionData
 * builder supplies.
 */
package de.weldetia.zennolin_api.params.account;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class NewEmailData extends ConnectionData {
    private final String email;

    public NewEmailData(String email) {
        this.email = email;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder().putString("email", email);
    }
}
