/*
 * Builds parameters for checking an email address, sending it under "email", and reports that the
 * request needs no client key.
 */
package de.weldetia.zennolin_api.params.register;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import javax.annotation.Nonnull;

public class CheckEmailData extends ConnectionData {

    @Nonnull
    private final String email;

    public CheckEmailData(@Nonnull String email) {
        this.email = email;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putString("email", email);
    }

    @Override
    public boolean needsClientKey() {
        return false;
    }
}
