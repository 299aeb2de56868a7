package de.weldetia.zennolin_api.response

import kotlinx.serialization.SerialInfo

/**
 * Provides a format to mark types, classes or method calls to have different names in the formData of the Zennolin
 * Server.
 */
@Retention(AnnotationRetention.RUNTIME)
@SerialInfo
annotation class RequestBodyFieldName(val names: Array<String>)
