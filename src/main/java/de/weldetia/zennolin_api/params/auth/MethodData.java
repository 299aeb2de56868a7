/*
 * Sends an email address under "email" and, when set, "domain", and needs no client key. setDomain
 * returns this for chaining, and the getters read back what will be sent.
 */
package de.weldetia.zennolin_api.params.auth;

import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class MethodData extends ConnectionData {
    @Nullable
    @CanBeUnset
    private String domain;
    @Nonnull
    private final String email;

    public MethodData(@Nonnull String email) {
        this.email = email;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        // A null or empty domain leaves the "domain" key out, while "email" is always written.
        return super.createParamsBuilder().putString("email", email).putOptionalString("domain", domain);
    }

    @Override
    public boolean needsClientKey() {
        return false;
    }

    @Nonnull
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getDomain() {
        return domain;
    }

    public MethodData setDomain(@Nullable String domain) {
        this.domain = domain;
        return this;
    }
}
