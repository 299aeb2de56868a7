/*
 * Sends three required strings, "code", "state" and "domain", after the base connection parameters
 * and needs no client key.
 */
package de.weldetia.zennolin_api.params.auth;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import javax.annotation.Nonnull;

public class OAuthData extends ConnectionData {

    @Nonnull
    private final String code;
    @Nonnull
    private final String state;
    @Nonnull
    private final String domain;

    public OAuthData(@Nonnull String code, @Nonnull String state, @Nonnull String domain) {
        this.code = code;
        this.state = state;
        this.domain = domain;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        // Unlike in MethodData, the domain here is always written, even when empty, because
        // putString has no skip rule.
        return super.createParamsBuilder().putString("code", code).putString("state", state).putString("domain", domain);
    }

    @Override
    public boolean needsClientKey() { return false; }

}
