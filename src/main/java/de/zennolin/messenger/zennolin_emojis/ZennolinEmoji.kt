/*
 * Parcelable emoji whose index string is parsed into its list id and sort key; hasChangedFrom
 * always reports no change.
 */
package de.zennolin.messenger.zennolin_emojis

import androidx.annotation.DrawableRes

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.other.extensions.defaultLong

import kotlinx.parcelize.Parcelize

@Parcelize
data class ZennolinEmoji(
	val index: String,
	val name: String,
	@DrawableRes val imageResId: Int
) : SortedListBaseElement<ZennolinEmoji, Long> {

	/**
	 * Non-numeric indexes throw NumberFormatException; "07" gives id 7.
	 */
	override fun getId(): Long = index.toLong()

	/**
	 * A null other is compared against defaultLong().
	 */
	override fun compareTo(other: ZennolinEmoji?): Int = this.id.compareTo(other?.id ?: defaultLong())

	override fun hasChangedFrom(old: ZennolinEmoji?): Boolean = false

	fun copy(): ZennolinEmoji = copy(index = index)

}
