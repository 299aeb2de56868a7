/*
 * Wraps finalizing the given encryption result, with no source and a false flag, as a function
 * that takes no arguments.
 */
package de.weldetia.zennolin.cloud.upload

import de.weldetia.zennolin.file_management.FileCryptoUtils

internal class EncryptionAbortAction(private val encryptionResult: FileCryptoUtils.EncryptionOutputStreamResult) :
    () -> Unit {

    override fun invoke() {
        FileCryptoUtils.getInstance().finalizeEncryption(encryptionResult, null, false)
    }
}
