/*
 * A paged request keyed by folder, type and type ID. PagedConnectionData supplies the paging
 * parameters, and this class appends the folder_only flag and the optional search and fields.
 */
package de.weldetia.zennolin_api.params.cloud

import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.enums.Type
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.paged.PagedConnectionData

data class GetCloudData @JvmOverloads constructor(
    val folderID: Long,
    val type: Type,
    val typeID: Long,
    private val folderOnly: Boolean,
    private var search: String? = null,
    private var fields: Collection<String>? = null
) : PagedConnectionData<GetCloudData>() {

    /**
     * Replaces fields on this instance with a copy of File.FIRST_LOADING_STATE_GET_FOLDER_FIELDS
     * and returns the instance for chaining. fields is part of this data class's equals and
     * hashCode, so both change after the call.
     */
    fun withFolderFields(): GetCloudData {
        this.fields = File.FIRST_LOADING_STATE_GET_FOLDER_FIELDS.toList()
        return this
    }

    /**
     * search and fields default to null and go through putOptional. The other four values are
     * always put.
     */
    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        return super.getPostParamsMapBuilder()
            .put("folder_id", folderID)
            .put("type", type.text)
            .put("type_id", typeID)
            .put("folder_only", folderOnly)
            .putOptional("search", search)
            .putOptional("fields", fields)
    }
}
