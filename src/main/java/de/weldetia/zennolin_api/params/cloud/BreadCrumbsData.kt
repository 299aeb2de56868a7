/*
 * Adds folder_id, the text of type and type_id, in that order, to the POST parameters that
 * ConnectionData builds. Each put chains onto the builder returned by the superclass.
 */
package de.weldetia.zennolin_api.params.cloud

import de.weldetia.zennolin_api.model.enums.Type
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

data class BreadCrumbsData(
    private var folderID: Long,
    private var type: Type,
    private var typeID: Long
) : ConnectionData() {
    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        return super.getPostParamsMapBuilder()
            .put("folder_id", folderID)
            .put("type", type.text)
            .put("type_id", typeID)
    }
}
