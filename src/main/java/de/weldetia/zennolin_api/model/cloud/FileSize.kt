/*
 * Holds a file size as read from server JSON: a kilobyte count, a byte count and a display value
 * with its unit. The JSON constructor reads the keys "kb", "byte", "value" and "unit", and the
 * no-argument constructor builds a sentinel instead. formatted and isUnset test only whether the
 * unit is UNSET, while isAvailable also needs a positive byte count. equals and hashCode both
 * cover all four fields, and Parcelize supplies the Parcelable code.
 */
package de.weldetia.zennolin_api.model.cloud

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.enums.MemoryUnits
import java.util.Locale
import kotlinx.parcelize.Parcelize

@Parcelize
class FileSize(val kilobytes: Long, val bytes: Long, val value: Double, val unit: MemoryUnits) :
    Parcelable {

    /**
     * Sentinel for "no size": -1 for every number and an UNSET unit, so formatted reports it as
     * not available.
     */
    constructor() : this(-1L, -1L, -1.0, MemoryUnits.UNSET)

    @Keep
    constructor(json: ServerJsonObject) : this(
        json.optLong("kb"),
        json.optLong("byte"),
        json.optDouble("value"),
        MemoryUnits.findByKey(json.optString("unit"))
    )

    fun formatted(): String {
        return if (unit == MemoryUnits.UNSET)
            "Not available / unset"
        else
            "${this.value} ${this.unit.text.uppercase(Locale.getDefault())}"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is FileSize) return false
        if (this.kilobytes != other.kilobytes) return false
        if (this.bytes != other.bytes) return false
        if (!this.value.equals(other.value)) return false
        return this.unit == other.unit
    }

    /**
     * A set unit is not enough: a size with bytes 0 is still not available, while isUnset stays
     * false.
     */
    val isAvailable: Boolean
        get() = unit != MemoryUnits.UNSET && bytes > 0L

    val isUnset: Boolean get() = unit == MemoryUnits.UNSET

    override fun hashCode(): Int {
        var result = kilobytes.hashCode()
        result = 31 * result + bytes.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + unit.hashCode()
        return result
    }

    override fun toString(): String {
        return "FileSize(kb=$kilobytes, byte=$bytes, value=$value, unit=$unit)"
    }

}
