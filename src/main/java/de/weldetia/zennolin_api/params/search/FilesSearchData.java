/*
 * Adds an optional folder id, type id and file type to the search-tag parameters. The type is sent
 * as its text, or passed as null to putOptionalString when no type is held.
 */
package de.weldetia.zennolin_api.params.search;

import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.model.enums.Type;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;

import javax.annotation.Nullable;

public class FilesSearchData extends SearchData {

    @CanBeUnset
    private long folderId;
    @Nullable
    private Type type;
    @CanBeUnset
    private long typeId;

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putOptionalLong("folder_id", folderId)
                .putOptionalLong("type_id", typeId)
                .putOptionalString("type", type != null ? type.getText() : null);
    }
}
