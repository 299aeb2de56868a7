/*
 * Request parameters that add a single "company_id" value on top of whatever ConnectionData's
 * builder already holds.
 */
package de.weldetia.zennolin_api.params.company;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class CompanyData extends ConnectionData {

    private final long companyId;

    public CompanyData(long companyId) {
        this.companyId = companyId;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        // Starting from super keeps the base parameters, and the id is appended after them.
        return super.createParamsBuilder().putLong("company_id", companyId);
    }
}
