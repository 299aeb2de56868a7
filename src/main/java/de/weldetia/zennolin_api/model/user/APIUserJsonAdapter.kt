/*
 * Converts `APIUser` to and from a JSON object with Moshi, mapping names such as socket_id and
 * registered_at to the user's properties. `fromJson` streams the object, matches each name against
 * `options` by index, and reads its value through per-type delegate adapters that are built once
 * from the given Moshi. It records which of the seventeen constructor parameters arrived in a
 * bitmask. If all of them arrived, it calls the constructor directly; otherwise it calls Kotlin's
 * synthetic defaults constructor by reflection, caching it in `constructorRef`. The id and
 * `changeDate` are not constructor arguments, so they are applied to the built object afterwards,
 * and `toJson` writes all nineteen names back with the same delegates.
 */
package de.weldetia.zennolin_api.model.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.account.IStatus
import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier
import java.lang.reflect.Constructor

public class APIUserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<APIUser>() {
    /**
     * The position of each name here is the index `selectName` returns, so the `when` branches in
     * `fromJson` depend on this exact order; inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("socket_id", "first_name",
    "last_name", "image", "status", "user_status", "isUserStatusKnown", "manager", "online",
    "allows_voip_calls", "ldap_login", "time_joined", "active", "deleted", "registered_at",
    "federated", "mx_user_id", "id", "changeDate")

    /**
     * Despite its name, this non-null String delegate reads and writes all four required string
     * fields: socket_id, first_name, last_name and image.
     */
    private val socketIdAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "socketID")

    private val statusAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "status")

    private val userStatusAdapter: JsonAdapter<IStatus?> = moshi.adapter<IStatus?>(IStatus::class.java,
            emptySet(), "userStatus")

    private val isUserStatusKnownAdapter: JsonAdapter<Boolean> =
            moshi.adapter<Boolean>(Boolean::class.java, emptySet(),
            "isUserStatusKnown")

    private val byteAdapter: JsonAdapter<Byte> = moshi.adapter<Byte>(Byte::class.java,
            emptySet(), "manager")

    private val apiDateAdapter: JsonAdapter<APIDate?> = moshi.adapter<APIDate?>(APIDate::class.java,
            emptySet(), "timeJoined")

    private val mxUserIdAdapter: JsonAdapter<MxUserIdentifier?> =
            moshi.adapter<MxUserIdentifier?>(MxUserIdentifier::class.java, emptySet(), "mxUserId")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
            emptySet(), "id")

    /**
     * Filled lazily on the first decode that lacks a constructor parameter; two threads decoding
     * at once may both look it up, and whichever assignment lands last is kept.
     */
    @Volatile
    private var constructorRef: Constructor<APIUser>? = null

    /**
     * The capacity 29 is exactly the length of "GeneratedJsonAdapter(APIUser)".
     */
    public override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("APIUser").append(')')
    }

    public override fun fromJson(reader: JsonReader): APIUser {
        var changeDateSet: Boolean = false
        var socketID: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var image: String? = null
        var status: String? = null
        var userStatus: IStatus? = null
        // Primitive slots start at false or 0 only so the reflective constructor receives a
        // non-null boxed value; when the matching mask bit stays set, the constructor ignores it
        // and applies its own default.
        var isUserStatusKnown: Boolean? = false
        var manager: Byte? = 0
        var online: Byte? = 0
        var allowsVoipCalls: Byte? = 0
        var ldapLogin: Byte? = 0
        var timeJoined: APIDate? = null
        var active: APIDate? = null
        var deleted: APIDate? = null
        var registered: APIDate? = null
        var federated: Byte? = 0
        var mxUserId: MxUserIdentifier? = null
        var id: Long? = null
        var changeDate: APIDate? = null
        // Each constructor parameter read clears its bit; bits still set make the constructor use its default.
        var mask0 = -1
        // Each name is read at most once per occurrence; if a name repeats, the later value
        // overwrites the earlier one and its bit is simply cleared again.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // Required strings reject an explicit JSON null with a `JsonDataException` from
                // `Util.unexpectedNull`, naming both the property and the JSON key in the message.
                0 -> {
                    socketID = socketIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("socketID",
                            "socket_id", reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    firstName = socketIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
                            "first_name", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    lastName = socketIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName",
                            "last_name", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    image = socketIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image",
                            "image", reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    // Nullable fields accept an explicit JSON null and still clear their bit, so a
                    // null in the payload replaces the constructor default instead of falling back
                    // to it.
                    status = statusAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    userStatus = userStatusAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    isUserStatusKnown = isUserStatusKnownAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isUserStatusKnown",
                            "isUserStatusKnown", reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    manager = byteAdapter.fromJson(reader) ?: throw Util.unexpectedNull("manager",
                            "manager", reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    online = byteAdapter.fromJson(reader) ?: throw Util.unexpectedNull("online",
                            "online", reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    allowsVoipCalls = byteAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowsVoipCalls",
                            "allows_voip_calls", reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
                10 -> {
                    ldapLogin = byteAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ldapLogin",
                            "ldap_login", reader)
                    mask0 = mask0 and (1 shl 10).inv()
                }
                11 -> {
                    timeJoined = apiDateAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 11).inv()
                }
                12 -> {
                    active = apiDateAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 12).inv()
                }
                13 -> {
                    deleted = apiDateAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 13).inv()
                }
                14 -> {
                    registered = apiDateAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 14).inv()
                }
                15 -> {
                    federated = byteAdapter.fromJson(reader) ?: throw Util.unexpectedNull("federated",
                            "federated", reader)
                    mask0 = mask0 and (1 shl 15).inv()
                }
                16 -> {
                    mxUserId = mxUserIdAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 16).inv()
                }
                // The id has no mask bit because it is not a constructor parameter; an explicit
                // null still throws, while a missing id leaves this local null for the fallback
                // below.
                17 -> {
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                // The flag separates an absent key from an explicit null: only when the key
                // appeared, even as null, is the built object's `changeDate` overwritten.
                18 -> {
                    changeDate = apiDateAdapter.fromJson(reader)
                    changeDateSet = true
                }
            }
        }
        reader.endObject()
        val result: APIUser
        // Bits 0 to 16 belong to the seventeen constructor parameters, and the upper fifteen bits
        // are never cleared. If every parameter arrived, `mask0` is 0xfffe0000. If only "status"
        // is missing, bit 4 stays set, giving 0xfffe0010, so the reflective branch runs.
        if (mask0 == 0xfffe0000.toInt()) {
            // All constructor parameters were present.
            result = APIUser(
                    socketID = socketID as String,
                    firstName = firstName as String,
                    lastName = lastName as String,
                    image = image as String,
                    status = status,
                    userStatus = userStatus,
                    isUserStatusKnown = isUserStatusKnown as Boolean,
                    manager = manager as Byte,
                    online = online as Byte,
                    allowsVoipCalls = allowsVoipCalls as Byte,
                    ldapLogin = ldapLogin as Byte,
                    timeJoined = timeJoined,
                    active = active,
                    deleted = deleted,
                    registered = registered,
                    federated = federated as Byte,
                    mxUserId = mxUserId
            )
        } else {
            // The parameter list must match the synthetic constructor exactly: the seventeen
            // parameter types in declaration order, with primitive classes for Boolean and Byte,
            // then an Int mask and the default-constructor marker. A mismatch fails here with
            // `NoSuchMethodException`.
            val localConstructor: Constructor<APIUser> = this.constructorRef
                    ?: APIUser::class.java.getDeclaredConstructor(
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            IStatus::class.java,
                            Boolean::class.javaPrimitiveType,
                            Byte::class.javaPrimitiveType,
                            Byte::class.javaPrimitiveType,
                            Byte::class.javaPrimitiveType,
                            Byte::class.javaPrimitiveType,
                            APIDate::class.java,
                            APIDate::class.java,
                            APIDate::class.java,
                            APIDate::class.java,
                            Byte::class.javaPrimitiveType,
                            MxUserIdentifier::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // Passing `mask0` tells the synthetic constructor which arguments to replace with
            // defaults; the trailing null fills the marker slot, which is never read.
            result = localConstructor.newInstance(
                    socketID,
                    firstName,
                    lastName,
                    image,
                    status,
                    userStatus,
                    isUserStatusKnown,
                    manager,
                    online,
                    allowsVoipCalls,
                    ldapLogin,
                    timeJoined,
                    active,
                    deleted,
                    registered,
                    federated,
                    mxUserId,
                    mask0,
                    /* DefaultConstructorMarker */ null
            )
        }
        result.apply {
            // When the payload had no id, the value the object already holds after construction is
            // written back through `setId`, so `setId` is called on every decode.
            this.setId(id ?: this.idPrimitive)
            if (changeDateSet) {
                this.changeDate = changeDate
            }
        }
        return result
    }

    /**
     * Non-null only; callers that may hold a null user must use `nullSafe()`.
     */
    public override fun toJson(writer: JsonWriter, value_: APIUser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("socket_id")
        socketIdAdapter.toJson(writer, value_.socketID)
        writer.name("first_name")
        socketIdAdapter.toJson(writer, value_.firstName)
        writer.name("last_name")
        socketIdAdapter.toJson(writer, value_.lastName)
        writer.name("image")
        socketIdAdapter.toJson(writer, value_.image)
        writer.name("status")
        // The "status" key is written from `statusText`, while decoding passes the value to the
        // `status` constructor parameter, so a round trip depends on the two agreeing.
        statusAdapter.toJson(writer, value_.statusText)
        writer.name("user_status")
        userStatusAdapter.toJson(writer, value_.userStatus)
        writer.name("isUserStatusKnown")
        isUserStatusKnownAdapter.toJson(writer, value_.isUserStatusKnown)
        writer.name("manager")
        byteAdapter.toJson(writer, value_.manager)
        writer.name("online")
        byteAdapter.toJson(writer, value_.online)
        writer.name("allows_voip_calls")
        byteAdapter.toJson(writer, value_.allowsVoipCalls)
        writer.name("ldap_login")
        byteAdapter.toJson(writer, value_.ldapLogin)
        writer.name("time_joined")
        apiDateAdapter.toJson(writer, value_.timeJoined)
        writer.name("active")
        apiDateAdapter.toJson(writer, value_.active)
        writer.name("deleted")
        apiDateAdapter.toJson(writer, value_.deleted)
        writer.name("registered_at")
        apiDateAdapter.toJson(writer, value_.registered)
        writer.name("federated")
        byteAdapter.toJson(writer, value_.federated)
        writer.name("mx_user_id")
        mxUserIdAdapter.toJson(writer, value_.mxUserId)
        writer.name("id")
        // The id is always written from `idPrimitive`, the same property `fromJson` falls back to,
        // so an absent id survives a decode-then-encode cycle unchanged.
        longAdapter.toJson(writer, value_.idPrimitive)
        writer.name("changeDate")
        apiDateAdapter.toJson(writer, value_.changeDate)
        writer.endObject()
    }
}
