/*
 * Parses a decimal string to a Long, so "42" gives 42; non-numeric input throws
 * NumberFormatException.
 */
package de.zennolin.messenger.settings

object StringToLongReference : Function1<String, Long> {
    override fun invoke(p1: String): Long = java.lang.Long.parseLong(p1)
}
