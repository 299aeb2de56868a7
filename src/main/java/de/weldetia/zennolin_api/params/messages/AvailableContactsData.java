/*
 * Request parameters with an optional search, company, paging window and list of fields. Each
 * value goes through an optional put, and -1 or null is its unset default.
 */
package de.weldetia.zennolin_api.params.messages;

import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.customs.ServerJsonArray;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import java.util.ArrayList;

import javax.annotation.Nullable;

public class AvailableContactsData extends ConnectionData {
    @Nullable
    @CanBeUnset
    private String search;
    /**
     * -1 is the unset default for limit, offset and companyId, and it is passed as is to the
     * optional puts.
     */
    @CanBeUnset
    private int limit = -1;
    @CanBeUnset
    private int offset = -1;
    @CanBeUnset
    private long companyId = -1;
    @Nullable
    @CanBeUnset
    private ArrayList<String> fields = null;

    @Nullable
    private ServerJsonArray fieldsArray() {
        if (fields == null) return null;
        return new ServerJsonArray(fields);
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putOptionalString("search", search)
                .putOptionalLong("company_id", companyId)
                .putOptionalInt("limit", limit)
                .putOptionalInt("offset", offset)
                .putOptionalArray("fields", fieldsArray());
    }
}
