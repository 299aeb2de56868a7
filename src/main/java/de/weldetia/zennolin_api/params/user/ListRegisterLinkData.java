/*
 * Builds parameters for listing a company's registration links, sending the company id under
 * "company_id"; the field is protected so a subclass can read it.
 */
package de.weldetia.zennolin_api.params.user;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class ListRegisterLinkData extends ConnectionData {
    protected final long companyId;

    public ListRegisterLinkData(long companyId) {
        this.companyId = companyId;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putLong("company_id", companyId);
    }
}
