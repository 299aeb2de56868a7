package de.weldetia.zennolin_api.retrofit.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import de.weldetia.zennolin_api.retrofit.RetrofitClient

/**
 * Reads and writes an interface type through the class that implements it, e.g. IRole as APIRole.
 */
class InterfaceToClassAdapter<I, C : I>(private val type: Class<C>) : JsonAdapter<I>() {
    // Looked up on first use in the client's Moshi, which holds this adapter too.
    private val delegate: JsonAdapter<C> by lazy { RetrofitClient.moshi.adapter(type) }

    override fun fromJson(reader: JsonReader): I? = delegate.fromJson(reader)

    @Suppress("UNCHECKED_CAST")
    override fun toJson(writer: JsonWriter, value: I?) = delegate.toJson(writer, value as C?)
}
