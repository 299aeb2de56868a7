/*
 * Creates a response-body converter for each Retrofit call type by looking up a kotlinx serializer
 * for that type in the shared Json format's module and wrapping it in ScConverter with the call's
 * annotations.
 */
package de.weldetia.zennolin_api.retrofit.converter

import de.jalvirio.zennolin.stashlog.logError
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class ScConverterFactory(
   val serializerFormat: Json
) : Converter.Factory() {

   override fun responseBodyConverter(
      type: Type,
      annotations: Array<Annotation>,
      retrofit: Retrofit
   ): Converter<ResponseBody, *>? {
      return try {
         ScConverter(
            type = type,
            serializer = serializerFormat.serializersModule.serializer(type),
            annotations = annotations,
            serializerFormat = serializerFormat
         )
      } catch (e: Exception) {
         logError("Could not create converter for type $type ${e.message}")
         // Returning null tells Retrofit this factory cannot handle the type, so Retrofit moves on
         // to the next registered converter factory.
         null
      }
   }
}
