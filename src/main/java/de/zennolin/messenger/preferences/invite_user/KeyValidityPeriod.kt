package de.zennolin.messenger.preferences.invite_user

import android.os.Parcelable

import de.zennolin.messenger.core.parcel.DurationParceler
import de.zennolin.messenger.core.ui.components.selection_recycler.ChoiceItem

import kotlin.time.Duration

import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

/**
 * Duration has no built-in parcel support, so DurationParceler writes and reads the time field.
 */
@Parcelize
@TypeParceler<Duration, DurationParceler>
/**
 * isSelected is a var so that the selection state can change after construction, in place, so
 * every holder of this item sees it; id and header stay fixed.
 */
public data class KeyValidityPeriod(private final val id: Int, private final val header: String, final val time: Duration, override var isSelected: Boolean) : Parcelable, ChoiceItem {
    override fun getId(): Int {
        return this.id
    }

    override fun getHeader(): String {
        return this.header
    }

}
