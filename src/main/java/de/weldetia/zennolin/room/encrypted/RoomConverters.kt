/*
 * Room type converters for the encrypted database; Room picks each annotated method by its
 * parameter and return types. Most converters pass null through as null. Dates become epoch
 * milliseconds, id lists become comma-joined text, string and key lists become JSON arrays, enums
 * become their constant names, and statuses become JSON objects. Methods without the annotation
 * are plain helpers that Room does not use.
 */
package de.weldetia.zennolin.room.encrypted

import androidx.room.TypeConverter
import de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus
import de.weldetia.zennolin.chat.sticker.model.StickerCategory
import de.weldetia.zennolin.chat.sticker.model.StickerGroup
import de.weldetia.zennolin.room.encrypted.entities.EventFilter_Room
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.account.APIStatus
import de.weldetia.zennolin_api.model.account.IStatus
import de.weldetia.zennolin_api.model.channel.CryptoProperties
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey
import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey
import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier
import de.weldetia.zennolin_api.model.enums.ChannelType
import de.weldetia.zennolin_api.model.enums.ChatPermission
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.CompanyFeature
import de.weldetia.zennolin_api.model.enums.EventRepeat
import de.weldetia.zennolin_api.model.enums.EventType
import de.weldetia.zennolin_api.model.enums.FileStatus
import de.weldetia.zennolin_api.model.enums.MemoryUnits
import de.weldetia.zennolin_api.model.enums.RespondStatus
import de.weldetia.zennolin_api.model.enums.Type
import java.util.Date
import kotlinx.serialization.json.Json
import org.json.JSONArray
import org.json.JSONObject

/**
 * Column conversions of the encrypted database: dates as milliseconds, lists as comma-joined
 * text, enums by name and statuses as JSON.
 */
class RoomConverters {

    /**
     * Stores Date.getTime(), the milliseconds since the epoch; longToDate builds the same instant
     * back, so the pair round-trips exactly.
     */
    @TypeConverter
    fun dateToLong(date: Date?): Long? = date?.time

    @TypeConverter
    fun longToDate(value: Long?): Date? = value?.let { Date(it) }

    /**
     * APIDate is stored the same way as Date, so both kinds of column hold plain milliseconds and
     * compare as numbers.
     */
    @TypeConverter
    fun fromAPIDate(date: APIDate?): Long? = date?.time

    @TypeConverter
    fun toAPIDate(value: Long?): APIDate? = value?.let { APIDate(it) }

    @TypeConverter
    fun mxUserIdentifierToString(identifier: MxUserIdentifier?): String? = identifier?.toString()

    /**
     * Unlike the other readers, this one hands null text on to parse instead of returning null
     * itself.
     */
    @TypeConverter
    fun stringToMxUserIdentifier(value: String?): MxUserIdentifier? = MxUserIdentifier.parse(value)

    /** A chat key as the hex of its (still encrypted) key bytes. */
    @TypeConverter
    fun fromChatEncryptionKey(key: ChatEncryptionKey?): String? = key?.secret?.let(CryptoUtils::bytesToHex)

    /**
     * Only the hex text is restored, with null and 0L for the other constructor arguments, so
     * nothing beyond the key bytes is kept in this column.
     */
    @TypeConverter
    fun toChatEncryptionKey(value: String?): ChatEncryptionKey? = value?.let { ChatEncryptionKey(it, null, 0L) }

    @TypeConverter
    fun fromSignatureStatus(status: ChatAccessSignatureStatus?): String? = status?.key

    /**
     * Null text is passed to fromKey rather than returned, and the return type is non-null, so
     * this column never reads back as null.
     */
    @TypeConverter
    fun toSignatureStatus(value: String?): ChatAccessSignatureStatus = ChatAccessSignatureStatus.fromKey(value)

    /**
     * Uses the default Json instance, which rejects unknown keys when decoding. Text written
     * before CryptoProperties lost a field fails in toCryptoProperties.
     */
    @TypeConverter
    fun fromCryptoProperties(properties: CryptoProperties?): String? =
        properties?.let { Json.encodeToString(CryptoProperties.serializer(), it) }

    @TypeConverter
    fun toCryptoProperties(value: String?): CryptoProperties? =
        value?.let { Json.decodeFromString(CryptoProperties.serializer(), it) }

    /**
     * Both helpers only forward to toAPIDate.
     */
    fun longToApiDate(value: Long?): APIDate? = toAPIDate(value)

    fun toApiDate(value: Long?): APIDate? = toAPIDate(value)

    /**
     * A boolean is stored as 1 or 0. toBoolean reads any non-zero value as true, so 2 also gives
     * true.
     */
    @TypeConverter
    fun fromBoolean(value: Boolean?): Int? = value?.let { if (it) 1 else 0 }

    @TypeConverter
    fun toBoolean(value: Int?): Boolean? = value?.let { it != 0 }

