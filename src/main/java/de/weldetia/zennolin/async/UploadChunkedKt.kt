/*
 * Builds an upload tag whose id joins the size, the file name without whitespace or dots, and the
 * current time in milliseconds. For example, 2048 bytes, "my file.jpg" and time 12345 give
 * "2048-myfilejpg12345".
 */
@file:JvmName("UploadChunkedKt")

package de.weldetia.zennolin.async

import de.weldetia.zennolin_api.params.cloud.UploadData
import java.util.Date

private fun createUploadIdentifier(totalSize: Long, url: String): String {
    val formattedUrl = url.replace("[\\s.]".toRegex(), "")
    return "$totalSize-$formattedUrl${Date().time}"
}

fun UploadData.createUploadTag(): UploadChunked.UploadTag {
    val name = fileName
    val uploadSession = createUploadIdentifier(contentLength, name)

    return UploadChunked.UploadTag(uploadSession, name)
}
