/*
 * Builds parameters that ask for roles by company, sending the id given at construction under
 * "company_id".
 */
package de.weldetia.zennolin_api.params.user;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class AvailableRolesData extends ConnectionData {
    private final long companyId;

    public AvailableRolesData(long companyId) {
        this.companyId = companyId;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putLong("company_id", companyId);
    }
}
