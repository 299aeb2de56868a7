package de.zennolin.messenger.preferences.account.devices.list

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.jalvirio.zennolin.stashlog.logD
import de.zennolin.messenger.other.MaterialItemDecorationListItem

interface DevicesAdapterModel : SortedListBaseElement<DevicesAdapterModel, Long>,
    MaterialItemDecorationListItem {

    /**
     * Always false, so every update redraws the row even if nothing changed.
     */
    fun areContentsTheSame(model: DevicesAdapterModel): Boolean {
        return false
    }

    /**
     * Only section priority is compared, so items in the same section compare equal; finer order
     * must come from overrides.
     */
    override fun compareTo(other: DevicesAdapterModel): Int {
        val result = section.priority.compareTo(other.section.priority)
        logD("Compare $this with $other with section priority. Result: $result")
        return result
    }

    val section: DevicesSection

    /** Whether this is a section header rather than a device row. */
    val isHeader: Boolean get() = false

    /** Whether the row differs from the given one; by default any other object counts as changed. */
    fun isChanged(model: DevicesAdapterModel): Boolean = model != this

    override fun hasChangedFrom(old: DevicesAdapterModel): Boolean = isChanged(old)

    /** A copy whose bindable values can change without touching this one. */
    fun copy(): DevicesAdapterModel
}
