/*
 * Uploads a file one chunk at a time, each as a multipart POST in the resumable-upload field
 * layout, and keeps running hashes of the data. registerInterceptor has to be called before the
 * upload stream is read, so that the plain hash sees the bytes as they are read. uploadChunk adds
 * each sent chunk to the encrypted hash when the upload is encrypted. A reply counts as a success
 * only if it passes verifySignature and carries a status other than FAILED or ERROR. Reading a
 * digest property ends and resets its hash, so read each one once, after the last chunk.
 */
package de.weldetia.zennolin.async

import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.customs.MitmInputStream
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.connection.Status
import de.weldetia.zennolin_api.params.cloud.UploadData
import de.jalvirio.zennolin.stashlog.logDebug
import de.jalvirio.zennolin.stashlog.logError
import de.jalvirio.zennolin.stashlog.logWarning
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Construction throws NoSuchAlgorithmException when no digest exists for hashAlgorithm.javaString,
 * because both digests are created right away.
 */
class HttpChunkUploader @Throws(NoSuchAlgorithmException::class) constructor(
    override val uploadData: UploadData,
    override val uploadTag: UploadChunked.UploadTag,
    override val url: String,
    override val chunkSize: Int,
    override val totalChunks: Int,
    override val hashAlgorithm: HashAlgorithm = HashAlgorithm.SHA_256
) : SingleChunkUploader {
    companion object {
        /**
         * Returned on a rejected request, a null body or a caught exception. Here uploadSuccess is
         * false while correctSignature keeps its default of true, which sets these apart from a
         * failed signature check.
         */
        private val emptyResult = SingleChunkUploader.ChunkUploadResult(false)
    }

    /**
     * Sent both as the resumableType field and as the media type of the file part.
     */
    private val contentType: String = "application/octet-stream"
    private val client: OkHttpClient = APIConfig.getHttpClient()

    /**
     * Updated only through the listener set in registerInterceptor.
     */
    private val unencryptedMessageDigest: MessageDigest = MessageDigest.getInstance(hashAlgorithm.javaString)
    /**
     * Updated only in uploadChunk, with the bytes of each chunk as sent, and only when
     * uploadData.isEncrypted is true.
     */
    private val encryptedMessageDigest: MessageDigest = MessageDigest.getInstance(hashAlgorithm.javaString)

    override val encryptedDigest: ByteArray?
        get() {
            // MessageDigest.digest() finishes and resets the hash, so a second read returns a hash
            // of only the data added since the first. Null when the upload is not encrypted.
            return if (uploadData.isEncrypted) encryptedMessageDigest.digest() else null
        }

    override val unencryptedDigest: ByteArray
        get() {
            return unencryptedMessageDigest.digest()
        }

    override fun registerInterceptor() {
        uploadData.setInterceptListener(object : MitmInputStream.OnInterceptListener {
            override fun onBytesRead(buffer: ByteArray?, read: Int) {
                if (buffer != null) {
                    unencryptedMessageDigest.update(buffer, 0, buffer.size)
                }
            }

            // Clearing the listener when the stream closes stops any further updates to the plain
            // hash.
            override fun onStreamClosed() {
                uploadData.setInterceptListener(null)
            }
        })
    }

    override fun uploadChunk(chunk: SingleChunkUploader.Chunk): SingleChunkUploader.ChunkUploadResult {
        // Sent as resumableTotalSize with every chunk, so it is the same for all chunks of one
        // file.
        val totalSize = uploadData.contentLength
        try {
            // resumableCurrentChunkSize is the real size of this chunk, so the last one can be
            // smaller than chunkSize. For example, a 2500-byte file with chunkSize 1000 and
            // totalChunks 3 sends sizes 1000, 1000 and 500. resumableIdentifier comes from
            // uploadTag and is the same for every chunk of one upload.
            val multipartBuilder = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("client_key", uploadData.clientId)
                .addFormDataPart("device_id", uploadData.deviceId.orEmpty())
                .addFormDataPart("folder", uploadData.folderId.toString())
                .addFormDataPart("type_id", uploadData.typeId.toString())
                .addFormDataPart("type", uploadData.type.text)
                .addFormDataPart("resumableChunkNumber", chunk.number.toString())
                .addFormDataPart("resumableTotalChunks", totalChunks.toString())
                .addFormDataPart("resumableChunkSize", chunkSize.toString())
                .addFormDataPart("resumableCurrentChunkSize", chunk.data.size.toString())
                .addFormDataPart("resumableTotalSize", totalSize.toString())
                .addFormDataPart("resumableType", contentType)
                .addFormDataPart("resumableIdentifier", uploadTag.tagId)
                .addFormDataPart("resumableFilename", uploadData.fileName)
                .addFormDataPart("resumableRelativePath", uploadData.fileName)
                .addFormDataPart(
                    "file", uploadData.fileName,
                    chunk.data.toRequestBody(
                        contentType.toMediaType(),
                        0,
                        chunk.data.size
                    )
                )

            if (uploadData.isEncrypted) {
                // The iv and encrypted fields are added only when encryptionKeyHex is non-null,
                // but the encrypted hash is updated in either case.
                uploadData.encryptionKeyHex?.let { iv -> multipartBuilder.addFormDataPart("iv", iv).addFormDataPart("encrypted", "true") }

                // This is a running hash, so chunks must arrive in file order for it to match the
                // whole encrypted file.
                encryptedMessageDigest.update(chunk.data, 0, chunk.data.size)
            }

            // Width and height are sent only when the upload has a media dimension.
            uploadData.mediaDimension?.let { wh ->
                multipartBuilder
                    .addFormDataPart("media_width", wh.width.toString())
                    .addFormDataPart("media_height", wh.height.toString())
            }
            val request = Request
                .Builder()
                .url(url)
                .post(multipartBuilder.build())
                .build()

            // execute() blocks until the reply arrives, so this must not run on the Android main
            // thread.
            val response = client.newCall(request).execute()
            // A non-2xx reply closes the response and returns emptyResult without reading the
            // body.
            if (!response.isSuccessful) {
                logWarning("chunk [ %d ] failed, response code [ %d ]", chunk.number, response.code)
                response.close()
                return emptyResult
            }

            // string() reads the whole body. A null body skips this block and ends in emptyResult.
            response.body?.string()?.let { data ->
                val json = ServerJsonObject(data)
                logDebug("%s - %s", response.code, json)
                // When the signature check fails, the result is uploadSuccess true with
                // correctSignature false, and the status is never read.
                if (!verifySignature(data, json)) {
                    return SingleChunkUploader.ChunkUploadResult(true, false)
                }
                val status = Status(json.getJSONObject("status"))
                // Any status value except FAILED or ERROR counts as success, including values this
                // code does not name, and the payload is returned.
                return if (status.value != "FAILED" && status.value != "ERROR") {
                    SingleChunkUploader.ChunkUploadResult(
                        true,
                        true,
                        status,
                        json.getJSONObject("payload")
                    )
                } else {
                    SingleChunkUploader.ChunkUploadResult(false, true, status, null)
                }
            }
        } catch (iex: IOException) {
            // Only IOException and JSONException are caught. Both are logged and end in
            // emptyResult, and any other exception propagates to the caller.
            logError("Exception uploading chunk %s", iex, chunk)
        } catch (jex: JSONException) {
            logError("Upload exception occurred", jex)
        }
        return emptyResult
    }
}
