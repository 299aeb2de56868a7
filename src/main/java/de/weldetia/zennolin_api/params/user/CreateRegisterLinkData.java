/*
 * Builds parameters for creating a registration link for a company and role with an expiry date.
 * An optional use count and membership expiry can be set through chained setters before the
 * parameters are built.
 */
package de.weldetia.zennolin_api.params.user;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import java.util.Date;

import javax.annotation.Nonnull;

public class CreateRegisterLinkData extends ConnectionData {
    private final long companyId;
    private final long roleId;
    /**
     * Stays -1 until setCount is called. The count and membership expiry go through the optional
     * put methods, while the two ids and the expiry are put every time.
     */
    private int count = -1;
    private final Date expiry;
    private Date companyMembershipExpiry;

    public CreateRegisterLinkData(long companyId, long roleId, Date expiry) {
        this.companyId = companyId;
        this.roleId = roleId;
        this.expiry = expiry;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putLong("company_id", companyId)
                .putLong("role_id", roleId)
                .putDate("expiry", expiry)
                .putOptionalInt("count", count)
                .putOptionalDate("company_membership_expiry", companyMembershipExpiry);
    }

    public CreateRegisterLinkData setCompanyMembershipExpiry(@Nonnull Date companyMembershipExpiry) {
        this.companyMembershipExpiry = companyMembershipExpiry;
        return this;
    }

    public CreateRegisterLinkData setCount(int count) {
        this.count = count;
        return this;
    }
}
