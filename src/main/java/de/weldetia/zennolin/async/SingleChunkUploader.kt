/*
 * Contract for an uploader that sends one numbered chunk per call and exposes running hashes of
 * the data. Each result reports the upload outcome and the signature check separately.
 */
package de.weldetia.zennolin.async

import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.connection.Status
import de.weldetia.zennolin_api.params.cloud.UploadData

interface SingleChunkUploader {
    val uploadData: UploadData

    val uploadTag: UploadChunked.UploadTag

    val url: String

    val chunkSize: Int

    val totalChunks: Int

    val hashAlgorithm: HashAlgorithm

    val encryptedDigest: ByteArray?

    val unencryptedDigest: ByteArray

    fun registerInterceptor()

    fun uploadChunk(chunk: Chunk): ChunkUploadResult

    class Chunk(val number: Int, val data: ByteArray)

    /**
     * correctSignature defaults to true, so only a failed signature check makes it false.
     */
    class ChunkUploadResult(
        val uploadSuccess: Boolean,
        val correctSignature: Boolean = true,
        val serverStatus: Status? = null,
        val serverPayload: ServerJsonObject? = null
    )
}
