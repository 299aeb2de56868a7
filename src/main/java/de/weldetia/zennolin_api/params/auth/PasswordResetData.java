/*
 * Sends one email address under "email" after the base connection parameters. It needs no client
 * key and keeps the base class's needsDeviceId answer.
 */
package de.weldetia.zennolin_api.params.auth;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import javax.annotation.Nonnull;

public class PasswordResetData extends ConnectionData {

    @Nonnull
    private final String email;

    public PasswordResetData(@Nonnull String email) {
        this.email = email;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder().putString("email", email);
    }

    @Override
    public boolean needsClientKey() {
        return false;
    }
}
