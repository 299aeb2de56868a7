/*
 * Wraps a nullable tag handler as a plain function: invoke delegates to onUploadTag, which does
 * nothing when no handler was given.
 */
package de.weldetia.zennolin.cloud.upload

import de.weldetia.zennolin.async.UploadChunked

/**
 * Forwards received upload tags to the optional [function].
 */
internal class UploadTagCallback(private val function: ((UploadChunked.UploadTag) -> Unit)?) : (UploadChunked.UploadTag) -> Unit {

    override fun invoke(tag: UploadChunked.UploadTag) {
        onUploadTag(tag)
    }

    fun onUploadTag(tag: UploadChunked.UploadTag) {
        function?.invoke(tag)
    }
}
