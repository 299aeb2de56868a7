/*
 * Adds the target folder, the text of type and the type ID to the file_id parameter that FileData
 * supplies.
 */
package de.weldetia.zennolin_api.params.cloud

import de.weldetia.zennolin_api.model.enums.Type
import de.weldetia.zennolin_api.params.ParamsMapBuilder

class FileCopyData(
    fileId: Long,
    private val folderID: Long,
    private val targetType: Type,
    private val targetTypeID: Long
) : FileData(fileId) {
    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        // A folderID of 0 is sent as the string "null". Any other ID is sent as its decimal
        // string, so 42L becomes "42".
        return super.getPostParamsMapBuilder()
            .put("folderID", if (folderID == 0L) "null" else folderID.toString())
            .put("type", targetType.text)
            .put("type_id", targetTypeID)
    }
}
