/*
 * Reads and writes AuthRequestingDevice as a JSON object with the keys device_public_key,
 * device_wanting_auth and ip_geolocation, passing each value to a Moshi adapter for its type.
 * While reading, fromJson records which keys it has seen in a bit mask. When all three keys are
 * present it calls the primary constructor. Otherwise it calls the constructor that fills the
 * missing parameters from their defaults, which it finds by reflection on first use and then
 * caches. toJson always writes all three keys from the publicKey, authDevice and location
 * properties.
 */
package de.weldetia.zennolin_api.model.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.weldetia.zennolin_api.model.account.APIActiveDevice
import de.weldetia.zennolin_api.model.socket.KeySyncRequestLocation
import java.lang.reflect.Constructor

public class AuthRequestingDeviceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AuthRequestingDevice>() {
  /**
   * The index that selectName returns follows this order: 0 is the public key, 1 the device and 2
   * the location.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device_public_key",
      "device_wanting_auth", "ip_geolocation")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "devicePublicKey")

  private val deviceAdapter: JsonAdapter<APIActiveDevice> =
      moshi.adapter(APIActiveDevice::class.java, emptySet(), "deviceWantingAuth")

  private val locationAdapter: JsonAdapter<KeySyncRequestLocation> =
      moshi.adapter(KeySyncRequestLocation::class.java, emptySet(), "ipGeolocation")

  /**
   * Marked volatile so that a constructor cached by one thread is visible to the others; if two
   * threads race, each only repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<AuthRequestingDevice>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("AuthRequestingDevice").append(')') }

  override fun fromJson(reader: JsonReader): AuthRequestingDevice {
    var devicePublicKey: String? = null
    var deviceWantingAuth: APIActiveDevice? = null
    var ipGeolocation: KeySyncRequestLocation? = null
    // Starts with every bit set, and each key that is read clears its own bit (1, 2 or 4), so
    // reading all three keys leaves -8.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for this key throws, while a missing key only leaves its bit
          // set.
          devicePublicKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("devicePublicKey",
            "device_public_key", reader)
          mask = mask and 1.inv()
        }
        1 -> {
          deviceWantingAuth = deviceAdapter.fromJson(reader)
          mask = mask and 2.inv()
        }
        2 -> {
          ipGeolocation = locationAdapter.fromJson(reader)
          mask = mask and 4.inv()
          continue
        }
        -1 -> {
          // Unknown keys are consumed together with their values so that the loop stays on the
          // next name.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask == -8) {
      return AuthRequestingDevice(devicePublicKey as String, deviceWantingAuth, ipGeolocation)
    }
    // Any bits still set tell the defaults constructor which parameters to default. For example,
    // if only the key and the location arrive, the mask is -1 and not 1 and not 4, which is -6, so
    // the 2 bit stays set and deviceWantingAuth takes its default. The trailing null fills the
    // marker parameter.
    val localConstructor: Constructor<AuthRequestingDevice>? = constructorRef
    return if (localConstructor == null) {
      val constructor = AuthRequestingDevice::class.java.getDeclaredConstructor(String::class.java,
          APIActiveDevice::class.java, KeySyncRequestLocation::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructor
      constructor.newInstance(devicePublicKey, deviceWantingAuth, ipGeolocation, mask, null)
    } else {
      localConstructor.newInstance(devicePublicKey, deviceWantingAuth, ipGeolocation, mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: AuthRequestingDevice?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device_public_key")
    stringAdapter.toJson(writer, value_.publicKey)
    writer.name("device_wanting_auth")
    deviceAdapter.toJson(writer, value_.authDevice)
    writer.name("ip_geolocation")
    locationAdapter.toJson(writer, value_.location)
    writer.endObject()
  }
}
