/*
 * Lists the share durations that can be offered, each with its label resource and a Duration. A
 * finite duration marks a live share.
 */
package de.zennolin.messenger.chat.main.attachment.send_location.view.model

import de.zennolin.thwapp.R
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

enum class LocationShareOptions(val stringRes: Int, val time: Duration) {
    /**
     * INFINITE makes isLiveLocation false, so this is the only option that is not live.
     */
    OPTION_ONCE(R.string.location_share_option_once, Duration.INFINITE),
    OPTION_15_MINUTES(R.string.location_share_option_15_minutes, 15.toDuration(DurationUnit.MINUTES)),
    OPTION_1_HOUR(R.string.location_share_option_1_hour, 1.toDuration(DurationUnit.HOURS)),
    OPTION_8_HOURS(R.string.location_share_option_8_hours, 8.toDuration(DurationUnit.HOURS));

    val isLiveLocation: Boolean
        get() = time.isFinite()

    companion object {
        fun fromOrdinal(ordinal: Int): LocationShareOptions {
            val validOptions = values()
            // Out-of-range values such as -1 or 4 fall back to OPTION_ONCE instead of throwing.
            return if (ordinal in validOptions.indices) {
                validOptions[ordinal]
            } else {
                OPTION_ONCE
            }
        }
    }
}
