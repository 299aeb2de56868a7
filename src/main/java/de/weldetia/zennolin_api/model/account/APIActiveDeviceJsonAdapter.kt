/*
 * Converts between JSON objects and APIActiveDevice for Moshi, mapping snake_case keys such as
 * user_id and app_name onto the device's properties. fromJson matches each key against options by
 * position and reads the value with the adapter for its type. For each constructor argument it
 * sees, it clears one bit of a local mask. When the object ends, it either calls the constructor
 * directly or, if anything was missing, calls a defaults constructor found by reflection and
 * cached in constructorRef. id and changeDate are applied after construction, and toJson writes
 * all seventeen keys back in the same order as options.
 */
package de.weldetia.zennolin_api.model.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import de.weldetia.zennolin_api.customs.APIDate

import java.lang.reflect.Constructor

class APIActiveDeviceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<APIActiveDevice>() {
    /**
     * The index of each name here is its branch number in fromJson, so inserting or reordering a
     * name shifts every later branch and its mask bit. Indices 0 to 14 are constructor arguments;
     * 15 and 16 are set after construction.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "user_id", "encryption", "key_transfer_support",
        "callable", "connected", "last_login",
        "last_request", "lease", "app_name",
        "device_id", "ip_address", "socket",
        "socketID", "service_device_id", "service",
        "id", "changeDate"
    )


    /**
     * Shared by user_id and id, so both are read and written as primitive longs.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType,
        emptySet(), "userID"
    )


    /**
     * Used for the three flag keys encryption, key_transfer_support and callable, which are read
     * and written as JSON numbers rather than booleans.
     */
    private val byteAdapter: JsonAdapter<Byte> = moshi.adapter(
        Byte::class.javaPrimitiveType, emptySet(),
        "encryptionEnabled"
    )



