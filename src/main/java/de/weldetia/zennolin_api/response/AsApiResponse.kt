/*
 * Declares a Moshi qualifier that makes the annotated element parse through ApiResponseAdapter.
 * Its values set the payload key, the endpoint used in errors, and whether a null payload fails.
 * The nested factory unwraps the ApiResponse type argument and builds the adapter around a
 * delegate for that inner type.
 */
package de.weldetia.zennolin_api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Specified this type will be parsed as if it where of type [ApiResponse].
 */
@JsonQualifier
@Target(
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.TYPE_PARAMETER,
    AnnotationTarget.VALUE_PARAMETER
)
/**
 * Runtime retention is needed because Moshi reads qualifier annotations reflectively when looking
 * up adapters.
 */
@Retention(AnnotationRetention.RUNTIME)
internal annotation class AsApiResponse(
    val endpoint: String = "",
    val failOnNotFound: Boolean = false,
    val parentName: String
){
    class AdapterFactory : JsonAdapter.Factory {
        override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
            // Moshi's nextAnnotations returns null when AsApiResponse is absent, so this factory
            // declines; the remaining annotations go to the delegate lookup.
            val nextAnnotations = Types.nextAnnotations(annotations, AsApiResponse::class.java) ?: return null

            // The factory only applies when AsApiResponse is the sole annotation; with another
            // qualifier also present it returns null.
            val annotation = annotations.singleOrNull() as? AsApiResponse ?: return null
            val typeInResponse = typeInApiResponse(type)
            val jsonAdapter: JsonAdapter<Any> = moshi.adapter(typeInResponse, nextAnnotations)
            return ApiResponseAdapter(moshi, jsonAdapter, annotation.parentName, annotation.endpoint, annotation.failOnNotFound)
        }

        /**
         * For example, ApiResponse<User> yields User, while any other type is used unchanged as
         * the payload type.
         */
        private fun typeInApiResponse(type: Type): Type {
            return if (type is ParameterizedType && type.rawType == ApiResponse::class.java) {
                type.actualTypeArguments.single()
            } else {
                type
            }
        }
    }
}
