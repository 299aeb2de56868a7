/*
 * No-op day callback, used until a real one is set.
 */
package de.weldetia.zennolin.calendar.ui.fragments.month

internal object DefaultDaySelectedListener : (Int) -> Unit {
    override fun invoke(day: Int) {}
}
