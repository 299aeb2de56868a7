/*
 * Parameters that carry only a company: the ConnectionData base keys are followed by company,
 * taken from the constructor's companyId and added with putLong.
 */
package de.weldetia.zennolin_api.params.channel;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class VisibleData extends ConnectionData {

    private final long company;

    public VisibleData(long companyId) {
        this.company = companyId;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder().putLong("company", company);
    }
}
