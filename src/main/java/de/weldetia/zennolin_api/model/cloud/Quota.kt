/*
 * Groups the absolute, free and used Space figures of a storage quota. Each one is read with
 * optObject from the key of the same name, so any of them may be null. equals and hashCode compare
 * the three values and treat null as a regular value.
 */
package de.weldetia.zennolin_api.model.cloud

import androidx.annotation.Keep
import de.weldetia.zennolin_api.customs.ServerJsonObject

class Quota(val absolute: Space?, val free: Space?, val used: Space?) {

    @Keep
    constructor(obj: ServerJsonObject) : this(
        obj.optObject("absolute", Space::class.java),
        obj.optObject("free", Space::class.java),
        obj.optObject("used", Space::class.java)
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is Quota) return false
        if (this.absolute != other.absolute) return false
        if (this.free != other.free) return false
        if (this.used != other.used) return false
        return true
    }

    override fun hashCode(): Int {
        // A null Space adds 0, so two quotas that both lack a figure still hash alike.
        var result = absolute?.hashCode() ?: 0
        result = 31 * result + (free?.hashCode() ?: 0)
        result = 31 * result + (used?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Quota(absolute=$absolute, free=$free, used=$used)"
    }
}
