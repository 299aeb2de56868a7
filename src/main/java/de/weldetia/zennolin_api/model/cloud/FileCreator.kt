/*
 * Reads the creator ID: folders use the "creator" key and files use "owner_id".
 */
package de.weldetia.zennolin_api.model.cloud

import de.weldetia.zennolin_api.model.base.APIField

internal class FileCreator(isFolder: Boolean, fallback: Long) : APIField.LongApiField(
    name = if (isFolder) "creator" else "owner_id",
    fallback = fallback
)
