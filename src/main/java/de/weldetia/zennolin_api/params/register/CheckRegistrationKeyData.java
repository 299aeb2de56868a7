/*
 * Builds parameters for checking a registration key, sending the key given at construction under
 * "key", and reports that the request needs no client key.
 */
package de.weldetia.zennolin_api.params.register;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import javax.annotation.Nonnull;

public class CheckRegistrationKeyData extends ConnectionData {

    @Nonnull
    private final String key;

    public CheckRegistrationKeyData(@Nonnull String key) {
        this.key = key;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putString("key", key);
    }

    @Override
    public boolean needsClientKey() {
        return false;
    }
}
