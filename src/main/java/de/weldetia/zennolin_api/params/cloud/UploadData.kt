package de.weldetia.zennolin_api.params.cloud

import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.customs.MitmInputStream
import de.weldetia.zennolin_api.model.cloud.MediaDimension
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey
import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey
import de.weldetia.zennolin_api.model.enums.Type
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.jalvirio.zennolin.stashlog.LogUtils

import java.io.IOException
import java.io.InputStream

import kotlin.jvm.JvmOverloads

import org.bouncycastle.util.encoders.Hex

class UploadData @JvmOverloads constructor(
    val type: Type,
    val typeId: Long,
    inputStream: InputStream,
    val fileName: String,
    val folderId: Long,
    contentLength: Long,
    aesEncryptionKey: AESEncryptionKey? = null,
    val mediaDimension: MediaDimension? = null
) : ConnectionData() {

    /**
     * The upload's target and name before its content is opened: the app's upload manager opens the
     * file and reads its size when it runs the upload. A megolm chat's upload is marked as such, and
     * a thumbnail carries the metadata of its encoded preview.
     */
    constructor(
        type: Type,
        typeId: Long,
        folderId: Long,
        filename: String,
        isMegolmContext: Boolean = false,
        fileMetadata: UploadFileMetadata? = null,
        previewRestriction: String? = null
    ) : this(type, typeId, java.io.ByteArrayInputStream(ByteArray(0)), filename, folderId, 0L,
        mediaDimension = fileMetadata?.let { MediaDimension(it.width, it.height) }) {
        this.isMegolmContext = isMegolmContext
        this.fileMetadata = fileMetadata
        this.previewRestriction = previewRestriction
    }

    /** Size, dimensions and type of a file whose content is made in memory (a thumbnail). */
    data class UploadFileMetadata(val width: Int, val height: Int, val bytesSize: Long, val mimeType: String?)

    var isMegolmContext: Boolean = false
        private set
    var fileMetadata: UploadFileMetadata? = null
        private set
    var previewRestriction: String? = null
        private set

    var filePreview: String? = null
        private set

    val clientId: String = APIConfig.getAuthToken()

    // The device id is ConnectionData's: the refresh token unless one is set.


    /**
     * Every read goes through this wrapper, including reads by the decrypting stream, so the
     * intercept listener sees the raw source bytes.
     */
    private val mitmStream = MitmInputStream(inputStream)

    /**
     * Encryption happens only when an AES key is given. The file key is derived from that key
     * together with typeId and type.
     */
    val cryptoResult = if (aesEncryptionKey == null) null
        else CryptoUtils.createDecryptingStream(
            false,
            mitmStream,
            FileEncryptionKey.generate(aesEncryptionKey, typeId, type),
            null
        )

    /**
     * When there is no key, the wrapped source is uploaded as is.
     */
    val contentStream = cryptoResult?.inputStream ?: mitmStream

    val isEncrypted = cryptoResult != null

    /**
     * The IV from the crypto result is reused both as the hex key value and as the IV for
     * encrypting the preview.
     */
    private val encryptionKeyBytes = cryptoResult?.iv

    val encryptionKeyHex = encryptionKeyBytes?.let { Hex.toHexString(it) }

    /** Falls back to the bytes available on the stream when no length was given */
    val contentLength: Long = if (contentLength == 0L) try {
            // available() only reports bytes readable without blocking, so this may be smaller
            // than the real size. If it fails, the length becomes 0.
            mitmStream.available().toLong()
        } catch (e: IOException) {
            LogUtils.logError(UploadData::class.java, "Could not get content length", e)
            0L
        } else contentLength

    fun close() {
        try {
            // Closing the decrypting stream, when there is one, is expected to close the wrapped
            // source as well. A close failure is only logged.
            contentStream?.close()
        } catch (e: IOException) {
            LogUtils.logError(UploadData::class.java, "Could not close input stream in UploadData", e)
        }
    }

    fun getEncryptedFilePreview(): String? {
        // When there is no encryption, the plain preview is returned. When there is encryption but
        // no preview, the result is null.
        cryptoResult?.let { crypto ->
            return filePreview?.let {
                CryptoUtils.encryptStringWithKeyAndIv(it, crypto.key.iv, encryptionKeyBytes)
            }
        } ?: return filePreview
    }

    /**
     * Adds a file preview
     */
    fun withFilePreview(filePreview: String?): UploadData {
        // Returns this instance so the call can be chained after construction.
        this.filePreview = filePreview
        return this
    }

    /**
     * Sets the listener of the intercepting input stream
     */
    fun setInterceptListener(interceptor: MitmInputStream.OnInterceptListener?) {
        mitmStream.setInterceptListener(interceptor)
    }
}
