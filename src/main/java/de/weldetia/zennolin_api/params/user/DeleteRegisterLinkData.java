/*
 * Builds parameters for deleting a registration link, sending the link id given at construction
 * under "link_id".
 */
package de.weldetia.zennolin_api.params.user;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class DeleteRegisterLinkData extends ConnectionData {
    private final long linkId;

    public DeleteRegisterLinkData(long linkId) {
        this.linkId = linkId;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putLong("link_id", linkId);
    }
}
