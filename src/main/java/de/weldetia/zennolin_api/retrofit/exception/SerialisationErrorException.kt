package de.weldetia.zennolin_api.retrofit.exception

import java.lang.reflect.Type

/**
 * The payload of an answer from [location] could not be read as [type]; [body] is the answer as received.
 */
class SerialisationErrorException @JvmOverloads constructor(
    val location: String,
    val body: String,
    val type: Type,
    cause: Throwable? = null
) : Exception("Could not read the answer of $location as $type", cause)
