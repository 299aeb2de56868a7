/*
 * Bridges Gson and kotlinx.serialization for FileEncryptionData: both directions go through a JSON
 * string handled by Serializers.ignoreUnknownJson, so the kotlinx serializer decides the field
 * layout while Gson only sees a JsonElement.
 */
package de.weldetia.zennolin.api_manager

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import de.weldetia.zennolin.file_management.FileEncryptionData
import de.weldetia.zennolin_api.customs.Serializers
import java.lang.reflect.Type

class FileEncryptionDataAdapter : JsonSerializer<FileEncryptionData>,
    JsonDeserializer<FileEncryptionData> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): FileEncryptionData? {
        // A null element yields null; otherwise the element is printed back to text and decoded
        // with that Json instance.
        return json?.let {
            Serializers.ignoreUnknownJson.decodeFromString(
                FileEncryptionData.serializer(),
                it.toString()
            )
        }
    }

    override fun serialize(
        src: FileEncryptionData?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        // A null source yields null; otherwise the encoded string is parsed again so that Gson
        // gets a tree.
        return src?.let { JsonParser.parseString(Serializers.ignoreUnknownJson.encodeToString(FileEncryptionData.serializer(), src)) }
    }
}
