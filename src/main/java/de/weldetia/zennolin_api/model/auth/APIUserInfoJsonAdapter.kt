/*
 * Converts APIUserInfo to and from JSON with Moshi, mapping snake_case keys onto the model's
 * properties. fromJson reads the object once. It matches each key to an index in a fixed option
 * list, decodes the value through a delegate adapter, and records in a bit mask which of the 22
 * constructor arguments were present. If every one was present, the class is built directly;
 * otherwise a cached reflective call to the defaults-aware constructor fills the missing ones from
 * their declared defaults. Four more keys (federated, mx_user_id, id, changeDate) are not
 * constructor arguments and are assigned as properties afterwards, and toJson writes all 26 keys
 * in the same order.
 */
package de.weldetia.zennolin_api.model.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.account.IStatus
import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier
import de.weldetia.zennolin_api.model.user.IRole
import de.weldetia.zennolin_api.model.user.Language
import de.weldetia.zennolin_api.model.user.UserSettings
import java.lang.reflect.Constructor

internal class APIUserInfoJsonAdapter(moshi: Moshi) : JsonAdapter<APIUserInfo>() {
    /**
     * Key order defines the index that selectName returns. Indices 0 to 21 line up with the
     * constructor's parameter order and with the bit positions in the mask, and 22 to 25 are the
     * post-construction properties, so inserting a key in the middle shifts every case in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("email", "email_validated",
            "language", "last_login", "notifications", "roles", "settings", "socket_id", "first_name",
            "last_name", "image", "status", "user_status", "isUserStatusKnown", "manager", "online",
            "allows_voip_calls", "ldap_login", "time_joined", "active", "deleted", "registered_at",
            "federated", "mx_user_id", "id", "changeDate")

    /**
     * Shared by every nullable String: besides email, it also reads and writes the "status" text.
     */
    private val emailAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "email")

    /**
     * Serves all seven APIDate fields, not only email_validated.
     */
    private val emailValidatedAdapter: JsonAdapter<APIDate?> = moshi.adapter(APIDate::class.java,
            emptySet(), "emailValidated")

    private val languageAdapter: JsonAdapter<Language> = moshi.adapter(Language::class.java,
            emptySet(), "language")

    /**
     * Reused for every Byte value: notifications, manager, online, allows_voip_calls, ldap_login
     * and federated.
     */
    private val notificationsAdapter: JsonAdapter<Byte> = moshi.adapter(Byte::class.java,
            emptySet(), "notifications")

    private val rolesAdapter: JsonAdapter<List<IRole>> = moshi.adapter(Types.newParameterizedType(
            List::class.java, IRole::class.java), emptySet(), "roles")

    private val userSettingsAdapter: JsonAdapter<UserSettings> = moshi.adapter(UserSettings::class.java,
            emptySet(), "userSettings")

    /**
     * Reused for the four non-null strings socket_id, first_name, last_name and image, whose JSON
     * nulls fromJson rejects.
     */
    private val socketIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "socketID")

    private val userStatusAdapter: JsonAdapter<IStatus?> = moshi.adapter(IStatus::class.java,
            emptySet(), "userStatus")

    private val isUserStatusKnownAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
            "isUserStatusKnown")

    private val mxUserIdAdapter: JsonAdapter<MxUserIdentifier> = moshi.adapter(MxUserIdentifier::class.java, emptySet(), "mxUserId")

    private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    @Volatile
    private var constructorRef: Constructor<APIUserInfo>? = null

    /**
     * Reads one JSON object into APIUserInfo. Unknown keys are skipped, a repeated key overwrites
     * the earlier value, and a null for a non-null field throws a JsonDataException that names
     * both the property and the JSON key.
     */
    override fun fromJson(reader: JsonReader): APIUserInfo {
        var email: String? = null
        var emailValidated: APIDate? = null
        var language: Language? = null
        var lastLogin: APIDate? = null
        // Byte and Boolean locals start at 0 or false rather than null because the reflective
        // constructor takes primitives and cannot unbox null. When the key is absent, its mask bit
        // stays set and the constructor's own default replaces this placeholder.
        var notifications: Byte? = 0
        var roles: List<IRole>? = null
        var userSettings: UserSettings? = null
        var socketId: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var image: String? = null
        var statusStr: String? = null
        var userStatus: IStatus? = null
        var isUserStatusKnown: Boolean? = false
        var manager: Byte? = 0
        var online: Byte? = 0
        var allowsVoipCalls: Byte? = 0
        var ldapLogin: Byte? = 0
        var timeJoined: APIDate? = null
        var active: APIDate? = null
        var deleted: APIDate? = null
        var registeredAt: APIDate? = null
        var federated: Byte? = null
        var mxUserId: MxUserIdentifier? = null
        var id: Long? = null
        var changeDate: APIDate? = null

        // These flags record whether mx_user_id and changeDate appeared at all, so an explicit
        // JSON null still overwrites the property while an absent key leaves the constructed value
        // untouched.
        var hasMxUserId = false
        var hasChangeDate = false

        // One bit per constructor parameter; a cleared bit means the value was read from JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    email = emailAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    emailValidated = emailValidatedAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                // Null results for non-null parameters are rejected here, which is why the !!
                // operators in the direct constructor call below cannot fail.
                2 -> {
                    language = languageAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("language", "language", reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    lastLogin = emailValidatedAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    notifications = notificationsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("notifications", "notifications", reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    roles = rolesAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    userSettings = userSettingsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    socketId = socketIdAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("socketID", "socket_id", reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    firstName = socketIdAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("firstName", "first_name", reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    lastName = socketIdAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("lastName", "last_name", reader)
                    mask0 = mask0 and 0x00000200.inv()
                }
                10 -> {
                    image = socketIdAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("image", "image", reader)
                    mask0 = mask0 and 0x00000400.inv()
                }
                11 -> {
                    statusStr = emailAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000800.inv()
                }
                12 -> {
                    userStatus = userStatusAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00001000.inv()
                }
                13 -> {
                    isUserStatusKnown = isUserStatusKnownAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isUserStatusKnown", "isUserStatusKnown", reader)
                    mask0 = mask0 and 0x00002000.inv()
                }
                14 -> {
                    manager = notificationsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("manager", "manager", reader)
                    mask0 = mask0 and 0x00004000.inv()
                }
                15 -> {
                    online = notificationsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("online", "online", reader)
                    mask0 = mask0 and 0x00008000.inv()
                }
                16 -> {
                    allowsVoipCalls = notificationsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("allowsVoipCalls", "allows_voip_calls", reader)
                    mask0 = mask0 and 0x00010000.inv()
                }
                17 -> {
                    ldapLogin = notificationsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("ldapLogin", "ldap_login", reader)
                    mask0 = mask0 and 0x00020000.inv()
                }
                18 -> {
                    timeJoined = emailValidatedAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00040000.inv()
                }
                19 -> {
                    active = emailValidatedAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00080000.inv()
                }
                20 -> {
                    deleted = emailValidatedAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00100000.inv()
                }
                21 -> {
                    registeredAt = emailValidatedAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00200000.inv()
                }
                // This key and the next three set no mask bit because they are assigned after
                // construction, not passed to the constructor.
                22 -> {
                    federated = notificationsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("federated", "federated", reader)
                }
                23 -> {
                    mxUserId = mxUserIdAdapter.fromJson(reader)
                    hasMxUserId = true
                }
                // A JSON null id is rejected rather than treated as absent.
                24 -> {
                    id = idAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("id", "id", reader)
                }
                25 -> {
                    changeDate = emailValidatedAdapter.fromJson(reader)
                    hasChangeDate = true
                }
            }
        }
        reader.endObject()

        var result: APIUserInfo
        // 0xffc00000 is -1 with the low 22 bits cleared, meaning every constructor key was seen.
        // Example: JSON with every key except roles leaves bit 5 set, giving 0xffc00020, so the
        // reflective branch runs and roles takes its declared default.
        if (mask0 == 0xffc00000.toInt()) {
            result = APIUserInfo(
                    email, emailValidated, language!!, lastLogin,
                    notifications!!, roles, userSettings, socketId!!,
                    firstName!!, lastName!!, image!!, statusStr,
                    userStatus, isUserStatusKnown!!, manager!!, online!!,
                    allowsVoipCalls!!, ldapLogin!!, timeJoined, active,
                    deleted, registeredAt
            )
        } else {
            // The cached field is read once into a local so that the null check and the later use
            // see the same reference.
            var constructor = constructorRef
            if (constructor == null) {
                // Looks up the constructor by the 22 parameter types in order, followed by an Int
                // mask and the default-constructor marker. The primitive types must match the Byte
                // and Boolean parameters exactly, or the lookup fails.
                constructor = APIUserInfo::class.java.getDeclaredConstructor(
                        String::class.java, APIDate::class.java, Language::class.java,
                        APIDate::class.java, Byte::class.javaPrimitiveType, List::class.java,
                        UserSettings::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java, IStatus::class.java,
                        Boolean::class.javaPrimitiveType, Byte::class.javaPrimitiveType,
                        Byte::class.javaPrimitiveType, Byte::class.javaPrimitiveType,
                        Byte::class.javaPrimitiveType, APIDate::class.java, APIDate::class.java,
                        APIDate::class.java, APIDate::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = constructor
            }
            // Passing mask0 makes each set bit select that parameter's declared default instead of
            // the placeholder argument; the trailing null fills the marker slot.
            result = constructor.newInstance(email, emailValidated, language, lastLogin, notifications,
                    roles, userSettings, socketId, firstName, lastName, image, statusStr, userStatus,
                    isUserStatusKnown, manager, online, allowsVoipCalls, ldapLogin, timeJoined, active,
                    deleted, registeredAt, mask0, null)
        }

        // federated is null here only when the key was absent, because a JSON null throws above,
        // so in that case the value produced by construction is kept.
        result.federated = federated ?: result.federated
        if (hasMxUserId) result.mxUserId = mxUserId
        // An absent id keeps the existing value from idPrimitive.
        result.setId(id ?: result.idPrimitive)
        if (hasChangeDate) result.changeDate = changeDate
        return result
    }

    /**
     * Emits the keys in the same order as options, reading from the model's properties (socketID,
     * statusText, registered) rather than from the local names used in fromJson.
     */
    override fun toJson(writer: JsonWriter, value_: APIUserInfo?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()

        writer.name("email")
        emailAdapter.toJson(writer, value_.email)
        writer.name("email_validated")
        emailValidatedAdapter.toJson(writer, value_.emailValidated)
        writer.name("language")
        languageAdapter.toJson(writer, value_.language)
        writer.name("last_login")
        emailValidatedAdapter.toJson(writer, value_.lastLogin)
        writer.name("notifications")
        notificationsAdapter.toJson(writer, value_.notifications)
        writer.name("roles")
        rolesAdapter.toJson(writer, value_.roles)
        writer.name("settings")
        userSettingsAdapter.toJson(writer, value_.userSettings)
        writer.name("socket_id")
        socketIdAdapter.toJson(writer, value_.socketID)
        writer.name("first_name")
        socketIdAdapter.toJson(writer, value_.firstName)
        writer.name("last_name")
        socketIdAdapter.toJson(writer, value_.lastName)
        writer.name("image")
        socketIdAdapter.toJson(writer, value_.image)
        writer.name("status")
        emailAdapter.toJson(writer, value_.statusText)
        writer.name("user_status")
        userStatusAdapter.toJson(writer, value_.userStatus)
        writer.name("isUserStatusKnown")
        isUserStatusKnownAdapter.toJson(writer, value_.isUserStatusKnown)
        writer.name("manager")
        notificationsAdapter.toJson(writer, value_.manager)
        writer.name("online")
        notificationsAdapter.toJson(writer, value_.online)
        writer.name("allows_voip_calls")
        notificationsAdapter.toJson(writer, value_.allowsVoipCalls)
        writer.name("ldap_login")
        notificationsAdapter.toJson(writer, value_.ldapLogin)
        writer.name("time_joined")
        emailValidatedAdapter.toJson(writer, value_.timeJoined)
        writer.name("active")
        emailValidatedAdapter.toJson(writer, value_.active)
        writer.name("deleted")
        emailValidatedAdapter.toJson(writer, value_.deleted)
        writer.name("registered_at")
        emailValidatedAdapter.toJson(writer, value_.registered)

        // These four properties are assigned after construction in fromJson rather than passed to
        // the constructor.
        writer.name("federated")
        notificationsAdapter.toJson(writer, value_.federated)
        writer.name("mx_user_id")
        mxUserIdAdapter.toJson(writer, value_.mxUserId)
        writer.name("id")
        // idPrimitive is written so that the "id" value always has a concrete long.
        idAdapter.toJson(writer, value_.idPrimitive)
        writer.name("changeDate")
        emailValidatedAdapter.toJson(writer, value_.changeDate)

        writer.endObject()
    }

    /**
     * Label returned when the adapter is printed or logged.
     */
    override fun toString(): String = "GeneratedJsonAdapter(APIUserInfo)"
}
