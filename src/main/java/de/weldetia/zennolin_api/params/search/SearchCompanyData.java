/*
 * Adds the company id under "company" to the base search parameters built from the search tag.
 */
package de.weldetia.zennolin_api.params.search;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;

public class SearchCompanyData extends SearchData {
    private long companyId;

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putLong("company", companyId);
    }
}
