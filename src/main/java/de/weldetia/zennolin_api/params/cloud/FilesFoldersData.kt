/*
 * Passes fileIDs and areFolders to the addFileIds that FileIDsParamsHelper provides, since this
 * class does not override it. CloudInfosData builds on this class.
 */
package de.weldetia.zennolin_api.params.cloud

import de.weldetia.zennolin_api.interfaces.FileIDsParamsHelper
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

open class FilesFoldersData(
    val fileIDs: Set<Long>,
    val areFolders: Boolean
) : ConnectionData(), FileIDsParamsHelper {
    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        return addFileIds(super.getPostParamsMapBuilder(), areFolders, fileIDs)
    }
}
