/*
 * Holds one ID and a folder flag. getPostParamsMapBuilder passes both to
 * FileIDParamsHelper.addFolderOrFileId, which decides how the ID is written. CloudMoveData and
 * CloudRenameData extend this class.
 */
package de.weldetia.zennolin_api.params.cloud

import de.weldetia.zennolin_api.interfaces.FileIDParamsHelper
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

open class FileFolderData(
    private val fileID: Long,
    val isFolder: Boolean
) : ConnectionData(), FileIDParamsHelper {

    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        return addFolderOrFileId(super.getPostParamsMapBuilder(), isFolder, fileID)
    }
}
