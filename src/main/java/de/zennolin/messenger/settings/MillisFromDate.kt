/*
 * Converts a java.util.Date back to its epoch-millisecond value.
 */
package de.zennolin.messenger.settings

import java.util.Date

internal object MillisFromDate : (Date) -> Long {
    override fun invoke(date: Date) = date.time
}
