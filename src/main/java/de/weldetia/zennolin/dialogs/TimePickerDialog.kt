package de.weldetia.zennolin.dialogs

import android.content.Context
import android.text.format.DateFormat

/**
 * Shows the platform's time picker, started at the time given as text ("HH:mm"; the current time when it can't be
 * read), and hands the chosen hour, minute and their text ("HH:mm") to [onTimeSet].
 */
class TimePickerDialog(
    context: Context,
    initialTime: String?,
    private val onTimeSet: (hours: Int, minutes: Int, text: String) -> Unit
) {

    init {
        val parts = initialTime?.split(":")?.mapNotNull { it.trim().toIntOrNull() }
        val now = java.util.Calendar.getInstance()
        val hour = parts?.getOrNull(0)?.takeIf { it in 0..23 } ?: now.get(java.util.Calendar.HOUR_OF_DAY)
        val minute = parts?.getOrNull(1)?.takeIf { it in 0..59 } ?: now.get(java.util.Calendar.MINUTE)
        android.app.TimePickerDialog(
            context,
            { _, hours, minutes ->
                onTimeSet(hours, minutes, "${hours.toString().padStart(2, '0')}:${minutes.toString().padStart(2, '0')}")
            },
            hour,
            minute,
            DateFormat.is24HourFormat(context)
        ).show()
    }
}
