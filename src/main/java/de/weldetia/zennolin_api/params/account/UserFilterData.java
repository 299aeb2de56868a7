/*
 * Saves a named filter for one company. It sends "company_id" in decimal, "name" as given, and the
 * filter ids as a one-line JSON array, all after the base connection parameters.
 */
package de.weldetia.zennolin_api.params.account;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import java.util.Collection;

import javax.annotation.Nonnull;

public class UserFilterData extends ConnectionData {
    private long companyId;
    @Nonnull
    private String name;
    @Nonnull
    private Collection<Long> filter;

    public UserFilterData(long companyId, @Nonnull String name, @Nonnull Collection<Long> filter) {
        this.companyId = companyId;
        this.name = name;
        this.filter = filter;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        // filter is non-null by contract, so putOptionalCollection writes the key whenever it is
        // set, including for an empty collection.
        return super.createParamsBuilder().putLong("company_id", companyId).putString("name", name).putOptionalCollection("filter", filter);
    }

}