    /**
     * Handles all five date keys; the date branches in fromJson keep a null result instead of
     * rejecting it.
     */
    private val dateAdapter: JsonAdapter<APIDate> = moshi.adapter(APIDate::class.java, emptySet(), "connected")


    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "appName")



    /**
     * Same String type as stringAdapter, but used only for service_device_id and service, the only
     * string keys whose null values fromJson accepts and passes on to the object.
     */
    private val serviceDeviceIdAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "serviceDeviceID")



    @Volatile
    private var constructorRef: Constructor<APIActiveDevice>? = null



    override fun fromJson(reader: JsonReader): APIActiveDevice {
        reader.beginObject()
        // Starts with every bit set, and each of the fifteen constructor keys clears its own bit
        // (1 shl index) when read. Example: a body with only user_id and app_name leaves -1 and
        // not 1 and not 0x100, that is 0xFFFFFEFE, so the defaults constructor is used.
        var mask = -1
        // These are placeholders for absent keys and are passed to the defaults constructor, where
        // a still-set mask bit tells Kotlin to use that parameter's default instead.
        var userID: Long? = 0L
        var encryptionEnabled: Byte? = 0
        var keyTransferSupportEnabled: Byte? = 0
        var callable: Byte? = encryptionEnabled

        var changeDate: APIDate? = null
        var changeDateSet = false
        var connected: APIDate? = null
        var lastLogin: APIDate? = null
        var lastRequest: APIDate? = null
        var lease: APIDate? = null
        var appName: String? = null

        var deviceID: String? = null
        var ipAddress: String? = null
        var socket: String? = null

        var socketID: String? = null
        var serviceDeviceID: String? = null
        var service: String? = null
        var id: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra server fields
                    // do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    userID = longAdapter.fromJson(reader)
                    if (userID == null) {
                        // An explicit JSON null for a non-null property raises a JsonDataException
                        // that names both the property and the JSON key.
                        throw Util.unexpectedNull(
                            "userID", "user_id",
                            reader
                        )
                    }
                    // A repeated key overwrites the earlier value and clears the same bit again,
                    // so the last occurrence wins.
                    mask = mask and 1.inv()

                }
                1 -> {
                    encryptionEnabled = byteAdapter.fromJson(reader)
                    if (encryptionEnabled == null) {
                        throw Util.unexpectedNull(
                            "encryptionEnabled",
                            "encryption", reader
                        )
                    }
                    mask = mask and 2.inv()

                }
                2 -> {
                    keyTransferSupportEnabled = byteAdapter.fromJson(reader)
                    if (keyTransferSupportEnabled == null) {
                        throw Util.unexpectedNull(
                            "keyTransferSupportEnabled",
                            "key_transfer_support", reader
                        )
                    }


                    mask = mask and 4.inv()
                }
                3 -> {
                    callable = byteAdapter.fromJson(reader)
                    if (callable == null) {
                        throw Util.unexpectedNull("callable",
                                "callable", reader
                        )
                    }
                    mask = mask and 8.inv()
                }
                4 -> {
                    // A null date still clears the bit, so an explicit null counts as given and
                    // replaces any constructor default.
                    connected = dateAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    lastLogin = dateAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    lastRequest = dateAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    lease = dateAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    appName = stringAdapter.fromJson(reader)
                    if (appName == null) {
                        throw Util.unexpectedNull(
                            "appName",
                            "app_name", reader
                        )
                    }
                    mask = mask and 0x100.inv()

                }
                9 -> {
                    deviceID = stringAdapter.fromJson(reader)
                    if (deviceID == null) {
                        throw Util.unexpectedNull(
                            "deviceID", "device_id", reader
                        )
                    }
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    ipAddress = stringAdapter.fromJson(reader)
                    if (ipAddress == null) {
                        throw Util.unexpectedNull(
                            "ipAddress",
                            "ip_address", reader
                        )
                    }
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    socket = stringAdapter.fromJson(reader)
                    if (socket == null) {
                        throw Util.unexpectedNull(
                            "socket", "socket", reader
                        )
                    }
                    mask = mask and 0x800.inv()
                }
                12 -> {
                    socketID = stringAdapter.fromJson(reader)
                    if (socketID == null) {
                        throw Util.unexpectedNull(
                            "socketID", "socketID", reader
                        )
                    }
                    mask = mask and 0x1000.inv()
                }
                13 -> {
                    serviceDeviceID = serviceDeviceIdAdapter.fromJson(reader)
                    mask = mask and 0x2000.inv()
                }
                14 -> {
                    service = serviceDeviceIdAdapter.fromJson(reader)
                    mask = mask and 0x4000.inv()
                }

                15 -> {
                    // id is not a constructor argument and has no mask bit. A null is rejected
                    // here, while an absent key leaves id null for the fallback after
                    // construction.
                    id = longAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull(
                            "id", "id", reader
                        )
                    }
                }
                16 -> {
                    // changeDateSet records that the key appeared, so an explicit null still
                    // replaces the object's changeDate while a missing key leaves it untouched.
                    changeDate = dateAdapter.fromJson(reader)
                    changeDateSet = true
                }
            }
        }
        reader.endObject()
        // every constructor parameter was read, so no defaults are needed
        return if (mask == 0xffff8000.toInt()) {

            val o = APIActiveDevice.CREATOR
            // With all fifteen bits cleared, every argument was read, so the non-null assertions
            // hold: each asserted value was checked for null when it was read.
            APIActiveDevice(
                userID!!, (encryptionEnabled!!).toByte(),
                keyTransferSupportEnabled!!, (callable!!).toByte(), connected,
                lastLogin, lastRequest, lease, appName!!, deviceID!!, ipAddress!!, socket!!,
                socketID!!,
                serviceDeviceID,
                service,
            )
        } else {
            // Any missing constructor key leads here.
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // Looks up the constructor Kotlin provides for default arguments: the fifteen
                // declared parameter types, then an Int mask and the DefaultConstructorMarker. Any
                // change to APIActiveDevice's parameter list must be mirrored here and in both
                // construction calls.
                localConstructor =
                    APIActiveDevice::class.java.getDeclaredConstructor(
                        Long::class.javaPrimitiveType, Byte::class.javaPrimitiveType, Byte::class.javaPrimitiveType, Byte::class.javaPrimitiveType,
                        APIDate::class.java,
                        APIDate::class.java, APIDate::class.java, APIDate::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java
                        , String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                this.constructorRef = localConstructor
            }
            // The mask is passed as is, with the bits above 14 still set, and the trailing null
            // fills the marker slot.
            localConstructor!!.newInstance(
                userID, encryptionEnabled, keyTransferSupportEnabled, callable,
                connected, lastLogin, lastRequest, lease,
                appName, deviceID, ipAddress, socket, socketID, serviceDeviceID, service,
                mask, null
            )
        }.also {
            // Without an id key, the object's own idPrimitive is passed back, so setId runs on
            // every path and the id keeps the value construction produced.
            it.setId(id ?: it.idPrimitive)
            if (changeDateSet) {
                it.changeDate = changeDate
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: APIActiveDevice?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys follow the options order, and each property is handed to its adapter even when
        // null; how a null is emitted depends on that adapter and the writer.
        writer.name("user_id")
        longAdapter.toJson(writer, value_.userID)
        writer.name("encryption")
        byteAdapter.toJson(writer, value_.encryptionEnabled)
        writer.name("key_transfer_support")
        byteAdapter.toJson(writer, value_.keyTransferSupportEnabled)
        writer.name("callable")
        byteAdapter.toJson(writer, value_.callable)
        writer.name("connected")
        dateAdapter.toJson(writer, value_.connected)
        writer.name("last_login")
        dateAdapter.toJson(writer, value_.lastLogin)
        writer.name("last_request")
        dateAdapter.toJson(writer, value_.lastRequest)
        writer.name("lease")
        dateAdapter.toJson(writer, value_.lease)
        writer.name("app_name")
        stringAdapter.toJson(writer, value_.appName)
        writer.name("device_id")
        stringAdapter.toJson(writer, value_.deviceID)
        writer.name("ip_address")
        stringAdapter.toJson(writer, value_.ipAddress)
        writer.name("socket")
        stringAdapter.toJson(writer, value_.socket)
        writer.name("socketID")
        stringAdapter.toJson(writer, value_.socketID)
        writer.name("service_device_id")
        serviceDeviceIdAdapter.toJson(writer, value_.serviceDeviceID)
        writer.name("service")
        serviceDeviceIdAdapter.toJson(writer, value_.service)
        writer.name("id")
        // id is written from idPrimitive, the same value fromJson falls back to when the key is
        // absent.
        longAdapter.toJson(writer, value_.idPrimitive)
        writer.name("changeDate")
        dateAdapter.toJson(writer, value_.changeDate)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 37 is only the builder's starting size; the result is a fixed label used
        // for debugging.
        val result =  StringBuilder(37)
            .append("GeneratedJsonAdapter(")
            .append("APIActiveDevice")
            .append(')')
            .toString()
        return result
    }
}
