/*
 * Converts an epoch-millisecond Long into a java.util.Date holding that time.
 */
package de.zennolin.messenger.settings

import java.util.Date

internal object DateFromMillis : (Long) -> Date {
    override fun invoke(millis: Long) = Date(millis)
}
