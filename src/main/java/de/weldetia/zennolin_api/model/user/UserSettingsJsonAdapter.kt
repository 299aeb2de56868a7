/*
 * Converts UserSettings to and from JSON through Moshi, with reading and writing taking different
 * routes. Reading takes the whole JSON object as a generic map, wraps it in ServerJsonObject and
 * passes it to the UserSettings constructor. Writing emits the properties one by one, each through
 * a delegate adapter obtained from the Moshi instance when this adapter is constructed. Writing a
 * null UserSettings throws unless the adapter is wrapped with nullSafe().
 */
package de.weldetia.zennolin_api.model.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import de.weldetia.zennolin_api.customs.ServerJsonObject
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.weldetia.zennolin_api.model.enums.BoolSettingsValue
import de.weldetia.zennolin_api.model.enums.SettingValues
import java.lang.reflect.Constructor

public class UserSettingsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserSettings>() {
  private val options: JsonReader.Options = JsonReader.Options.of("device_pin",
      "device_pin_delay", "device_gps", "device_encryption", "file_export", "file_import",
      "share_links", "encryption", "open_channels", "autostart", "lockscreen_content",
      "client_count", "email_validation", "may_change_email", "may_change_password",
      "manual_account_creation", "ttl_content", "ttl_marked_content", "ttl_server_content",
      "password_restrictions", "giphy", "voip", "self_deletion", "device_login_management",
      "force_device_notifications", "can_block_users", "can_report_users", "can_report_messages")

  /**
   * One delegate per value type is shared by every property of that type; settingValuesAdapter,
   * for example, writes devicePin, deviceGps and lockscreenContent. The third argument only names
   * a property in Moshi's error messages.
   */
  private val settingValuesAdapter: JsonAdapter<SettingValues> =
      moshi.adapter(SettingValues::class.java, emptySet(), "devicePin")

  /**
   * Used for devicePinDelay and clientCount, written as plain JSON numbers.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "devicePinDelay")

  private val boolSettingsValueAdapter: JsonAdapter<BoolSettingsValue> =
      moshi.adapter(BoolSettingsValue::class.java, emptySet(), "deviceEncryption")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "fileExportEnabled")

  private val emailValidationAdapter: JsonAdapter<EmailValidation> =
      moshi.adapter(EmailValidation::class.java, emptySet(), "emailValidation")

  /**
   * Used for ttlContent, ttlMarkedContent and ttlServerContent.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "ttlContent")

  private val passwordPolicyAdapter: JsonAdapter<PasswordPolicy> =
      moshi.adapter(PasswordPolicy::class.java, emptySet(), "passwordPolicy")

  @Volatile
  private var constructorRef: Constructor<UserSettings>? = null

  /**
   * readJsonValue consumes the current value whole, so a JSON null, array, string or number fails
   * the map cast and raises JsonDataException naming the reader path.
   */
  public override fun fromJson(reader: JsonReader): UserSettings {
    // UserSettings reads itself from the server's JSON object (with its own defaults for missing
    // keys), so the object is read whole and handed on in that form.
    @Suppress("UNCHECKED_CAST")
    val map = reader.readJsonValue() as? Map<String, Any?>
        ?: throw JsonDataException("Expected an object at ${reader.path}")
    return UserSettings(ServerJsonObject(map))
  }

  public override fun toJson(writer: JsonWriter, value_: UserSettings?) {
    // Null is rejected here rather than written as JSON null, so callers that may pass null must
    // use the nullSafe() wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each name() call must be followed by exactly one value write before the next name, or
    // JsonWriter throws. Output therefore pairs keys and values in this fixed order; for example,
    // devicePinDelay 5 becomes "device_pin_delay":5.
    writer.beginObject()
    writer.name("device_pin")
    this.settingValuesAdapter.toJson(writer, value_.devicePin)
    writer.name("device_pin_delay")
    this.intAdapter.toJson(writer, value_.devicePinDelay)
    writer.name("device_gps")
    this.settingValuesAdapter.toJson(writer, value_.deviceGps)
    writer.name("device_encryption")
    this.boolSettingsValueAdapter.toJson(writer, value_.deviceEncryption)
    writer.name("file_export")
    // Boolean properties are written as JSON true or false under their snake_case keys.
    this.booleanAdapter.toJson(writer, value_.isFileExport)
    writer.name("file_import")
    this.booleanAdapter.toJson(writer, value_.isFileImport)
    writer.name("share_links")
    this.booleanAdapter.toJson(writer, value_.isShareLinks)
    writer.name("encryption")
    this.booleanAdapter.toJson(writer, value_.isEncryption)
    writer.name("open_channels")
    this.booleanAdapter.toJson(writer, value_.isOpenChannels)
    writer.name("autostart")
    this.booleanAdapter.toJson(writer, value_.isAutostart)
    writer.name("lockscreen_content")
    this.settingValuesAdapter.toJson(writer, value_.lockscreenContent)
    writer.name("client_count")
    this.intAdapter.toJson(writer, value_.clientCount)
    writer.name("must_validate_email")
    this.booleanAdapter.toJson(writer, value_.isMustValidateEmail)
    writer.name("may_change_email")
    this.booleanAdapter.toJson(writer, value_.isMayChangeEmail)
    writer.name("may_change_password")
    this.booleanAdapter.toJson(writer, value_.isMayChangePassword)
    writer.name("manual_account_creation")
    this.booleanAdapter.toJson(writer, value_.isManualAccountCreation)
    writer.name("ttl_content")
    this.longAdapter.toJson(writer, value_.ttlContent)
    writer.name("ttl_marked_content")
    this.longAdapter.toJson(writer, value_.ttlMarkedContent)
    writer.name("ttl_server_content")
    this.longAdapter.toJson(writer, value_.ttlServerContent)
    writer.name("password_restrictions")
    // The password policy is written as a nested value by its own adapter under the key
    // "password_restrictions".
    this.passwordPolicyAdapter.toJson(writer, value_.passwordPolicy)
    writer.name("giphy")
    this.booleanAdapter.toJson(writer, value_.isGiphy)
    writer.name("voip")
    this.booleanAdapter.toJson(writer, value_.isVoip)
    writer.name("self_deletion")
    this.booleanAdapter.toJson(writer, value_.isSelfDeletion)
    writer.name("device_login_management")
    this.booleanAdapter.toJson(writer, value_.isDeviceLoginManagement)
    writer.name("force_device_notifications")
    this.booleanAdapter.toJson(writer, value_.isForceDeviceNotifications)
    // Closes the object opened by beginObject. Returning before this line, such as after a
    // delegate throws, leaves the writer with an unclosed object.
    writer.endObject()
  }

  /**
   * The capacity 34 equals the final text length: "GeneratedJsonAdapter(" has 21 characters,
   * "UserSettings" has 12 and ")" has 1, so the builder never grows.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("UserSettings").append(')') }
}
