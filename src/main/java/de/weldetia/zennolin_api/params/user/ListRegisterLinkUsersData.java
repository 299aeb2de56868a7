/*
 * Extends the link listing with an invite link id and token, both given at construction and put
 * through the optional put methods after the parent's parameters.
 */
package de.weldetia.zennolin_api.params.user;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ListRegisterLinkUsersData extends ListRegisterLinkData {
    /**
     * The only constructor always replaces the -1 and null defaults.
     */
    private long inviteLinkId = -1;
    @Nullable
    private String inviteLinkToken = null;

    public ListRegisterLinkUsersData(long companyId, long inviteLinkId, @Nonnull String inviteLinkToken) {
        super(companyId);
        this.inviteLinkId = inviteLinkId;
        this.inviteLinkToken = inviteLinkToken;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putLong("company_id", companyId)
                .putOptionalLong("invite_link_id", inviteLinkId)
                .putOptionalString("invite_link_token", inviteLinkToken);
    }

}
