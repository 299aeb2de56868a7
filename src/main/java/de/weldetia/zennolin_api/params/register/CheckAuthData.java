/*
 * Builds parameters for checking a login with an email and password, both required at construction
 * and sent as "email" and "password"; the request reports that it needs no client key.
 */
package de.weldetia.zennolin_api.params.register;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import javax.annotation.Nonnull;

public class CheckAuthData extends ConnectionData {

    @Nonnull
    private final String email;
    @Nonnull
    private final String password;

    public CheckAuthData(@Nonnull String email, @Nonnull String password) {
        this.email = email;
        this.password = password;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putString("email", email)
                .putString("password", password);
    }

    @Override
    public boolean needsClientKey() {
        return false;
    }
}
