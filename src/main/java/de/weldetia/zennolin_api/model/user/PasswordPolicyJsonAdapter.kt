/*
 * Maps JSON objects to PasswordPolicy values and back for Moshi. fromJson matches each key against
 * a fixed name table, reads it with a shared Boolean or Int adapter, and clears one bit per
 * constructor field it has seen. If all five fields were present, it calls the primary constructor
 * directly. Otherwise it passes the bit mask to the Kotlin default-argument constructor, which it
 * finds by reflection once and caches. toJson writes all six keys in a fixed order.
 */
package de.weldetia.zennolin_api.model.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PasswordPolicyJsonAdapter(moshi: Moshi) : JsonAdapter<PasswordPolicy>() {
    /**
     * selectName returns the position of a key in this list, so the order here must match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pw_restrictions",
                                                                    "pw_min_length",
                                                                    "pw_uppercase_lowercase",
                                                                    "pw_specialchars",
                                                                    "pw_numbers",
                                                                    "minLength")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "restrictions")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "_minLength")

    /**
     * Filled on the first read that lacks a field; volatile so other threads see the stored
     * constructor.
     */
    @Volatile
    private var cachedConstructor: Constructor<PasswordPolicy>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PasswordPolicy)"

    override fun fromJson(reader: JsonReader): PasswordPolicy {
        var restrictions_ : Boolean? = false
        var _minLength_ : Int? = 0
        var lowerUppercase_ : Boolean? = false
        var specialChars_ : Boolean? = false
        var numbers_ : Boolean? = false
        var minLength_ : Int? = null

        // Bits 0 to 4 stand for the five constructor fields; each bit stays set until its key is
        // read.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws, naming both the property and the JSON key;
                    // only an absent key falls back to a default.
                    restrictions_ = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("restrictions", "pw_restrictions", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    _minLength_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_minLength", "pw_min_length", reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    lowerUppercase_ = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lowerUppercase", "pw_uppercase_lowercase", reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    specialChars_ = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("specialChars", "pw_specialchars", reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    numbers_ = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("numbers", "pw_numbers", reader)
                    mask = mask and 0x10.inv()
                }
                // Read only so the reader moves past it; the value is never passed on.
                5 -> {
                    minLength_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minLength", "minLength", reader)
                }
                -1 -> {
                    // Unknown keys are skipped with their values, so extra server fields do not
                    // break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -0x20 is -1 with the low five bits cleared, so all five fields were seen. If pw_numbers
        // is missing, the mask ends as -0x10 and the reflective path runs.
        val result = if (mask == -0x20) {
            PasswordPolicy(
                    isRestrictions = restrictions_!!,
                    _minLength = _minLength_!!,
                    isLowerUppercase = lowerUppercase_!!,
                    isSpecialChars = specialChars_!!,
                    isNumbers = numbers_!!
                          )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<PasswordPolicy> =
                cachedConstructor ?: PasswordPolicy::class.java.getDeclaredConstructor(
                        Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { cachedConstructor = it }
            // Set bits tell the synthetic constructor to use the Kotlin defaults for those
            // parameters, so the false and 0 placeholders are ignored. The trailing null fills the
            // marker parameter.
            localConstructor.newInstance(restrictions_, _minLength_, lowerUppercase_, specialChars_, numbers_, mask, null)
        }
        // minLength mirrors pw_min_length, which the constructor already took.
        return result
    }

    /**
     * A null value throws instead of writing JSON null; callers must wrap the adapter with
     * nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: PasswordPolicy?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pw_restrictions")
        booleanAdapter.toJson(writer, value_.isRestrictions)
        writer.name("pw_min_length")
        // The same minLength property is written here and again under minLength below.
        intAdapter.toJson(writer, value_.minLength)
        writer.name("pw_uppercase_lowercase")
        booleanAdapter.toJson(writer, value_.isLowerUppercase)
        writer.name("pw_specialchars")
        booleanAdapter.toJson(writer, value_.isSpecialChars)
        writer.name("pw_numbers")
        booleanAdapter.toJson(writer, value_.isNumbers)
        writer.name("minLength")
        intAdapter.toJson(writer, value_.minLength)
        writer.endObject()
    }
}
