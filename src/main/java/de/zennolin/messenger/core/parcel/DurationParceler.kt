/*
 * create reads back the single Long that write stores, so both must keep the same unit.
 */
package de.zennolin.messenger.core.parcel

import android.os.Parcel
import kotlinx.parcelize.Parceler
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Parcels a [Duration] as its length in whole milliseconds.
 */
object DurationParceler : Parceler<Duration> {
    override fun create(parcel: Parcel): Duration = parcel.readLong().toDuration(DurationUnit.MILLISECONDS)

    /**
     * Sub-millisecond parts are dropped, so 1.5 ms is written as 1 and comes back as 1 ms.
     */
    override fun Duration.write(parcel: Parcel, flags: Int): Unit = parcel.writeLong(inWholeMilliseconds)
}
