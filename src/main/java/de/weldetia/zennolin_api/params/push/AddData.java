/*
 * Builds the request parameters for registering a push id: the base connection parameters plus
 * "push_id" and a fixed "type" of "android".
 */
package de.weldetia.zennolin_api.params.push;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import javax.annotation.Nonnull;

public class AddData extends ConnectionData {

    @Nonnull
    private final String pushId;

    /**
     * The id is kept as given and sent unchanged each time the parameters are built.
     */
    public AddData(@Nonnull String pushId) {
        this.pushId = pushId;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putString("push_id", pushId)
                .putString("type", "android");
    }
}
