/*
 * Pairs a name with a Long time value, made Parcelable by the Parcelize plugin.
 */
package de.weldetia.zennolin.fragments.settings.invite_user

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class KeyValidityPeriod(
    val name: String,
    val time: Long,
) : Parcelable
