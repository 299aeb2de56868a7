/*
 * Converts between JSON and APILoginResponse, mapping client_key to clientKey and userinfo to
 * userInfo. When reading, both keys must be present and non-null, and unknown keys are skipped.
 * The user info part is read and written by the adapter that Moshi returns for IUserInfo.
 */
package de.weldetia.zennolin_api.model.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.weldetia.zennolin_api.model.user.IUserInfo

internal class APILoginResponseJsonAdapter(moshi: Moshi) : JsonAdapter<APILoginResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("client_key", "userinfo")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "clientKey")

  /**
   * Moshi must be able to supply an adapter for IUserInfo, and this lookup runs when the adapter
   * is constructed.
   */
  private val userInfoAdapter: JsonAdapter<IUserInfo> = moshi.adapter(IUserInfo::class.java,
      emptySet(), "userInfo")

  override fun toString(): String = "GeneratedJsonAdapter(${"APILoginResponse"})"

  override fun fromJson(reader: JsonReader): APILoginResponse {
    reader.beginObject()
    var clientKey: String? = null
    var userInfo: IUserInfo? = null
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // A JSON null for either key fails at once with unexpectedNull, before the rest of the
        // object is read.
        0 -> clientKey = this.stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("clientKey", "client_key", reader)
        1 -> userInfo = this.userInfoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("userInfo", "userinfo", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its variable null, which raises missingProperty naming both
    // the Kotlin and the JSON name. If a key appears twice, the last value wins.
    return APILoginResponse(clientKey ?: throw Util.missingProperty("clientKey", "client_key",
          reader), userInfo ?: throw Util.missingProperty("userInfo", "userinfo", reader))
  }

  /**
   * The output always contains both keys in this order; a null value has to be handled by wrapping
   * the adapter in nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: APILoginResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("client_key")
    this.stringAdapter.toJson(writer, value_.clientKey)
    writer.name("userinfo")
    this.userInfoAdapter.toJson(writer, value_.userInfo)
    writer.endObject()
  }
}
