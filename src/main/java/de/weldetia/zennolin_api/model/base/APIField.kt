/*
 * Defines typed descriptors for fields of server JSON objects, each pairing a JSON key with a
 * fallback value. Most subclasses add a read method that looks up that key in a ServerJsonObject.
 * The generic abstract subclasses cover longs, booleans, strings, dates, nested objects and lists
 * by delegating to the matching opt accessor, and the concrete singletons bind common keys. The
 * special fields parse hex IVs, file status, type and permission strings themselves, and return
 * the fallback when the value is absent or cannot be parsed.
 */
package de.weldetia.zennolin_api.model.base

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.cloud.Permission
import de.weldetia.zennolin_api.model.enums.FileStatus
import de.jalvirio.zennolin.stashlog.LogUtils

import java.util.Locale

import org.bouncycastle.util.encoders.Hex

/**
 * Represents a field in the json response from the server
 *
 * @property fieldName name of the field in the json file
 *
 * @property fallback default value for the field, will be used if the field is missing
 */
sealed class APIField<Type>(val fieldName: String, val fallback: Type) {

    /**
     * A missing field reads as -1 unless a subclass passes another fallback.
     */
    abstract class LongApiField(name: String, fallback: Long = -1) : APIField<Long>(name, fallback) {
        open fun read(obj: ServerJsonObject): Long {
            return obj.optLong(fieldName, fallback)
        }
    }

    /**
     * Carries an empty key and a null fallback and defines no read method of its own.
     */
    abstract class IntApiField protected constructor() : APIField<Int?>("", null)

    abstract class BooleanApiField(name: String, fallback: Boolean = false) :
        APIField<Boolean>(name, fallback) {
        open fun read(obj: ServerJsonObject): Boolean {
            return obj.optBoolean(fieldName, fallback)
        }
    }

    abstract class NullStringApiField protected constructor() : APIField<String?>("", null)

    abstract class StringApiField(name: String, fallback: String = "") :
        APIField<String>(name, fallback) {
        open fun read(obj: ServerJsonObject): String {
            // The !! turns a null from optString into a NullPointerException instead of letting it
            // escape as a non-null String.
            return obj.optString(fieldName, fallback)!!
        }
    }

    abstract class DateApiField(name: String, fallback: APIDate? = null) :
        APIField<APIDate?>(name, fallback) {

        open fun read(obj: ServerJsonObject): APIDate? {
            return obj.optAPIDate(fieldName, fallback)
        }
    }

    /**
     * typeClass tells optObject which class to build from the nested JSON object; the fallback is
     * always null.
     */
    abstract class ObjectApiField<Type : Any>(name: String, private val typeClass: Class<Type>) :
        APIField<Type?>(
            name,
            null
        ) {

        open fun read(obj: ServerJsonObject): Type? {
            return obj.optObject(fieldName, typeClass)
        }
    }

    abstract class ListApiField<Type : Any>(name: String, private val typeClass: Class<Type>) :
        APIField<List<Type>?>(
            name,
            null
        ) {

        /**
         * Returns a mutable ArrayList, so callers can filter the result in place.
         */
        open fun read(obj: ServerJsonObject): ArrayList<Type>? {
            return obj.optList(fieldName, typeClass)
        }
    }

    object IDField : LongApiField("id")

    object Deleted : DateApiField("deleted")

    object Name : StringApiField("name")

    object Creator : LongApiField("creator")

    object Base64 : StringApiField("base_64")

    object Encrypted : BooleanApiField("encrypted")

    /**
     * Reads the initialization vector stored as a hex string; any exception while reading or
     * decoding is logged and the null fallback is returned.
     */
    object IVField : APIField<ByteArray?>("e2e_iv", null) {
        open fun read(obj: ServerJsonObject): ByteArray? {
            return try {
                Hex.decode(obj.optString(fieldName))
            } catch (e: Exception) {
                LogUtils.e(File::class.java.simpleName, "failed to get IV", e)
                fallback
            }
        }
    }

    /**
     * The key depends on isFolder: true reads "type", false reads "folder_type".
     */
    class TypeField(isFolder: Boolean, fallback: de.weldetia.zennolin_api.model.enums.Type) :
        APIField<de.weldetia.zennolin_api.model.enums.Type>(
            fieldName = if (isFolder) "type" else "folder_type",
            fallback = fallback
        ) {
        open fun read(obj: ServerJsonObject): de.weldetia.zennolin_api.model.enums.Type {
            val typeString = obj.optString(fieldName)
            // An empty or missing value gives the fallback; any other string is resolved through
            // Type.findByKey.
            return if (typeString.isEmpty()) fallback
            else de.weldetia.zennolin_api.model.enums.Type.findByKey(typeString)
        }
    }

    object FileStatusField : APIField<FileStatus>("status", FileStatus.UNKNOWN) {
        open fun read(obj: ServerJsonObject): FileStatus {
            // Lowercasing with Locale.ROOT makes upper-case status strings match the same keys on
            // every device locale.
            val key = obj.optString(fieldName).lowercase(Locale.ROOT)
            // Keys that findByKey does not recognise fall back to FileStatus.UNKNOWN.
            return FileStatus.findByKey(key) ?: fallback
        }
    }

    object PermissionField : APIField<Permission?>("permission", null) {
        open fun read(obj: ServerJsonObject): Permission? {
            // Only the presence of the key is checked, so any value present is wrapped in a
            // Permission; an absent key gives null.
            return if (obj.has(fieldName)) {
                Permission(obj.optString(fieldName))
            } else {
                fallback
            }
        }
    }

    companion object
}
