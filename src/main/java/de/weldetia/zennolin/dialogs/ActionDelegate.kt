package de.weldetia.zennolin.dialogs

import android.content.DialogInterface

/**
 * Receives the ways a dialog can end: one of its buttons, its cancellation or its dismissal.
 */
interface ActionDelegate {

    fun onPositiveClick(dialog: DialogInterface)

    fun onNegativeClick(dialog: DialogInterface)

    fun onNeutralClick(dialog: DialogInterface)

    fun onCancelled(dialog: DialogInterface)
}
