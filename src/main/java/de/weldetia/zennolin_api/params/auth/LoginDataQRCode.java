/*
 * Adds "auth" and "provider_id" to AuthBaseData's parameters. Its protected constructor passes
 * false for both encryption and key transfer support.
 */
package de.weldetia.zennolin_api.params.auth;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;

import javax.annotation.Nonnull;

public class LoginDataQRCode extends AuthBaseData {

    @Nonnull
    private String auth;
    private int providerId;

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        // providerId is widened from int to long and stored as decimal text.
        return super.createParamsBuilder().putString("auth", auth).putLong("provider_id", providerId);
    }

    protected LoginDataQRCode() {
        super(false, false);
    }

}
