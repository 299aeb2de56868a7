/*
 * An error with the QUOTA code, named by its own class, that carries a file size in bytes and free
 * space in megabytes.
 */
package de.weldetia.zennolin.cloud.upload

import de.weldetia.zennolin_api.model.Error.ErrorCode
import de.weldetia.zennolin_api.model.connection.Error
import kotlin.reflect.jvm.jvmName

data class NotEnoughSpaceError(private val fileSizeByte: Long, private val freeSpaceMB: Long
) : Error(ErrorCode.QUOTA, NotEnoughSpaceError::class.jvmName)
