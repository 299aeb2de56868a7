/*
 * The base for single-file requests: puts fileID under file_id on top of the ConnectionData
 * parameters. FileCopyData and PreviewData add theirs through super.
 */
package de.weldetia.zennolin_api.params.cloud

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

open class FileData(private val fileID: Long) : ConnectionData() {
    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        return super.getPostParamsMapBuilder().put("file_id", fileID)
    }
}