    /**
     * A byte overload for direct calls, with the same non-zero rule.
     */
    fun toBoolean(value: Byte?): Boolean? = value?.let { it.toInt() != 0 }

    /**
     * For example, [3, 14] becomes "3,14" and an empty list becomes empty text.
     */
    @TypeConverter
    fun joinLongs(values: List<Long>?): String? = values?.joinToString(",")

    /**
     * Each part is trimmed, and parts that are not numbers are dropped. So "3, x,14" reads back as
     * [3, 14], and empty text gives an empty list, not null.
     */
    @TypeConverter
    fun splitLongs(value: String?): List<Long>? =
        value?.split(',')?.mapNotNull { it.trim().toLongOrNull() }

    @TypeConverter
    fun joinLongArrayList(values: ArrayList<Long>?): String? = joinLongs(values)

    @TypeConverter
    fun splitLongArrayList(value: String?): ArrayList<Long>? = splitLongs(value)?.let { ArrayList(it) }

    /**
     * Strings go through a JSON array rather than commas, so a value containing a comma survives
     * the round trip.
     */
    @TypeConverter
    fun joinStrings(values: List<String>?): String? = values?.let { JSONArray(it).toString() }

    @TypeConverter
    fun splitStrings(value: String?): List<String>? = value?.let { json ->
        val array = JSONArray(json)
        List(array.length()) { array.getString(it) }
    }

    /** A company's features as a JSON array of their keys. */
    @TypeConverter
    fun companyFeaturesToString(features: List<CompanyFeature>?): String? =
        features?.let { list -> JSONArray(list.map(CompanyFeature::getText)).toString() }

    /**
     * Each key is turned back with CompanyFeature.findByKey, the reverse of the getText used when
     * writing.
     */
    @TypeConverter
    fun toCompanyFeatures(value: String?): List<CompanyFeature>? = splitStrings(value)?.map(CompanyFeature::findByKey)

    /** Lists of string lists, such as a company map's styles, as nested JSON arrays. */
    @TypeConverter
    fun joinStringLists(values: List<List<String>>?): String? = values?.let { lists -> JSONArray(lists.map { JSONArray(it) }).toString() }

    @TypeConverter
    fun splitStringLists(value: String?): List<List<String>>? = value?.let { json ->
        val array = JSONArray(json)
        // Every element of the outer array is read with getJSONArray, so each must itself be an
        // array, as joinStringLists writes it.
        List(array.length()) { i -> array.getJSONArray(i).let { inner -> List(inner.length()) { inner.getString(it) } } }
    }

    /**
     * This and the other enum columns store the constant name and read it with valueOf. valueOf
     * throws IllegalArgumentException for a name the enum no longer has, so renaming a constant
     * makes old rows unreadable.
     */
    @TypeConverter
    fun channelTypeToString(type: ChannelType?): String? = type?.name

    @TypeConverter
    fun stringToChannelType(value: String?): ChannelType? = value?.let { ChannelType.valueOf(it) }

    @TypeConverter
    fun chatPermissionToString(permission: ChatPermission?): String? = permission?.name

    @TypeConverter
    fun stringToChatPermission(value: String?): ChatPermission? = value?.let { ChatPermission.valueOf(it) }

    @TypeConverter
    fun fromEventFilterType(type: EventFilter_Room.EventFilterType?): String? = type?.name

    @TypeConverter
    fun toEventFilterType(value: String?): EventFilter_Room.EventFilterType? =
        value?.let { EventFilter_Room.EventFilterType.valueOf(it) }

    @TypeConverter
    fun fromTimeStorageType(type: TimeStorageType?): String? = type?.name

    @TypeConverter
    fun toTimeStorageType(value: String?): TimeStorageType? = value?.let { TimeStorageType.valueOf(it) }

    /** A file key as JSON of its secret and iv in hex; the iv is left out while unset. */
    @TypeConverter
    fun aesKeyToString(key: AESEncryptionKey?): String? = key?.let {
        // JSONObject.put with a null value removes the key, so an unset secret or iv is missing
        // from the text rather than stored as null.
        JSONObject().put("secret", it.secret?.let(CryptoUtils::bytesToHex))
            .put("iv", it.iv?.let(CryptoUtils::bytesToHex)).toString()
    }

    @TypeConverter
    fun stringToAesKey(value: String?): AESEncryptionKey? = value?.let { json ->
        val obj = JSONObject(json)
        object : AESEncryptionKey() {}.apply {
            // optString gives empty text for a missing key, and that empty text becomes null here.
            // So a field left out by aesKeyToString comes back unset.
            secret = obj.optString("secret").takeIf { it.isNotEmpty() }?.let(CryptoUtils::hexToBytes)
            iv = obj.optString("iv").takeIf { it.isNotEmpty() }?.let(CryptoUtils::hexToBytes)
        }
    }

    @TypeConverter
    fun respondStatusToString(status: RespondStatus?): String? = status?.name

