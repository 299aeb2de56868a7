/*
 * Adds only "email" to AuthBaseData's parameters, with no password. The encryption and key
 * transfer switches come from the constructor.
 */
package de.weldetia.zennolin_api.params.auth;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;

import javax.annotation.Nonnull;

public class LoginDataOAuth extends AuthBaseData {

    @Nonnull
    private final String email;

    public LoginDataOAuth(@Nonnull String email, boolean encrypted, boolean keyTransferSupport) {
        super(encrypted, keyTransferSupport);
        this.email = email;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder().putString("email", email);
    }
}
