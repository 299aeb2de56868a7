/*
 * Appends parent_id, folder_name, the text of type and type_id, in that order, after the
 * ConnectionData base parameters. As a data class, two instances with the same four values are
 * equal.
 */
package de.weldetia.zennolin_api.params.cloud

import de.weldetia.zennolin_api.model.enums.Type
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

data class FolderCreateData(
    private val parentID: Long,
    private val newName: String,
    private val type: Type,
    private val typeID: Long
) : ConnectionData() {
    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        return super.getPostParamsMapBuilder()
            .put("parent_id", parentID)
            .put("folder_name", newName)
            .put("type", type.text)
            .put("type_id", typeID)
    }
}
