/*
 * Builds parameters for checking a registration token, sending the token given at construction
 * under "token", and reports that the request needs no client key.
 */
package de.weldetia.zennolin_api.params.register;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import javax.annotation.Nonnull;

public class CheckRegisterTokenData extends ConnectionData {

    @Nonnull
    private final String token;

    public CheckRegisterTokenData(@Nonnull String token) {
        this.token = token;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putString("token", token);
    }

    @Override
    public boolean needsClientKey() {
        return false;
    }
}
