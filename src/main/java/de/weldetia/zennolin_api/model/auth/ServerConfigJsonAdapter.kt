/*
 * Converts ServerConfig to and from a JSON object with six keys, and reuses one string adapter for
 * the URL and path fields. On reading, every key is optional and may be null, and unknown keys are
 * skipped. Login methods are read as a set of LoginMethod but stored as a list of their method
 * strings. On writing they come back from getLoginOptions.
 */
package de.weldetia.zennolin_api.model.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class ServerConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ServerConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("base_url", "push_url",
      "webapp_path", "external_push_services", "voip", "supported_auth_methods")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "baseUrl")

  /**
   * Uses the boxed Boolean type, so a JSON null becomes a null field instead of causing an error.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "externalPushServices")

  private val voipAdapter: JsonAdapter<VoIPConfig> =
      moshi.adapter(VoIPConfig::class.java, emptySet(), "voIPConfig")

  /**
   * A set drops equal entries, so a JSON list that names the same method twice yields only one
   * method string.
   */
  private val loginMethodSetAdapter: JsonAdapter<Set<LoginMethod>> =
      moshi.adapter(Types.newParameterizedType(Set::class.java, LoginMethod::class.java), emptySet(),
      "supportedAuthMethods")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ServerConfig").append(')') }

  override fun fromJson(reader: JsonReader): ServerConfig {
    var baseUrl: String? = null
    var pushUrl: String? = null
    var webappPath: String? = null
    var externalPushServices: Boolean? = null
    var voIPConfig: VoIPConfig? = null
    var supportedAuthMethods: Set<LoginMethod>? = null
    reader.beginObject()
    // Each key overwrites its variable, so if a key repeats, its last value wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> baseUrl = stringAdapter.fromJson(reader)
        1 -> pushUrl = stringAdapter.fromJson(reader)
        2 -> webappPath = stringAdapter.fromJson(reader)
        3 -> externalPushServices = booleanAdapter.fromJson(reader)
        4 -> voIPConfig = voipAdapter.fromJson(reader)
        5 -> supportedAuthMethods = loginMethodSetAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If supported_auth_methods is missing or null, loginMethods becomes an empty list, never
    // null.
    return ServerConfig(
        baseUrl = baseUrl,
        pushUrl = pushUrl,
        webAppPath = webappPath,
        externalPushServices = externalPushServices,
        voIPConfig = voIPConfig,
        loginMethods = supportedAuthMethods?.map { it.methodString } ?: emptyList()
    )
  }

  override fun toJson(writer: JsonWriter, value_: ServerConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("base_url")
    stringAdapter.toJson(writer, value_.baseUrl)
    writer.name("push_url")
    stringAdapter.toJson(writer, value_.pushUrl)
    writer.name("webapp_path")
    stringAdapter.toJson(writer, value_.webAppPath)
    writer.name("external_push_services")
    booleanAdapter.toJson(writer, value_.externalPushServices)
    writer.name("voip")
    voipAdapter.toJson(writer, value_.voIPConfig)
    writer.name("supported_auth_methods")
    // The set written here comes from getLoginOptions, not directly from the stored loginMethods
    // list.
    loginMethodSetAdapter.toJson(writer, value_.getLoginOptions())
    writer.endObject()
  }
}
