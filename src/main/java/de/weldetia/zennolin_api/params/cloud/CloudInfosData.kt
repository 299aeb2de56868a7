/*
 * Adds an optional fields list to the ID parameters built by FilesFoldersData. Each with* method
 * replaces that list on this same instance and returns it, so a call chain can end in
 * getPostParamsMapBuilder.
 */
package de.weldetia.zennolin_api.params.cloud

import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.params.ParamsMapBuilder

class CloudInfosData @JvmOverloads constructor(
    fileIDs: Set<Long>,
    areFolders: Boolean,
    private var fields: Collection<String>? = null
) : FilesFoldersData(fileIDs, areFolders) {

    /**
     * Copies File.SECOND_LOADING_STATE_FIELDS into a new list. Only the last with* call counts.
     */
    fun withSecondLoadingFields(): CloudInfosData {
        this.fields = File.SECOND_LOADING_STATE_FIELDS.toList()
        return this
    }

    fun withPermissionFields(): CloudInfosData {
        this.fields = listOf("id", "permission")
        return this
    }

    fun withSizeFields(): CloudInfosData {
        this.fields = listOf("id", "size", "size_byte", "size_string")
        return this
    }

    /**
     * fields goes through putOptional because it may still be null.
     */
    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        return super.getPostParamsMapBuilder()
            .putOptional("fields", fields)
    }
}
