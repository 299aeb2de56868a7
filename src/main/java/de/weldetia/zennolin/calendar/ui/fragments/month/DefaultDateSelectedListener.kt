/*
 * No-op date callback, used until a real one is set.
 */
package de.weldetia.zennolin.calendar.ui.fragments.month

import java.util.Calendar

internal object DefaultDateSelectedListener : (Calendar) -> Unit {
    override fun invoke(calendar: Calendar) {}
}
