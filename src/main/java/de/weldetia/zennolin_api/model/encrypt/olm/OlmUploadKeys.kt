/*
 * Sealed parent of both key upload models, so one serializer can decode either.
 */
package de.weldetia.zennolin_api.model.encrypt.olm

sealed interface OlmUploadKeys
