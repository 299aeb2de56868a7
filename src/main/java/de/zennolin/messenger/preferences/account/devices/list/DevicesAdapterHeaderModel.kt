/*
 * Holds the header row for one device section, and that section's title resource supplies both its
 * text and its id. Its ordering places it just before the device rows of its own section and
 * otherwise falls back to section priority.
 */
package de.zennolin.messenger.preferences.account.devices.list

import de.jalvirio.zennolin.stashlog.logD
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class DevicesAdapterHeaderModel(
    override val section: DevicesSection
) : DevicesAdapterModel {

    @IgnoredOnParcel
    var isChanged: Boolean = false
        private set

    @IgnoredOnParcel
    override val isHeader: Boolean = true

    val titleRes: Int
        get() = section.title

    override fun getId(): Long {
        // Two headers with the same title resource get the same id.
        return section.title.toLong()
    }

    override fun copy(): DevicesAdapterHeaderModel {
        return copy(section)
    }

    // Headers sort directly before the devices of their own section
    override fun compareTo(other: DevicesAdapterModel): Int {
        if (other is DevicesAdapterHeaderModel) {
            // Between two headers, only section priority decides the order.
            return super.compareTo(other)
        }
        if (other is DeviceUIModel) {
            if (other.section != section) {
                return super.compareTo(other)
            }
            logD("Compare $this with $other: -1")
            // A header sorts before a device in its own section, e.g. the header first, then its
            // devices.
            return -1
        }
        logD("Compare $this with $other: 1")
        // Any other model type sorts before this header.
        return 1
    }
}
