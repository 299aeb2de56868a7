/*
 * One figure of a storage quota: kilobytes, percent of the quota, unit and display value, read
 * from the keys "kb", "percent", "unit" and "value". equals and hashCode cover all four fields,
 * and toString prints them on separate lines.
 */
package de.weldetia.zennolin_api.model.cloud

import androidx.annotation.Keep
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.enums.MemoryUnits

class Space(
    val kilobytes: Long, val percent: Int,
    val unit: MemoryUnits, val value: Double
) {

    @Keep
    constructor(obj: ServerJsonObject) : this(
        obj.optLong("kb"),
        obj.optInt("percent"),
        MemoryUnits.findByKey(obj.optString("unit")),
        obj.optDouble("value")
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is Space) return false
        if (this.kilobytes != other.kilobytes) return false
        if (this.percent != other.percent) return false
        if (this.unit != other.unit) return false
        if (!this.value.equals(other.value)) return false
        return true
    }

    override fun hashCode(): Int {
        var result = kilobytes.hashCode()
        result = 31 * result + percent
        result = 31 * result + unit.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String {
        // trimIndent drops the blank first and last lines and the shared indentation. With
        // kilobytes 2048, percent 10 and value 2.0, the lines are "2048kb", "10%", "unit: " plus
        // the unit text, and "value: 2.0".
        return """
               ${kilobytes}kb
               ${percent}%
               unit: ${unit.text}
               value: $value
               """.trimIndent()
    }
}
