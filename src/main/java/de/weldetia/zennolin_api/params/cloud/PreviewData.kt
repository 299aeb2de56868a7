/*
 * Adds previewData under content next to the file_id parameter from FileData, so both go in one
 * POST.
 */
package de.weldetia.zennolin_api.params.cloud

import de.weldetia.zennolin_api.params.ParamsMapBuilder

class PreviewData(fileID: Long, private val previewData: String) : FileData(fileID) {
    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        return super.getPostParamsMapBuilder().put("content", previewData)
    }
}
