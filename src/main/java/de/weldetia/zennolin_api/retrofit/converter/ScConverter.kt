package de.weldetia.zennolin_api.retrofit.converter

import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.Error.UnknownError
import de.weldetia.zennolin_api.response.AsApiResponse
import de.weldetia.zennolin_api.response.RequestBodyFieldName
import de.weldetia.zennolin_api.response.SCResponseStatus
import de.weldetia.zennolin_api.retrofit.exception.SerialisationErrorException
import de.weldetia.zennolin_api.retrofit.exception.ServerErrorException
import de.jalvirio.zennolin.stashlog.logError
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.http.GET
import retrofit2.http.POST
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ScConverter<T>(
   val type: Type,
   val serializer: KSerializer<T>,
   val annotations: Array<Annotation>,
   private val serializerFormat: Json
) : Converter<ResponseBody, T> {

   // Keys under which the actual result may be nested inside the payload.
   private val parentNames: Set<String> =
      annotations.mapNotNull {
         when (it) {
            is RequestBodyFieldName -> it.names.asList()
            is AsApiResponse -> listOf(it.parentName)
            else -> null
         }
      }.flatten().toSet()

   /**
    * Only the first GET or POST path is used, to label errors with the endpoint.
    */
   private val location: String =
      annotations.mapNotNull {
         when (it) {
            is POST -> it.value
            is GET -> it.value
            else -> null
         }
      }.firstOrNull() ?: "Unknown location"

   @Serializable
   data class RawPayload(
      val status: SCResponseStatus? = null,
      val error: JsonElement? = null,
      val payload: JsonElement? = null
   )

   private fun parsePayload(payload: JsonElement, body: String): T {
      var parsed: T? = null
      if (parentNames.isNotEmpty()) {
         // Every matching key is tried in turn, so a later key that parses successfully overwrites
         // an earlier one; failures are only logged.
         for (parent in parentNames) {
            // A payload that is an array or a primitive, as for collection results, has no
            // parent keys and is decoded directly below.
            if ((payload as? JsonObject)?.containsKey(parent) == true) {
               try {
                  parsed = serializerFormat.decodeFromJsonElement(
                     deserializer = serializer,
                     element = payload.jsonObject[parent]!!
                  )
               } catch (e: Exception) {
                  logError("Exception while trying to parse $type from key $parent: ${e.message}")
               }
            }
         }
      }
      try {
         // When no parent key yields a result, the whole payload is decoded directly; only this
         // failure is thrown to the caller.
         return parsed ?: serializerFormat.decodeFromJsonElement(
            deserializer = serializer, element = payload)

      } catch (e: Exception) {
         logError("Exception while trying to parse $type from payload: ${e.message}")
         throw SerialisationErrorException(location, body, type, e)
      }
   }


   /**
    * Converts an instance of [ResponseBody] to an instance of [T].
    *
    * @param value The body instance. Must be fully consumed in this method and closed, as the result
    *  can be a stream that depends on the open value.
    * @return The converted instance.
    */
   override fun convert(value: ResponseBody): T {
      // Reading the body as a string consumes and closes it, and the text is kept so it can be
      // attached to a serialisation error.
      val bodyString = value.string()
      val response: RawPayload = serializerFormat.decodeFromString(RawPayload.serializer(), bodyString)
      if (response.status?.value == SCResponseStatus.Value.OK) {


         // A missing payload is treated as an empty array or object, depending on the expected type.
         val base: JsonElement = response.payload ?: if ((((type as? ParameterizedType)?.rawType ?: type) as? Class<*>)?.let { Collection::class.java.isAssignableFrom(it) } == true) {
            JsonArray(listOf())
         } else {
            JsonObject(emptyMap())
         }

         return parsePayload(base, bodyString) ?: throw SerialisationErrorException(
            location, bodyString, type
         )
      } else {
         // The server's own error wins, then one derived from the status, and UnknownError when
         // neither is present.
         throw ServerErrorException(
            location, response.error?.toError(location) ?: response.status?.toError(location) ?: UnknownError(location))
      }
   }

   // The server's error object: its message, and its short message as the title.
   private fun JsonElement.toError(location: String): Error? = (this as? JsonObject)?.let { error ->
      Error(
         (error["message"] as? JsonPrimitive)?.content ?: "",
         location,
         (error["short_message"] as? JsonPrimitive)?.content ?: ""
      )
   }
}
