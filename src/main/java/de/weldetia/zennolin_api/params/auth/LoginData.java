/*
 * Adds "email" and "password" to AuthBaseData's parameters, so one request carries the credentials
 * along with the encryption, key transfer, domain and callable settings.
 */
package de.weldetia.zennolin_api.params.auth;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;

import javax.annotation.Nonnull;

public class LoginData extends AuthBaseData {

    @Nonnull
    private final String email;
    @Nonnull
    private final String password;

    public LoginData(@Nonnull String email, @Nonnull String password, boolean encrypted, boolean keyTransferSupport) {
        super(encrypted, keyTransferSupport);
        this.email = email;
        this.password = password;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        // Neither key is one the parent writes, so nothing from super is overwritten.
        return super.createParamsBuilder().putString("password", password).putString("email", email);
    }
}