    @TypeConverter
    fun toRespondStatus(value: String?): RespondStatus? = value?.let { RespondStatus.valueOf(it) }

    /**
     * Forwards to stringToChannelType for direct calls.
     */
    fun toChannelType(value: String?): ChannelType? = stringToChannelType(value)

    @TypeConverter
    fun chatTypeToString(type: ChatType?): String? = type?.name

    @TypeConverter
    fun toChatType(value: String?): ChatType? = value?.let { ChatType.valueOf(it) }

    @TypeConverter
    fun typeToString(type: Type?): String? = type?.name

    @TypeConverter
    fun toType(value: String?): Type? = value?.let { Type.valueOf(it) }

    @TypeConverter
    fun fileStatusToString(status: FileStatus?): String? = status?.name

    @TypeConverter
    fun toFileStatus(value: String?): FileStatus? = value?.let { FileStatus.valueOf(it) }

    @TypeConverter
    fun memoryUnitsToString(units: MemoryUnits?): String? = units?.name

    @TypeConverter
    fun toMemoryUnits(value: String?): MemoryUnits? = value?.let { MemoryUnits.valueOf(it) }

    /** A file's keys as a JSON array of the keys' server form. */
    @TypeConverter
    fun fileEncryptionKeysToJson(keys: List<FileEncryptionKey>?): String? =
        keys?.let { list -> JSONArray(list.map { it.toServerJsonObject() }).toString() }

    @TypeConverter
    fun parseFileEncryptionKeys(value: String?): List<FileEncryptionKey>? = value?.let { json ->
        val array = JSONArray(json)
        // Each element is rebuilt from a ServerJsonObject of its text, the same server form that
        // fileEncryptionKeysToJson wrote with toServerJsonObject.
        List(array.length()) { i -> FileEncryptionKey(ServerJsonObject(array.getJSONObject(i).toString())) }
    }

    @TypeConverter
    fun stickerGroupToString(group: StickerGroup?): String? = group?.name

    @TypeConverter
    fun toStickerGroup(value: String?): StickerGroup? = value?.let { StickerGroup.valueOf(it) }

    @TypeConverter
    fun stickerCategoryToString(category: StickerCategory?): String? = category?.name

    @TypeConverter
    fun toStickerCategory(value: String?): StickerCategory? = value?.let { StickerCategory.valueOf(it) }

    @TypeConverter
    fun eventTypeToString(type: EventType?): String? = type?.name

    @TypeConverter
    fun toEventType(value: String?): EventType? = value?.let { EventType.valueOf(it) }

    @TypeConverter
    fun eventRepeatToString(repeat: EventRepeat?): String? = repeat?.name

    @TypeConverter
    fun toEventRepeat(value: String?): EventRepeat? = value?.let { EventRepeat.valueOf(it) }

    /** A status as JSON with the fields the server uses for it. */
    fun statusToString(status: IStatus): String = ServerJsonObject().apply {
        put("id", status.id)
        put("name", status.name)
        put("company_id", status.companyID)
        put("notifications", status.isNotificationsEnabled)
        // created is written only when set, as milliseconds. statusFromJson restores it only when
        // the key is present, so an unset date stays unset.
        status.created?.let { put("created", it.time) }
    }.toString()

    /** A user's status column; null stays null. */
    @TypeConverter
    fun fromAPIStatus(status: IStatus?): String? = status?.let(::statusToString)

    /**
     * Blank text counts as no status, just like null.
     */
    @TypeConverter
    fun toAPIStatus(value: String?): APIStatus? = value?.takeIf { it.isNotBlank() }?.let { statusFromJson(ServerJsonObject(it)) }

    /**
     * Takes non-null JSON text; blank text is not filtered out here as it is in toAPIStatus.
     */
    fun stringToStatus(value: String): IStatus = statusFromJson(ServerJsonObject(value))

    /**
     * Each status's JSON text is parsed back into an object, so the array holds JSON objects
     * rather than quoted strings, which is the shape stringToStatusList reads.
     */
    fun statusListToString(statuses: List<IStatus>?): String? =
        statuses?.let { list -> JSONArray(list.map { ServerJsonObject(statusToString(it)) }).toString() }

    /** Null and blank text give null; every element of the JSON array becomes one status. */
    fun stringToStatusList(value: String?): List<IStatus>? {
        if (value.isNullOrBlank()) return null
        val array = JSONArray(value)
        // getJSONObject throws JSONException for an element that is not an object.
        return List(array.length()) { statusFromJson(ServerJsonObject(array.getJSONObject(it).toString())) }
    }

    /**
     * Sets created from the stored milliseconds when the key exists; otherwise the status keeps
     * whatever the constructor gave it.
     */
    private fun statusFromJson(json: ServerJsonObject): APIStatus = APIStatus(json).also { status ->
        if (json.has("created")) status.created = APIDate(json.optLong("created"))
    }
}
