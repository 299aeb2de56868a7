/*
 * Builds the request parameters for listing a company's groups. The constructor stores a company
 * id, an optional search term and an optional sorting, and createParamsBuilder adds them on top of
 * the base connection parameters.
 */
package de.weldetia.zennolin_api.params.groups;

import de.weldetia.zennolin_api.model.groups.GroupSorting;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import javax.annotation.Nullable;

public class GetCompanyGroupsData extends ConnectionData {
    private long companyId;
    @Nullable
    private String search;
    @Nullable
    private GroupSorting sorting;

    public GetCompanyGroupsData(long companyId, @Nullable String search, @Nullable GroupSorting sorting) {
        super();
        this.companyId = companyId;
        this.search = search;
        this.sorting = sorting;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        // The company id is always sent. The sorting is sent by its text value. A null sorting,
        // like a null search, is handed to putOptionalString as null.
        return super.createParamsBuilder()
                .putLong("company", this.companyId)
                .putOptionalString("search", this.search)
                .putOptionalString("sorting", this.sorting != null ? this.sorting.getTextValue() : null);
    }

}
