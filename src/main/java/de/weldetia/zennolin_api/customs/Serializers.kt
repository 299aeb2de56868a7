package de.weldetia.zennolin_api.customs

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

/**
 * The Json instances are built lazily on first use and then shared. Names do not match settings:
 * lenient is not lenient and strictJson is.
 */
object Serializers {

    /** The object itself, for callers that reach it as an instance. */
    @JvmStatic
    val instance: Serializers
        get() = this

    /** The JSON form that ignores unknown keys, as [lenient]. */
    val lenientJson: Json
        get() = lenient

    /** The JSON form used to read and write the Matrix event models. */
    fun json(): Json = lenient

    val lenient: Json by lazy {
        kotlinx.serialization.json.Json {
            ignoreUnknownKeys = true
            isLenient = false
        }
    }

    // Encodes the value and strips every whitespace character from the result
    fun <T> encodeWithoutWhitespace(
        serializer: SerializationStrategy<T>,
        value: T
    ): String {
        // Removing whitespace also strips spaces inside string values, so "a b" encodes as "ab".
        // The output is only suitable when no value carries meaningful whitespace.
        return lenient.encodeToString(serializer, value).replace("\\s".toRegex(), "")
    }

    // IGNORE UNKNOWN
    @JvmStatic
    @OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
    val ignoreUnknownJson: Json by lazy {
        Json {
            ignoreUnknownKeys = true
            encodeDefaults = true
            // the server writes the Java enums (login methods) by their lower-case wire names
            decodeEnumsCaseInsensitive = true
        }
    }

    val strictJson: Json by lazy {
        Json {
            ignoreUnknownKeys = true
            // isLenient accepts unquoted keys and string values when decoding, despite the
            // instance name.
            isLenient = true
            prettyPrint = false
        }
    }

    val compactJson: Json by lazy {
        Json {
            ignoreUnknownKeys = true
            prettyPrint = true
            // With explicitNulls off, null properties are left out of the output, and missing
            // fields decode as null.
            explicitNulls = false
            encodeDefaults = true
        }
    }

    @JvmStatic
    val prettyJson: Json by lazy {
        Json {
            ignoreUnknownKeys = true
            prettyPrint = true
        }
    }
}
