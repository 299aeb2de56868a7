/*
 * Reads the "keys" array as a list of FileEncryptionKey objects, with a null fallback.
 */
package de.weldetia.zennolin_api.model.cloud

import de.weldetia.zennolin_api.model.base.APIField
import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey

internal object EncryptionKeys : APIField.ListApiField<FileEncryptionKey>(
    name = "keys",
    typeClass = FileEncryptionKey::class.java
)
