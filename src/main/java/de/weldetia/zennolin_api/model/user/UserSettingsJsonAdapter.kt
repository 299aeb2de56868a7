package de.weldetia.zennolin_api.model.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.weldetia.zennolin_api.model.enums.BoolSettingsValue
import de.weldetia.zennolin_api.model.enums.SettingValues
import java.lang.reflect.Constructor

/**
 * Converts UserSettings to and from a JSON object with 28 snake_case keys. Each key maps to one
 * constructor parameter. Reading tolerates missing and unknown keys, but not JSON nulls.
 */
public class UserSettingsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserSettings>() {
  /**
   * The position of each name here is the index that selectName returns. It is also the bit
   * cleared in _mask0 and the constructor argument position. Reordering, inserting or removing a
   * name means updating all three together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device_pin",
      "device_pin_delay", "device_gps", "device_encryption", "file_export", "file_import",
      "share_links", "encryption", "open_channels", "autostart", "lockscreen_content",
      "client_count", "email_validation", "may_change_email", "may_change_password",
      "manual_account_creation", "ttl_content", "ttl_marked_content", "ttl_server_content",
      "password_restrictions", "giphy", "voip", "self_deletion", "device_login_management",
      "force_device_notifications", "can_block_users", "can_report_users", "can_report_messages")

  /**
   * One adapter serves every property of the same type. For example, devicePin, deviceGps and
   * lockScreenContent all go through this SettingValues adapter.
   */
  private val settingValuesAdapter: JsonAdapter<SettingValues> =
      moshi.adapter(SettingValues::class.java, emptySet(), "devicePin")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "devicePinDelay")

  private val boolSettingsValueAdapter: JsonAdapter<BoolSettingsValue> =
      moshi.adapter(BoolSettingsValue::class.java, emptySet(), "deviceEncryption")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "fileExportEnabled")

  private val emailValidationAdapter: JsonAdapter<EmailValidation> =
      moshi.adapter(EmailValidation::class.java, emptySet(), "emailValidation")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "ttlContent")

  private val passwordPolicyAdapter: JsonAdapter<PasswordPolicy> =
      moshi.adapter(PasswordPolicy::class.java, emptySet(), "passwordPolicy")

  /**
   * Caches the reflective constructor lookup. Volatile makes a published value visible to other
   * threads. If two threads race, both look it up and store an equivalent constructor, which is
   * harmless.
   */
  @Volatile
  private var constructorRef: Constructor<UserSettings>? = null

  public override fun fromJson(reader: JsonReader): UserSettings {
    // Starts with all 32 bits set, and bit i is cleared once the key at options index i has been
    // read. A set bit means the key was absent and the constructor default applies. For example,
    // if only device_pin and device_gps are read, bits 0 and 2 are cleared and the mask becomes
    // 0xfffffffa.
    var _mask0 = -1
    var devicePin: SettingValues? = null
    // These starting values are placeholders so a value can be passed even when the key is
    // missing. The defaults constructor ignores any argument whose mask bit is still set.
    var devicePinDelay: Int? = 0
    var deviceGps: SettingValues? = null
    var deviceEncryption: BoolSettingsValue? = null
    var fileExportEnabled: Boolean? = false
    var fileImportEnabled: Boolean? = false
    var shareLinksEnabled: Boolean? = false
    var encryptionEnabled: Boolean? = false
    var openChannelsEnabled: Boolean? = false
    var autostartEnabled: Boolean? = false
    var lockScreenContent: SettingValues? = null
    var clientCount: Int? = 0
    var emailValidation: EmailValidation? = null
    var emailChangeEnabled: Boolean? = false
    var passwordChangeEnabled: Boolean? = false
    var manualAccountCreationEnabled: Boolean? = false
    var ttlContent: Long? = 0L
    var ttlMarkedContent: Long? = 0L
    var ttlServerContent: Long? = 0L
    var passwordPolicy: PasswordPolicy? = null
    var giphyEnabled: Boolean? = false
    var voipEnabled: Boolean? = false
    var selfDeletionEnabled: Boolean? = false
    var deviceManagementEnabled: Boolean? = false
    var forceDeviceNotificationsEnabled: Boolean? = false
    var blockUsersEnabled: Boolean? = false
    var reportUsersEnabled: Boolean? = false
    var reportMessagesEnabled: Boolean? = false
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key is read again and the last value wins. Clearing its bit a second time
      // changes nothing.
      when (reader.selectName(this.options)) {
        0 -> {
          // devicePin
          devicePin = this.settingValuesAdapter.fromJson(reader) ?: throw
              // An explicit JSON null is rejected here rather than treated as missing, so it never
              // falls back to the constructor default.
              Util.unexpectedNull("devicePin", "device_pin", reader)
          // The mask is ANDed with ~(1 shl 0) to record that index 0 was read. Each later branch
          // clears its own bit index.
          _mask0 = _mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // devicePinDelay
          devicePinDelay = this.intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("devicePinDelay", "device_pin_delay", reader)
          _mask0 = _mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // deviceGps
          deviceGps = this.settingValuesAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("deviceGps", "device_gps", reader)
          _mask0 = _mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // deviceEncryption
          deviceEncryption = this.boolSettingsValueAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("deviceEncryption", "device_encryption", reader)
          _mask0 = _mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // fileExportEnabled
          fileExportEnabled = this.booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("fileExportEnabled", "file_export", reader)
          _mask0 = _mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // fileImportEnabled
          fileImportEnabled = this.booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("fileImportEnabled", "file_import", reader)
          _mask0 = _mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // shareLinksEnabled
          shareLinksEnabled = this.booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("shareLinksEnabled", "share_links", reader)
          _mask0 = _mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          // encryptionEnabled
          encryptionEnabled = this.booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("encryptionEnabled", "encryption", reader)
          _mask0 = _mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          // openChannelsEnabled
          openChannelsEnabled = this.booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("openChannelsEnabled", "open_channels", reader)
          _mask0 = _mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          // autostartEnabled
          autostartEnabled = this.booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("autostartEnabled", "autostart", reader)
          _mask0 = _mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          // lockScreenContent
          lockScreenContent = this.settingValuesAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("lockScreenContent", "lockscreen_content", reader)
          _mask0 = _mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          // clientCount
          clientCount = this.intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("clientCount", "client_count", reader)
          _mask0 = _mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          // emailValidation
          emailValidation = this.emailValidationAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("emailValidation", "email_validation", reader)
          _mask0 = _mask0 and 0xffffefff.toInt()
        }
        13 -> {
          // emailChangeEnabled
          emailChangeEnabled = this.booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("emailChangeEnabled", "may_change_email", reader)
          _mask0 = _mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          // passwordChangeEnabled
          passwordChangeEnabled = this.booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("passwordChangeEnabled", "may_change_password", reader)
          _mask0 = _mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          // manualAccountCreationEnabled
          manualAccountCreationEnabled = this.booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("manualAccountCreationEnabled", "manual_account_creation", reader)
          _mask0 = _mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          // ttlContent
          ttlContent = this.longAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("ttlContent", "ttl_content", reader)
          _mask0 = _mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          // ttlMarkedContent
          ttlMarkedContent = this.longAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("ttlMarkedContent", "ttl_marked_content", reader)
          _mask0 = _mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          // ttlServerContent
          ttlServerContent = this.longAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("ttlServerContent", "ttl_server_content", reader)
          _mask0 = _mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          // passwordPolicy
          passwordPolicy = this.passwordPolicyAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("passwordPolicy", "password_restrictions", reader)
          _mask0 = _mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          // giphyEnabled
          giphyEnabled = this.booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("giphyEnabled", "giphy", reader)
          _mask0 = _mask0 and 0xffefffff.toInt()
        }
        21 -> {
          // voipEnabled
          voipEnabled = this.booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("voipEnabled", "voip", reader)
          _mask0 = _mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          // selfDeletionEnabled
          selfDeletionEnabled = this.booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("selfDeletionEnabled", "self_deletion", reader)
          _mask0 = _mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          // deviceManagementEnabled
          deviceManagementEnabled = this.booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("deviceManagementEnabled", "device_login_management", reader)
          _mask0 = _mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          // forceDeviceNotificationsEnabled
          forceDeviceNotificationsEnabled = this.booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("forceDeviceNotificationsEnabled",
                  "force_device_notifications", reader)
          _mask0 = _mask0 and 0xfeffffff.toInt()
        }
        25 -> {
          // blockUsersEnabled
          blockUsersEnabled = this.booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("blockUsersEnabled", "can_block_users", reader)
          _mask0 = _mask0 and 0xfdffffff.toInt()
        }
        26 -> {
          // reportUsersEnabled
          reportUsersEnabled = this.booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("reportUsersEnabled", "can_report_users", reader)
          _mask0 = _mask0 and 0xfbffffff.toInt()
        }
        27 -> {
          // reportMessagesEnabled
          reportMessagesEnabled = this.booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("reportMessagesEnabled", "can_report_messages", reader)
          _mask0 = _mask0 and 0xf7ffffff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unknown key must have both its name and its value consumed, or the next hasNext or
          // selectName call would land on the wrong token.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only bits 0 through 27 belong to properties, so 0xf0000000 means every one of the 28 keys
    // was seen. In that case no defaults are needed and the plain constructor is used.
    if (_mask0 == 0xf0000000.toInt()) {
      // All properties were read, call the constructor directly.
      return UserSettings(
          devicePin = devicePin as SettingValues,
          devicePinDelay = devicePinDelay!!,
          deviceGps = deviceGps as SettingValues,
          deviceEncryption = deviceEncryption as BoolSettingsValue,
          fileExportEnabled = fileExportEnabled!!,
          fileImportEnabled = fileImportEnabled!!,
          shareLinksEnabled = shareLinksEnabled!!,
          encryptionEnabled = encryptionEnabled!!,
          openChannelsEnabled = openChannelsEnabled!!,
          autostartEnabled = autostartEnabled!!,
          lockScreenContent = lockScreenContent as SettingValues,
          clientCount = clientCount!!,
          emailValidation = emailValidation as EmailValidation,
          emailChangeEnabled = emailChangeEnabled!!,
          passwordChangeEnabled = passwordChangeEnabled!!,
          manualAccountCreationEnabled = manualAccountCreationEnabled!!,
          ttlContent = ttlContent!!,
          ttlMarkedContent = ttlMarkedContent!!,
          ttlServerContent = ttlServerContent!!,
          passwordPolicy = passwordPolicy as PasswordPolicy,
          giphyEnabled = giphyEnabled!!,
          voipEnabled = voipEnabled!!,
          selfDeletionEnabled = selfDeletionEnabled!!,
          deviceManagementEnabled = deviceManagementEnabled!!,
          forceDeviceNotificationsEnabled = forceDeviceNotificationsEnabled!!,
          blockUsersEnabled = blockUsersEnabled!!,
          reportUsersEnabled = reportUsersEnabled!!,
          reportMessagesEnabled = reportMessagesEnabled!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor = this.constructorRef ?:
          UserSettings::class.java.getDeclaredConstructor(SettingValues::class.java, Int::class.java,
          SettingValues::class.java, BoolSettingsValue::class.java, Boolean::class.java,
          Boolean::class.java, Boolean::class.java, Boolean::class.java, Boolean::class.java,
          Boolean::class.java, SettingValues::class.java, Int::class.java,
          EmailValidation::class.java, Boolean::class.java, Boolean::class.java, Boolean::class.java,
          Long::class.java, Long::class.java, Long::class.java, PasswordPolicy::class.java,
          Boolean::class.java, Boolean::class.java, Boolean::class.java, Boolean::class.java,
          Boolean::class.java, Boolean::class.java, Boolean::class.java, Boolean::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The mask tells the defaults constructor which parameters fall back to their declared
      // defaults. The trailing null fills the constructor-marker parameter.
      return localConstructor.newInstance(
          devicePin,
          devicePinDelay,
          deviceGps,
          deviceEncryption,
          fileExportEnabled,
          fileImportEnabled,
          shareLinksEnabled,
          encryptionEnabled,
          openChannelsEnabled,
          autostartEnabled,
          lockScreenContent,
          clientCount,
          emailValidation,
          emailChangeEnabled,
          passwordChangeEnabled,
          manualAccountCreationEnabled,
          ttlContent,
          ttlMarkedContent,
          ttlServerContent,
          passwordPolicy,
          giphyEnabled,
          voipEnabled,
          selfDeletionEnabled,
          deviceManagementEnabled,
          forceDeviceNotificationsEnabled,
          blockUsersEnabled,
          reportUsersEnabled,
          reportMessagesEnabled,
          _mask0,
          null
      )
    }
  }

  /**
   * Always writes all 28 keys, in the same order as options, whatever their values are.
   */
  public override fun toJson(writer: JsonWriter, value_: UserSettings?) {
    // A null UserSettings cannot be written as a bare JSON null by this adapter; wrapping it with
    // nullSafe() is required.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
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
    this.booleanAdapter.toJson(writer, value_.fileExportEnabled)
    writer.name("file_import")
    this.booleanAdapter.toJson(writer, value_.fileImportEnabled)
    writer.name("share_links")
    this.booleanAdapter.toJson(writer, value_.shareLinksEnabled)
    writer.name("encryption")
    this.booleanAdapter.toJson(writer, value_.encryptionEnabled)
    writer.name("open_channels")
    this.booleanAdapter.toJson(writer, value_.openChannelsEnabled)
    writer.name("autostart")
    this.booleanAdapter.toJson(writer, value_.autostartEnabled)
    writer.name("lockscreen_content")
    this.settingValuesAdapter.toJson(writer, value_.lockScreenContent)
    writer.name("client_count")
    this.intAdapter.toJson(writer, value_.clientCount)
    writer.name("email_validation")
    this.emailValidationAdapter.toJson(writer, value_.emailValidation)
    writer.name("may_change_email")
    this.booleanAdapter.toJson(writer, value_.emailChangeEnabled)
    writer.name("may_change_password")
    this.booleanAdapter.toJson(writer, value_.passwordChangeEnabled)
    writer.name("manual_account_creation")
    this.booleanAdapter.toJson(writer, value_.manualAccountCreationEnabled)
    writer.name("ttl_content")
    this.longAdapter.toJson(writer, value_.ttlContent)
    writer.name("ttl_marked_content")
    this.longAdapter.toJson(writer, value_.ttlMarkedContent)
    writer.name("ttl_server_content")
    this.longAdapter.toJson(writer, value_.ttlServerContent)
    writer.name("password_restrictions")
    this.passwordPolicyAdapter.toJson(writer, value_.passwordPolicy)
    writer.name("giphy")
    this.booleanAdapter.toJson(writer, value_.giphyEnabled)
    writer.name("voip")
    this.booleanAdapter.toJson(writer, value_.voipEnabled)
    writer.name("self_deletion")
    this.booleanAdapter.toJson(writer, value_.selfDeletionEnabled)
    writer.name("device_login_management")
    this.booleanAdapter.toJson(writer, value_.deviceManagementEnabled)
    writer.name("force_device_notifications")
    this.booleanAdapter.toJson(writer, value_.forceDeviceNotificationsEnabled)
    writer.name("can_block_users")
    this.booleanAdapter.toJson(writer, value_.blockUsersEnabled)
    writer.name("can_report_users")
    this.booleanAdapter.toJson(writer, value_.reportUsersEnabled)
    writer.name("can_report_messages")
    this.booleanAdapter.toJson(writer, value_.reportMessagesEnabled)
    writer.endObject()
  }

  /**
   * The capacity 34 is the exact length of "GeneratedJsonAdapter(UserSettings)": 21 + 12 + 1
   * characters.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("UserSettings").append(')') }
}
