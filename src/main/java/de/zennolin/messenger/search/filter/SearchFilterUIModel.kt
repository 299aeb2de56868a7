/*
 * Holds a search date range as two Calendars that default to the last three months up to now, and
 * exposes it to data binding. from and to delegate to _from and _to via bindable. dateText and
 * longDateText declare from and to as dependencies, so their formatted text refreshes whenever
 * either one changes.
 */
package de.zennolin.messenger.search.filter

import android.os.Parcelable
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.globals.bindable
import de.weldetia.zennolin.utils.DateUtils
import java.util.Calendar
import kotlinx.parcelize.Parcelize

@Parcelize
data class SearchFilterUIModel(
    var _from: Calendar = Calendar.getInstance().apply {
        add(Calendar.MONTH, -3)
    },
    var _to: Calendar = Calendar.getInstance()
) : BaseObservable(), Parcelable {

    @get:Bindable(value = ["from", "to"])
    val dateText get() = formatRange(DateUtils.SCDateFormats.DATE)

    @get:Bindable(value = ["from", "to"])
    val longDateText get() = formatRange(DateUtils.SCDateFormats.DATE_LONG)

    // Mirrors the constructor defaults, but assigns them through the setters so that observers are
    // notified.
    fun resetToDefault() {
        from = Calendar.getInstance().apply {
            add(Calendar.MONTH, -3)
        }
        to = Calendar.getInstance()
    }

    @get:Bindable
    var from by bindable(::_from)

    @get:Bindable
    var to by bindable(::_to)

    val from2: Calendar get() = from

    val to2: Calendar get() = to

    private fun formatRange(dateFormat: DateUtils.SCDateFormats): String {
        // Produces "<from> - <to>" in the given format, for example two DATE-formatted days joined
        // by " - ".
        return dateFormat.format(from) + " - " + dateFormat.format(to)
    }
}
