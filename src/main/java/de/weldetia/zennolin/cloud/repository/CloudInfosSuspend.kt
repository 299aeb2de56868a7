/*
 * Builds a file-info request for these ids, adds the second-loading fields when asked, and passes
 * it to the cloud repository.
 */
package de.weldetia.zennolin.cloud.repository

import de.weldetia.zennolin_api.params.cloud.CloudInfosData

suspend fun Set<Long>.cloudInfosSuspend(recursive: Boolean, secondLoading: Boolean) {
    val fileData = CloudInfosData(this, recursive)
    if (secondLoading)
        fileData.withSecondLoadingFields()
    CloudRepository.instance.loadFileInfos(fileData)
}
